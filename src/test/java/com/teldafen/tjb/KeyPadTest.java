/*
 * Checks how KeyPad turns touches into the CGame key mask. On the menus, a held arm keeps its mask
 * while a quick tap steps once. Arrow hit areas exist only where the last frame drew them, and the
 * top-row keys work only on the map. The first test runs the live game through Host. The others
 * stop the loop once the menu is reached and call KeyPad and Draw directly, so no frame changes
 * the static state they read.
 */
package com.teldafen.tjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyPadTest {

	/** A held arm keeps its whole mask while the finger is down; a menu takes one step per touch. */
	@Test
	public void heldArmHoldsTapsStepOnce() throws Exception {
		Host host = TitleTest.toMenu();
		host.touch(MotionEvent.ACTION_DOWN, 90, 255);
		host.waitMs(300);
		host.touch(MotionEvent.ACTION_UP, 90, 255);
		host.waitMs(100);
		assertEquals(1, CGame.MainMenuArray[index()]); // start -> more games, once
		host.touch(MotionEvent.ACTION_DOWN, 90, 255); // shorter than a frame: kept until read
		host.touch(MotionEvent.ACTION_UP, 90, 255);
		host.waitMs(200);
		assertEquals(2, CGame.MainMenuArray[index()]);
		host.tap(320, 250); // help
		TitleTest.waitFor(host, CGame.GS_HELP_ABOUT);
		host.touch(MotionEvent.ACTION_DOWN, 90, 255);
		host.waitMs(300);
		assertEquals(33024, CGame.s_keyPressed);
		host.touch(MotionEvent.ACTION_UP, 90, 255);
		host.waitMs(100);
		assertEquals(0, CGame.s_keyPressed);
		host.stop();
	}

	/**
	 * mainMenuIndex is private and stored as a byte, so it is read by reflection. The tests use it
	 * to index MainMenuArray.
	 */
	static int index() throws Exception {
		java.lang.reflect.Field f = CGame.class.getDeclaredField("mainMenuIndex");
		f.setAccessible(true);
		return f.getByte(null);
	}

	/** An arrow button a screen draws answers where it was drawn in the last frame, and only then. */
	@Test
	public void drawnArrowButtonsAnswerWhereDrawn() {
		Host host = TitleTest.toMenu();
		host.stop();
		// A blank 88x55 image means drawing needs no loaded art. Its left 44x55 half is drawn
		// flipped at (405,200), covering x 405 to 448 and y 200 to 254, so the press at (427,227)
		// falls inside it.
		GMenu.button = Image.createImage(88, 55);
		Graphics g = Image.createImage(640, 360).getGraphics();
		Draw.DrawRegion(g, GMenu.button, 0, 0, 44, 55, Draw.FLIP_Y, 405, 200); // the buy page's down
		KeyPad.drawPointer5800(g);
		KeyPad.pointerPressed(427, 227);
		assertEquals(33024, CGame.s_keyPressed);
		CGame.ClearKey();
		KeyPad.drawPointer5800(g); // a frame without it
		KeyPad.pointerPressed(427, 227);
		assertEquals(0, CGame.s_keyPressed);
	}

	/** The map's task, save, training and flight keys, on the map only; a tap elsewhere is read once. */
	@Test
	public void mapKeysOnlyOnTheMapAndTapsReadOnce() {
		Host host = TitleTest.toMenu();
		host.stop();
		int[] masks = { 1, 8, 128, 512 };
		for (int i = 0; i < 4; i++) {
			// The centre of column i is 151 + 86 i + 40, so x runs 191, 277, 363, 449 against
			// masks 1, 8, 128, 512.
			int x = 151 + i * 86 + 40;
			CGame.s_gameStatus = CGame.GS_SCRIPT_1;
			KeyPad.pointerPressed(x, 20);
			assertEquals(masks[i], CGame.s_keyPressed);
			// On the map the press is taken as a key, so no plain screen touch is left pending.
			assertFalse(KeyPad.touchScreen());
			CGame.ClearKey();
			CGame.s_gameStatus = CGame.GS_MAIN_MENU;
			KeyPad.pointerPressed(x, 20);
			assertEquals(0, CGame.s_keyPressed);
			// On the main menu the same press sets no key; touchScreen reports it once and false
			// after that.
			assertTrue(KeyPad.touchScreen());
			assertFalse(KeyPad.touchScreen());
		}
	}
}
