/*
 * Drives the screens before play. waitFor polls CGame.s_gameStatus every 50 ms, up to 100 times,
 * asserts it and waits one more frame. toMenu uses waitFor to reach the main menu with music on,
 * and other test classes reuse it. The constants are tap points in 640x360 space for the menu
 * entries, the dialog's OK and back, and the pad's down arrow. Tests check statuses, screen pixel
 * colours through color and lit, the activity's started intents and dialogs, and the app's end.
 */
package com.teldafen.tjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The title screens, driven by taps on the main menu's entries and on the pad. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
	static final int[] HELP = { 320, 250 }, ABOUT = { 320, 280 }, START = { 320, 112 }, MORE = { 320, 154 },
			SOUND = { 320, 196 }, EXIT = { 320, 322 }, OK = { 590, 235 }, BACK = { 587, 337 }, DOWN = { 90, 255 };

	static void waitFor(Host host, int status) {
		// At most about 5 s of polling; the assertion then reports the status actually reached.
		for (int i = 0; i < 100 && CGame.s_gameStatus != status; i++)
			host.waitMs(50);
		assertEquals(status, CGame.s_gameStatus);
		host.waitMs(60); // the new screen's first frame, as a player sees it before touching
	}

	/** Start, let the logo run out, answer yes to music: the main menu. */
	static Host toMenu() {
		Host host = new Host();
		waitFor(host, CGame.GS_SOUND_OPTION);
		// (260,198) answers yes to the sound question; (380,198) answers no in the first test.
		host.tap(260, 198);
		waitFor(host, CGame.GS_MAIN_MENU);
		return host;
	}

	static void tap(Host host, int[] p) {
		host.tap(p[0], p[1]);
	}

	static int color(Host host, int x, int y) {
		// The alpha byte is masked off, so colours compare as 0xRRGGBB.
		return host.screen().getPixel(x, y) & 0xffffff;
	}

	@Test
	public void splashesThenSoundQuestionThenMenu() {
		Host host = new Host();
		CGame.SetGameStatus(CGame.GS_BBX_LOAD); // config.hy's isLogo
		host.waitMs(200);
		// The first logo screen has SpLogoColor at the top, and the next one is white there.
		assertEquals(CGame.SpLogoColor, color(host, 320, 20));
		waitFor(host, CGame.GS_LOGO_SHOW);
		host.waitMs(200);
		assertEquals(0xffffff, color(host, 320, 20));
		waitFor(host, CGame.GS_SOUND_OPTION);
		host.tap(380, 198); // no
		waitFor(host, CGame.GS_MAIN_MENU);
		assertFalse(CGame.isPlaySound);
		assertEquals(0x46326e, color(host, 240, 150)); // an entry plate
		host.stop();
	}

	@Test
	public void helpAndAboutScrollAndComeBack() throws Exception {
		Host host = toMenu();
		tap(host, HELP);
		waitFor(host, CGame.GS_HELP_ABOUT);
		// assertSame requires the exact string object held by Data, not an equal copy.
		assertSame(Data.getHelp, CGame.nowHelpAboutStr);
		tap(host, DOWN);
		java.lang.reflect.Field f = CGame.class.getDeclaredField("nowHelpAboutIndex");
		f.setAccessible(true);
		// The tap on the pad's down arrow moves the private scroll index past 0.
		assertTrue(f.getInt(null) > 0);
		tap(host, BACK);
		waitFor(host, CGame.GS_MAIN_MENU);
		tap(host, ABOUT);
		waitFor(host, CGame.GS_HELP_ABOUT);
		assertSame(Data.getAbout, CGame.nowHelpAboutStr);
		tap(host, OK);
		waitFor(host, CGame.GS_MAIN_MENU);
		host.stop();
	}

	@Test
	public void soundEntryTurnsMusicOffAndOn() {
		Host host = toMenu();
		assertTrue(CGame.isPlaySound);
		tap(host, SOUND);
		assertFalse(CGame.isPlaySound);
		// Clearing the current index first shows that turning music back on starts track 2 again,
		// rather than finding it already set.
		Resourse.nCurrentSoundIndex = -1;
		tap(host, SOUND);
		assertTrue(CGame.isPlaySound);
		assertEquals(2, Resourse.nCurrentSoundIndex);
		host.stop();
	}

	@Test
	public void moreGamesOpensItsPage() {
		Host host = toMenu();
		tap(host, MORE);
		waitFor(host, CGame.GS_PAUSEMESSAGE);
		// The page is opened with a plain startActivity, which Host leaves queued, so the test
		// reads it here.
		Intent page = shadowOf(host.midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:8080/more.html", page.getDataString());
		// Pausing and resuming brings up the pause screen, which the tap at (320,60) dismisses.
		host.controller.pause().resume();
		host.tap(320, 60);
		waitFor(host, CGame.GS_MAIN_MENU);
		host.stop();
	}

	@Test
	public void slotScreenGoesBackAndStartsANewGame() {
		Host host = toMenu();
		tap(host, START);
		waitFor(host, CGame.GS_HISCORE);
		tap(host, BACK);
		waitFor(host, CGame.GS_MAIN_MENU);
		tap(host, START);
		waitFor(host, CGame.GS_HISCORE);
		tap(host, OK); // empty slot: new game?
		tap(host, OK);
		waitFor(host, CGame.GS_LOAD_GAME);
		assertTrue(CGame.isSpecialFilm == 1);
		host.stop();
	}

	/** The choice of a used slot is lit on the entry that confirming takes. */
	@Test
	public void usedSlotDialogLightsWhatItConfirms() throws Exception {
		Host host = toMenu();
		byte[] rec = new byte[1 + 52 + 5 + 8];
		java.util.Arrays.fill(rec, 1, 53, (byte) -1);
		rec[1] = 0; // slot 0: hero 0, at level 9
		rec[1 + 3] = 1;
		rec[1 + 4] = 9;
		// The record is written before START, so the slot screen reads slot 0 as used when it
		// opens.
		RecordStore rs = RecordStore.openRecordStore("gqjl_l0", true);
		rs.addRecord(rec, 0, rec.length);
		rs.closeRecordStore();
		tap(host, START);
		waitFor(host, CGame.GS_HISCORE);
		tap(host, OK);
		assertTrue(lit(host, 150) && !lit(host, 182)); // enter game
		tap(host, DOWN);
		assertTrue(!lit(host, 150) && lit(host, 182)); // delete
		tap(host, OK); // delete? yes
		tap(host, OK);
		// After the delete is confirmed, slot 0's marker is -1, the value that marks an empty
		// slot.
		assertEquals(-1, CGame.rmsIndex[0][3]);
		host.stop();
	}

	/**
	 * True when any pixel in x 262 to 377 and rows y to y + 27 has exactly the highlight colour; a
	 * single matching pixel is enough.
	 */
	static boolean lit(Host host, int y) {
		Bitmap b = host.screen();
		for (int x = 262; x < 378; x++)
			for (int j = y; j < y + 28; j++)
				if ((b.getPixel(x, j) & 0xffffff) == 0x91B4CB)
					return true;
		return false;
	}

	@Test
	public void exitAsksThenEndsTheApp() {
		Host host = toMenu();
		tap(host, EXIT);
		waitFor(host, CGame.GS_FREE_GAME);
		tap(host, BACK);
		waitFor(host, CGame.GS_MAIN_MENU);
		tap(host, EXIT);
		waitFor(host, CGame.GS_FREE_GAME);
		tap(host, OK);
		host.waitMs(300);
		assertNull(Midlet.s_midlet);
		assertTrue(host.midlet.isFinishing());
	}

	@Test
	public void backOpensExitDialogNoResumesYesEnds() {
		Host host = toMenu();
		host.key("BACK");
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// No closes the dialog and the game waits on the pause screen; the frame count rising
		// after the tap shows the loop runs again.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.waitMs(100);
		assertFalse(d.isShowing());
		host.tap(320, 60);
		waitFor(host, CGame.GS_MAIN_MENU);
		int t = CGame.s_time;
		host.waitMs(300);
		assertTrue(CGame.s_time > t);
		host.key("BACK");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitMs(100);
		assertTrue(host.midlet.isFinishing());
		host.stop();
	}

	@Test
	public void hidingPausesAndATapResumes() {
		Host host = toMenu();
		host.controller.pause();
		// The status changes during pause() itself, before any wait.
		assertEquals(CGame.GS_PAUSEMESSAGE, CGame.s_gameStatus);
		host.controller.resume();
		host.waitMs(200);
		assertEquals(0, color(host, 100, 100)); // the black pause screen
		host.tap(320, 60);
		waitFor(host, CGame.GS_MAIN_MENU);
		host.stop();
	}
}
