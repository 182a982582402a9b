/*
 * Robolectric tests in world 1 that use WorldTest's helpers to step past trigger 0 and walk right.
 * One fails the guard's mini game three times and checks its messages; the other walks through the
 * door into world 2 and checks the screen by counting sampled pixels of given colours.
 */
package com.teldafen.tjb;

import static com.teldafen.tjb.WorldTest.closeDialog;
import static com.teldafen.tjb.WorldTest.get;
import static com.teldafen.tjb.WorldTest.hold;
import static com.teldafen.tjb.WorldTest.stepOnTrigger;
import static com.teldafen.tjb.WorldTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * East of trigger 0: the guard (NPC 2, mini game) and the door to world 2. A failed mini game stays
 * failed for the rest of the process, hence a class of its own.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuardAndDoorTest {

	@Test
	public void threeTouchesOfTheGuardFailTheMiniGame() {
		Host host = WorldTest.newGame();
		stepOnTrigger(host);
		// Holds RIGHT until the hero touches actor 8 and the NPC name id is 2.
		hold(host, "RIGHT", () -> WorldTest.touching(8) && CGame.nowNpcNameId == 2);
		WorldTest.ok(host);
		until(host, "dialog", () -> CGame.openDialog);
		// dialogNpcName is private and read by reflection.
		assertEquals("守卫", get(CGame.class, "dialogNpcName"));
		closeDialog(host);
		until(host, "mini game", () -> Script.isMiniGame == 1);
		// the hero goes back to where the game began after each touch; each try walks right again
		long end = System.currentTimeMillis() + 15000;
		// The first try lasts while m_times is 1; both loops share the 15 s deadline.
		while (Script.m_times == 1 && System.currentTimeMillis() < end) {
			host.key("RIGHT");
		}
		// The message after the first failure, with two tries left.
		assertEquals("挑战失败，还有2次机会!", get(Draw.class, "strError"));
		while (Script.isMiniGame == 1 && System.currentTimeMillis() < end) {
			host.key("RIGHT");
		}
		// After the third failure the mini game is -1 and actor 4 is hidden.
		assertEquals(-1, Script.isMiniGame);
		assertEquals("任务失败", get(Draw.class, "strError"));
		assertFalse(Resourse.Object[4].isVisible());
		host.stop();
	}

	static int count(Bitmap b, int argb) {
		int n = 0;
		// Samples every second pixel in both directions: 320 x 180 = 57600 samples, so a count
		// above 20000 covers over a third of the screen.
		for (int y = 0; y < 360; y += 2) {
			for (int x = 0; x < 640; x += 2) {
				n += b.getPixel(x, y) == argb ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void theDoorLeadsToWorld2WhereRainATintAndCloudsShow() {
		Host host = WorldTest.newGame();
		stepOnTrigger(host);
		hold(host, "RIGHT", () -> CGame.nowWorldIndex == 2);
		// Status 9 with three actors loaded.
		until(host, "world 2 arrival film", () -> CGame.s_gameStatus == 9 && Resourse.object_length == 3);
		// the arrival film tints the whole screen (op 77) for about a second
		until(host, "tint", () -> count(host.screen(), 0xFF4040C0) > 20000);
		// The test waits 300 ms after status 10 before the screen is sampled.
		until(host, "map", () -> CGame.s_gameStatus == 10);
		host.waitMs(300);
		Bitmap b = host.screen();
		assertTrue("sand ground", count(b, 0xFFC8B478) > 20000);
		assertTrue("rain", count(b, 0xFFFFFFFF) > 0);
		assertTrue("clouds", count(b, 0xFFF5F5FF) > 200);
		// The hero arrives at x 48.
		assertEquals(48, WorldTest.hero().getPx());
		host.stop();
	}
}
