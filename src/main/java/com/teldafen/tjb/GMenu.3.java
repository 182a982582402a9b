package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GMenu {

	public static byte menuState;

	public static int point1;
	public static int point2;
	public static int point3;
	private static int saveStr;

	public static Image ui_money = null;
	public static Image pet_menu2 = null;
	public static Image task_menu1 = null;
	public static Image task_menu2 = null;

	public static Image e_button = null;
	public static Image button = null;
	public static Image button1 = null;

	public static Image sound = null;

	public static int HeroIndex = 0;
	public static int point0 = -1;
	public static int tmpPoint0 = 0;
	public static int tmpPoint1 = 0;
	public static int tmpPoint2 = 0;
	public static int gMenu_index1 = 0;
	public static int gMenu_index2 = -1;
	public static short[][] tmpBag;
	public static int tmpBagLen;
	public static int Bag_Show_Start;

	public static final int[] sysStr;

	private static boolean isSave;
	private static boolean saveFinish;
	private static short nowHelpAboutIndex; // 帮助当前状态
	private static short maxHelpAbout; // 帮助总长
	private static short showMaxHelpAbout; //显示组帮助长度
	public static boolean isCountMenu;
	private static byte countType;
	private static int countMax;
	public static int countMum;// 数量
	private static int unitPrice;// 单价
	private static int countID;
	private static int countADDID;
	private static int[] countStr;
	public static int stone_rate;
	public static int stone_extra_lq;
	public static boolean isPupMenu;
	public static boolean isShowMedUse;
	public static boolean isShowLingCaoUSe;
	public static boolean isShowNeiDanUSe;
	public static boolean isInlay;
	public static boolean isChooseEqu;
	public static boolean drawTooltip;
	public static int mainid;

	public static short[][] StoneProCompare;

	private static void drawSystem(Graphics g) {
		int i = 0;
		for (i = 0; i < sysStr.length; i++) {
			// Rows are 55 px apart from y 40. The row at point0 uses task_menu1, the others
			// task_menu2.
			if (i == point0) {
				Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, i * 55 + 40);
				Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, i * 55 + 40);
			} else {
				Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, i * 55 + 40);
				Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, i * 55 + 40);
			}
			Draw.drawHZ(g, Resourse.hzkIndex[sysStr[i]], 365, i * 55 + 64, 0XFFFFFF, -1, 3);
		}
		switch (point1) {
		case 1:// 点击

			// Reached only when point1 is 1, and point0 must then index sysStr. Its default of -1
			// would fail here.
			switch (sysStr[point0]) {
			case 67:// 储存
				Draw.drawCommand(g, true, true);
				CGame.drawSaveGame(g, 235, 70, CGame.loadIndex);
				if (isSave) {
					Draw.drawUIbg(g, 240, 150, 160, 60, 23);
					Draw.drawHZ(g, Resourse.hzkIndex[saveStr], 320, 180, 0xc2ae58, -1, 3);
				}
				break;
			case 68:
				Draw.drawCommand(g, true, false);
				drawSoundOption(g, 264, 100);
				break;
			case 69:// 说明
				Draw.DrawRegion(g, button, 0, 0, 44, 55, 0, 520, 60);
				Draw.DrawRegion(g, button, 0, 0, 44, 55, 1, 520, 230);
				Draw.DrawRegion(g, e_button, 0, 0, 41, 50, 0, 505, 150);
				Draw.DrawRegion(g, e_button, 0, 0, 41, 50, 2, 546, 150);
				Draw.drawHZ(g, Resourse.hzkIndex[25], 548, 174, 0XFFFFFF, -1, 3);
				Draw.drawCommand(g, true, true);
				drawHelpMenu(g, 265, 100);
				break;
			case 70:
				Draw.drawCommand(g, true, true);
				Draw.drawUIbg(g, 265, 130, 200, 100, 23);
				for (i = 0; i < 2; i++) {
					Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 0, i * 100 + 285, 190);
					Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 2, i * 100 + 31 + 285,
							190);
					Draw.drawHZ(g, Resourse.hzkIndex[i + 57], i * 100 + 307, 197, 0XFFFFFF, -1, 20);
				}
				Draw.drawHZ(g, Resourse.hzkIndex[71], 365, 150, 0XFFFFFF, -1, 3);
				
				break;
			case 75:// 读取
				Draw.drawCommand(g, true, false);
				CGame.drawSaveGame(g, 235, 70, CGame.loadIndex);
				break;
			}
			break;
		}

	}

	private static void saveGame(byte index)// 储存游戏
	{
		// saveFinish and saveRMSsms run for every index. An index other than 0 or 1 leaves saveStr
		// unchanged.
		saveFinish = true;
		CGame.saveRMSsms();
		switch (index) {
		case 0:
			if (CGame.saveRMS("gqjl_l1")) {
				// saveStr picks which text drawSystem shows under isSave: 76 when saveRMS
				// succeeds, 77 when it fails.
				saveStr = 76;
			} else {
				saveStr = 77;
			}
			break;
		case 1:
			if (CGame.saveRMS("gqjl_l2")) {
				saveStr = 76;
			} else {
				saveStr = 77;
			}
			break;
		}
	}

	private static void InitHelpAbout() // 初始化帮助
	{
		CGame.nowHelpAboutStr = Data.getHelp;
		nowHelpAboutIndex = 0;//当前角标
		// One scroll position per possible 6-line window start, so 10 help lines give 10 - 6 + 1 =
		// 5 positions (starts 0 to 4). Five lines or fewer give zero or less, so all lines are
		// shown and the scroll bar gets a single position.
		CGame.moveHelpAbout = CGame.nowHelpAboutStr.length - 6 + 1;
		if (CGame.moveHelpAbout > 0) {
			maxHelpAbout = (short) CGame.moveHelpAbout;
			showMaxHelpAbout = 6;
		} else {
			maxHelpAbout = 1;
			showMaxHelpAbout = (short) CGame.nowHelpAboutStr.length;
		}
	}

	private static void drawHelpMenu(Graphics g, int x, int y) {
		Draw.drawUIbg(g, x, y, 200, 180, 23);
		Draw.drawScrollBar(g, 418, 123, 104, maxHelpAbout, nowHelpAboutIndex, 2867654, 276550); //画帮助
		// Draws lines nowHelpAboutIndex to nowHelpAboutIndex + showMaxHelpAbout - 1.
		// nowHelpAboutIndex must stay below maxHelpAbout, or the last line read runs past the
		// array.
		for (int i = 0; i < showMaxHelpAbout; i++) {
			Draw.drawString(g, CGame.nowHelpAboutStr[nowHelpAboutIndex + i], x + 90, i * 24 + 108, 17, 0xc2ae58);
		}
	}

	public static void drawSoundOption(Graphics g) {
		Draw.drawTransUI(g, 250, 150, 140, 60, 0, 0, 1);
		Draw.drawHZ(g, Resourse.hzkIndex[68], 320, 178, 0XFFFFFF, -1, 33);
		for (int i = 0; i < 8; i++) {
			// Bars grow 2 px each and are pushed down by (7 - i) * 2, so all bottoms line up at
			// 197. Bar 0 spans 195 to 197 and bar 7 spans 181 to 197. Bars below soundLevel get
			// the highlight colour.
			Draw.fillScreen(g, i * 10 + 280, (7 - i) * 2 + 181, 9, (i + 1) * 2, i < Resourse.soundLevel ? 0xfa0757 : 0x8182ba);
		}
	}

	public static void drawSoundOption(Graphics g, int x, int y) {
		Draw.drawUIbg(g, x, y, 200, 160, 23);
		Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 8256 ? 44 : 0, 55, 44, 0, 405, y);
		Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 4112 ? 44 : 0, 55, 44, 2, 260, y);
		Draw.drawHZ(g, Resourse.hzkIndex[68], x + 100, y + 30, 0XFFFFFF, -1, 33);
		for (int i = 0; i < 8; i++) {
			Draw.fillScreen(g, i * 16+294, 160 + (7 - i) * 7, 12, (i + 1) * 7, i < Resourse.soundLevel ? 0x000000 : 0x000000);
			// The sound image is cropped to soundLevel * 16 px, so level 3 shows 48 px of it.
			Draw.DrawRegion(g, sound, 0, 0, Resourse.soundLevel*16, 56, 0, x+30, y+60);
		}
	}

	private static void initCountMenu(byte type, int max, int itemID, int price) {
		isPupMenu = false;
		isCountMenu = true;
		countType = type;
		// A count menu always opens at quantity 1, with any previous count discarded.
		countMum = 1;
		countMax = max;
		countID = itemID;
		unitPrice = price;
		CGame.ClearKey();
	}

	private static void initCountMenu(byte type, int max, int itemID, int addID, int price) {
		// countADDID is set only by this overload and kept across calls of the shorter one.
		countADDID = addID;
		initCountMenu(type, max, itemID, price);
	}

	public static void gotoStone(int State) {
		menuState = (byte) State;
		initBagVal(new int[] { 52 }, new byte[1]);
		Bag_Show_Start = 0;
		gMenu_index1 = 3;
		gMenu_index2 = 0;
		// All three cursors are saved so gobacktoEqu and gobacktoPet can restore them when leaving
		// the stone view.
		tmpPoint0 = point0;
		tmpPoint1 = point1;
		tmpPoint2 = point2;
		point1 = 1;
		point0 = 0;
		BagFilter(gMenu_index2, (byte) 0);
		// tmpBag[0][0] exists only when the filter left at least one entry, hence the length
		// check.
		if(tmpBagLen>0)
			StoneCompare(Hero.f_Id_all[HeroIndex],tmpPoint0, tmpBag[0][0]);
		
		isInlay = true;
	}

	private static void gobacktoEqu(int State) {
		menuState = (byte) State;
		gMenu_index1 = 1;
		point0 = tmpPoint0;
		point1 = tmpPoint1;
		point2 = tmpPoint2;
		isInlay = false;
		// Leaving the inlay view also clears the equipment inlay flag, so neither side stays in
		// inlay mode.
		Equ.isEquInly = false;
	}

	private static void gobacktoPet(int State) {
		menuState = (byte) State;
		gMenu_index1 = 2;
		point0 = tmpPoint0;
		point1 = tmpPoint1;
		point2 = tmpPoint2;
		isInlay = false;

	}

	private static void gotoEqu(int State) {
		menuState = (byte) State;
		gMenu_index1 = 1;
		// Only point0 and point1 are saved here. point2 keeps whatever it held before.
		tmpPoint0 = point0;
		tmpPoint1 = point1;
		point0 = 0;
		point1 = 0;
		StoneCompare(Hero.f_Id_all[HeroIndex],point0,mainid);
	}

	private static void gotoPet(int State) {
		menuState = (byte) State;
		gMenu_index1 = 2;
		tmpPoint0 = point0;
		tmpPoint1 = point1;
		point0 = 0;
		point1 = 0;
	}

	private static void gobacktoXingChengStone(int State) {
		menuState = (byte) State;
		initBagVal(new int[] { 48, 49, 51, 52 }, new byte[] { 6, 2, 3, 0 });
		gMenu_index1 = 4;
		gMenu_index2 = 3;
		// Only point0 and point1 are restored. point2 is left as the stone view set it.
		point0 = tmpPoint0;
		point1 = tmpPoint1;
		BagFilter(gMenu_index2, (byte) 0);
	}

	private static void showMedUse(int id) {
		isShowMedUse = true;
		isPupMenu = false;
		mainid = id;
		HeroIndex = 0;
	}

	private static void showLingCaoUse(int id, int num) {
		isShowLingCaoUSe = true;
		HeroIndex = 2;
		isPupMenu = false;
		mainid = id;
		countMum = num;
		point2 = 0;
		point3 = 0;

	}

	private static void showNeiDanUse(int id, int num, int max) {
		isShowNeiDanUSe = true;
		HeroIndex = 0;
		isPupMenu = false;
		mainid = id;
		countMum = num;
		point2 = 0;
		point3 = 0;
		countMax = max;
	}

	private static void drawCountMenu(Graphics g) {// 数量选择菜单
		if (isCountMenu) {
			Draw.drawUIbg(g, 230, 100, 180, 180, 21);
			// countType indexes countStr, so countStr needs an entry for every type passed to
			// initCountMenu.
			Draw.drawHZ(g, Resourse.hzkIndex[countStr[countType]], 320, 110, 0XFFFFFF, -1, 24);
			Draw.drawHZ(g, Resourse.hzkIndex[78], 320, 110, 0XFFFFFF, -1, 20);
			Draw.drawNum(g, countMum, 320, 150, 2, 17);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 8256 ? 44 : 0, 55, 44, 0, 360, 130);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == 4112 ? 44 : 0, 55, 44, 2, 230, 130);
			// The price box appears only for count types other than 0. It shows the total, e.g.
			// unit price 20 and quantity 3 give 60.
			if (countType != 0) { // 单价
				Draw.drawUIbg(g, 260, 180, 120, 40, 22);
				Draw.DrawRegion(g, ui_money, 0, 0, 26, 22, 0, 270, 190);
				Draw.drawNum(g, unitPrice * countMum, 335, 195, 2, 17);
			}

			for (int i = 0; i < 2; i++) {
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 0, i * 100 + 240, 240);
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 2,
						pet_menu2.getWidth() / 2 + 240 + i * 100, 240);
				Draw.drawHZ(g, Resourse.hzkIndex[i + 25], i * 100 + 256, 245, 0XFFFFFF, -1, 20);
			}
		}
	}

	private static void drawTooltip(Graphics g, int x, int y, short[][] zk) {///说明
		if (drawTooltip) {
			// The stone-inlay or equipment-choice layout returns early, so the generic layout
			// below is drawn only outside those modes.
			if(isChooseEqu||isInlay){
				Draw.drawUIbg(g, x+130, y - 130, 200, 230, 23);
				int lenth = 0;
				for (int j = 0; j < zk[0].length; j++) {
					Draw.drawHZ(g, Resourse.hzkIndex[zk[0][j]], lenth + 290, 80, 0XFFFFFF, -1, 20);
					lenth += Resourse.hzkIndex[zk[0][j]].length * 16;
				}
				if (StoneProCompare[1] != null) {
				}
				drawStoneProCompare(g, 270, 105+0, mainid, (byte) 0);

				Draw.drawHZ(g, Resourse.hzkIndex[55], 270, 150+0, 0XFFFFFF, -1, 20);
				Draw.drawNum(g, stone_rate, 381, 152+0+1, 2, 24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 84, 0, 8, 10, 0, x + 250+35, 152+0+1);

				Draw.drawHZ(g, Resourse.hzkIndex[59], 270, 150+0 + 15+5, 0XFFFFFF, -1, 20);
				Draw.drawHZ(g, Resourse.hzkIndex[23], 270 + 48, 150+0 + 15+5, 0XFFFFFF, -1, 20);

				Draw.drawNum(g, zk[2][0]+stone_extra_lq, 330, 180+0+34+1, 2, 3);

				Draw.DrawRegion(g, button1, 0, 0, 55, 44, 0, 375, 190);
				Draw.DrawRegion(g, button1, 0, 0, 55, 44, 2, 230, 190);
				Draw.drawHZ(g, Resourse.hzkIndex[ 135], 270-10, 200+35, 0XFFFFFF, -1, 20);

				for (int i = 0; i < 2; i++) {
					Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 0, i * 100 + x + 150, y + 60);
					Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 2, i * 100 + 31 + x + 150,
							y + 60);
					Draw.drawHZ(g, Resourse.hzkIndex[i + 57], i * 100 + 274, 265+0, 0XFFFFFF, -1, 20);
				}
				return;
			}
			Draw.drawUIbg(g, x+130, y - 100, 180, 120, 23);
			// The last row of zk is not drawn as text. When it holds exactly one value, that value
			// is drawn as a number right after the final entry of the row before it.
			for (int i = 0; i < zk.length - 1; i++) {
				int lenth = 0;
				for (int j = 0; j < zk[i].length; j++) {
					// Each text entry advances the pen by its length times 16 px. Row 1 is shifted
					// 22 px left of the others.
					Draw.drawHZ(g, Resourse.hzkIndex[zk[i][j]], lenth + 280 - (i == 1 ? 1 : 0) * 22, i* 22+120, 0XFFFFFF, -1, 20);
					lenth += Resourse.hzkIndex[zk[i][j]].length * 16;
					if (i == zk.length - 2 && j == zk[i].length - 1 && zk[i + 1].length == 1) {
						Draw.drawNum(g, zk[i + 1][0], lenth + 280 - (i == 1 ? 1 : 0) * 20, 125+i* 22 +1, 2, 0);
					}
				}
			}
			for (int i = 0; i < 2; i++) {
				if (point2 == i) {
					Draw.DrawRegion(g, pet_menu2, pet_menu2.getWidth() / 2, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(),2, i * 80 + x + 150, y - 20);
					Draw.DrawRegion(g, pet_menu2, pet_menu2.getWidth() / 2, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(),0, i * 80 + 31 + x + 150, y - 20);
				}else{
					Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 0, i * 80 + x + 150, y - 20);
					Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), 2, i * 80 + 31 + x + 150,
							y - 20);
				}
				Draw.drawHZ(g, Resourse.hzkIndex[i + 57], i * 80 + 274, 185, 0XFFFFFF, -1, 20);
			}
			// The arrow follows the selected option: 254 for option 0 and 334 for option 1,
			// matching the 80 px button spacing.
			int i = point2 * 80 + 254;
			int y1 = 190;
			drawArrows(g, i, y1);
		}
	}

}
