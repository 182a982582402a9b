/*
 * Drives the Midlet activity under Robolectric from the test thread. The constructor stops any
 * game loop left by an earlier instance through CGame's static running flag, then builds a fresh
 * activity. Every input helper ends in waitMs, which repeatedly idles the main looper, answers
 * activity-for-result requests and sleeps briefly. Taps and keys go down, wait until CGame.s_time
 * has changed twice, then go up, so the game loop sees the held state. Callers should end with
 * stop so the next instance does not meet a running thread.
 */
package com.teldafen.tjb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays Android's part around the game under Robolectric: starts the Midlet, passes touches (in
 * 640x360 space) and keys (J2ME names), runs an activity the game starts for a result and hands
 * its result back, and saves what the screen shows.
 */
public class Host {
	public final ActivityController<Midlet> controller;
	public final Midlet midlet;

	/**
	 * Starts the Midlet. Static game state stays from an earlier Host in the same JVM, as in a
	 * process that outlives its activity; the earlier game thread is ended first.
	 */
	public Host() {
		// Clearing the flag and sleeping 200 ms gives the old loop time to see it and leave. The
		// flag is set true again before setup so the new activity starts with it on.
		if (Midlet.s_game != null) {
			setRunning(false);
			sleep(200);
			Midlet.s_game = null;
		}
		setRunning(true);
		controller = Robolectric.buildActivity(Midlet.class).setup();
		midlet = controller.get();
		waitMs(300);
	}

	/** Lets the game thread run for ms while the main looper serves what it posts. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			// Idling runs what the game thread posted to the main looper. A result request is
			// checked on every pass, so a started activity is answered within about one 10 ms
			// step.
			shadowOf(Looper.getMainLooper()).idle();
			runStartedForResult();
			sleep(10);
		} while (System.currentTimeMillis() < end);
		// The final idle runs what was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts, as Android would, an activity the Midlet asked for a result, and returns the result. */
	private void runStartedForResult() {
		// Each call takes the next queued request, so every request is built and answered once.
		ShadowActivity.IntentForResult started = shadowOf(midlet).getNextStartedActivityForResult();
		// A plain startActivity (request code -1, e.g. a web page) is left to the test to inspect.
		if (started == null || started.requestCode < 0) {
			return;
		}
		try {
			// The requested class is built with the Midlet's own intent, so it sees the extras
			// sent. After the looper idles, its result code and data are passed back through
			// receiveResult.
			Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity other = Robolectric.buildActivity(cls, started.intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity so = shadowOf(other);
			shadowOf(midlet).receiveResult(started.intent, so.getResultCode(), so.getResultIntent());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public void tap(int x, int y) {
		CGame game = Midlet.s_game; // a tap that ends the app still lifts its finger
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		twoFrames();
		touch(game, MotionEvent.ACTION_UP, x, y);
		waitMs(200);
	}

	/** One touch event (MotionEvent.ACTION_DOWN, ACTION_UP) at (x, y), to hold a finger down. */
	public void touch(int action, int x, int y) {
		touch(Midlet.s_game, action, x, y);
	}

	private static void touch(CGame game, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Meta state 0 and the same down and event time give a single-pointer event at this
		// instant.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		game.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses and releases a key by its J2ME name (UP, DOWN, LEFT, RIGHT, FIRE, SOFT1, SOFT2, STAR, POUND, NUM0-9) or BACK, VOLUME_UP, VOLUME_DOWN. */
	public void key(String name) {
		int code = keyCode(name);
		Midlet.s_game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		twoFrames();
		Midlet.s_game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(200);
	}

	/** Waits while at least two game frames run, however slow they are, so that one reads a held key or touch. */
	private void twoFrames() {
		// t starts at the current frame count, and each 20 ms wait counts at most one change. The
		// loop gives up after 50 checks, about one second plus looper work, even if no frame runs.
		for (int i = 0, t = CGame.s_time, seen = 0; i < 50 && seen < 2; i++) {
			waitMs(20);
			if (CGame.s_time != t) {
				t = CGame.s_time;
				seen++;
			}
		}
	}

	static int keyCode(String name) {
		switch (name) {
		case "UP": return KeyEvent.KEYCODE_DPAD_UP;
		case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "FIRE": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "SOFT1": return KeyEvent.KEYCODE_SOFT_LEFT;
		case "SOFT2": return KeyEvent.KEYCODE_SOFT_RIGHT;
		case "STAR": return KeyEvent.KEYCODE_STAR;
		case "POUND": return KeyEvent.KEYCODE_POUND;
		case "BACK": return KeyEvent.KEYCODE_BACK;
		case "VOLUME_UP": return KeyEvent.KEYCODE_VOLUME_UP;
		case "VOLUME_DOWN": return KeyEvent.KEYCODE_VOLUME_DOWN;
		default:
			if (name.matches("NUM[0-9]")) {
				// NUM7, for example, gives KEYCODE_0 + 7, since Android's digit key codes are
				// consecutive.
				return KeyEvent.KEYCODE_0 + name.charAt(3) - '0';
			}
			throw new IllegalArgumentException("unknown key " + name);
		}
	}

	public Bitmap screen() {
		return Midlet.s_game.getScreenBitmap();
	}

	public void save(File png) {
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ends the game loop. */
	public void stop() {
		setRunning(false);
		waitMs(200);
	}

	/**
	 * The flag is private, so the static field is written by reflection. A missing field surfaces
	 * as IllegalStateException.
	 */
	private static void setRunning(boolean running) {
		try {
			java.lang.reflect.Field f = CGame.class.getDeclaredField("s_isRunning");
			f.setAccessible(true);
			f.setBoolean(null, running);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
