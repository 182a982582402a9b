/*
 * Robolectric end-to-end tests that start the game from the title and play fights through key
 * events and screen taps. They check the outcome in public statics and, through get, in private
 * fields of CGame and the fight object. press holds a key until a condition turns true and retries
 * when a screen misses it; command waits for each hero turn, so loops can act once per turn until
 * the fight ends. Each test builds a fresh game with newGame and stops its host at the end.
 */
package com.teldafen.tjb;

import static com.teldafen.tjb.WorldTest.hero;
import static com.teldafen.tjb.WorldTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Fights in world 1, played from the title with taps and keys: the level-1 enemy up-left of the
 * start (win, escape), the level-100 enemy below it (loss) and the boss, NPC 5, down-right (boss
 * fight and ending). The command buttons are KeyPad.FIGHT's cross; heroes and enemies are tapped
 * where they stand (their KeyPad.P_KEY6 rows), skills on the fight's list (KeyPad.P_KEY7).
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightTest {

	/**
	 * The centres of KeyPad.FIGHT's 46 px cells: x 297 + 23 = 320, and SHANG's y 55 + 23 = 78.
	 * SOFT_RIGHT is a point in the top-right corner, where KeyPad draws the soft keys of the
	 * fight's other tables.
	 */
	static final int[] SHA = { 320, 26 }, SHANG = { 320, 78 }, GONG = { 320, 130 }, TAO = { 320, 182 },
			JI = { 268, 130 }, YAO = { 372, 130 }, SOFT_RIGHT = { 600, 20 };

	/**
	 * Holds a key until c holds, then lets it go; pressed again when a screen missed it (a press
	 * that lands while a screen is still being set up is dropped with the keys it clears).
	 */
	static void press(Host host, String key, String what, BooleanSupplier c) {
		int code = Host.keyCode(key);
		// Up to 10 tries, each holding the key for at most 2 s, so about 20 s pass before the test
		// fails.
		for (int i = 0; i < 10; i++) {
			Midlet.s_game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			long end = System.currentTimeMillis() + 2000;
			while (!c.getAsBoolean() && System.currentTimeMillis() < end)
				host.waitMs(50);
			// The key is always released, and 100 ms pass before c is checked again.
			Midlet.s_game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			host.waitMs(100);
			if (c.getAsBoolean())
				return;
		}
		fail("timed out waiting for " + what);
	}

	/** A key held for 300 ms, for steps with nothing to wait for. */
	static void step(Host host, String key) {
		long end = System.currentTimeMillis() + 300;
		// The condition turns true after 300 ms whatever happens, so step never fails.
		press(host, key, "a step", () -> System.currentTimeMillis() > end);
	}

	static int status() {
		return CGame.s_gameStatus;
	}

	/** From the title: sound on, start, the first slot, a new game; then closes the opening film's dialog and task box. */
	static Host newGame() {
		Host host = new Host();
		until(host, "sound question", () -> status() == CGame.GS_SOUND_OPTION);
		press(host, "FIRE", "title", () -> status() == CGame.GS_MAIN_MENU);
		press(host, "FIRE", "slots", () -> status() == CGame.GS_HISCORE);
		press(host, "FIRE", "new game?", () -> ((Number) get(null, "slotDialog")).intValue() == 1);
		press(host, "FIRE", "loading", () -> status() == CGame.GS_LOAD_GAME);
		// Status 9 with a dialog open; the 300 ms pause lets the dialog settle before FIRE.
		until(host, "opening film", () -> status() == 9 && CGame.openDialog);
		host.waitMs(300);
		press(host, "FIRE", "map", () -> status() == CGame.GS_SCRIPT_1);
		return host;
	}

	static void tap(Host host, int[] xy) {
		host.tap(xy[0], xy[1]);
	}

	/** Waits until a hero waits for a command (true) or the fight is won, lost or left (false). */
	static boolean command(Host host) {
		// Leaving the loading and map statuses first keeps a call made right after walking into an
		// enemy from returning false on the map.
		until(host, "the fight", () -> status() != CGame.GS_LOAD_GAME && status() != CGame.GS_SCRIPT_1);
		// A command turn is attackState 0 with atkType ATK_WAIT and no message; the end is any
		// other status or attackState at SET_WIN or beyond.
		until(host, "a command or the end", () -> status() != 8 || FightingGame.attackState >= FightingGame.SET_WIN
				|| FightingGame.attackState == 0 && FightingGame.atkType == FightingGame.ATK_WAIT && !Draw.isErrorMessage);
		return status() == 8 && FightingGame.attackState == 0;
	}

	/** Taps the middle of a P_KEY6 row: a hero (0) or an enemy (1 and up, with one hero). */
	static void tapRow(Host host, int row) {
		int[] r = KeyPad.P_KEY6[row];
		// Taps the row's centre, at x + w/2, y + h/2.
		host.tap(r[1] + r[3] / 2, r[2] + r[4] / 2);
	}

	/** Attack: the button, then the enemy the arrow marks. */
	static void attack(Host host) {
		tap(host, GONG);
		// Row 0 is the lone hero, so enemy n sits at row n + 1; nEnemyId 0 is row 1.
		tapRow(host, 1 + (Integer) get(CGame.fg, "nEnemyId"));
	}

	/** Taps the message away once it has opened. */
	static void closeMessage(Host host) {
		until(host, "message", () -> Draw.isErrorMessage);
		host.waitMs(300);
		// A message leaves the fight with no table, so this is a plain tap.
		host.tap(320, 300);
		until(host, "message closed", () -> !Draw.isErrorMessage);
	}

	static int bag(int id) {
		// Sums every stack with the id, giving 0 when there is none.
		int n = 0;
		for (short[] r : Hero.Bag)
			n += r[Hero.BAG_ID] == id ? r[Hero.BAG_COUNT] : 0;
		return n;
	}

	/** Taps through the win pages until the fight has ended. */
	static void winPages(Host host) {
		until(host, "victory", () -> FightingGame.attackState == FightingGame.SET_WIN);
		// At most 30 taps, stopping as soon as the status leaves 8.
		for (int i = 0; i < 30 && status() == 8; i++)
			host.tap(320, 300);
	}

	@Test
	public void attackWinsAndTheMapComesBackWithoutTheEnemy() {
		Host host = newGame();
		press(host, "LEFT", "left", () -> hero().getPx() <= 110);
		press(host, "UP", "the enemy", () -> status() != CGame.GS_SCRIPT_1);
		// Actor 9 is checked to be hidden after the win.
		MySprite enemy = Resourse.Object[9];
		int x = hero().getPx(), y = hero().getPy(), money = Hero.heroMoney, spirit = GMenu.LingQi;
		assertTrue(command(host));
		// Lets a frame paint the buttons before the pixel is read.
		host.waitMs(150);
		// the command buttons: the attack button's frame
		assertEquals(0xFFC8C8F0, host.screen().getPixel(297, 130));

		// kill-all with less than 10000 spirit: the shortage message, then the spirit purchase page
		tap(host, SHA);
		// The kill-all list uses P_KEY7, so (314, 140) below falls on one of its rows.
		assertEquals(FightingGame.SET_SKILL_MIE, FightingGame.attackState);
		host.tap(314, 140);
		closeMessage(host);
		until(host, "spirit page", () -> status() == CGame.GS_GAME_BUY);
		assertEquals(-12, ((Number) get(null, "smsPage")).intValue());
		// SOFT2 leaves the purchase page without buying, so the spirit is unchanged.
		press(host, "SOFT2", "the fight", () -> status() == 8);
		assertEquals(spirit, GMenu.LingQi);
		// Soft-right in the list cancels back to SET_HERO.
		tap(host, SOFT_RIGHT);
		assertEquals(FightingGame.SET_HERO, FightingGame.attackState);

		// Attacks every turn until command returns false, which here is the win.
		while (command(host))
			attack(host);
		assertEquals(FightingGame.SET_WIN, FightingGame.attackState);
		// Lets the victory page paint before the pixels are compared.
		host.waitMs(200);
		// the victory page over the fight's background
		assertTrue(host.screen().getPixel(250, 180) != host.screen().getPixel(100, 100));
		winPages(host);
		until(host, "map", () -> status() == CGame.GS_SCRIPT_1);
		assertTrue(Hero.heroMoney > money);
		assertTrue(Hero.heroExp[0] > 0);
		// The hero stands where it stood before the fight.
		assertEquals(x, hero().getPx());
		assertEquals(y, hero().getPy());
		assertFalse(enemy.isVisible());
		host.stop();
	}

	@Test
	public void escapeTakesTheHeroBackToTheMap() {
		Host host = newGame();
		press(host, "LEFT", "left", () -> hero().getPx() <= 110);
		press(host, "UP", "the enemy", () -> status() != CGame.GS_SCRIPT_1);
		int x = hero().getPx(), y = hero().getPy();
		// half the time it fails and the turn is lost: try again on the next turn
		for (int i = 0; i < 20 && command(host); i++) {
			tap(host, TAO);
			closeMessage(host);
		}
		until(host, "map", () -> status() == CGame.GS_SCRIPT_1);
		// An escape gives no experience.
		assertEquals(0, Hero.heroExp[0]);
		assertEquals(x, hero().getPx());
		assertEquals(y, hero().getPy());
		host.stop();
	}

	@Test
	public void skillShopAndItemThenALossOffersRevivalAndGameOverReturnsToTheTitle() {
		Host host = newGame();
		press(host, "RIGHT", "right", () -> hero().getPx() >= 260);
		press(host, "DOWN", "the strong enemy", () -> status() != CGame.GS_SCRIPT_1);
		assertTrue(command(host));
		// In n_heroPro[0], index 3 holds the MP and index 2 the HP.
		int mp = Hero.n_heroPro[0][3];

		// skill: the locked second skill says so; the first costs 200 MP and strikes the enemy
		tap(host, JI);
		assertEquals(FightingGame.SET_SKILL, FightingGame.attackState);
		host.tap(320, 140);
		host.tap(320, 140);
		closeMessage(host);
		host.tap(320, 70);
		host.tap(320, 70);
		// The chosen skill now takes a target from P_KEY6.
		assertEquals(FightingGame.SET_ENEMY, FightingGame.attackState);
		tapRow(host, 1);
		assertEquals(mp - 200, Hero.n_heroPro[0][3]);
		// again: too little MP says so, and soft-right cancels the choice
		assertTrue(command(host));
		tap(host, JI);
		host.tap(320, 70);
		closeMessage(host);
		assertEquals(FightingGame.SET_SKILL, FightingGame.attackState);
		tap(host, SOFT_RIGHT);
		assertEquals(FightingGame.SET_HERO, FightingGame.attackState);
		// Cancelling costs no MP.
		assertEquals(mp - 200, Hero.n_heroPro[0][3]);

		// shop: a medicine (306, price 10) at double the price
		int money = Hero.heroMoney;
		tap(host, SHANG);
		// The shop runs in the GMenu status.
		until(host, "shop", () -> status() == CGame.GS_GAME_PAUSE);
		press(host, "FIRE", "the stock", () -> GMenu.point1 == 1);
		press(host, "FIRE", "how many", () -> GMenu.isCountMenu);
		press(host, "FIRE", "bought", () -> bag(306) == 1);
		// A price of 10, doubled in a fight, costs 20.
		assertEquals(money - 20, Hero.heroMoney);
		// Up to six SOFT2 steps back out of the shop's pages until the fight's status returns.
		for (int i = 0; i < 6 && status() != 8; i++)
			step(host, "SOFT2");

		// item: once hurt, that medicine from the bag heals the hero
		boolean healed = false;
		// Heals once, when HP is below its maximum f_heroPro[0][2], and attacks otherwise; the
		// strong enemy ends the loop with a loss.
		while (command(host)) {
			int hp = Hero.n_heroPro[0][2];
			if (!healed && hp < Hero.f_heroPro[0][2]) {
				tap(host, YAO);
				until(host, "bag", () -> status() == CGame.GS_GAME_PAUSE);
				press(host, "FIRE", "the bag", () -> GMenu.point1 == 1);
				press(host, "RIGHT", "second", () -> GMenu.point0 == 1);
				// The medicine sits in the third bag slot.
				press(host, "RIGHT", "third", () -> GMenu.point0 == 2);
				press(host, "FIRE", "a hero to pick", () -> status() == 8);
				// Row 0 is the hero who receives the medicine.
				tapRow(host, 0);
				until(host, "healing", () -> Hero.n_heroPro[0][2] > hp);
				assertEquals(0, bag(306));
				healed = true;
			} else {
				attack(host);
			}
		}
		assertTrue(healed);
		assertEquals(FightingGame.SET_LOST, FightingGame.attackState);
		closeMessage(host);
		// revival is a purchase, answered unpaid; leaving the page then is game over, back to the title
		until(host, "revival page", () -> status() == CGame.GS_GAME_BUY && CGame.smsState == 0);
		assertEquals(-2, ((Number) get(null, "smsPage")).intValue());
		// (50, 337) lies in the pad's left soft key, x 0 to 104 and y 315 to 359, which this
		// status shows.
		host.tap(50, 337);
		until(host, "unpaid", () -> CGame.smsState == -3);
		assertEquals(0, Hero.n_heroPro[0][2]);
		press(host, "SOFT2", "game over", () -> status() != CGame.GS_GAME_BUY);
		until(host, "title", () -> status() == CGame.GS_MAIN_MENU);
		host.stop();
	}

	@Test
	public void theBossFightRunsOnToTheEnding() {
		Host host = newGame();
		press(host, "RIGHT", "right", () -> hero().getPx() >= 260);
		press(host, "DOWN", "down", () -> hero().getPy() >= 300);
		// nowHeroCollisionActor is private and read by reflection; 8 is the boss's actor.
		press(host, "RIGHT", "the boss", () -> (Integer) get(null, "nowHeroCollisionActor") == 8);
		// the talk: a dialog and 10000 spirit, then the boss fight
		for (int i = 0; i < 10 && status() == CGame.GS_SCRIPT_1; i++)
			step(host, "FIRE");
		// Read after the talk has given the spirit; 301 is the boss's drop.
		int spirit = GMenu.LingQi, money = Hero.heroMoney, drops = bag(301);
		assertTrue(spirit >= 10000);
		assertTrue(command(host));
		assertTrue(CGame.isBossFightingLoop);

		// no escape from a boss
		tap(host, TAO);
		closeMessage(host);
		// The refused escape leaves the hero another command turn.
		assertTrue(command(host));
		// kill-all: 10000 spirit and every enemy falls
		tap(host, SHA);
		host.tap(314, 140);
		until(host, "victory", () -> FightingGame.attackState == FightingGame.SET_WIN);
		// Kill-all costs exactly 10000 spirit.
		assertEquals(spirit - 10000, GMenu.LingQi);
		winPages(host);
		assertEquals(32, Hero.getLV(0));
		assertEquals(money + 100, Hero.heroMoney);
		assertEquals(drops + 1, bag(301));

		// the script runs on: the boss leaves, a dialog, the ending, then the title
		until(host, "dialog", () -> status() == 9 && CGame.openDialog);
		assertFalse(Resourse.Object[13].isVisible());
		host.waitMs(300);
		press(host, "FIRE", "ending", () -> status() == CGame.GS_FINISH_GAME);
		// isGameWin is private, so it is read by reflection while DOWN is held.
		press(host, "DOWN", "the prompt", () -> (Boolean) get(null, "isGameWin"));
		press(host, "FIRE", "title", () -> status() == CGame.GS_MAIN_MENU);
		host.stop();
	}

	static Object get(Object o, String name) {
		try {
			// A null o reads a static field of CGame; otherwise the field must be declared on o's
			// own class, not on a superclass.
			java.lang.reflect.Field f = (o == null ? CGame.class : o.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Rethrown unchecked so that BooleanSupplier lambdas can call get.
			throw new IllegalStateException(e);
		}
	}
}
