package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GMenu {

	public static int[] gBag_WZ = { 48, 51, 49, 52 };

	public static int GBAG_MAX;

	private static int Bag_WZgap;

	public static int Bag_Show_Start;

	private static boolean saveFinish;

	private static int saveStr;

	public static int LingQi = 0;

	public static Image pet_menu2 = null;

	public static Image bg_equipbag = null;

	public static Image e_button = null;

	public static Image button = null;

	public static Image button1 = null;

	public static Image h1_l = null;

	public static Image h1_d = null;

	public static Image h2_l = null;

	public static Image h2_d = null;

	public static Image EquipIcon;

	public static Image ItmeIcon;

	public static boolean isShowDetail = false;

	public static byte IconWLength = 7;

	public static int GMenu_Type = -1;

	public static int HeroIndex = 0;

	public static int point0 = -1;

	public static int point1;

	public static int point2;

	public static int gMenu_index2 = -1;

	public static byte[] gBag;

	public static short[][] tmpBag;

	public static int tmpBagLen;

	public static int countMum;

	public static boolean isPupMenu;

	private static int pupMIndex;

	private static int pupMLen;

	private static int[] pupMFun;

	public static boolean isShowLingCaoUSe;

	public static void drawShowUseLingCao(Graphics g) {
		if (isShowLingCaoUSe) {
			Draw.drawUIbg(g, 220, 105, 200, 170, 23);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 8256 ? 44
					: 0, 55, 44, 0, 355, 135);
			Draw.DrawRegion(g, button1, 0, 0, 55, 44, 2,
					230, 135);
			Draw.drawHZ(g, Resourse.hzkIndex[HeroIndex + 1], 320, 155, 0xC2AE58,
					-1, 3);
			for (int i = 0; i < 2; i++) {
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2,
						pet_menu2.getHeight(), 0, 240 + i * 100, 240);
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2,
						pet_menu2.getHeight(), 2, 240
								+ pet_menu2.getWidth() / 2 + i * 100, 240);
				Draw.drawHZ(g, Resourse.hzkIndex[57 + i], i * 100 + 262, 245,
						0xffffff, -1, 20);
			}
			// mainid % 100 picks the row in item table 1; mainid / 100 is not used here.
			Draw.drawHZ(g,
					Resourse.hzkIndex[pro[Hero.ITEM_LIST[1][mainid
							% 100][3]]], 280, 200, 0xC2AE58, -1,
					20);
			Draw.DrawRegion(g, Resourse.img_Curr, 14, 0, 11, 11, 0, 328, 205);
			Draw.drawNum(g,
					Hero.ITEM_LIST[1][mainid
							% 100][4], 348, 204,
					2, 20);
		}
	}

	public static boolean isShowNeiDanUSe;

	public static void drawShowUseNeiDan(Graphics g) {
		if (isShowNeiDanUSe) {
			Draw.drawUIbg(g, 220, 80, 200, 200, 23);
			for (int i = 0; i < 2; i++) {
				if (i == HeroIndex) {
					Draw.DrawRegion(g, pet_menu2, pet_menu2.getWidth() / 2, 0,
							pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
							2, 240 + i * 100, 90);
					Draw
							.DrawRegion(g, pet_menu2,
									pet_menu2.getWidth() / 2, 0, pet_menu2
											.getWidth() / 2, pet_menu2
											.getHeight(), 0, 240
											+ pet_menu2.getWidth() / 2 + i
											* 100, 90);
				} else {
					Draw.DrawRegion(g, pet_menu2, 0, 0,
							pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 0,
							240 + i * 100, 90);
					Draw.DrawRegion(g, pet_menu2, 0, 0,
							pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
							2, 240
									+ pet_menu2.getWidth() / 2 + i * 100, 90);
				}
			}
			Draw
					.drawHZ(g, Resourse.hzkIndex[1], 270, 105, 0xffffff, -1,
							3);
			Draw
					.drawHZ(g, Resourse.hzkIndex[2], 370, 105, 0xffffff, -1,
							3);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 8256 ? 44
					: 0, 55, 44, 0, 355, 135);
			Draw.DrawRegion(g, button1, 0, 0, 55, 44, 2,
					230, 135);
			Draw
					.drawHZ(g, Resourse.hzkIndex[78], 295, 155, 0xffffff, -1,
							20);
			Draw.drawNum(g, countMum, 345, 158, 2, 17);
			Draw.drawHZ(g, Resourse.hzkIndex[59], 260, 195, 0xffffff, -1,
					20);
			Draw.drawHZ(g, Resourse.hzkIndex[23], 308, 195, 0xffffff, -1,
					20);
			// Integer division runs before the multiply, so the cost is truncated per unit: a
			// column value of 250 with a divisor of 100 and countMum 3 shows 2*3 = 6, not 7.5.
			Draw
					.drawNum(
							g,
							Hero.ITEM_LIST[2][mainid
									% 100][3]
									/ CGame.LQ_COST_MUl * countMum, 385, 201,
							2, 24);
			Draw.drawHZ(g, Resourse.hzkIndex[pro[Hero.ITEM_LIST[2][mainid
					% 100][4]]], 280, 215, 0xffffff, -1,
					20);
			Draw.DrawRegion(g, Resourse.img_Curr, 14, 0, 11, 11, 0, 328, 220);
			Draw.drawNum(g, Hero.ITEM_LIST[2][mainid
					% 100][5]
					* countMum, 348, 221, 2, 20);
			for (int i = 0; i < 2; i++) {
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2,
						pet_menu2.getHeight(), 0, 240 + i * 100, 240);
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2,
						pet_menu2.getHeight(), 2, 240
								+ pet_menu2.getWidth() / 2 + i * 100, 240);
				Draw.drawHZ(g, Resourse.hzkIndex[57 + i], i * 100 + 262, 245,
						0xffffff, -1, 20);
			}
		}
	}

	private static void keyPupMenu() {
		if (CGame.IsKeyPressed(65568) || CGame.IsKeyPressed(131072)) {
			switch (pupMFun[pupMIndex]) {
			case 31:
			case 32:
				isPupMenu = false;
				gotoStone(4);
				break;
			case 26:
				isPupMenu = false;
				break;
			case 30:
				isPupMenu = false;
				point2 = 0;
				drawTooltip = true;
				getTipHZ(0, point0, 1);
				break;
			case 48:
				isPupMenu = false;
				Equip.gotoEquip(9);
				break;
			case 117:
				isPupMenu = false;
				Equip.removeEquip();
				break;
			case 120:
				// Spirit herbs can only be used when at least one pet exists; otherwise an error
				// message is shown and the popup stays open.
				if (Hero.f_Len_pet > 0) {
					isPupMenu = false;
					showLingCaoUse(mainid, 1);
				} else {
					Draw.initErrorMessage("没有宠物", 0xC2AE58);
				}
				break;
			case 54:
				// tmpBag is laid out five slots per row with point1 counting rows from 1: point1 2
				// and point0 3 select entry 8.
				initCountMenu((byte) 0, tmpBag[(point1 - 1) * 5 + point0][1],
						tmpBag[(point1 - 1) * 5 + point0][0], 0);
				break;
			case 28:
				isShowDetail = true;
				break;
			case 53:
				// gBag_WZ holds text indices for the bag tabs, so the tab's label value, not its
				// position, picks the action.
				switch (gBag_WZ[gMenu_index2]) {
				case 51:
					// Rows longer than four entries keep the use type in column 4 and the amount
					// in column 5; shorter rows keep them in columns 2 and 3.
					if (Hero.ITEM_LIST[mainid / 100][mainid
							% 100].length > 4) {
						if (Hero.ITEM_LIST[mainid / 100][mainid
								% 100][4] == 4) {
							// Type 4 grants experience directly and consumes one item instead of
							// opening the medicine dialog.
							Hero
									.addExp(
											0,
											Hero.ITEM_LIST[mainid / 100][mainid
													% 100][5]);
							Hero.removeBag(mainid, 1, Hero.Bag,
									Hero.Bag.length);
							Draw.initErrorMessage("获得经验", 0xff00,
									Hero.ITEM_LIST[mainid / 100][mainid
											% 100][5]);
							// The bag is rebuilt before BagFilter refills tmpBag, so the filtered
							// view no longer shows the used item.
							Hero.resetBag();
							BagFilter(gMenu_index2, gBag[gMenu_index2]);
							isPupMenu = false;
						} else {
							showMedUse(mainid);
						}
					} else {
						if (Hero.ITEM_LIST[mainid / 100][mainid
								% 100][2] == 4) {
							Hero
									.addExp(
											0,
											Hero.ITEM_LIST[mainid / 100][mainid
													% 100][3]);
							Hero.removeBag(mainid, 1, Hero.Bag,
									Hero.Bag.length);
							Draw.initErrorMessage("获得经验", 0xff00,
									Hero.ITEM_LIST[mainid / 100][mainid
											% 100][3]);
							Hero.resetBag();
							BagFilter(gMenu_index2, gBag[gMenu_index2]);
							isPupMenu = false;
						} else {
							showMedUse(mainid);
						}
					}
					break;
				case 49:
					showNeiDanUse(mainid, 1,
							tmpBag[(point1 - 1) * 5 + point0][1]);
					break;
				case 52:
					isPupMenu = false;
					HeroIndex = 0;
					isChooseEqu = true;
					gotoEqu(2);
					break;
				default:
					break;
				}
				break;
			}
		} else if (CGame.IsKeyPressed(262144)) {
			isPupMenu = false;
		} else if (CGame.IsKeyPressed(33024)) {
			// Up and down move through the popup entries and wrap at both ends, so pupMLen must be
			// at least 1.
			pupMIndex = (++pupMIndex) > pupMLen - 1 ? 0 : pupMIndex;
		} else if (CGame.IsKeyPressed(16388)) {
			pupMIndex = (pupMIndex - 1) < 0 ? pupMLen - 1 : pupMIndex - 1;
		} else if (CGame.IsKeyPressed(4112)) {

		} else if (CGame.IsKeyPressed(8256)) {

		}
	}

	public static int[] pro;

	private static void getSaveStr() {
		// An occupied save slot, where column 3 is not -1, selects text 74, an empty slot text 73;
		// saveFinish is cleared each time.
		if (CGame.rmsIndex[CGame.loadIndex][3] != -1) {
			saveStr = 74;
		} else {
			saveStr = 73;
		}
		saveFinish = false;
	}

	public static void drawHeroLv(Graphics g, int x, int y, int HeroID) {
		if (HeroID >= 2) {
			Draw.drawHZ(g, Resourse.hzkIndex[128], x + 70, y, 0xC2AE58, -1,
					20);
			// petStep / 9 selects the stage text from index 129 and petStep % 9 the sub-level from
			// index 37: step 20 gives texts 131 and 39.
			Draw.drawHZ(g, Resourse.hzkIndex[Hero.petStep[Hero.f_Id_all[HeroIndex]]
					/ 9 + 129], x + 60 + 48, y, 0xC2AE58,
					-1, 20);
			// 阶数
			if (Hero.petStep[Hero.f_Id_all[HeroIndex]] < 27) {
				Draw.drawHZ(g, Resourse.hzkIndex[Hero.petStep[Hero.f_Id_all[HeroIndex]]
						% 9 + 37], x + 60 + 48 + 32, y,
						0xC2AE58, -1, 20);
			}
		}
		Draw.drawHZ(g, Resourse.hzkIndex[8], x, y, 0xC2AE58, -1,
				20);
		drawNum(g, Hero.getLV(HeroID), x + 48, y + 2, 0);
	}

	public static Image ui_money = null;

	public static void drawMoney(Graphics g) {
		// The clip is set before drawing so the panel is not cut by a clip left over from earlier
		// drawing.
		Draw.SetClip(g);
		Draw.drawUIbg(g, 425, 315, 160, 30, 22);
		Draw.DrawRegion(g, ui_money, 0, 0, 26, 22, 0, 440, 320);
		Draw.DrawRegion(g, ui_money, 26, 0, 26, 22, 0, 510, 320);
		Draw.drawNum(g, Hero.getMoney(), 490, 335, 2, 33);
		Draw.drawNum(g, LingQi, 560, 335, 2,
				33);
	}

	public static void drawHeroHead(Graphics g, int HID) {
		// With one party member both portraits are drawn, the lit one last so it overlaps the
		// dimmed one; otherwise only h1_l is drawn.
		if (Hero.f_Len == 1) {
			if (HID == 0) {
				Draw.DrawRegion(g, h2_d, 0, 0, 145, 166, 0, 180, 2);
				Draw.DrawRegion(g, h1_l, 0, 0, 182, 167, 0, 120, 0);
			} else if (HID == 1) {
				Draw.DrawRegion(g, h1_d, 0, 0, 182, 167, 0, 140, 0);
				Draw.DrawRegion(g, h2_l, 0, 0, 145, 166, 0, 128, 2);
			}
		} else {
			Draw.DrawRegion(g, h1_l, 0, 0, 182, 167, 0, 120, 0);
		}
	}

	public static void drawHeroHeadPro(Graphics g, int HID) {
		drawHeroHead(g, HID);
	}

	/**
	 * jiahao picks decoration: 1 adds a prefix glyph, 2 a suffix glyph, 3 both, 4 a large prefix
	 * with larger digits; any other value draws plain digits.
	 */
	public static void drawNum(Graphics g, int num, int x, int y, int jiahao) {
		y += 3;
		switch (jiahao) {
		case 1:
			Draw.DrawRegion(g, Resourse.NumImg[2], 77, 0, 7, 10, 0, x, y);
			Draw.drawNum(g, num, x + 6, y, 2, 0);
			break;
		case 2:
			int tmp;
			tmp = Draw.drawNum(g, num, x, y, 2,
					0);
			// The suffix is placed 5 px per unit of the value Draw.drawNum returns, so it follows
			// the digits.
			Draw.DrawRegion(g, Resourse.NumImg[2], 84, 0, 8, 10, 0, x + 3 + tmp
					* 5, y);
			break;
		case 3:
			Draw.DrawRegion(g, Resourse.NumImg[2], 77, 0, 7, 10, 0, x, y);
			int tmp1 = Draw.drawNum(g, num, x + 6, y, 2, 0);
			Draw.DrawRegion(g, Resourse.NumImg[2], 84, 0, 8, 10, 0, x + 7 + 5
					* tmp1, y);
			break;
		case 4:
			Draw.DrawRegion(g, Resourse.NumImg[3], 150, 0, 15, 23, 0, x + 2, y);
			Draw
					.drawNum(g, num, x + 17, y, 3, 0);
			break;
		default:
			Draw.drawNum(g, num, x, y, 2, 0);
		}
	}

	public static void drawProBar(Graphics g, int length, int x, int y,
			int bgColor, int proColor) {
		// The clip is reset to the full 640x360 screen so a clip left by earlier drawing cannot
		// cut the bar.
		g.setClip(0, 0, 640, 360);
		g.setColor(0xffffff);
		// Each of the five white rows starts one pixel further left, giving a slanted outline; the
		// background and progress rows sit inside it.
		for (int i = 0; i < 5; i++) {
			g.drawLine(x - i, y + i, x - i + length + 2, y + i);
		}
		g.setColor(bgColor);
		for (int i = 0; i < 3; i++) {
			g.drawLine(x - i + 1, y + i + 1, x - i + length - 2, y + i + 1);
		}
		g.setColor(proColor);
		g.drawLine(x, y + 2, x + length - 3, y + 2);
	}

	public static void drawBagMenu(Graphics g, int index) {
		// A single tab is drawn centred at x 320; otherwise tabs start at 170 and step by
		// Bag_WZgap.
		if (GBAG_MAX == 1) {
			Draw.DrawRegion(g, GMenu.pet_menu2,
					GMenu.pet_menu2.getWidth() / 2, 0, GMenu.pet_menu2
							.getWidth() / 2, GMenu.pet_menu2.getHeight(),
					2, 320, 22);
			Draw.DrawRegion(g, GMenu.pet_menu2, GMenu.pet_menu2.getWidth() / 2,
					0, GMenu.pet_menu2.getWidth() / 2, GMenu.pet_menu2
							.getHeight(), 0,
					GMenu.pet_menu2.getWidth() / 2 + 320, 22);
			Draw.drawHZ(g, Resourse.hzkIndex[gBag_WZ[0]], 320 + 30, 36, 0xffff00,
					-1, 3);
		} else {
			for (int i = 0; i < GBAG_MAX; i++) {
				if (i == index) {
					Draw.DrawRegion(g, GMenu.pet_menu2, GMenu.pet_menu2
							.getWidth() / 2, 0,
							GMenu.pet_menu2.getWidth() / 2, GMenu.pet_menu2
									.getHeight(), 2, 170
									+ Bag_WZgap * i, 22);
					Draw.DrawRegion(g, GMenu.pet_menu2, GMenu.pet_menu2
							.getWidth() / 2, 0,
							GMenu.pet_menu2.getWidth() / 2, GMenu.pet_menu2
									.getHeight(), 0, GMenu.pet_menu2
									.getWidth() / 2 + 170 + Bag_WZgap * i, 22);
					Draw.drawHZ(g, Resourse.hzkIndex[gBag_WZ[i]], 200 + Bag_WZgap
							* i, 35, i == index ? 0xffff00 : 0x0, -1,
							3);
				} else {
					Draw.DrawRegion(g, GMenu.pet_menu2, 0, 0,
							GMenu.pet_menu2.getWidth() / 2, GMenu.pet_menu2
									.getHeight(), 0, 170 + Bag_WZgap * i, 22);
					Draw.DrawRegion(g, GMenu.pet_menu2, 0, 0,
							GMenu.pet_menu2.getWidth() / 2, GMenu.pet_menu2
									.getHeight(), 2,
							GMenu.pet_menu2.getWidth() / 2 + 170 + Bag_WZgap
									* i, 22);
					Draw.drawHZ(g, Resourse.hzkIndex[gBag_WZ[i]], 200 + Bag_WZgap
							* i, 35, 0xffffff, -1, 3);
				}
			}
		}
	}

	public static void drawHeroBag(Graphics g, int x, int y, int gMenu_index) {
		Draw.drawUIbg(g, 150, 60, 440, 175, 21);
		Draw.DrawRegion(g, button, 0, 0, 44, 55, 0, x + 320 + 35, y + 15);
		Draw.DrawRegion(g, button, 0, 0, 44, 55, 1, x + 320 + 35, y + 110);
		Draw.DrawRegion(g, e_button, 0, 0, 41, 50, 0, x - 22, y + 190);
		Draw.DrawRegion(g, e_button, 0, 0, 41, 50, 2, x
				+ 19, y + 190);
		switch (GMenu.GMenu_Type) {
		case 1:
		case 5:
			if (CGame.shopMenu[CGame.shopMenuIndex] == 100) {
				Draw.drawHZ(g, Resourse.hzkIndex[100], x, y + 205, 0xffffff,
						-1, 0);
			} else {
				Draw.drawHZ(g, Resourse.hzkIndex[101], x, y + 205, 0xffffff,
						-1, 0);
			}
			break;
		case 2:
		case 0:
			Draw.drawHZ(g, Resourse.hzkIndex[53], x, y + 205, 0xffffff, -1,
					0);
			break;
		case 4:
			Draw.drawHZ(g, Resourse.hzkIndex[100], x, y + 205, 0xffffff, -1,
					0);
			break;
		default:
			break;
		}

		// The grid shows 15 cells, 3 rows of 5, starting at row Bag_Show_Start: cell 7 is column
		// 2, row 1, at x + 146, y + 59.
		for (int i = 0; i < 3 * 5; i++) {
			int px = i % 5 * 72 + x + 2;
			int py = i / 5 * 57 + y + 2;
			// gMenu_index counts rows from 1 and 0 maps to row -1, so with point0 below 5 and
			// Bag_Show_Start 0 no cell is highlighted.
			if (point0 + ((gMenu_index == 0 ? -1 : gMenu_index - 1) - Bag_Show_Start) * 5 == i) {
				Draw.DrawRegion(g, GMenu.bg_equipbag, 52, 0, 52, 53, 0,
						px - 8, py + 5);
			} else {
				Draw.DrawRegion(g, GMenu.bg_equipbag, 0, 0, 52, 53, 0, px - 8,
						py + 5);
			}
			// Cells past tmpBagLen are drawn empty.
			if (tmpBagLen > Bag_Show_Start * 5 + i && point0 >= 0
					&& gMenu_index2 >= 0) {
				short id = tmpBag[Bag_Show_Start * 5 + i][0];
				// Ids from 600 up are equipment, ids from 401 to 599 use the money icon, and lower
				// ids index ITEM_LIST by id / 100 and id % 100.
				if (id >= 600) {
					Draw.DrawRegion(g, GMenu.EquipIcon,
							Hero.EQUIP_LIST[id % 100][2]
									* 38, 0,
							38, 38, 0, px, py
									+ 10);

					// Stack counts are hidden in fight states 3 and 8 and in shop menu 100;
					// equipment shows column 13, items column 1.
					if (FightingGame.CurConState != 3
							&& FightingGame.CurConState != 8
							&& CGame.shopMenu[CGame.shopMenuIndex] != 100) {

						Draw.drawNum(g,
								tmpBag[Bag_Show_Start * 5 + i][13],
								px + 48 - 12,
								py + 48, 2, 40);
					}
				} else if (id > 400) {
					Draw.DrawRegion(g, GMenu.ui_money, 25, 0, 28, 22, 0, px + 4, py + 17);
				} else {
					// The icon sheet holds IconWLength icons of 38 px per row: icon 9 is cut at x
					// 76, y 38.
					Draw.DrawRegion(g, GMenu.ItmeIcon, Hero.ITEM_LIST[id
							/ 100][id % 100][1]
							% GMenu.IconWLength
							* 38, Hero.ITEM_LIST[id
							/ 100][id % 100][1]
							/ GMenu.IconWLength * 38,
							38, 38, 0, px - 1,
							py + 10);
					if (FightingGame.CurConState != 3
							&& FightingGame.CurConState != 8
							&& CGame.shopMenu[CGame.shopMenuIndex] != 100) {

						Draw.drawNum(g, tmpBag[Bag_Show_Start * 5 + i][1],
								px + 48, py + 48
										+ 5, 2,
								40);
					}
				}
			}
		}
	}

	public static boolean isChooseEqu;

	public static int mainid;

	public static boolean drawTooltip;

}
