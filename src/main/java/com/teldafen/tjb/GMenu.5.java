package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GMenu{
	public static int LingQi = 0;
	/**
	 * Indexed by hero id, so ids must stay below 7.
	 */
	public static short[] HPAdd = new short[7];
	public static short[] MPAdd = new short[7];
	public static short[] GoodsHPAdd = new short[7];
	public static short[] GoodsMPAdd = new short[7];
	public static short[] GoodsATKAdd = new short[7];
	public static short[] GoodsDEFAdd = new short[7];
	
	public static Image pet_menu2 = null;
	public static Image button1 = null;
	public static int HeroIndex = 0;
	public static int point0 = -1;
	public static int tmpPoint0 = 0;
	public static int tmpPoint1 = 0;
	public static int gMenu_index2 = -1;
	public static byte[] gBag;
	public static int GBAG_MAX;
	public static short[][] tmpBag;
	public static int tmpBagLen;
	public static int Bag_Show_Start;
	public static boolean isCountMenu = false;
	private static byte countType;
	private static int countMax;
	public static int countMum;
	private static int unitPrice;
	private static int countID;
	private static int countADDID;
	public static boolean isPupMenu = false;
	private static int[] pupMFun;
	private static int pupMIndex;
	private static int pupMLen;
	public static boolean isShowMedUse = false;
	public static boolean isInlay;
	
	public static boolean isChooseEqu;
	public static boolean drawTooltip;
	
	public static int mainid;
	public static int point1;
	public static int point2;
	public static short[][] StoneProCompare;

	private static void keyChooseStone() {
		if (!Draw.isErrorMessage) {
			if (CGame.IsKeyPressed(4112)) {
				// Slot index is (point1 - 1) * 5 + point0 with 5 slots per row, e.g. row 2 column
				// 3 is slot 8; the compare runs only if that slot holds an item.
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, tmpBag[(point1 - 1) * 5 + point0][0]);
				}
			} else if (CGame.IsKeyPressed(16388)) {
				if (point1 > 3 && (point1 != 1 || GBAG_MAX != 1))
					point1 -= 3;
				// When the cursor row is above the visible window, the window scrolls up 3 rows,
				// clamped at 0.
				if (point1 > 0 && (point1 - 1) < Bag_Show_Start) {
					if (Bag_Show_Start < 3)
						Bag_Show_Start = 0;
					else
						Bag_Show_Start -= 3;
				}
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, tmpBag[(point1 - 1) * 5 + point0][0]);
				}
			} else if (CGame.IsKeyPressed(33024)) {
				// Cursor moves down 3 rows and never passes row 20, e.g. 16 becomes 19 and 18
				// becomes 20.
				if (point1 < 17)
					point1 = point1 + 3;
				else
					point1 = 20;
				if (Bag_Show_Start + 3 <= point1 - 1)
					Bag_Show_Start += 3;
				else
					Bag_Show_Start = 17;
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, tmpBag[(point1 - 1) * 5 + point0][0]);
				}
			} else if (CGame.IsKeyPressed(262144)) {
				isInlay = false;
				point1 = 0;
				// Entries are nulled but the array is kept for the next compare.
				if (StoneProCompare != null) {
					for (int i = 0; i < StoneProCompare.length; i++)
						StoneProCompare[i] = null;
				}
				if (Equ.isEquInly) {
					gobacktoEqu(2);
				} else if (HeroIndex >= 2) {
					gobacktoPet(3);
				}
			} else if (CGame.IsKeyPressed(196640)) {
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					mainid = tmpBag[(point1 - 1) * 5 + point0][0];
					drawTooltip = true;
					point2 = 0;
					if (pupMFun[pupMIndex] == 31) {
						getTipHZ(point1, point0, 2);
					} else {
						getTipHZ(point1, point0, 3);
					}
				}
			}
		}
	}

	private static void keyChooseEqu() {
		if (!Draw.isErrorMessage) {
			switch (point1) {
			case 0:
				if (CGame.IsKeyPressed(262144)) {
					isChooseEqu = false;
					gobacktoXingChengStone(4);
				} else if (CGame.IsKeyPressed(131072) | CGame.IsKeyPressed(65568)) {
					drawTooltip = true;
					if (Hero.Inlay_pro[HeroIndex][point0] == -1) {
						getTipHZ(tmpPoint1, tmpPoint0, 2);
					} else {
						getTipHZ(tmpPoint1, tmpPoint0, 3);
					}
				} else if (CGame.IsKeyPressed(8256)) {
					// point0 stays within 0..5, and every move recomputes the compare for the new
					// slot.
					if (point0 < 5)
						point0 += 1;
					StoneCompare(Hero.f_Id_all[HeroIndex], point0, mainid);
				} else if (CGame.IsKeyPressed(4112)) {
					if (point0 > 0)
						point0 -= 1;
					StoneCompare(Hero.f_Id_all[HeroIndex], point0, mainid);
				}
				break;
			}
		}
	}

	private static void keyCountMenu() {
		if (!Draw.isErrorMessage) {
			if (CGame.IsKeyPressed(262144)) {
				isCountMenu = false;
				if (countType == 0)
					isPupMenu = true;
			} else if (CGame.IsKeyPressed(4112)) {
				// Quantity wraps within 1..countMax; with countMax 5, going below 1 gives 5 and
				// going above 5 gives 1.
				countMum--;
				if (countMum < 1) {
					countMum = countMax;
				}
			} else if (CGame.IsKeyPressed(8256)) {
				countMum++;
				if (countMum > countMax) {
					countMum = 1;
				}
			} else if (CGame.IsKeyPressed(196640)) {
				isCountMenu = false;
				// countType 0 removes items from the bag, 1 pays countMum * unitPrice and adds
				// items, 2 removes items and pays them out.
				switch (countType) {
				case 0:
					Hero.removeBag(mainid, countMum, Hero.Bag, Hero.Bag.length);
					Hero.resetBag();
					BagFilter(gMenu_index2, gBag[gMenu_index2]);
					break;
				case 1:
					// The total is checked before any money is taken, so a purchase is all or
					// nothing.
					if (countMum * unitPrice <= Hero.getMoney()) {
						Hero.changeMoney(-(countMum * unitPrice));
						// countADDID above 300 adds to the LingQi counter, 0..300 goes to the
						// equipment bag, negative goes to Hero.Bag.
						if (countADDID > 300) {
							LingQi += countMum;
						} else if (countADDID >= 0) {
							Equip.addEquipBag(countID, countADDID, countMum);
						} else {
							Hero.addBag(countID, countMum, Hero.Bag, 100);
							Hero.resetBag();
						}
						Draw.initErrorMessage("\u8d2d\u4e70\u6210\u529f", 0x00FFFF00);
					} else {
						Draw.initErrorMessage("\u7075\u77f3\u4e0d\u8db3", 0x00FF0000);
					}
					break;
				case 2:
					if (countADDID >= 0) {
						Equip.delEquip(countID, countADDID, countMum);
					} else {
						Hero.removeBag(countID, countMum, Hero.Bag, Hero.Bag.length);
						Hero.resetBag();
					}
					Hero.changeMoney((countMum * unitPrice));
					BagFilter(gMenu_index2, gBag[gMenu_index2]);
					break;
				}
				// Reset after every confirm, so a later count menu takes the Hero.Bag path unless
				// countADDID is set again.
				countADDID = -1;
			}
		}
	}

	public static void initPupMneu(int fun[], int main) {
		isPupMenu = true;
		pupMIndex = 0;
		pupMFun = fun;
		pupMLen = pupMFun.length;
		mainid = main;
		// Pending keys are cleared so the same press is not handled again by the new popup.
		CGame.ClearKey();
	}

	private static void drawPupMenu(Graphics g) {
		try {
			if (isPupMenu) {
			Draw.SetClip(g);
			// The panel is centred on y 180; with 3 entries the top is 180 - (126 >> 1) = 117 and
			// rows are 32 px apart from top + 20.
			Draw.drawTransUI(g, 260, 180 - ((pupMLen * 32 + 30) >> 1), 120, pupMLen * 32 + 25, 0, 0, 1);
			for (int i = 0; i < pupMLen; i++) {
				if (pupMIndex == i) {
					Draw.drawTransUI(g, 290, i * 32 + (180 - ((pupMLen * 32 + 30) >> 1) + 20), 60, 20, 0, 0, 1);
				} else {
					Draw.drawTransUI(g, 290, i * 32 + (180 - ((pupMLen * 32 + 30) >> 1) + 20), 60, 20, 0, 0, 1);
				}
					Draw.drawHZ(g,Resourse.hzkIndex[pupMFun[i]], 320,180 - ((pupMLen * 32 + 30) >> 1) + 20 + i * 32 + 10,
							0xC2AE58,0xFFFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
			}
			drawArrows(g, 280, 180 - ((pupMLen * 32 + 30) >> 1) + 20 + pupMIndex * 32 + 15);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns 0 when applied, 1 when the value is already full outside game status 8, 2 when the
	 * target has no HP for an HP or MP restore, and 3 when a revive is used on a living target.
	 * HID is a hero id, not a slot: callers pass Hero.f_Id_all[slot].
	 */
	public static int useMedicinal(int HID, int MedID, int num) {
		// The last two decimal digits of MedID pick the row, e.g. 305 reads row 5. Effects are
		// pairs after index 2, so a row of length 6 holds 2 pairs at indices 2..5.
		int tmpNum = Hero.ITEM_LIST[3][MedID % 100].length;
		// effects are stored as (type, value) pairs starting at index 2
		for (int i = 0; i < ((tmpNum - 2) >> 1); i++) {
			// A return here leaves the effects of earlier pairs in place and skips the stat
			// refresh at the end, so pairs are applied in table order and are not rolled back.
			switch (Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1)]) {
			case 9:
				if (Hero.n_heroPro[HID][2] > 0) {
					if (Hero.n_heroPro[HID][2] < Hero.f_heroPro[HID][2]) {
						Hero.n_heroPro[HID][2] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]
								* num;
					} else if (Hero.n_heroPro[HID][2] >= Hero.f_heroPro[HID][2]
							&& CGame.s_gameStatus == 8) {
						Hero.n_heroPro[HID][2] = Hero.f_heroPro[HID][2];
					} else {
						return 1;
					}
				} else {
					return 2;
				}
				break;
			case 10:
				// MP restore also checks HP, so a hero with no HP cannot take it.
				if (Hero.n_heroPro[HID][2] > 0) {
					if (Hero.n_heroPro[HID][3] < Hero.f_heroPro[HID][3]) {
						Hero.n_heroPro[HID][3] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]
								* num;
					} else if (Hero.n_heroPro[HID][3] >= Hero.f_heroPro[HID][3]
							&& CGame.s_gameStatus == 8) {
						Hero.n_heroPro[HID][3] = Hero.f_heroPro[HID][3];
					} else {
						return 1;
					}
				} else {
					return 2;
				}
				break;
			case 11:
				HPAdd[HID] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1] * num;
				break;
			case 12:
				MPAdd[HID] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1] * num;
				break;
			case 13:
				// Revive only works at 0 HP or less; if the item value reaches max HP, HP is set
				// straight to max.
				if (Hero.n_heroPro[HID][2] <= 0) {
					if (Hero.f_heroPro[HID][2] > Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]) {
						Hero.n_heroPro[HID][2] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]
								* num;
					} else {
						Hero.n_heroPro[HID][2] = Hero.f_heroPro[HID][2];
					}
				} else {
					return 3;
				}
				break;
			case 14:
				if (Hero.f_heroPro[HID][3] > Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]) {
					Hero.n_heroPro[HID][3] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]
							* num;
				} else {
					Hero.n_heroPro[HID][3] = Hero.f_heroPro[HID][3];
				}
				break;
			default:
				break;
			}
		}
		Hero.heroLvPro(HID, Hero.heroLv[HID] - 1);
		Hero.updateHeroPro(HID);
		return 0;
	}

	public static void useLingCao(int HeroID, int ID, int num) {
		// Effect type is column 3 and amount column 4; useNeiDan reads columns 4 and 5. HeroID
		// here is a slot mapped through f_Id_all.
		switch (Hero.ITEM_LIST[1][ID % 100][3]) {
		case 0:
			GoodsATKAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[1][ID % 100][4];
			break;
		case 1:
			GoodsDEFAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[1][ID % 100][4];
			break;
		case 2:
			GoodsHPAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[1][ID % 100][4];
			break;
		case 3:
			GoodsMPAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[1][ID % 100][4];
			break;
		case 4:
			Hero.addExp(Hero.f_Id_all[HeroID], Hero.ITEM_LIST[1][ID % 100][4] * num);
			break;
		default:
			break;
		}
		Hero.heroLvPro(Hero.f_Id_all[HeroID], Hero.heroLv[Hero.f_Id_all[HeroID]] - 1);
		Hero.updateHeroPro(Hero.f_Id_all[HeroID]);
	}

	public static void useNeiDan(int HeroID, int ID, int num) {
		switch (Hero.ITEM_LIST[2][ID % 100][4]) {
		case 0:
			GoodsATKAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[2][ID % 100][5];
			break;
		case 1:
			GoodsDEFAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[2][ID % 100][5];
			break;
		case 2:
			GoodsHPAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[2][ID % 100][5];
			break;
		case 3:
			GoodsMPAdd[Hero.f_Id_all[HeroID]] += num * Hero.ITEM_LIST[2][ID % 100][5];
			break;
		case 4:
			Hero.addExp(Hero.f_Id_all[HeroID], Hero.ITEM_LIST[2][ID % 100][5] * num);
			break;
		default:
			break;
		}
		Hero.heroLvPro(Hero.f_Id_all[HeroID], Hero.heroLv[Hero.f_Id_all[HeroID]] - 1);
		Hero.updateHeroPro(Hero.f_Id_all[HeroID]);
	}

	private static void keyShowUseMed() {
		if (CGame.IsKeyPressed(65568)  || CGame.IsKeyPressed(131072)) {
			// When point2 is 2 the quantity is countMum and no bag slot is consumed here;
			// otherwise exactly one item from the selected slot is used.
			int str = useMedicinal(Hero.f_Id_all[HeroIndex], mainid, point2 != 2 ? 1 : countMum);
			switch (str) {
			case 0:
				if(point2 != 2)
				{
					Hero.useGoods((point1 - 1) * 5 + point0);
					BagFilter(gMenu_index2, (byte) 3);
				}
				else point2 = 0;
				Draw.initErrorMessage("\u4f7f\u7528\u6210\u529f", 0xC2AE58);
				isPupMenu = false;
				isShowMedUse = false;
				countMum = 1;
				HeroIndex = 0;
				break;
			case 1:
				Draw.initDoubleMessage("\u72b6\u6001\u6ee1\u4e86", 0xC2AE58, "\u4e0d\u8981\u518d\u6d6a\u8d39\u4e86\uff01", 0xC2AE58);
				break;
			case 2:
				Draw.initDoubleMessage("\u6b7b\u4ea1\u72b6\u6001", 0xC2AE58, "\u8bf7\u5148\u4f7f\u7528\u56de\u7075\u4e39\uff01", 0xC2AE58);
				break;
			case 3:
				Draw.initDoubleMessage("\u770b\u4f60\u6d3b\u8e66\u4e71\u8df3\u7684", 0xC2AE58, "\u4e0d\u8981\u518d\u6d6a\u8d39\u4e86\uff01", 0xC2AE58);
				break;
			default:
				break;
			}
		} else if (CGame.IsKeyPressed(262144)) {
			isShowMedUse = false;
			countMum = 1;
			HeroIndex = 0;
		} else if (CGame.IsKeyPressed(4112)) {
			if (HeroIndex > 0)
				HeroIndex -= 1;
		} else if (CGame.IsKeyPressed(8256)) {
			// The cursor advances only while the current slot holds a hero, i.e. f_Id_all is not
			// -1.
			if (HeroIndex < (Hero.f_Len_all) && Hero.f_Id_all[HeroIndex] != -1)
				HeroIndex += 1;
		}
	}

	private static void drawShowUseMed(Graphics g) {
		if (isShowMedUse) {
			Draw.drawUIbg(g, 220, 75, 200, 230, 23);
			int nHp = Hero.n_heroPro[Hero.f_Id_all[HeroIndex]][2];
			int nMp = Hero.n_heroPro[Hero.f_Id_all[HeroIndex]][3];
			int fHp = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][2];
			int fMp = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][3];
			Draw.drawHZ(g,Resourse.hzkIndex[Hero.f_Id_all[HeroIndex] + 1], 320,110, 0xFFFFFF,0xFFFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 8256 ? 44 : 0, 55, 44, Sprite.TRANS_NONE, 320 + 35, 85);
			Draw.DrawRegion(g, button1, 0, 0, 55, 44, Sprite.TRANS_MIRROR, 320-90, 85);
			Draw.drawHZ(g, Resourse.hzkIndex[62], 320, 150, 0xFFFFFF,0xFFFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHeroHpMp(g, 270, 160, nHp, fHp, 100, 0);
			Draw.drawHeroHpMp(g, 270, 165, nMp, fMp, 100, 1);
			int tmpNum = Hero.ITEM_LIST[3][mainid % 100].length;
			// preview of the values after using the medicine
			for (int i = 0; i < ((tmpNum - 2) >> 1); i++) {
				switch (Hero.ITEM_LIST[3][mainid % 100][2 + (i << 1)]) {
				case 9:
				case 13:
					nHp += Hero.ITEM_LIST[3][mainid % 100][2 + (i << 1) + 1] * (point2 != 2 ? 1 : countMum);
					break;
				case 10:
				case 14:
					nMp += Hero.ITEM_LIST[3][mainid % 100][2 + (i << 1) + 1] * (point2 != 2 ? 1 : countMum);
					break;
				case 11:
					fHp += Hero.ITEM_LIST[3][mainid % 100][2 + (i << 1) + 1] * (point2 != 2 ? 1 : countMum);
					break;
				case 12:
					fMp += Hero.ITEM_LIST[3][mainid % 100][2 + (i << 1) + 1] * (point2 != 2 ? 1 : countMum);
					break;
				default:
					break;
				}
			}
			Draw.drawHZ(g, Resourse.hzkIndex[82], 320, 215, 0xFFFFFF,0xFFFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHeroHpMp(g, 270, 225, nHp, fHp, 100, 0);
			Draw.drawHeroHpMp(g, 270, 230, nMp, fMp, 100, 1);
			for (int i = 0; i < 2; i++) {
				// Each button is the left half of the image drawn once plainly and once mirrored
				// to make the full width.
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), Sprite.TRANS_NONE,240 + i * 100, 270);
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), Sprite.TRANS_MIRROR, 240+ pet_menu2.getWidth() / 2 + i * 100, 270);
				Draw.drawHZ(g, Resourse.hzkIndex[i + 57], 262 + i * 100, 275, 0xFFFFFF,0xFFFFFFFF, 20);
			}
		}
	}

	
}
