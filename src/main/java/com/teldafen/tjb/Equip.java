/*
 * Draws and drives the equipment screen: a row of six worn slots per hero, a two-row bag grid, a
 * detail panel and a one-line popup, all sharing static state in this class and in GMenu. Key
 * handlers move the cursor (GMenu.point0/point1, nowBagIndex) and derive chooseIndex, which the
 * draw and equip methods then read as the bag row to show or put on. Equipping or removing moves
 * item rows between Hero.EQUIP_ONUSE and Hero.EQUIP_BAG through addEquipBag, then equipTrim packs
 * the bags and rebuilds WEAPEN_EQUIP_BAG, and Hero.updateHeroPro recomputes stats. gotoEquip saves
 * the cursor into GMenu.tmpPoint0/tmpPoint1 so that goBackEquip and addEquip can restore it.
 */
package com.teldafen.tjb;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class Equip {
	/**
	 * Number of columns in the bag grid; a flat bag row index is built as visible row times this
	 * plus column.
	 */
	public static int MAX_LINE_NUM = 4;
	/**
	 * Row width used to index GMenu.tmpBag in drawEquipPro; the same value also appears there as a
	 * literal 5 in the colour lookups.
	 */
	public static int MAX_BAG_LINE_NUM = 5;
	/**
	 * Maps a property code stored in an item row to an index into Resourse.hzkIndex, so property
	 * codes must lie in 0..11.
	 */
	public static int[] equ_pro = { 12, 13, 9, 10, 11, 17, 14, 15, 16, 19, 18, 20 };
	public static int onUseIndex = 0;// 当前穿第在那件装备上，0-武器，1-盔甲等
	/**
	 * Upper bound for scrolling nowBagIndex in keyChooseEquip; it is not assigned in this class.
	 */
	public static int maxBagIndex = 0;
	/**
	 * First visible bag row of the grid; keyChooseEquip moves it in steps of 2.
	 */
	public static int nowBagIndex = 0;
	/**
	 * Added to nowBagIndex when chooseIndex is computed; nothing in this class changes it.
	 */
	public static int nowBagpoint = 0;
	public static boolean isEquip = false;
	/**
	 * Flat row index into the current bag: WEAPEN_EQUIP_BAG[GMenu.HeroIndex] when onUseIndex is 0,
	 * otherwise EQUIP_BAG[onUseIndex].
	 */
	public static int chooseIndex = 0;
	/**
	 * Popup state: initMessage sets it with n_heroindex and n_equipId, DrawMessage reads it,
	 * keyMessage clears it.
	 */
	public static boolean isDrawMes = false;
	public static int n_heroindex, n_equipId;

	/**
	 * The detail panel uses type 0 (worn item) in menu_Equip and type 1 (selected bag item) in
	 * menu_Equip_Bag; in any other menu state no panel is drawn.
	 */
	public static void drawEquip(Graphics g, int HID) {
		drawEquipBG(g, HID, 138, 168);
		drawEquipBag(g, 158, 230);
		if (GMenu.menuState == GMenu.menu_Equip) {
			drawEquipPro(g, 390, 205, 130, 150, 1, GMenu.point0, GMenu.point1, 0);
		} else if (GMenu.menuState == GMenu.menu_Equip_Bag) {
			drawEquipPro(g, 390, 205, 130, 150, 1, GMenu.point0, GMenu.point1, 1);
		}
	}

	/**
	 * The slot equal to onUseIndex gets the highlighted frame (source x 52); slots are 60 px
	 * apart, and an icon is drawn only when field 0 of the worn row is not -1, its column chosen
	 * by field 2 times 38.
	 */
	public static void drawEquipBG(Graphics g, int HID, int x, int y) {
		Draw.DrawRegion(g, GMenu.bg_equip, 0, 0, 243, 64, 0, x, y);
		Draw.DrawRegion(g, GMenu.bg_equip, 0, 0, 243, 64, 2, x + 243, y);
		Draw.DrawRegion(g, GMenu.e_button, 0, 0, 41, 50, 0, x + 380, y + 7);
		Draw.DrawRegion(g, GMenu.e_button, 0, 0, 41, 50, 2, x + 421, y + 7);
		Draw.drawHZ(g, Resourse.hzkIndex[48], x + 422, y + 30, 0xffffff, -1, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < 6; i++) {
			if (i == onUseIndex) {
				Draw.DrawRegion(g, GMenu.bg_equipbag, 52, 0, 52, 53, 0, x + 12 + i * 60, y + 7);
			} else {
				Draw.DrawRegion(g, GMenu.bg_equipbag, 0, 0, 52, 53, 0, x + 12 + i * 60, y + 7);
			}
			if (Hero.EQUIP_ONUSE[HID][i][0] != -1) {
				Draw.DrawRegion(g, GMenu.EquipIcon, 0 + Hero.EQUIP_ONUSE[HID][i][2] * 38, 0, 38, 38, 0, x + 19 + i * 60, y + 13);
			}
		}
	}

	/**
	 * The highlighted cell is chooseIndex % 8 in the 2x4 grid; with nowBagIndex 2 and chooseIndex
	 * 13, 13 % 8 = 5 lights row 1, column 1, which shows row (2 + 1) * 4 + 1 = 13.
	 */
	public static void drawEquipBag(Graphics g, int x, int y) {
		int tmpchooseidx = 0;
		if (chooseIndex > 28) {
			tmpchooseidx = chooseIndex % 8;
		} else {
			tmpchooseidx = chooseIndex % 8;
		}
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < MAX_LINE_NUM; j++) {
				if (tmpchooseidx == i * 4 + j) {

					Draw.DrawRegion(g, GMenu.bg_equipbag, 52, 0, 52, 53, 0, x - 8 + j * 60, y + 10 + i * 55);
				} else {
					Draw.DrawRegion(g, GMenu.bg_equipbag, 0, 0, 52, 53, 0, x - 8 + j * 60, y + 10 + i * 55);
				}

			}
		}
		// 背包类型
		if (onUseIndex == 0) {
			// The weapon bag draws all eight cells, while the branch below skips rows whose field
			// 0 is -1; cell (i, j) shows row (nowBagIndex + i) * 4 + j, so nowBagIndex 2 shows
			// rows 8 to 15, with field 11 as the count.
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < MAX_LINE_NUM; j++) {
					Draw.DrawRegion(g, GMenu.EquipIcon, 0 + Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][(nowBagIndex + i) * MAX_LINE_NUM + j][2] * 38, 0, 38, 38,
							0, x - 1 + j * 60, y + 16 + i * 55);
					Draw.drawNum(g, Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][(nowBagIndex + i) * MAX_LINE_NUM + j][11], x + 30 + j * 60, y + 40 + i * 60, 2,
							0);
				}
			}
		} else {

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < MAX_LINE_NUM; j++) {
					if (Hero.EQUIP_BAG[onUseIndex][(nowBagIndex + i) * MAX_LINE_NUM + j][0] != -1) {
						Draw.DrawRegion(g, GMenu.EquipIcon, 0 + Hero.EQUIP_BAG[onUseIndex][(nowBagIndex + i) * MAX_LINE_NUM + j][2] * 38, 0, 38, 38,
								0, x - 1 + j * 60, y + 16 + i * 55);
						Draw.drawNum(g, Hero.EQUIP_BAG[onUseIndex][(nowBagIndex + i) * MAX_LINE_NUM + j][11], x + 30 + j * 60, y + 40 + i * 60, 2, 0);
					}
				}
			}

		}

		Draw.DrawRegion(g, GMenu.button, 0, 0, 44, 55, 0, x + 320 + 35, y + 5);
		Draw.DrawRegion(g, GMenu.button, 0, 0, 44, 55, 1, x + 320 + 35, y + 60);

		/* 金钱和灵气 */
		Draw.drawUIbg(g, 545 + 20, 212 + 20, 55, 82, 22);
		Draw.DrawRegion(g, GMenu.ui_money, 0, 0, 25, 22, 0, 580, 235);
		Draw.drawNum(g, Hero.getMoney(), 570, 270, 2, Graphics.BOTTOM | Graphics.LEFT);
		Draw.DrawRegion(g, GMenu.ui_money, 25, 0, 28, 22, 0, 580, 275);
		Draw.drawNum(g, GMenu.LingQi, 570, 310, 2, Graphics.BOTTOM | Graphics.LEFT);

		Draw.drawUIbg(g, 230 + x, 10 + y, 120, 103, 21);

	}

	/**
	 * Maps an item's quality level (field 1 of its row) to a text colour; -1 and any unlisted
	 * level give 0.
	 */
	public static int getEquipColor(int level) {
		int color = 0;
		switch (level) {
		case -1:
			color = 0;
			break;
		case 1:
			color = 0xffffff;
			break;
		case 2:
			color = 0xffff00;
			break;
		case 3:
			color = 0xff0000;
			break;
		case 4:
			color = 0xd59800;
			break;

		}
		return color;
	}

	/**
	 * Type 0 shows the worn item in slot onUseIndex, type 2 a GMenu.tmpBag entry, and any other
	 * type the bag row at chooseIndex. Rows sit at h/6 steps: with h = 150, the name is at y + 50,
	 * the two property pairs (fields 7/8 and 9/10) at y + 75 and y + 100, and field 5, the level
	 * checked in keyChooseEquip, at y + 125.
	 */
	public static void drawEquipPro(Graphics g, int x, int y, int w, int h, int index, int point0, int point1, int type) {
		if (type == 0) {
			if (Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][0] != -1) {
				Draw.SetClip(g);
				Draw.drawHZ(g, Hero.EQUIP_NAME[Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][4]], x + w / 2, y + h / 6 * 2,
						getEquipColor(Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][7]]], x + w / 4, y + h / 6 * 3,
						getEquipColor(Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawNum(g, Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][8], w / 4 * 2 + x + 5, y + h / 6 * 3, index, Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][9]]], x + w / 4, y + h / 6 * 4,
						getEquipColor(Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawNum(g, Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][10], w / 4 * 2 + x + 5, y + h / 6 * 4, index, Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawHZ(g, Resourse.hzkIndex[8], x + w / 4, y + h / 6 * 5, getEquipColor(Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][1]), -1, Graphics.HCENTER
						| Graphics.VCENTER);
				Draw.drawNum(g, Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][5], x + w / 4 * 2 + 5, y + h / 6 * 5, index, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else if (type == 2) {
			int tmpline = point1;
			// The tmpBag row is (point1 - 1) * 5 + point0, e.g. point1 2 and point0 3 give row 8;
			// the method returns when that index reaches the length of EQUIP_NAME.
			tmpline = point1 - 1;
			if (tmpline * MAX_BAG_LINE_NUM + point0 >= Hero.EQUIP_NAME.length) {

				return;
			}
			Draw.SetClip(g);
			// tmpBag rows use their own field layout: 6 for the name, 3 for the colour level, 9/10
			// and 11/12 for the properties, 7 beside label 8, and 5 for the price.
			Draw.drawHZ(g, Hero.EQUIP_NAME[GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][6]], x + w / 2, y + h / 6, getEquipColor(GMenu.tmpBag[(point1 - 1)
					* 5 + point0][3]), -1, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][9]]], x - 80, y + h / 6 * 2,
					getEquipColor(GMenu.tmpBag[(point1 - 1) * 5 + point0][3]), -1, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawNum(g, GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][10], x - 40, y + h / 6 * 2, index, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][11]]], x - 80, y + h / 6 * 3,
					getEquipColor(GMenu.tmpBag[(point1 - 1) * 5 + point0][3]), -1, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawNum(g, GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][12], x - 40, y + h / 6 * 3, index, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHZ(g, Resourse.hzkIndex[8], x + w, y + h / 6 * 2, getEquipColor(GMenu.tmpBag[(point1 - 1) * 5 + point0][3]), -1, Graphics.HCENTER
					| Graphics.VCENTER);
			Draw.drawNum(g, GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][7], x + w * 2, y + h / 6 * 2, index, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHZ(g, Resourse.hzkIndex[79], x + w * 3, y + h / 6 * 3, getEquipColor(GMenu.tmpBag[(point1 - 1) * 5 + point0][3]), -1, Graphics.HCENTER
					| Graphics.VCENTER);
			// 售价

			if (CGame.shopMenu[CGame.shopMenuIndex] == 101) {
				int costm = 0;
				costm = GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][5] >> 1;
				Draw.drawNum(g, costm, x + w * 5, y + h / 2, index, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				Draw.drawNum(g, GMenu.tmpBag[(point1 - 1) * MAX_BAG_LINE_NUM + point0][5], x + w * 5, y + h / 2, index, Graphics.HCENTER | Graphics.VCENTER);
			}

		} else {
			// Nothing is drawn when the selected row is empty, i.e. its field 0 is -1.
			if (onUseIndex == 0) {
				if (Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][0] != -1) {

					Draw.SetClip(g);
					Draw.drawHZ(g, Hero.EQUIP_NAME[Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][4]], x + w / 2, y + h / 6 * 2,
							getEquipColor(Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][7]]], x + w / 4, y + h / 6 * 3,
							getEquipColor(Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawNum(g, Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][8], w / 4 * 2 + x + 5, y + h / 6 * 3, index, Graphics.HCENTER
							| Graphics.VCENTER);
					Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][9]]], x + w / 4, y + h / 6 * 4,
							getEquipColor(Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawNum(g, Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][10], w / 4 * 2 + x + 5, y + h / 6 * 4, index, Graphics.HCENTER
							| Graphics.VCENTER);
					Draw.drawHZ(g, Resourse.hzkIndex[8], x + w / 4, y + h / 6 * 5, getEquipColor(Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][1]), -1,
							Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawNum(g, Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][5], x + w / 4 * 2 + 5, y + h / 6 * 5, index, Graphics.HCENTER | Graphics.VCENTER);

				}

			} else {

				if (Hero.EQUIP_BAG[onUseIndex][chooseIndex][0] != -1) {

					Draw.SetClip(g);
					Draw.drawHZ(g, Hero.EQUIP_NAME[Hero.EQUIP_BAG[onUseIndex][chooseIndex][4]], x + w / 2, y + h / 6 * 2,
							getEquipColor(Hero.EQUIP_BAG[onUseIndex][chooseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);

					Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[Hero.EQUIP_BAG[onUseIndex][chooseIndex][7]]], x + w / 4, y + h / 6 * 3,
							getEquipColor(Hero.EQUIP_BAG[onUseIndex][chooseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawNum(g, Hero.EQUIP_BAG[onUseIndex][chooseIndex][8], w / 4 * 2 + x + 5, y + h / 6 * 3, index, Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawHZ(g, Resourse.hzkIndex[equ_pro[Hero.EQUIP_BAG[onUseIndex][chooseIndex][9]]], x + w / 4, y + h / 6 * 4,
							getEquipColor(Hero.EQUIP_BAG[onUseIndex][chooseIndex][1]), -1, Graphics.HCENTER | Graphics.VCENTER);
					Draw.drawNum(g, Hero.EQUIP_BAG[onUseIndex][chooseIndex][10], w / 4 * 2 + x + 5, y + h / 6 * 4, index, Graphics.HCENTER | Graphics.VCENTER);

					Draw.drawHZ(g, Resourse.hzkIndex[8], x + w / 4, y + h / 6 * 5, getEquipColor(Hero.EQUIP_BAG[onUseIndex][chooseIndex][1]), -1, Graphics.HCENTER
							| Graphics.VCENTER);
					Draw.drawNum(g, Hero.EQUIP_BAG[onUseIndex][chooseIndex][5], x + w / 4 * 2 + 5, y + h / 6 * 5, index, Graphics.HCENTER | Graphics.VCENTER);

				}

			}
		}

	}

	/**
	 * 数量为0时清除所选装备，并整理背包
	 */
	public static void equipTrim() {
		// Packs the bags by rebuilding them, then refills the current hero's weapon list from bag
		// 0; both steps keep references to the existing row arrays rather than copying them.
		int count = 0;
		if (Hero.EQUIP_BAG[onUseIndex][chooseIndex][11] == 0) {
			for (int i = 0; i < Hero.EQUIP_BAG[onUseIndex][chooseIndex].length; i++) {
				Hero.EQUIP_BAG[onUseIndex][chooseIndex][i] = -1;
			}
		}
		// Bag shape is fixed here at 6 types, 40 rows and 12 fields; Hero.EQUIP_BAG is read over
		// those same bounds.
		short[][][] tmpArray = (short[][][]) Array.newInstance(short.class, new int[] { 6, 40, 12 });
		Hero.WEAPEN_EQUIP_BAG = (short[][][]) Array.newInstance(short.class, new int[] { 2, 40, 12 });
		for (int i = 0; i < tmpArray.length; i++) {
			for (int j = 0; j < tmpArray[i].length; j++) {
				for (int k = 0; k < tmpArray[i][j].length; k++) {
					tmpArray[i][j][k] = -1;
				}
			}
		}
		for (int i = 0; i < tmpArray.length; i++) {
			count = 0;
			for (int j = 0; j < tmpArray[i].length; j++) {
				// Only rows with a count above 0 survive, kept in order at the front: counts [3,
				// -1, 0, 2] become [3, 2, -1, -1].
				if (Hero.EQUIP_BAG[i][j][11] > 0) {
					tmpArray[i][count] = Hero.EQUIP_BAG[i][j];
					count++;
				}
			}
		}
		Hero.EQUIP_BAG = tmpArray;
		for (int i = 0; i < Hero.WEAPEN_EQUIP_BAG.length; i++) {
			for (int j = 0; j < Hero.WEAPEN_EQUIP_BAG[i].length; j++) {
				for (int k = 0; k < Hero.WEAPEN_EQUIP_BAG[i][j].length; k++) {
					Hero.WEAPEN_EQUIP_BAG[i][j][k] = -1;
				}
			}
		}
		// Only the current hero's weapon list is filled; the other one stays all -1. Hero 0 takes
		// name ids 0..15 and hero 1 takes ids of 84 and up, both from bag 0.
		if (GMenu.HeroIndex == 0) {
			count = 0;
			for (int i = 0; i < Hero.WEAPEN_EQUIP_BAG[0].length; i++) {
				if (Hero.EQUIP_BAG[0][i][11] > 0 && (Hero.EQUIP_BAG[0][i][4] >= 0 && Hero.EQUIP_BAG[0][i][4] <= 15)) {
					// This shares the row array with EQUIP_BAG[0], so a count change made through
					// either bag shows in the other.
					Hero.WEAPEN_EQUIP_BAG[0][count] = Hero.EQUIP_BAG[0][i];
					count++;
				}
			}
		} else if (GMenu.HeroIndex == 1) {
			count = 0;
			for (int i = 0; i < Hero.WEAPEN_EQUIP_BAG[1].length; i++) {
				if (Hero.EQUIP_BAG[0][i][11] > 0 && Hero.EQUIP_BAG[0][i][4] >= 84) {
					Hero.WEAPEN_EQUIP_BAG[1][count] = Hero.EQUIP_BAG[0][i];
					count++;
				}
			}
		}
	}

	public static void keyEquip() {
		// The right soft key leaves the screen and resets the slot to 0; A picks the slot from the
		// vertical cursor and packs the bags before they are browsed.
		if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			GMenu.menuStateChange(1);// 菜单状态
			onUseIndex = 0;
		} else if (CGame.IsKeyPressed(CGame.GK_A)) {
			onUseIndex = GMenu.point1;// 当前穿第在那件装备上，0-武器，1-盔甲等
			equipTrim();
		}
	}

	/**
	 * Saves the cursor before resetting it to (0, 0), so that goBackEquip and addEquip can put it
	 * back; isEquip is never cleared in this class.
	 */
	public static void gotoEquip(int State) {
		GMenu.menuState = (byte) State;
		GMenu.gMenu_index1 = 0;
		GMenu.gMenu_index2 = 2;
		GMenu.tmpPoint0 = GMenu.point0;
		GMenu.tmpPoint1 = GMenu.point1;
		GMenu.point1 = 0;
		GMenu.point0 = 0;
		isEquip = true;
	}

	public static void goBackEquip() {
		GMenu.menuState = GMenu.menu_Equip;
		GMenu.point1 = GMenu.tmpPoint1;
		GMenu.point0 = GMenu.tmpPoint0;
		GMenu.gMenu_index1 = 0;
	}

	/**
	 * A equips the selected row only if its count is above 0 and its field 5 is at most the hero's
	 * level; an empty row does nothing, and a too-high field 5 shows an error.
	 */
	public static void keyChooseEquip() {
		if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			goBackEquip();
			nowBagIndex = 0;
		} else if (CGame.IsKeyPressed(CGame.GK_A)) {
			if (onUseIndex == 0) {
				if (Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][11] > 0) {
					if (Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][5] <= Hero.getLV(GMenu.HeroIndex)) {
						addEquip(GMenu.HeroIndex);
						nowBagIndex = 0;
						// This reads the item that addEquip has just copied into the slot, so the
						// popup names the new item.
						initMessage(GMenu.HeroIndex, Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][4]);
					} else {
						Draw.initErrorMessage("等级不足", 0xff0000);
					}
				}
			} else {
				if (Hero.EQUIP_BAG[onUseIndex][chooseIndex][11] > 0) {
					if (Hero.EQUIP_BAG[onUseIndex][chooseIndex][5] <= Hero.getLV(GMenu.HeroIndex)) {
						addEquip(GMenu.HeroIndex);
						nowBagIndex = 0;
						initMessage(GMenu.HeroIndex, Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][4]);
					} else {
						Draw.initErrorMessage("等级不足", 0xff0000);
					}
				}
			}
		} else {
			// Up and down shift nowBagIndex by 2 and move point1 between 0 and 1; left and right
			// wrap point0 through 0..3.
			if (CGame.IsKeyPressed(CGame.GK_UP)) {
				if (GMenu.point1 == 0) {
					if (nowBagIndex > 0) {
						nowBagIndex -= 2;
						GMenu.point1 = 0;
					}
				} else {
					nowBagIndex -= 2;
					GMenu.point1--;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
				if (GMenu.point1 == 1) {
					if (nowBagIndex < maxBagIndex - 2) {
						nowBagIndex += 2;
						GMenu.point1 = 0;
					}
				} else {
					nowBagIndex += 2;
					if (nowBagIndex >= maxBagIndex - 2) {
						GMenu.point1++;
					}
				}

			} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				if (GMenu.point0 == 0) {
					GMenu.point0 = MAX_LINE_NUM - 1;
				} else {
					GMenu.point0--;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
				if (GMenu.point0 == MAX_LINE_NUM - 1) {
					GMenu.point0 = 0;
				} else {
					GMenu.point0++;
				}
			}
			// point1 does not enter this; e.g. nowBagIndex 2, nowBagpoint 0, point0 3 give 4 * 2 +
			// 3 = 11. It is recomputed on every call that takes this branch, even with no key
			// pressed.
			chooseIndex = MAX_LINE_NUM * (nowBagIndex + nowBagpoint) + GMenu.point0;
		}

	}

	/**
	 * 装备
	 * 
	 * @param HID
	 */
	public static void addEquip(int HID) {
		// Steps run in order: restore the menu and cursor, return the worn item to the bag, copy
		// the chosen row into the slot, lower its bag count, pack, recompute stats. Returning
		// first keeps the old item; for an empty slot field 4 is -1, so addEquipBag rejects it and
		// adds nothing.
		GMenu.menuState = GMenu.menu_Equip;
		GMenu.point1 = GMenu.tmpPoint1;
		GMenu.point0 = GMenu.tmpPoint0;
		// 如果当前位置已经有装备了，把它加回背包
		addEquipBag(Hero.EQUIP_ONUSE[HID][onUseIndex][4], Hero.EQUIP_ONUSE[HID][onUseIndex][0], 1);
		for (int i = 0; i < Hero.EQUIP_ONUSE[HID][onUseIndex].length; i++) {
			if (onUseIndex == 0) {
				// The copy is value by value, so the count drop below does not change the worn
				// row.
				Hero.EQUIP_ONUSE[HID][onUseIndex][i] = Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][i];
			} else {
				Hero.EQUIP_ONUSE[HID][onUseIndex][i] = Hero.EQUIP_BAG[onUseIndex][chooseIndex][i];
			}

		}
		// 从背包中减少一件此类装备
		if (onUseIndex == 0) {
			// Every bag-0 row with the same name id is decremented; since weapon rows share arrays
			// with bag 0, the selected weapon row drops with it.
			for (int i = 0; i < Hero.EQUIP_BAG[onUseIndex].length; i++) {
				if (Hero.WEAPEN_EQUIP_BAG[GMenu.HeroIndex][chooseIndex][4] == Hero.EQUIP_BAG[onUseIndex][i][4]) {
					Hero.EQUIP_BAG[onUseIndex][i][11]--;
				}
			}
		} else {
			Hero.EQUIP_BAG[onUseIndex][chooseIndex][11]--;
		}
		// Packing after the decrement drops a row whose count reached 0.
		equipTrim();
		Hero.updateHeroPro(GMenu.HeroIndex);

	}

	public static void removeEquip() {
		// Unlike addEquip, the saved cursor is not restored here.
		GMenu.menuState = GMenu.menu_Equip;
		// 如果当前位置已经有装备了，把它加回背包
		addEquipBag(Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][4], Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][0], 1);
		for (int i = 0; i < Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex].length; i++) {
			Hero.EQUIP_ONUSE[GMenu.HeroIndex][onUseIndex][i] = -1;
		}
		equipTrim();
		Hero.updateHeroPro(GMenu.HeroIndex);
	}

	/**
	 * 
	 * @param HID
	 *            needHeroID
	 * @param equtype
	 *            武器，爆甲。。。
	 * @param id
	 *            EQUIP_LIST ID
	 */
	public static void addEquip(int HID, int equtype, int id) {
		// 如果当前位置已经有装备了，把它加回背包
		addEquipBag(Hero.EQUIP_ONUSE[HID][equtype][4], Hero.EQUIP_ONUSE[HID][equtype][0], 1);
		// Puts EQUIP_LIST[id] on directly, copied value by value, after the line above has
		// returned the old item to the bag.
		for (int i = 0; i < Hero.EQUIP_ONUSE[HID][equtype].length; i++) {
			Hero.EQUIP_ONUSE[HID][equtype][i] = Hero.EQUIP_LIST[id][i];
		}
		equipTrim();
		Hero.updateHeroPro(HID);
	}

	/**
	 * 
	 * @param HID needHeroID
	 * @param equtype 0-武器，1-爆甲。。。
	 * @param id
	 */
	public static void removeEquip(int HID, int equtype, int id) {
		// Unlike removeEquip(), the worn item is not returned to the bag and the bags are not
		// packed.
		for (int i = 0; i < Hero.EQUIP_ONUSE[HID][equtype].length; i++) {
			Hero.EQUIP_ONUSE[HID][equtype][i] = -1;
		}
		Hero.updateHeroPro(HID);
	}

	/**
	 * 删除背包中的几件装备
	 * 
	 * @param id
	 * @param type
	 * @param countMum
	 */
	public static void delEquip(int id, int type, int countMum) {

		// Applies to every row of the bag type with this name id. A count equal to countMum clears
		// the row; otherwise countMum is subtracted, e.g. 5 - 2 = 3. A smaller count goes to zero
		// or below, and equipTrim then drops it because it keeps only counts above 0.
		for (int i = 0; i < Hero.EQUIP_BAG[type].length; i++) {
			if (Hero.EQUIP_BAG[type][i][4] == id) {
				if (Hero.EQUIP_BAG[type][i][11] == countMum) {
					for (int j = 0; j < Hero.EQUIP_BAG[type][i].length; j++) {
						Hero.EQUIP_BAG[type][i][j] = -1;
					}
				} else {
					Hero.EQUIP_BAG[type][i][11] -= countMum;
				}
			}
		}
		equipTrim();
	}

	/**
	 * 向背包中添加一件装备
	 * 
	 * @param I_ID
	 * @param Equtype-类型id
	 * @param val
	 * @return
	 */
	public static int addEquipBag(int I_ID, int Equtype, int val) {
		// The item id is I_ID % 100, e.g. 107 gives 7. It returns -1 for a negative id, a negative
		// I_ID / 100 or a non-positive val, and also when no row matches and none is free.
		byte itemID = (byte) (I_ID % 100);
		if (itemID < 0 || (byte) (I_ID / 100) < 0 || val <= 0) {
			return -1;

		}
		// The scan stops at the first matching row or the first empty row, whichever comes first,
		// so a match is found reliably only when the bag is packed as equipTrim leaves it.
		for (int i = 0; i < Hero.EQUIP_BAG[0].length; i++) {
			if (Hero.EQUIP_BAG[Equtype][i][4] == itemID) {
				Hero.EQUIP_BAG[Equtype][i][11] += val;

				return i;
			} else {
				if (Hero.EQUIP_BAG[Equtype][i][0] == -1) {
					for (int j = 0; j < Hero.EQUIP_LIST[itemID].length; j++) {
						Hero.EQUIP_BAG[Equtype][i][j] = Hero.EQUIP_LIST[itemID][j];
					}

					// Field 11 holds the count and replaces whatever EQUIP_LIST had in that field.
					Hero.EQUIP_BAG[Equtype][i][11] = (short) val;

					return i;
				}
			}
		}
		return -1;
	}

	public static void initMessage(int HID, int id) {
		isDrawMes = true;
		n_heroindex = HID;
		n_equipId = id;

	}

	public static void DrawMessage(Graphics g) {
		if (isDrawMes) {
			// Width grows by 16 per element of the name plus 280, so a name of length 4 gives 344,
			// centred on the screen.
			int w = 16 * Hero.EQUIP_NAME[n_equipId].length + 280;
			int h = 30;
			int x = DScreen.SCREEN_WIDTH_MID - w / 2;
			int y = 180;
			Draw.drawUIbg(g, x, y, w, h + 5, 0);
			// The text is the hero entry hzkIndex[n_heroindex + 1], then entry 134 at +32, then
			// the item name at +80, all from x + 100.
			Draw.drawHZ(g, Resourse.hzkIndex[n_heroindex + 1], x + 100, y + 10, 0xc2ae58, -1, Graphics.TOP | Graphics.LEFT);
			Draw.drawHZ(g, Resourse.hzkIndex[134], x + 100 + 32, y + 10, 0xc2ae58, -1, Graphics.TOP | Graphics.LEFT);
			Draw.drawHZ(g, Hero.EQUIP_NAME[n_equipId], x + 100 + 32 + 48, y + 10, 0xc2ae58, -1, Graphics.TOP | Graphics.LEFT);
		}

	}

	public static void keyMessage() {
		// A touch or any key press closes the popup.
		if (KeyPad.touchScreen() || CGame.IsAnyKeyPressed()) {
			isDrawMes = false;
		}

	}
}
