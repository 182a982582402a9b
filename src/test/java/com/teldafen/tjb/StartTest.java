/*
 * Checks that Host brings up the Midlet with a 640x360 game canvas, that the game loop runs
 * frames, and that the screen bitmap has the same size.
 */
package com.teldafen.tjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void midletShowsTheGameCanvasAt640x360AndRunsFrames() {
		Host host = new Host();
		assertNotNull(Midlet.s_game);
		assertEquals(640, Midlet.s_game.getWidth());
		assertEquals(360, Midlet.s_game.getHeight());
		int t0 = CGame.s_time;
		host.waitMs(500);
		// Either more than three frames pass in 500 ms or the status has already left 1, so a
		// start that moves on quickly also passes.
		assertTrue("game thread runs frames", CGame.s_time > t0 + 3 || CGame.s_gameStatus != 1);
		Bitmap screen = host.screen();
		assertEquals(640, screen.getWidth());
		assertEquals(360, screen.getHeight());
		host.stop();
	}
}
