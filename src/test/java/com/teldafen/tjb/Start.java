/*
 * Runs the app as a scripted session from -Dsteps, with no assertions. It takes one screenshot
 * after a one-second start. Then, for each step, it makes the matching Host or controller call,
 * waits 500 ms and saves another numbered screenshot.
 */
package com.teldafen.tjb;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric and plays the steps given in -Dsteps, saving the screen after
 * each one as target/start/NN.png. A step is "tap:X,Y" (640x360 space), "key:NAME" (J2ME name, see
 * Host.key), "wait:MS", "hide" or "show"; steps are separated by spaces.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() {
		Host host = new Host();
		File dir = new File("target/start");
		int n = 0;
		host.waitMs(1000);
		host.save(new File(dir, String.format("%02d.png", n++)));
		// With steps unset, the trimmed empty string splits into one empty step, which the isEmpty
		// check skips, so only 00.png is saved.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			// A limit of 2 splits at the first colon only, keeping the rest of the step whole.
			String[] s = step.split(":", 2);
			switch (s[0]) {
			case "tap":
				String[] xy = s[1].split(",");
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			case "key":
				host.key(s[1]);
				break;
			case "wait":
				host.waitMs(Long.parseLong(s[1]));
				break;
			case "hide":
				host.controller.pause();
				break;
			case "show":
				host.controller.resume();
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			host.waitMs(500);
			// n is incremented by the save, so the printed name uses n - 1 to name the same file.
			host.save(new File(dir, String.format("%02d.png", n++)));
			System.out.println("step " + step + " -> " + new File(dir, String.format("%02d.png", n - 1)));
		}
		host.stop();
	}
}
