/*
 * Exercises the buy pages from the map. Each test starts a new game through WorldTest and opens a
 * page by a tap or by walking into a trigger. It then follows CGame.smsState, which reaches 0 once
 * the item text shows, -3 when the answer is unpaid and -2 when it is paid. Host runs the pay
 * activity the game starts for a result and passes its answer back. PayCanvas.answerPaidForTest
 * selects a paid answer and is reset in finally. Checks cover money, spirit, CGame.checkPay and
 * what the record stores keep across a load.
 */
package com.teldafen.tjb;

import static com.teldafen.tjb.WorldTest.closeDialog;
import static com.teldafen.tjb.WorldTest.hero;
import static com.teldafen.tjb.WorldTest.hold;
import static com.teldafen.tjb.WorldTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.PayCanvas;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The buy pages: each starts the pay canvas for a result, which the billing stand-in answers unpaid. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
	/**
	 * Tap points in 640x360 screen space, shared by the tests below.
	 */
	static final int[] SOFT_LEFT = { 50, 337 }, SOFT_RIGHT = { 587, 337 }, OK = { 590, 235 }, TRAIN = { 360, 20 };

	static void tap(Host host, int[] p) {
		host.tap(p[0], p[1]);
	}

	/** On the buy page: confirm the chosen item, wait for its text, then ask to buy it. */
	static void buy(Host host) {
		tap(host, OK);
		// The buy request waits until the item text has shown, so the left soft key acts on the
		// chosen item.
		until(host, "item text", () -> CGame.smsState == 0);
		tap(host, SOFT_LEFT);
	}

	@Test
	public void buyMenuFromTheMapIsAnsweredUnpaidAndGrantsNothing() {
		Host host = WorldTest.newGame();
		int money = Hero.getMoney();
		tap(host, SOFT_RIGHT);
		until(host, "buy menu", () -> CGame.s_gameStatus == CGame.GS_GAME_BUY && CGame.isSmsMenu);
		host.key("DOWN"); // item 4, the gem pack
		buy(host);
		until(host, "unpaid", () -> CGame.smsState == -3);
		// The unpaid answer leaves pi set, money unchanged and item 4 not recorded as paid.
		assertNotNull(CGame.pi);
		assertEquals(Hero.getMoney(), money);
		assertFalse(CGame.checkPay(4));
		// Two SOFT_RIGHT taps step back, first to the list and then to the map.
		tap(host, SOFT_RIGHT);
		until(host, "back to the list", () -> CGame.isSmsMenu);
		tap(host, SOFT_RIGHT);
		until(host, "map", () -> CGame.s_gameStatus == CGame.GS_SCRIPT_1);
		host.stop();
	}

	@Test
	public void spiritShortageOpensItsPageWhichIsAnsweredUnpaid() {
		Host host = WorldTest.newGame();
		int spirit = GMenu.LingQi;
		tap(host, TRAIN);
		tap(host, OK); // 灵气练体
		until(host, "shortage message", () -> Draw.isErrorMessage);
		host.waitMs(200);
		tap(host, OK);
		until(host, "spirit page", () -> CGame.s_gameStatus == CGame.GS_GAME_BUY);
		until(host, "item text", () -> CGame.smsState == 0);
		tap(host, SOFT_LEFT);
		until(host, "unpaid", () -> CGame.smsState == -3);
		// The unpaid spirit page leaves LingQi at its starting value.
		assertEquals(spirit, GMenu.LingQi);
		tap(host, SOFT_RIGHT);
		until(host, "map", () -> CGame.s_gameStatus == CGame.GS_SCRIPT_1);
		host.stop();
	}

	@Test
	public void declinedSceneUnlockTurnsPurchasesOffAndTheSaveKeepsIt() throws Exception {
		Host host = WorldTest.newGame();
		// trigger 7 stands at (700,100): up past the elder's side, then right above trigger 0
		hold(host, "RIGHT", () -> hero().getPx() >= 250);
		hold(host, "UP", () -> hero().getPy() <= 100);
		hold(host, "RIGHT", () -> CGame.s_gameStatus == CGame.GS_GAME_BUY);
		until(host, "item text", () -> CGame.smsState == 0);
		// The scene unlock is item 0, still unpaid when its page opens.
		assertFalse(CGame.checkPay(0));
		tap(host, SOFT_RIGHT);
		closeDialog(host);
		until(host, "map", () -> CGame.s_gameStatus == CGame.GS_SCRIPT_1);
		// Declining turns smsOn off, so SOFT_RIGHT on the map no longer opens the buy menu and the
		// status stays GS_SCRIPT_1.
		assertFalse(CGame.smsOn);
		tap(host, SOFT_RIGHT); // no buy menu any more
		host.waitMs(300);
		assertEquals(CGame.GS_SCRIPT_1, CGame.s_gameStatus);
		// After the save, smsOn is set true in memory; loading gqjl_l1 must bring back false, so
		// the value comes from the store.
		CGame.mustSaveGame();
		CGame.smsOn = true;
		CGame.loadRMS("gqjl_l1");
		assertFalse(CGame.smsOn);
		host.stop();
	}

	@Test
	public void aPaidAnswerGrantsTheItemAndStoresItAcrossALoad() throws Exception {
		PayCanvas.answerPaidForTest(true);
		try {
			Host host = WorldTest.newGame();
			int money = Hero.getMoney();
			tap(host, SOFT_RIGHT);
			until(host, "buy menu", () -> CGame.s_gameStatus == CGame.GS_GAME_BUY && CGame.isSmsMenu);
			host.key("DOWN");
			host.key("DOWN"); // item 8, double exp
			buy(host);
			until(host, "paid", () -> CGame.smsState == -2);
			// Double exp sets EXP_MUL to 2 and also adds 2000 money.
			assertEquals(2, FightingGame.EXP_MUL);
			assertEquals(money + 2000, Hero.getMoney());
			RecordStore rs = RecordStore.openRecordStore("gqjl_l3", true);
			assertEquals(-100, rs.getRecord(1)[8]);
			rs.closeRecordStore();
			// Resetting EXP_MUL to 1 and calling loadRMSsms shows the multiplier is restored from
			// storage rather than kept in memory.
			FightingGame.EXP_MUL = 1;
			CGame.loadRMSsms();
			assertEquals(2, FightingGame.EXP_MUL);
			host.stop();
		} finally {
			// Reset in finally so a failed assertion cannot leave later tests answered paid.
			PayCanvas.answerPaidForTest(false);
		}
	}
}
