/*
 * Plays the in-game menu end to end through Host. play turns a space-separated script of key names
 * and "x,y" taps into Host calls. toMap drives the title and opening by polling
 * CGame.s_gameStatus, and menuWithGifts walks the hero to the merchant, takes his gifts and opens
 * the menu. Each test then works one page and asserts on CGame, Hero, GMenu and the record stores,
 * reading private fields through field. Static game state survives between tests in the JVM, so
 * each test starts a fresh Host and a new game, and the @After method stops the loop.
 */
package com.teldafen.tjb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The in-game menu's pages, the script's shop and the saves, played from the title with keys and
 * taps: a new game, a talk with the merchant (hero 1, a pet, sword stage 0, two weapons, a stone,
 * a herb, a neidan, a medicine, spirit and money, then his shop), and the menu opened on the map.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	/** Plays the steps: key names, or "x,y" taps. */
	private void play(String steps) {
		// Steps are split on single spaces, so a double space yields an empty step, which key
		// rejects as unknown.
		for (String s : steps.split(" ")) {
			if (s.contains(",")) {
				String[] xy = s.split(",");
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else {
				host.key(s);
			}
		}
	}

	/** A private CGame field. */
	private static Object field(String name) {
		// The fields are static, so null is passed for the instance; a missing name surfaces as
		// IllegalStateException.
		try {
			java.lang.reflect.Field f = CGame.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * From the start of the app to the map: the title's keys, a used slot to load, or for a new game
	 * a slot emptied first, and the opening's dialog.
	 */
	private void toMap(boolean load) {
		// Each pass reacts to the status current at that moment and rechecks after acting, so
		// screens may arrive at any speed. After 40 s it fails, reporting the last status.
		long end = System.currentTimeMillis() + 40000;
		boolean settled = false;
		while (System.currentTimeMillis() < end) {
			int s = CGame.s_gameStatus;
			// On status 16, rmsIndex[loadIndex][3] == -1 marks the chosen slot as empty. Loading
			// moves RIGHT to another slot, and a new game first empties a used slot with FIRE DOWN
			// FIRE FIRE.
			if (s == 16 && CGame.rmsIndex[CGame.loadIndex][3] == -1 && load) {
				play("RIGHT");
			} else if (s == 16 && CGame.rmsIndex[CGame.loadIndex][3] != -1 && !load) {
				play("FIRE DOWN FIRE FIRE");
			} else if (s == 3 || s == 4 || s == 16 || (s == 9 || s == 10) && (CGame.openDialog || (Boolean) field("openTaskBox"))) {
				play("FIRE");
			} else if (s == 10 && settled) {
				return;
			} else {
				settled = s == 10;
				host.waitMs(100);
			}
		}
		throw new AssertionError("no map, status " + CGame.s_gameStatus);
	}

	/** A new game, the merchant's gifts, his shop left, and the menu opened on the status page. */
	private void menuWithGifts() {
		host = new Host();
		toMap(false);
		// the merchant stands at (300,260), down and right of the start
		WorldTest.hold(host, "DOWN", () -> Resourse.Object[0].getPy() >= 260);
		WorldTest.hold(host, "RIGHT", () -> WorldTest.touching(8));
		// A box takes keys once it has opened fully.
		for (int i = 0; i < 40 && !CGame.isShop; i++)
			play("FIRE");
		assertTrue("the merchant's shop", CGame.isShop);
		// The tests below count their spending down from this 3300.
		assertEquals(3300, Hero.getMoney());
		play("SOFT2 SOFT1");
		assertEquals(11, CGame.s_gameStatus);
	}

	/** Taps the menu list's row twice: the first shows its page, the second opens it. */
	private void page(int row) {
		// Row r is centred at y = 60 r + 30, so row 2 taps (60,150) twice; menuState then becomes
		// r + 1.
		play("60," + (row * 60 + 30) + " 60," + (row * 60 + 30));
		assertEquals(row + 1, GMenu.menuState);
	}

	private static int count(int id) {
		// A Bag row holds an item id at [0] and its count at [1]. Only the first matching row is
		// read, and an id not in the bag counts 0.
		for (short[] r : Hero.Bag)
			if (r[0] == id)
				return r[1];
		return 0;
	}

	@Test
	public void statusPageSwitchesHeroes() {
		menuWithGifts();
		assertEquals(GMenu.menu_H_Pro, GMenu.menuState);
		play("RIGHT");
		assertEquals(1, GMenu.HeroIndex);
		play("LEFT");
		assertEquals(0, GMenu.HeroIndex);
		// The tap at (612,332) leaves the menu, and the status returns to 10, the value toMap
		// waits for.
		play("612,332");
		assertEquals(10, CGame.s_gameStatus);
	}

	@Test
	public void equipmentIsWornWithTheLevelCheckAndRemoved() {
		menuWithGifts();
		// atk is hero 0's attack before equipping. The RIGHT choice is refused with nothing worn,
		// the LEFT choice is worn and adds 30, and the last sequence takes it off again.
		int atk = Hero.f_heroPro[0][0];
		play("FIRE 175,200 560,200 FIRE RIGHT FIRE");
		assertTrue("too high a level is refused", Draw.isErrorMessage);
		assertEquals(-1, Hero.EQUIP_ONUSE[0][0][0]);
		play("FIRE LEFT FIRE");
		assertEquals(0, Hero.EQUIP_ONUSE[0][0][4]);
		assertEquals(atk + 30, Hero.f_heroPro[0][0]);
		play("FIRE 560,200 DOWN FIRE");
		assertEquals(-1, Hero.EQUIP_ONUSE[0][0][0]);
		assertEquals(atk, Hero.f_heroPro[0][0]);
	}

	@Test
	public void swordIsStrengthenedForMoneyAndTakesAStoneAtItsRate() {
		menuWithGifts();
		int atk = Hero.f_heroPro[0][0];
		page(1);
		play("FIRE FIRE");
		// One sword stage costs 1000: money goes from 3300 to 2300 and swordIndex from 0 to 1.
		assertEquals(1, Equ.swordIndex);
		assertEquals(2300, Hero.getMoney());
		// Each hero's gain, then each hero's skills; then the inlay row, the stone, and the rate
		// raised to 100 % for 10 x 150 spirit.
		play("FIRE FIRE FIRE FIRE DOWN FIRE FIRE RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT DOWN FIRE");
		assertEquals(1, Hero.Inlay_pro[0][0]);
		assertEquals(1, Hero.Inlay_pro[1][0]);
		// Spirit starts at 2300 after the gifts; 10 x 150 = 1500 for the rate plus 10 more leaves
		// 790.
		assertEquals(2300 - 1500 - 10, GMenu.LingQi);
		assertEquals(1, count(1));
		// The strengthened sword raises hero 0's attack by 20 over the value read before.
		assertEquals(atk + 20, Hero.f_heroPro[0][0]);
	}

	@Test
	public void petRestsGoesOutEatsAHerbAndAdvancesForSpirit() {
		menuWithGifts();
		page(2);
		// The first tap at (320,85) rests the pet and the second sends it out again.
		play("320,85");
		assertFalse(Pet.isFightNow(2));
		play("320,85");
		assertTrue(Pet.isFightNow(2));
		play("400,85 FIRE FIRE");
		// The herb adds 10 to the pet's bonus GoodsATKAdd[2] and leaves one of item 101.
		assertEquals(10, GMenu.GoodsATKAdd[2]);
		assertEquals(1, count(101));
		play("FIRE 480,85 FIRE");
		assertEquals(1, Hero.petStep[2]);
		// Advancing the pet costs 500 spirit, so 2300 falls to 1800 and petStep[2] becomes 1.
		assertEquals(2300 - 500, GMenu.LingQi);
	}

	@Test
	public void bagUsesANeidanAndAMedicineAndDropsThroughTheCountMenu() {
		menuWithGifts();
		page(3);
		assertArrayEquals(new int[] { 49, 50, 51, 52 }, GMenu.gBag_WZ);
		play("FIRE FIRE 280,255");
		// Using the neidan leaves spirit at 2299, adds 10 to hero 0's attack bonus and leaves one
		// of item 200; the next sequence drops that last one through the count menu.
		assertEquals(2299, GMenu.LingQi);
		assertEquals(10, GMenu.GoodsATKAdd[0]);
		assertEquals(1, count(200));
		play("FIRE 190,95 320,195 FIRE");
		assertEquals(0, count(200));
		// The medicine tab; 305 is the third medicine.
		play("SOFT2 RIGHT RIGHT FIRE RIGHT RIGHT FIRE FIRE");
		assertEquals(1, count(305));
		// The medicine adds 20 to hero 0's HP bonus, leaving one of item 305.
		assertEquals(20, GMenu.HPAdd[0]);
	}

	@Test
	public void taskListShowsTheHint() {
		menuWithGifts();
		page(4);
		play("FIRE");
		assertTrue(CGame.openDialog);
		// npcDialog is a private char[]; the hint is a fixed prefix followed by the first task's
		// name.
		assertEquals("提示:" + Script.TaskName[0], new String((char[]) field("npcDialog")));
	}

	@Test
	public void systemPageSavesLoadsSetsTheSoundShowsHelpAndQuits() {
		menuWithGifts();
		page(5);
		play("FIRE FIRE FIRE");
		// Saving writes exactly one record to gqjl_l0 and one to the current slot's store,
		// loadIndex + 1, and marks the slot used.
		for (String store : new String[] { "gqjl_l0", "gqjl_l" + (CGame.loadIndex + 1) })
			assertEquals(1, javax.microedition.rms.RecordStore.openRecordStore(store, false).getNumRecords());
		assertEquals(1, CGame.rmsIndex[CGame.loadIndex][3]);
		// Spend after saving, then load the slot from the menu: the money comes back.
		page(1);
		play("FIRE FIRE FIRE FIRE FIRE FIRE");
		assertEquals(2300, Hero.getMoney());
		page(5);
		play("DOWN FIRE FIRE");
		WorldTest.until(host, "the loaded map", () -> CGame.s_gameStatus == 10 && !CGame.isPaintShutter);
		// Loading brings back the saved money and sword stage 0, undoing the 1000 spent after the
		// save.
		assertEquals(3300, Hero.getMoney());
		assertEquals(0, Equ.swordIndex);
		int level = Resourse.soundLevel;
		play("SOFT1");
		page(5);
		play("DOWN DOWN FIRE RIGHT FIRE");
		// One step on the sound row raises soundLevel by one from the value read before.
		assertEquals(level + 1, Resourse.soundLevel);
		play("DOWN FIRE");
		assertEquals(1, GMenu.point1);
		play("FIRE DOWN FIRE FIRE");
		// The last sequence quits to the title, status 4.
		WorldTest.until(host, "the title", () -> CGame.s_gameStatus == 4);
	}

	@Test
	public void scriptShopSellsAndBuys() {
		menuWithGifts();
		// SOFT2 leaves the menu and FIRE talks to the adjacent merchant, reopening his shop.
		play("SOFT2 FIRE");
		assertTrue(CGame.isShop);
		play("FIRE FIRE FIRE FIRE");
		// Selling gains 25, leaving one of item 200.
		assertEquals(3300 + 25, Hero.getMoney());
		assertEquals(1, count(200));
		// Back to the map, the merchant again, buy; the count's right arrow makes it 2.
		play("SOFT2 FIRE DOWN FIRE FIRE FIRE 385,150 FIRE");
		// The two of item 300 cost 20 in all, taking money from 3325 to 3305 and the count to 7.
		assertEquals(3325 - 20, Hero.getMoney());
		assertEquals(7, count(300));
		play("FIRE SOFT2");
		assertFalse(CGame.isShop);
	}

	/** The shop's close entry leaves it as the back key does: the script runs on and the shop's images go. */
	@Test
	public void shopsCloseEntryResumesTheScript() {
		menuWithGifts();
		play("SOFT2 FIRE");
		assertTrue(CGame.isShop);
		play("DOWN DOWN FIRE");
		assertFalse(CGame.isShop);
		assertEquals(null, GMenu.ui_bg1);
		// the script has run on from the shop to its break (op 4)
		byte[][] records = (byte[][]) WorldTest.get(Script.class, "eventRecords");
		assertEquals(4, records[(Integer) WorldTest.get(Script.class, "Event_Index")][0]);
	}

	/** The equipment list scrolls within the bag when it is opened again after a tap left it scrolled down. */
	@Test
	public void equipmentListStaysInTheBagAfterATapLeavesIt() {
		menuWithGifts();
		play("FIRE 175,200 560,200 FIRE DOWN DOWN DOWN");
		assertEquals(6, Equip.nowBagIndex);
		page(0);
		play("FIRE 175,200 560,200 FIRE DOWN DOWN DOWN");
		// The second run starts from wherever the first left the list, so only an upper bound of 8
		// is checked, not an exact index.
		assertTrue("scrolled to " + Equip.nowBagIndex, Equip.nowBagIndex <= 8);
		play("SOFT2");
		// SOFT2 returns to menuState 8.
		assertEquals(8, GMenu.menuState);
	}

	/** A pet leaves as the script's remove-hero op takes it: hero 1 still follows and the other lists keep their places. */
	@Test
	public void removingThePetKeepsTheParty() {
		menuWithGifts();
		// The loop is stopped first so the party arrays are changed and read with no frame in
		// between.
		host.stop();
		// Removing hero 2 from the followers and then from the pets leaves hero 1 as the only
		// follower, no pet, and f_Id_all still holding 0 then 1.
		Hero.removeFollowHero((byte) 2, false);
		Hero.removePet((byte) 2, false);
		assertEquals(1, Hero.f_Len);
		assertEquals(1, Hero.f_Id[1]);
		assertEquals(0, Hero.f_Len_pet);
		assertEquals(-1, Hero.f_Id_pet[0]);
		assertEquals(0, Hero.f_Id_all[0]);
		assertEquals(1, Hero.f_Id_all[1]);
	}

	@Test
	public void savedGameLoadsWhereItWasAfterTheAppIsStartedAgain() {
		menuWithGifts();
		page(5);
		play("FIRE FIRE FIRE SOFT2");
		// The position is read after the save and SOFT2's return to the map, so it is the saved
		// one.
		short x = Resourse.Object[0].getPx(), y = Resourse.Object[0].getPy();
		// Walk away, spend money, use a neidan and rest the pet, then close the app unsaved.
		play("LEFT LEFT LEFT SOFT1");
		page(1);
		play("FIRE FIRE FIRE FIRE FIRE FIRE");
		assertEquals(2300, Hero.getMoney());
		page(3);
		play("FIRE FIRE 280,255 FIRE");
		assertEquals(1, count(200));
		page(2);
		play("320,85");
		assertFalse(Pet.isFightNow(2));
		host.stop();
		// A new Host keeps static state but restarts the activity. toMap(true) loads the used
		// slot, and every following check expects the saved values, not the changes made after
		// saving.
		host = new Host();
		toMap(true);
		assertEquals(1, CGame.nowWorldIndex);
		assertEquals(x, Resourse.Object[0].getPx());
		assertEquals(y, Resourse.Object[0].getPy());
		assertEquals(1, Hero.f_Len);
		assertEquals(1, Hero.f_Len_pet);
		assertTrue(Pet.isFightNow(2));
		assertTrue(Resourse.Object[1].isVisible());
		assertEquals(3300, Hero.getMoney());
		assertEquals(2300, GMenu.LingQi);
		assertEquals(0, Equ.swordIndex);
		assertEquals(2, count(200));
		assertEquals(2, Hero.EQUIP_BAG[0][1][11] + Hero.EQUIP_BAG[0][0][11]);
	}
}
