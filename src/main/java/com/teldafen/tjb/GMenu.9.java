package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// In-game menu: item details, tooltips, stone inlay comparisons, key handling and
// the choice of item-use actions.
public class GMenu {

	public static byte	menuState;

	public static int	LingQi		= 0;											// 灵气
	public static Image	ui_sence	= null;
	public static Image	ui_help		= null;

	public static Image	ui_bg1		= null;
	public static Image	ui_bg4		= null;
	public static Image	ui_bg5		= null;

	public static boolean	isShowDetail	= false;									// 显示武将卡简单属性
	public static int		HeroIndex		= 0;										// 武将索引位置

	public static int	point0			= -1;	// 指针0,格子位置

	public static int	gMenu_index2	= -1;	// 座标索引

	public static int[]		gBag_WZ		= { 48, 51, 49, 52 };
	public static byte[]	gBag;
	public static int[]		pro;

	public static short[][]	tmpBag	= null;

	public static boolean isCountMenu = false;

	private static int countMax;
	public static int countMum;

	public static int pet_lq;

	public static boolean isShowMedUse;
	public static boolean isShowLingCaoUSe;
	public static boolean isShowNeiDanUSe;
	public static boolean isChooseEqu;
	public static boolean drawTooltip;
	public static int mainid;

	// 宝石属性对比结果
	public static short[][] StoneProCompare;

	private static int[] pupMFun;
	private static int pupMIndex;
	private static int pupMLen;

	private static void drawArrows(Graphics g) {

		if (!isPupMenu
				&& !isShowLingCaoUSe
				&& !isShowNeiDanUSe
				&& !isShowMedUse
				&& !isCountMenu
				&& !Draw.isErrorMessage
				&& drawTooltip) {
		}
	}

	public static short checkStonePro(int type, int MainID, int pro) {
		return Hero.ITEM_LIST[type][MainID][pro];
	}

	public static boolean isEnoughYuanLi(int lingqi) {
		// Integer division, so the cost is truncated. For example, a cost of 2000 with a divisor
		// of 4 needs and deducts 500. LingQi is left unchanged on failure.
		if (LingQi >= lingqi/CGame.LQ_COST_MUl) {
			LingQi -= lingqi/CGame.LQ_COST_MUl;
			return true;
		} else {
			return false;
		}

	}
	
	public static void drawMenuBG(Graphics g) {
		Draw.SetClip(g);
		int j=0;
		// ui_bg1 is tiled ten times from x 0 at its own width. The border pieces below use fixed
		// coordinates.
		for(int i=0;i<10;i++){
			j=ui_bg1.getWidth()*i;
			Draw.DrawRegion(g, ui_bg1, 0, 0, ui_bg1.getWidth(), ui_bg1.getHeight(), 0, j, 0);
		}
		
		Draw.DrawRegion(g, ui_bg4, 0, 0, ui_bg4.getWidth(), ui_bg4.getHeight(), 0, 132, 360 - ui_bg4.getHeight()-13);//下
		Draw.DrawRegion(g, ui_bg4, 0, 0, ui_bg4.getWidth(), ui_bg4.getHeight(), 3, 636-ui_bg4.getHeight(), 8);//上
		Draw.DrawRegion(g, ui_bg5, 0, 0, 43, 43, 0, 128, 8);//左上
		Draw.DrawRegion(g, ui_bg5, 0, 99, 97, 4, 0, 171, 8);
		Draw.DrawRegion(g, ui_bg5, 0, 95, 107, 4, 0, 268, 8);
		Draw.DrawRegion(g, ui_bg5, 0, 91, 107, 4, 2, 375, 8);
		Draw.DrawRegion(g, ui_bg5, 0, 87, 107, 4, 2, 482, 8);
		Draw.DrawRegion(g, ui_bg5, 0, 43, 43, 43, 0, 128, 309);//左下
		Draw.DrawRegion(g, ui_bg5, 0, 87, 107, 4, 0, 171, 348);
		Draw.DrawRegion(g, ui_bg5, 0, 91, 107, 4, 0, 278, 348);
		Draw.DrawRegion(g, ui_bg5, 0, 95, 107, 4, 0, 385, 348);
		Draw.DrawRegion(g, ui_bg5, 0, 99, 97, 4, 0, 492, 348);
		Draw.DrawRegion(g, ui_bg5, 43, 0, 43, 43, 0, 589, 309);//右下
		Draw.DrawRegion(g, ui_bg5, 0, 43, 43, 43, 3, 589, 8);
		Draw.DrawRegion(g, ui_bg5, 95, 0, 4, 86, 1, 128, 51);
		Draw.DrawRegion(g, ui_bg5, 91, 0, 4, 86, 1, 128, 137);
		Draw.DrawRegion(g, ui_bg5, 87, 0, 4, 86, 1, 128, 223);
		Draw.DrawRegion(g, ui_bg5, 95, 0, 4, 86, 0, 589+39, 223);
		Draw.DrawRegion(g, ui_bg5, 91, 0, 4, 86, 0, 589+39, 137);
		Draw.DrawRegion(g, ui_bg5, 87, 0, 4, 86, 0, 589+39, 51);
	}

	public static void drawATK(Graphics g, int x, int y, int HID) {
		Draw.drawHZ(g, Resourse.hzkIndex[12], x, y, 12758616,
				-1, 20);
		Draw.DrawRegion(g, Resourse.NumImg[2], 77, 0, 7, 10, 0, x+64 + 12, y + 4);
		// The base value for the hero's level is drawn first. Next to it goes the bonus, which is
		// the total minus that base.
		Draw.drawNum(g, Hero.proVal(Hero.heroLv[HID], HID, 0), x+64 + 12, y + 4, 2,
				24);
		Draw.drawNum(g, Hero.f_heroPro[HID][0]-Hero.proVal(Hero.heroLv[HID], HID, 0), x+64 + 12 + 7, y+4, 2,
				20);
	}

	public static void drawDEF(Graphics g, int x, int y, int HID) {
		Draw.drawHZ(g, Resourse.hzkIndex[13], x, y, 12758616,
				-1, 20);
		Draw.DrawRegion(g, Resourse.NumImg[2], 77, 0, 7, 10, 0, x+64 + 12, y + 4);
		Draw.drawNum(g, Hero.proVal(Hero.heroLv[HID], HID, 1), x+64 + 12, y + 4, 2,
				24);
		Draw.drawNum(g, Hero.f_heroPro[HID][1]-Hero.proVal(Hero.heroLv[HID], HID, 1), x+64 + 12 + 7, y+4, 2,
				20);
	}

	private static short[][] TipHZ;

	/**
	 * 取材料Tip
	 *
	 * @param MainID
	 *            主ID
	 * @param AddID
	 *            附加ID
	 * @param TipIndex
	 *            Tip索引
	 */
	public static void getTipHZ(int MainID, int AddID, int TipIndex) {
		// TipIndex values with no case, including the 1 passed from initUse, leave TipHZ null.
		if (TipHZ != null)
			TipHZ = null;

		switch (TipIndex) {
		case 2: {
			// tmpBag is read as rows of five with a 1-based row. MainID 2 and AddID 3 give index
			// 8.
			int tempID = tmpBag[(MainID - 1) * 5 + AddID][0];

			TipHZ = new short[][] { { 31, 52 }, { 59, 23 },
					new short[] { (short) (Hero.ITEM_LIST[
					                                       tempID / 100][tempID
					                                                     % 100][5]/CGame.LQ_COST_MUl) } };

			stone_rate = Hero.ITEM_LIST[tempID / 100][tempID % 100][4];
			stone_extra_lq = 0;
			point3 = 0;
			break;
		}
		case 3: {
			int tempID = tmpBag[(MainID - 1) * 5 + AddID][0];

			TipHZ = new short[][] { { 32, 52 }, { 59, 23 },
					new short[] { (short) (Hero.ITEM_LIST[
					                                       tempID / 100][tempID
					                                                     % 100][5]/CGame.LQ_COST_MUl) } };
			stone_rate = Hero.ITEM_LIST[tempID / 100][tempID % 100][4];
			stone_extra_lq = 0;
			point3 = 0;
			break;
		}

		case 6:
			TipHZ = new short[][] {
					{ 120, 50 },
					{ (short) (pro[Hero.ITEM_LIST[1][MainID % 100][3]]), 109 },
					{ Hero.ITEM_LIST[MainID / 100][MainID % 100][4] } };
			break;

		case 8:
			// petStep 0 to 8 gives 500, 9 to 17 gives 2000 and 18 to 26 gives 5000. Higher steps
			// keep the previous pet_lq.
			if (Hero.petStep[Hero.f_Id_all[HeroIndex]] / 9 == 0) {
				pet_lq = 500;
			} else if (Hero.petStep[Hero.f_Id_all[HeroIndex]] / 9 == 1) {
				pet_lq = 2000;
			} else if (Hero.petStep[Hero.f_Id_all[HeroIndex]] / 9 == 2) {
				pet_lq = 5000;
			}
			TipHZ = new short[][] { { 46, 30 }, { 59, 23 },
					new short[] { (short) (pet_lq/CGame.LQ_COST_MUl) } };
			break;
		case 9:
			if (Equ.swordIndex < 3)
				TipHZ = new short[][] { { 121 }, { 59, 24 },
						new short[] { 1000 } };
			else
				TipHZ = new short[][] { { 121 }, { 59, 24 },
						new short[] { 10000 } };
			break;

		}
	}

	/**
	 * 计算替换宝石后的属性变化, 结果写入 StoneProCompare:
	 * {属性类型, 0 增加 / 1 减少 / 2 不变, 变化值}
	 */
	public static void StoneCompare(int HID, int ItemIndex, int rcplaceID) {
		// Callers must allocate StoneProCompare with at least two rows beforehand. This only nulls
		// the old rows, and row 0 is then always written.
		if (StoneProCompare != null) {
			for (int i = 0; i < StoneProCompare.length; i++) {
				StoneProCompare[i] = null;
			}
		}
		// Stone types above 6 take their change straight from field 7 of the item row. Types 0 to
		// 6 index f_heroPro, so their change is measured by inlaying for a moment and recomputing.
		short newType = Hero.ITEM_LIST[0][rcplaceID][6];
		if (Hero.Inlay_pro[HID][ItemIndex] == -1) {
			if (newType > 6) {
				StoneProCompare[0] = new short[] { newType, 0, Hero.ITEM_LIST[0][rcplaceID][7] };
			} else {
				short before = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
				// 临时镶嵌以计算属性
				Hero.Inlay_pro[HID][ItemIndex] = (short) rcplaceID;
				Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
				short after = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
				StoneProCompare[0] = new short[] { newType, 0, (short) (after - before) };
			}
			// The slot is put back to empty and stats recomputed, so the preview leaves the hero
			// as it was.
			Hero.Inlay_pro[HID][ItemIndex] = -1;
			Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
		} else {
			short StoneID = Hero.Inlay_pro[HID][ItemIndex];
			short oldType = Hero.ITEM_LIST[0][StoneID][6];
			if (oldType != newType) {
				if (oldType > 6) {
					StoneProCompare[1] = new short[] { oldType, 1, Hero.ITEM_LIST[0][StoneID][7] };
				} else {
					short withOld = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][oldType];
					// With the old stone taken out, row 1 holds what is lost. The new stone below
					// is then measured against the empty slot.
					Hero.Inlay_pro[HID][ItemIndex] = -1;
					Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
					short withoutOld = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][oldType];
					StoneProCompare[1] = new short[] { oldType, 1, (short) (withOld - withoutOld) };
				}
				if (newType > 6) {
					StoneProCompare[0] = new short[] { newType, 0, Hero.ITEM_LIST[0][rcplaceID][7] };
				} else {
					short before = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
					Hero.Inlay_pro[HID][ItemIndex] = (short) rcplaceID;
					Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
					short after = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
					StoneProCompare[0] = new short[] { newType, 0, (short) (after - before) };
				}
			} else if (oldType > 6) {
				short oldValue = Hero.ITEM_LIST[0][StoneID][7];
				short newValue = Hero.ITEM_LIST[0][rcplaceID][7];
				if (oldValue > newValue) {
					StoneProCompare[0] = new short[] { oldType, 1, (short) (oldValue - newValue) };
				} else if (oldValue == newValue) {
					StoneProCompare[0] = new short[] { oldType, 2, 0 };
				} else {
					StoneProCompare[0] = new short[] { oldType, 0, (short) (newValue - oldValue) };
				}
			} else {
				// Same stat type, so both totals come from one stat: the total with the old stone
				// against the total with the new one.
				short oldValue = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][oldType];
				Hero.Inlay_pro[HID][ItemIndex] = (short) rcplaceID;
				Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
				short newValue = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
				if (oldValue > newValue) {
					StoneProCompare[0] = new short[] { oldType, 1, (short) (oldValue - newValue) };
				} else if (oldValue == newValue) {
					StoneProCompare[0] = new short[] { oldType, 2, 0 };
				} else {
					StoneProCompare[0] = new short[] { oldType, 0, (short) (newValue - oldValue) };
				}
			}
			// 还原原有宝石
			Hero.Inlay_pro[HID][ItemIndex] = StoneID;
			Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
		}
	}

	public static void drawDetail(Graphics g) {
		if (isShowDetail) {
			switch (menuState) {
			case 2:
				drawPro(g, 7, 0);
				break;
			case 3:
				drawPro(g, 7, HeroIndex);
				break;
			case 4:
				// gMenu_index2 must be 0..3 here, since it indexes gBag_WZ.
				switch (gBag_WZ[gMenu_index2]) {
				case 49:
					drawPro(g, 2, mainid % 100);
					break;
				case 50:
					drawPro(g, 1, mainid % 100);
					break;
				case 51:
					drawPro(g, 3, mainid % 100);
					break;
				case 52:
					drawPro(g, 0, mainid % 100);
					break;
				}
				break;
			}
		}
	}

	public static void keyShowDetail() {
		if (CGame.IsKeyPressed(65568) || CGame.IsKeyPressed(131072) || CGame.IsKeyPressed(262144)) {
			isShowDetail = false;
		}
	}

	public static void keyUseNeiDan() {
		if (point3 == 0) {
			if (CGame.IsKeyPressed(262144)) {
				isShowNeiDanUSe = false;
				point3 = 0;
				point2 = 0;
				HeroIndex = 0;
			}
		} else if (point3 == 1) {
			if (CGame.IsKeyPressed(262144)) {
				isShowNeiDanUSe = false;
				point3 = 0;
				point2 = 0;
			} else if (CGame.IsKeyPressed(4112)) {
				// countMum wraps within 1..countMax. With countMax 5, going down from 1 gives 5
				// and going up from 5 gives 1.
				countMum--;
				if (countMum < 1) {
					countMum = countMax;
				}
			} else if (CGame.IsKeyPressed(8256)) {
				countMum++;
				if (countMum > countMax) {
					countMum = 1;
				}
			}
		} else if (!CGame.IsKeyPressed(65568) && !CGame.IsKeyPressed(131072)) {
			if (CGame.IsKeyPressed(262144)) {
				isShowNeiDanUSe = false;
				point2 = 0;
				point3 = 0;
			}
		} else if (point2 == 0) {
			// The cost is the per-unit value times countMum. isEnoughYuanLi deducts it only when
			// it is affordable, before the items are used and removed.
			if (isEnoughYuanLi(Hero.ITEM_LIST[2][mainid % 100][3] * countMum)) {
				useNeiDan(HeroIndex, mainid, countMum);
				Hero.removeBag(mainid, countMum, Hero.Bag, Hero.Bag.length);
				Hero.resetBag();
				BagFilter(gMenu_index2, (byte) 2);
				Draw.initErrorMessage("使用成功", 12758616);
			} else {
				Draw.initErrorMessage("灵气不足", 12758616);
			}
			isShowNeiDanUSe = false;
			point2 = 0;
			point3 = 0;
		} else {
			isShowNeiDanUSe = false;
			point3 = 0;
			point2 = 0;
		}
	}

	public static void initSenceMenu() {
		// ui_sence is loaded once and kept, but ui_help is reloaded on every call.
		if (ui_sence == null) {
			ui_sence = Resourse.createImage("u/ui_sence");
		}
		ui_help = Resourse.createImage("u/ui_help");
	}

	public static void drawSenceMenu(Graphics g) {
	}

	public static boolean		isPupMenu		= false;

	public static int	stone_rate = 0;				// 石头几率
	public static int	stone_extra_lq;				// 额外增加灵气
	public static int	point1;
	public static int	point2;
	public static int	point3;
	
	public static void initUse(int[] fun, int main) {
		// Only the first entry of fun is acted on, so fun must not be empty.
		pupMIndex = 0;
		pupMFun = fun;
		pupMLen = pupMFun.length;
		mainid = main;
		// Clearing keys stops the press that opened this menu from being handled again by the new
		// state.
		CGame.ClearKey();
		switch (pupMFun[pupMIndex]) {

		
		case 28:

			isShowDetail = true;
			break;

		
		
		case 30:
			point2 = 0;
			drawTooltip = true;
			getTipHZ(0, point0, 1);
			break;

		// 31 falls through, so it opens the same stone screen as 32.
		case 31:

		case 32:
			gotoStone(4);
			break;

		case 48:
			Equip.gotoEquip(9);
			break;

		case 53:
			switch (gBag_WZ[gMenu_index2]) {
			case 49:
				showNeiDanUse(mainid, 1, tmpBag[(point1 - 1) * 5 + point0][1]);
				break;
			case 51:
				// Rows longer than four keep the effect type in field 4 and the amount in field 5.
				// Shorter rows keep them in fields 2 and 3.
				if (Hero.ITEM_LIST[mainid / 100][mainid % 100].length > 4) {
					// Type 4 grants experience at once and consumes one item without opening the
					// medicine dialog.
					if (Hero.ITEM_LIST[mainid / 100][mainid % 100][4] == 4) {
						Hero.addExp(
								0,
								Hero.ITEM_LIST[mainid / 100][mainid % 100][5]);
						
						Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
						Draw.initErrorMessage("获得经验",0xff00,
								Hero.ITEM_LIST[mainid / 100][mainid % 100][5]);
						// The bag is rebuilt before BagFilter so that the filtered view sees the
						// removed item.
						Hero.resetBag();
						BagFilter(gMenu_index2, gBag[gMenu_index2]);
					} else {
						showMedUse(mainid);
					}
				} else {
					if (Hero.ITEM_LIST[mainid / 100][mainid % 100][2] == 4) {
						
						Hero.addExp(
								0,
								Hero.ITEM_LIST[mainid / 100][mainid % 100][3]);
						
						Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
						
						Draw.initErrorMessage("获得经验",0xff00,
								Hero.ITEM_LIST[mainid / 100][mainid % 100][3]);
						Hero.resetBag();
						BagFilter(gMenu_index2, gBag[gMenu_index2]);
					} else {
						showMedUse(mainid);
					}
				}
				break;
			case 52:
				HeroIndex=0;
				isChooseEqu = true;
				gotoEqu(2);
				break;
			}

			break;

		case 54:
			byte _countType = 0;
			// Column 1 of the bag entry is the stack count, used as the count limit. Column 0 is
			// the item ID.
			int max = tmpBag[(point1 - 1) * 5 + point0][1];				
			int itemID = tmpBag[(point1 - 1) * 5 + point0][0];
			int price = 0;
			
			initCountMenu(_countType,max,itemID,price);
			
			break;

		case 117:
			Equip.removeEquip();
			break;


		case 120:
			 if (Hero.f_Len_pet >0) {
				 showLingCaoUse(mainid,1);
             } else {
				 Draw.initErrorMessage("没有宠物",12758616);
			}
			break;

		}
	}

}
