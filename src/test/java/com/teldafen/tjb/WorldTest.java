/*
 * Drives the game end to end under Robolectric through a Host: keys go in as Android key events,
 * pad keys as taps at their centres, and each test then checks the game's static state (CGame,
 * Resourse, Hero, GMenu, Script, Draw) or the screen's pixels. Most tests begin with newGame,
 * which goes from the title through the first slot and the opening film to the map, where
 * CGame.s_gameStatus is 10 (9 while a film runs, 4 at the title). The helpers until and hold poll
 * a condition every 50 ms, so each wait ends as soon as the game gets there, and private fields
 * and methods are reached by reflection. Tests that call game code directly stop the host right
 * after newGame and work on the world it left.
 */
package com.teldafen.tjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import java.util.function.BooleanSupplier;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * World 1 from a new game (w/1.hy, s/e1.hy): the hero starts at (200,180), the elder (NPC 3) stands
 * above, the chest below, the spirit pick-up and a wall to the left, trigger 0 to the right and the
 * flight pad (trigger 1) down-left.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {

	/** A new game from the start: the logo runs out, music yes, then as enterNewGame. */
	static Host newGame() {
		Host host = TitleTest.toMenu();
		enterNewGame(host);
		return host;
	}

	/**
	 * From the main menu: start, the empty first slot's new game (OK, OK), the opening film's dialog
	 * and the box of the first task closed.
	 */
	static void enterNewGame(Host host) {
		TitleTest.tap(host, TitleTest.START);
		TitleTest.waitFor(host, CGame.GS_HISCORE);
		TitleTest.tap(host, TitleTest.OK);
		TitleTest.tap(host, TitleTest.OK);
		until(host, "opening film", () -> CGame.s_gameStatus == 9 && CGame.openDialog);
		closeDialog(host);
		closeBox(host);
		until(host, "map", () -> CGame.s_gameStatus == 10);
	}

	/**
	 * Checks c before each 50 ms wait, so a condition that already holds returns at once; the 20 s
	 * limit is wall-clock time, and running out fails the test with what in the message.
	 */
	static void until(Host host, String what, BooleanSupplier c) {
		long end = System.currentTimeMillis() + 20000;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			host.waitMs(50);
		}
	}

	/** Holds a key until stop holds (or 8 s pass), then lets it go. */
	static void hold(Host host, String key, BooleanSupplier stop) {
		// Only one ACTION_DOWN goes in, with repeat count 0, so the game sees a single press and
		// the key counts as held until ACTION_UP; unlike until, running out the 8 s is no failure,
		// so callers must check where the hero ended up.
		int code = Host.keyCode(key);
		Midlet.s_game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		long end = System.currentTimeMillis() + 8000;
		while (!stop.getAsBoolean() && System.currentTimeMillis() < end) {
			host.waitMs(50);
		}
		Midlet.s_game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		host.waitMs(100);
	}

	/** Taps the map's pad key for a scene key no hardware key gives (1 task hint, 8 save, 128 train, 512 fly). */
	static void sceneKey(Host host, int mask) {
		// Each MAP entry holds a mask, then a box as origin and size, and the tap goes to the
		// box's centre: origin (10,20) with size (40,30) taps (30,35). A mask with no entry taps
		// nothing and does not fail.
		for (int[] k : KeyPad.MAP)
			if (k[0] == mask)
				host.tap(k[1] + k[3] / 2, k[2] + k[4] / 2);
	}

	/** Taps the pad's OK key. */
	static void ok(Host host) {
		TitleTest.tap(host, TitleTest.OK);
	}

	/**
	 * Reads a static field declared on c itself; checked reflection errors come back as
	 * IllegalStateException, so the lambdas handed to until can call it.
	 */
	static Object get(Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void closeDialog(Host host) {
		until(host, "dialog", () -> CGame.openDialog && (Integer) get(CGame.class, "dialogTime") >= 2);
		ok(host);
		until(host, "dialog closed", () -> !CGame.openDialog);
	}

	static void closeBox(Host host) {
		until(host, "box", () -> (Boolean) get(CGame.class, "openTaskBox"));
		host.waitMs(400);
		ok(host);
		until(host, "box closed", () -> !(Boolean) get(CGame.class, "openTaskBox"));
	}

	static MySprite hero() {
		return Resourse.Object[0];
	}

	static boolean touching(int kind) {
		// Compares the kind CGame records for the hero's current collision; these tests use 8 for
		// the elder and 32 for the chest.
		return (Integer) get(CGame.class, "nowHeroCollisionActor") == kind;
	}

	static String dialogText() {
		// The whole npcDialog array becomes the string, so an equality check passes only when the
		// array holds exactly that text.
		return new String((char[]) get(CGame.class, "npcDialog"));
	}

	/** Walks right onto trigger 0 and closes its film: a dialog, then a box of 3000 spirit. */
	static void stepOnTrigger(Host host) {
		// If the hero never reaches the trigger, hold gives up after 8 s and the failure then
		// shows in closeDialog's wait.
		hold(host, "RIGHT", () -> CGame.s_gameStatus == 9);
		closeDialog(host);
		closeBox(host);
		until(host, "map", () -> CGame.s_gameStatus == 10);
	}

	@Test
	public void newGamePlaysTheOpeningFilmThenShowsTheMap() {
		Host host = newGame();
		assertEquals(1, CGame.nowWorldIndex);
		assertEquals(14, Resourse.object_length);
		assertEquals(200, hero().getPx());
		assertEquals(180, hero().getPy());
		host.waitMs(300);
		// the hero (24x40 blue) stands on the green ground; the camera is at (0,0)
		assertEquals(0xFF3C6EE6, host.screen().getPixel(200, 160));
		assertEquals(0xFF5AA046, host.screen().getPixel(400, 300));
		host.stop();
	}

	@Test
	public void gameOverFreesTheWorldAndANewGameBuildsItAgain() {
		Host host = newGame();
		hold(host, "RIGHT", () -> hero().getPx() >= 260);
		// as the menu's quit item and a lost fight do; the lead switches this to the menu once it lands
		CGame.openShutter(13);
		until(host, "title", () -> CGame.s_gameStatus == 4 && !CGame.isPaintShutter);
		assertEquals(0, Resourse.object_length);
		assertEquals(null, Resourse.LingQiObject);
		enterNewGame(host);
		assertEquals(14, Resourse.object_length);
		assertEquals(200, hero().getPx());
		host.waitMs(300);
		assertEquals(0xFF3C6EE6, host.screen().getPixel(200, 160));
		host.stop();
	}

	@Test
	public void walkingIsBlockedByWallsAndTheCameraFollows() {
		Host host = newGame();
		hold(host, "RIGHT", () -> hero().getPx() >= 260);
		assertEquals(180, hero().getPy());
		// The camera trails the hero by 120 px once he has walked right: px 260 gives camX 140.
		assertEquals(hero().getPx() - 120, MapCam.getCamX());
		// The stop condition never holds, so LEFT stays down for hold's full 8 s, long enough to
		// reach the wall.
		hold(host, "LEFT", () -> false);
		// the wall block covers x 48..79 on these rows; the hero's body box starts 11 px left of him
		int px = hero().getPx();
		// With the wall ending at x 79 and the body box starting 11 px left of px, the hero stops
		// at px 91 or more; below 100 keeps him within a few pixels of it.
		assertTrue("stopped at the wall, px " + px, px >= 80 + 11 && px < 100);
		assertEquals(0, MapCam.getCamX());
		host.stop();
	}

	@Test
	public void okNearTheElderOpensHisDialogAndMovesTheTaskOn() {
		Host host = newGame();
		assertEquals(1, CGame.taskState[0]);
		hold(host, "UP", () -> touching(8));
		ok(host);
		until(host, "dialog", () -> CGame.openDialog);
		assertEquals("老者", get(CGame.class, "dialogNpcName"));
		closeDialog(host);
		// the box of task 0 done; closing it opens the box of task 1 at once
		until(host, "task 0 done", () -> CGame.taskState[0] == -1);
		host.waitMs(400);
		ok(host);
		until(host, "task 1", () -> CGame.taskState[1] == 1);
		closeBox(host);
		assertEquals(1, CGame.getNowTaskId());
		host.stop();
	}

	/** The opening film has started a task, so the task key has a hint before any talk. */
	@Test
	public void taskKeyShowsTheCurrentTasksHint() {
		Host host = newGame();
		sceneKey(host, 1);
		assertTrue(CGame.openDialog);
		assertEquals("提示:" + Script.TaskName[0], dialogText());
		closeDialog(host);
		hold(host, "RIGHT", () -> hero().getPx() >= 230);
		assertTrue(hero().getPx() >= 230);
		host.stop();
	}

	@Test
	public void steppingOnTheTriggerPlaysItsFilmOnce() {
		Host host = newGame();
		stepOnTrigger(host);
		// 300 spirit at the start, as the pick-up test checks, plus the 3000 from the trigger's
		// box.
		assertEquals(3300, GMenu.LingQi);
		hold(host, "LEFT", () -> hero().getPx() < 250);
		// Walking back across trigger 0 a second time starts no film: the status stays 10.
		hold(host, "RIGHT", () -> hero().getPx() > 360);
		assertEquals(10, CGame.s_gameStatus);
		host.stop();
	}

	@Test
	public void openingTheChestPutsItsItemInTheBag() {
		Host host = newGame();
		hold(host, "DOWN", () -> touching(32));
		ok(host);
		assertTrue((Boolean) get(CGame.class, "openTaskBox"));
		assertEquals(301, Hero.Bag[2][0]);
		assertEquals(2, Hero.Bag[2][1]);
		closeBox(host);
		assertFalse(Resourse.Object[5].isVisible());
		host.stop();
	}

	@Test
	public void walkingOverTheSpiritPicksItUp() {
		Host host = newGame();
		assertEquals(300, GMenu.LingQi);
		hold(host, "LEFT", () -> GMenu.LingQi > 300);
		// The pick-up's gain is checked only within a range, 7 to 18 over the starting 300.
		assertTrue(GMenu.LingQi >= 307 && GMenu.LingQi <= 318);
		assertFalse(Resourse.Object[6].isVisible());
		host.stop();
	}

	@Test
	public void trainingSpends3000Spirit() {
		Host host = newGame();
		stepOnTrigger(host);
		sceneKey(host, 128);
		assertTrue(Hero.h_isOptionSet);
		// One OK confirms the training: 3300 less 3000 leaves 300, and heroupLv becomes 1.
		ok(host);
		assertEquals(300, GMenu.LingQi);
		assertEquals(1, Hero.heroupLv);
		assertTrue(Hero.isHreoUpdata);
		ok(host);
		assertFalse(Hero.isHreoUpdata);
		host.stop();
	}

	@Test
	public void flightIsAPurchaseExceptWhereTheScriptFreesIt() {
		Host host = newGame();
		sceneKey(host, 512);
		assertFalse(CGame.isHeroFly);
		assertTrue(Draw.isDoubleMessage);
		ok(host);
		// the flight pad (trigger 1) is down-left, past the spirit
		hold(host, "LEFT", () -> hero().getPx() <= 112);
		hold(host, "DOWN", () -> CGame.s_gameStatus == 9);
		closeDialog(host);
		until(host, "map", () -> CGame.s_gameStatus == 10);
		sceneKey(host, 512);
		assertTrue(CGame.isHeroFly);
		int py = hero().getPy();
		hold(host, "DOWN", () -> hero().getPy() >= py + 32);
		// Flight moves in 16 px steps: after at least 32 px down, the distance covered is a
		// multiple of 16, such as 32 or 48.
		assertEquals(0, (hero().getPy() - py) % 16);
		host.stop();
	}

	/** Walking down past a wall's top corner: the hero is put beside the wall before he reaches its row. */
	@Test
	public void walkingDownAtAWallsCornerPutsTheHeroBesideIt() {
		// The host is stopped at once; the rest calls game code directly on the world newGame
		// built.
		newGame().stop();
		MySprite h = hero();
		// The wall block covers columns 3 and 4 from row 9 (y 144); the body box spans columns 4
		// and 5, and its bottom is within a step of row 9.
		h.setPx(88);
		// Puts the body box's bottom at y 136, 8 px above row 9, which starts at y 144.
		h.setPy(h.getPy() + 136 - h.getCol_cBottom());
		h.setDir((byte) 1);
		// At px 88 the body box's left is 77 (88 - 11), inside wall column 4; the call reports the
		// hit and moves the box to start at 81, clear of the wall's last pixel at x 79.
		assertTrue(Collision.heroBarCollision(h, 7));
		assertEquals(81, h.getCol_cLeft());
	}

	/** A script moves a flying hero to its point, and a door checks the level of its own record only. */
	@Test
	public void scriptMovesAFlyingHeroAndDoorsCheckTheirOwnLevel() throws Exception {
		newGame().stop();
		MySprite h = hero();
		int x = h.getPx(), y = h.getPy() + 64;
		CGame.isHeroFly = true;
		java.lang.reflect.Method move = Script.class.getDeclaredMethod("initHeroMove", int.class, int.class, int.class,
				byte.class, byte.class, boolean.class);
		move.setAccessible(true);
		move.invoke(null, x, y, 8, (byte) -1, (byte) 1, false);
		// Steps heroMove at most 20 times while it reports the move still going; the assertFalse
		// after it shows the move finished within that bound.
		for (int i = 0; i < 20 && Script.heroMove(); i++)
			;
		assertFalse(Script.heroMove());
		assertEquals(y, h.getPy());

		// Another door (entry 10) asks for level 99 ahead of world 1's door to world 2 (entry 9).
		java.lang.reflect.Field records = Script.class.getDeclaredField("eventRecords");
		java.lang.reflect.Field length = Script.class.getDeclaredField("Event_Length");
		records.setAccessible(true);
		length.setAccessible(true);
		// The added record goes in front of all others, so Script meets it first, and Event_Length
		// is set to the new array's length to match.
		byte[][] old = (byte[][]) records.get(null);
		byte[][] now = new byte[old.length + 1][];
		now[0] = new byte[] { 42, 10, 3, 0, 0, 48, 0, 48, 1, 99 };
		System.arraycopy(old, 0, now, 1, old.length);
		records.set(null, now);
		length.setInt(null, now.length);
		Script.checkSceneDoor((byte) 9);
		assertFalse(Draw.isErrorMessage);
		assertEquals(2, CGame.nowWorldIndex);
	}

	/** Rows of text: twelve characters a row, and the story text's rows hold all of it, the last character too. */
	@Test
	public void textRowsKeepEveryCharacter() {
		Data.setStrIntro((short) 0);
		Data.initStrIfo("一二三四五六七八九十甲乙丙丁".toCharArray());
		// Fourteen characters at twelve a row give two rows: twelve, then the last two.
		assertEquals(2, Data.str_row);
		assertEquals("一二三四五六七八九十甲乙", new String(Data.strIntro[0]));
		assertEquals("丙丁", new String(Data.strIntro[1]));
		// as CGame.drawPlayWord wraps the story text
		Data.setStrIntro((short) (640 - Data.FONT_SIZE_W * 2));
		Data.strIntro_add(Data.getWorldStr[0].toCharArray());
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < Data.str_row; i++)
			all.append(Data.strIntro[i]);
		assertEquals(Data.getWorldStr[0], all.toString());
		assertEquals(Data.strIntro[1].length, Data.strIntro[0].length);
	}

	/** The loading bar is as long as the percent shown beside it: half at step 10 of 20. */
	@Test
	public void loadingBarMatchesThePercent() throws Exception {
		Host host = new Host();
		CGame game = Midlet.s_game;
		host.stop();
		java.lang.reflect.Field f = CGame.class.getDeclaredField("loading");
		f.setAccessible(true);
		f.set(null, Resourse.createImage("l/jindutiao"));
		// A new mutable image starts all white, so any pixel the bar leaves unpainted reads
		// 0xFFFFFFFF.
		javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(640, 360);
		game.drawGameLoading(screen.getGraphics(), 0xC2AE58, 10);
		// the 300 px bar starts at x 170, so half of it ends at 319
		android.graphics.Bitmap b = screen.getBitmap();
		assertTrue(b.getPixel(315, 180) != 0xFFFFFFFF);
		assertEquals(0xFFFFFFFF, b.getPixel(325, 180));
	}

	@Test
	public void quickSaveWritesTheSlot() throws Exception {
		Host host = newGame();
		hold(host, "RIGHT", () -> hero().getPx() >= 210);
		sceneKey(host, 8);
		assertTrue(Draw.isErrorMessage);
		assertEquals("存档成功", get(Draw.class, "strError"));
		RecordStore rs = RecordStore.openRecordStore("gqjl_l1", false);
		byte[] rec = rs.getRecord(1);
		rs.closeRecordStore();
		// the record starts with the hero's position and the world
		assertEquals(hero().getPx(), ((rec[0] & 0xFF) << 8) | (rec[1] & 0xFF));
		assertEquals(1, rec[4]);
		assertEquals(0, CGame.rmsIndex[0][3]);
		host.stop();
	}
}
