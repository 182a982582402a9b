package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GMenu {

	public static final byte GMENU_TYPE_MENU = 0;
	public static final byte GMENU_TYPE_SHOP = 1;
	public static final byte GMENU_TYPE_FITEM = 2;
	public static final byte GMENU_TYPE_SAVE = 3;
	public static final byte GMENU_TYPE_FSHOP = 4;
	public static final byte GMENU_TYPE_MSHOP = 5;

	public static int LingQi = 0;//玩家当前拥有灵气

	private static int GMENU_MAX;

	public static int[] gMenu_WZ;

	public static short[] HPAdd = new short[7];
	public static short[] MPAdd = new short[7];

	public static short[] GoodsHPAdd = new short[7];
	public static short[] GoodsMPAdd = new short[7];

	public static short[] GoodsATKAdd = new short[7];
	public static short[] GoodsDEFAdd = new short[7];

	public static short[] lvHPAdd = new short[7];
	public static short[] lvMPAdd = new short[7];

	public static short[] lvATKAdd = new short[7];
	public static short[] lvDEFAdd = new short[7];

	public static Image ui_money = null;// 金钱
	public static Image ui_lifebar = null;// 血条
	public static Image EquipIcon = null;
	public static Image ItmeIcon = null;

	public static Image ui_sword1 = null;
	public static Image ui_sword2 = null;
	public static Image ui_sence = null;
	public static Image ui_help = null;
	public static Image ui_bg3 = null;
	public static Image ui_bg1 = null;
	public static Image ui_bg2 = null;
	public static Image bag_bg = null;
	public static Image ui_chuzhan = null;
	public static Image menu_Head = null;
	public static Image menu_Head_1 = null;
	public static Image menu_Head_small = null;
	public static Image ui_pet_head = null;
	public static Image ui_pet_HeadSmall = null;
	public static Image pet_menu = null;
	public static Image pet_menu2 = null;
	public static Image ui_menulist = null;
	public static Image ui_menubag = null;
	public static Image task_menu1 = null;
	public static Image task_menu2 = null;
	public static Image ui_bg4 = null;
	public static Image ui_bg5 = null;
	public static Image bg_equip = null;
	public static Image bg_equipbag = null;
	public static Image bg_petbag = null;
	public static Image e_button = null;
	public static Image exit = null;
	public static Image button = null;
	public static Image button1 = null;
	public static Image h1_l = null;
	public static Image h1_d = null;
	public static Image h2_l = null;
	public static Image h2_d = null;
	public static Image sound = null;

	public static Image img_Arrow = null;
	public static Image img_Icon = null;
	public static Image img_m1 = null;
	public static Image img_m2 = null;

	public static byte curMax;

	public static boolean isShowDetail = false;// 排查是否 显示技能信息

	public static byte IconWLength = 7;

	private static short[][] TipHZ;

	public static final short GMENU_X = 60;
	public static final short GMENU_Y = 160;

	public static final short wenzi_W = 16;
	public static final short wenzi_Wx2 = wenzi_W * 2;
	public static final short wenzi_Wx3 = wenzi_W * 3;
	public static final short wenzi_Wx4 = wenzi_W * 4;
	public static final short wenzi_Wx5 = wenzi_W * 5;

	private static int SHOW_TASK_MAX = 5;// 任务最多显示条数

	public static byte[] taskInfo = new byte[16]; // TaskInfo_length

	public static int taskLength;// 任务长度(任务条数)

	public static byte menuState;

	public static final byte menu_Chose = 0;
	public static final byte menu_H_Pro = 1;
	public static final byte menu_Equ = 2;
	public static final byte menu_Pet = 3;
	public static final byte menu_Bag = 4;
	public static final byte menu_Task = 5;
	public static final byte menu_sys = 6;
	public static final byte menu_Shop = 7;
	public static final byte menu_Equip = 8;
	public static final byte menu_Equip_Bag = 9;
	public static final byte menu_Equip_Up = 10;

	public static int IconW = 48;

	public static int returnPage = -1;
	public static int GMenu_Type = -1;

	public static int HeroIndex = 0;
	public static byte ItemOrEquip = 0;

	public static int point0 = -1;
	/**
	 * 00 is an octal literal and equals 0.
	 */
	public static int point1 = 00;
	public static int point2 = 0;
	public static int point3;

	public static int tmpPoint0 = 0;
	public static int tmpPoint1 = 0;
	public static int tmpPoint2 = 0;

	/**
	 * 5 columns × 3 visible rows = 15 slots on screen at once.
	 */
	public static final byte BAG_SHOW_MAX = 15;// 5 * 3;
	public static final byte BAG_W = 5;
	public static final byte BAG_SHOW_H = 3;
	/**
	 * 5 columns × 20 rows = 100 slots, which matches the 100 rows of tmpBag.
	 */
	public static final byte BAG_H = 20;

	public static final byte BAG_TILE_SIZE = 48;
	public static final byte BAG_TILE_SKIP = 72;

	public static int tmpBag_Show_Start = 0;

	public static int gMenu_index1 = 0;
	public static int gMenu_index2 = -1;
	public static int gMenu_index3 = 0;
	public static int gMenu_index4 = 0;
	public static int[] gBag_WZ = { 6 * 8, 51, 49, 52 };
	public static byte[] gBag = { 6, 3, 1, 0 };
	public static int GBAG_MAX = gBag_WZ.length;
	private static int Bag_WZgap = 0;

	public static byte gM_vibrate = 0;// 振动

	public static int[] pro = { 12, 13, 9, 10, 11, 17, 14, 15, 16, 19, 18, 20 };

	/**
	 * Holds at most BAG_W × BAG_H = 100 entries; tmpBagLen counts how many are in use and is reset
	 * to 0 on every initGMenu.
	 */
	public static short[][] tmpBag = new short[100][];
	public static int tmpBagLen = 0;

	public static final int[] p_Str = { 17, 14, 15, 16, 19, 18, 20 };

	public static final byte[] p_ProID = { 0, 2, 0, 1, 4, 3, 5, 6 };

	public static boolean isShop = false;

	public static int Bag_Show_Start = 0;// 管理背包画哪些格子(列表方式)

	public static final int[] sysStr = { 67, 75, 68, 69, 70 };

	private static boolean isSave = false;
	private static boolean saveFinish = false;

	private static int saveStr;

	// 帮助说明
	private static short nowHelpAboutIndex = 0;
	private static short maxHelpAbout = 0;
	private static short showMaxHelpAbout = 0;// 显示的最大值
	
	// 物品数量选择框
	public static boolean isCountMenu = false;
	private static byte countType = -1;		// 1=购买  2=出售
	private static int countMax = 99;		// 最大值
	public static int countMum = 1;			// 当前数量
	private static int unitPrice = 1;		// 单价
	private static int countID =1;			// 出售和使用的个数

	private static int countADDID = -1;
	
	private static final byte COUNT_DROP = 0;
	private static final byte COUNT_BUY = 1;
	private static final byte COUNT_SALE = 2;

	private static int countStr[] = {54,100,101};
	
	public static int pet_lq = 0;// 宠物灵气
	public static int stone_rate = 0;// 五行石吸灵
	public static int stone_extra_lq = 0;// 五行石额外扣灵气

	public static boolean isPupMenu = false;// 是否是右键弹出的菜单
	private static int pupMIndex;		// 弹出菜单下标
	private static int pupMLen;		    // 弹出菜单长度
	private static int[] pupMFun;		// 功能函数
	public static boolean isShowMedUse = false;

	public static boolean isShowLingCaoUSe = false; 		 //灵草种植
	public static boolean isShowNeiDanUSe = false;  			//内丹合成
	
	public static boolean isInlay = false;                             //是否显示ROOM选择框
	public static boolean isChooseEqu = false;					//镶嵌宝石正将装备的选择
	
	public static boolean drawTooltip = false;
	public static int mainid = 0;											//记录点击游戏中技能
	public static short[][] StoneProCompare = new short[2][3];      //属性对比

	/**
	 * Records the status to return to before switching to status 11, so GMenu_Type must be chosen
	 * by the caller and not changed until freeGMenu restores returnPage.
	 */
	public static void setGMenuState(int menuType) {

		returnPage = CGame.s_gameStatus;
		GMenu_Type = menuType;
		initGMenu();

		CGame.SetGameStatus(11);
	}

	/**
	 * Resets cursors and overlays and loads every menu image. GMenu_Type must already be set,
	 * because both the head image and the switch below depend on it.
	 */
	public static void initGMenu() {
         
		tmpBagLen = 0;
		gM_vibrate = 0;
		isPupMenu = false;
		isCountMenu = false;
		// Clears any error message left from the last opening so it is not drawn over the new
		// menu.
		Draw.isErrorMessage = false;
		gMenu_index1 = 0;
		gMenu_index2 = -1;
		Bag_Show_Start = 0;
		taskLength = CGame.getTaskLength(); // 取得任务长度
		menuState = menu_H_Pro;
		point0 = -1;
		point1 = 0;
		point2 = 0;
		HeroIndex = 0;
		ItmeIcon = Resourse.createImage("u/ui_icon");
		ui_money = Resourse.createImage("u/ui_money");
		ui_lifebar = Resourse.createImage("u/ui_lifebar");
		EquipIcon = Resourse.createImage("u/ui_equip");
		ui_sword1 = Resourse.createImage("u/ui_sword1");
		ui_sword2 = Resourse.createImage("u/ui_sword2");
		
		ui_bg1 = Resourse.createImage("u/ui_bg1");
		ui_bg2 = Resourse.createImage("u/ui_bg2");
		ui_bg3 = Resourse.createImage("u/ui_bg3");

		bag_bg = Resourse.createImage("u/bag_bg"); // 背包底图
		ui_chuzhan = Resourse.createImage("u/ui_chuzhan");

		// The small head image is only loaded for the main menu; freeGMenu releases it under the
		// same test, so the two checks must stay in step.
		if(GMenu_Type == GMENU_TYPE_MENU) menu_Head_small = Resourse.createImage("h/head_small");
		// pet
		ui_pet_head = Resourse.createImage("u/ui_pet_head"); // 四护法底图
		ui_pet_HeadSmall = Resourse.createImage("u/ui_pet_HeadSmall");

		pet_menu = Resourse.createImage("u/pet_menu");
		pet_menu2 = Resourse.createImage("u/pet_menu2");

		ui_menulist = Resourse.createImage("u/ui_menulist");
		ui_menubag = Resourse.createImage("u/ui_menubag");
		task_menu1 = Resourse.createImage("u/task_menu1");
		task_menu2 = Resourse.createImage("u/task_menu2");

		ui_bg4 = Resourse.createImage("u/ui_bg4");
		ui_bg5 = Resourse.createImage("u/ui_bg5");
		ui_bg5 = Resourse.createImage("u/ui_bg5");
		bg_equip = Resourse.createImage("u/bg_equip");
		bg_equipbag = Resourse.createImage("u/bg_equipbag");
		bg_petbag = Resourse.createImage("u/bg_petbag");
		e_button = Resourse.createImage("u/e_button");
		exit = Resourse.createImage("u/exit");
		button = Resourse.createImage("u/button");
		button1 = Resourse.createImage("u/button1");
		h1_l = Resourse.createImage("u/h1_l");
		h1_d = Resourse.createImage("u/h1_d");
		h2_l = Resourse.createImage("u/h2_l");
		h2_d = Resourse.createImage("u/h2_d");

		sound = Resourse.createImage("u/sound");

		switch (GMenu_Type) {
		case GMENU_TYPE_MENU:
	 
			// Each value is a page code that drawGMenu dispatches on under menu_Chose; a code not
			// in that dispatch draws no page.
			int menu_WZ[] = { 0, 27, 46, 47, 65, 66 };

			gMenu_WZ = menu_WZ;
			GMENU_MAX = gMenu_WZ.length;
			Equip.maxBagIndex = 8;
			Equip.nowBagIndex = 0;
			break;
		case GMENU_TYPE_SHOP:
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;
			// Only shop menus 100 and 101 configure the bag tabs; for any other value initBagVal
			// is not called here.
			if (CGame.shopMenu[CGame.shopMenuIndex] == 100) {
				// The tab arrays are paired by index and must have the same length, e.g. tab 51
				// goes with 3 and 48 with 6.
				int gBag_WZ1[] = { 51, 48, 49, 50, 29, 52 };
				byte gBag1[] = { 3, 6, 2, 1, 4, 0 };
				initBagVal(gBag_WZ1, gBag1);
			} else if (CGame.shopMenu[CGame.shopMenuIndex] == 101) {
				int gBag_WZ1[] = { 49, 48, 51, 52 };
				byte gBag1[] = { 2, 6, 3, 0 };
				initBagVal(gBag_WZ1, gBag1);
			}
			menuStateChange(menu_Bag);

			break;
		case GMENU_TYPE_FSHOP:
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;

			// menuState is set to menu_Bag again after menuStateChange, so the bag page is shown
			// whatever menuStateChange leaves.
			initFightItem(FightingGame.CurConState);
			menuStateChange(menu_Bag);
			menuState = menu_Bag;
			break;
		case GMENU_TYPE_FITEM:
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;
			// 什么条件初始化 什么模式的Bag
			initFightItem(FightingGame.CurConState);
			menuStateChange(menu_Bag);
			menuState = menu_Bag;
			break;
		// The save menu sets neither gMenu_WZ nor GMENU_MAX; they keep their previous values.
		case GMENU_TYPE_SAVE:
			getSaveStr();
			break;
		case GMENU_TYPE_MSHOP: // 玩家自己的店面布置
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;

			if (CGame.shopMenu[CGame.shopMenuIndex] == 100) {
				initBagVal(gBag_WZ, gBag);
				
			} else if (CGame.shopMenu[CGame.shopMenuIndex] == 101) {
				int gBag_WZ1[] = { 49, 48, 51, 52 };
				byte gBag1[] = { 2, 6, 3, 0 };
				initBagVal(gBag_WZ1, gBag1);
			}
			menuStateChange(menu_Bag);
			break;
		}

	}

	/**
	 * Switches on FightingGame.CurConState directly; the state argument is not read. States 3/8
	 * and 5/10 show a single tab (51 with 3); any other state leaves the bag tabs unchanged.
	 */
	private static void initFightItem(byte state) {

		switch (FightingGame.CurConState) {
		case 3:
		case 8:
			int gBag_WZ1[] = { 51 };

			byte gBag1[] = { 3 };
			initBagVal(gBag_WZ1, gBag1);
			break;
		case 5:
		case 10:
			initBagVal(new int[] { 51 }, new byte[] { 3 });
			break;
		default:
			break;
		}

	}

	/**
	 * Applies the combat outcome for the current fight state, drops the menu images, clears every
	 * overlay flag, then returns to the saved status.
	 */
	public static void freeGMenu() {
		CGame.isShop = false;
		switch (FightingGame.CurConState) {
		case 3:
		case 8:
			break;

		case 4:
		case 9:
			// -1 means no item was picked, so the fight state is only advanced when an item was
			// actually chosen.
			if (FightingGame.CurItemID != -1) {
				FightingGame.atkType = 0;
				CGame.fg.setState(2);
			}
			break;

		case 5:
		case 10:
			if (FightingGame.CurItemID != -1) {
				FightingGame.atkType = -1;
				CGame.fg.setState(0);
			}
			break;
			
		case 6:
		case 11:
			CGame.fg.initHeroPro(true);
			break;

		// Sets status 10 directly, but the SetGameStatus(returnPage) at the end still runs unless
		// a script owns the menu.
		case 15:
			CGame.s_gameStatus = 10;
			CGame.interSmsPage(1, true);
			break;

		default:
			// The sound is only restored for states not handled above.
			Resourse.setSound(Resourse.nCurrentSoundIndex);
			break;
		}
		
		ItmeIcon = null;
		EquipIcon = null;
		if(GMenu_Type == GMENU_TYPE_MENU) menu_Head_small = null;
		ui_bg1 = null;
		ui_bg2 = null;
		ui_bg3 = null;
		bag_bg = null;
		ui_chuzhan = null;
		ui_pet_head = null;
		pet_menu = null;
		pet_menu2 = null;
		ui_sword1 = null;
		ui_sword2 = null;
		ui_menulist = null;
		ui_menubag = null;
		task_menu1 = null;
		task_menu2 = null;
		ui_bg4 = null;
		ui_bg5 = null;
		bg_equip = null;
		bg_equipbag = null;
		bg_petbag = null;
		e_button = null;
		exit = null;
		button = null;
		button1 = null;
		h1_l = null;
		h1_d = null;
		h2_l = null;		
		h2_d = null;
		sound = null;
		gMenu_WZ = null;
		// Resetting the shop index keeps the next opening from reading a stale shop entry.
		CGame.shopMenuIndex = 0;		//关闭主界面 并清空下标

		isShowDetail = false;
		isPupMenu = false;
		isCountMenu = false;
		drawTooltip = false;
		isInlay = false;
		isChooseEqu = false;
		Pet.isChooseLingCao = false;
		Equ.isEquUpdata = false;		
		Equ.isSkillUpData = false;		
		isShowLingCaoUSe = false;
		isShowNeiDanUSe = false;
		isShowMedUse = false;
		
		// While a script drives the menu, the script decides the next status instead of
		// returnPage.
		if(!Script.scriptGMenu) CGame.SetGameStatus(returnPage);
	}

	/**
	 * Draw order sets stacking: background, then the page, then the menu list and exit button,
	 * then the overlays, with the error message drawn last so it sits on top.
	 */
	public static void drawGMenu(Graphics g) {

		drawMenuBG(g);

		Draw.drawCommand(g, true, true);

		switch (menuState) {
		case menu_Chose:
			// Dispatches on the page code at the cursor, not on the cursor index, so reordering
			// menu_WZ also reorders the pages.
			if (gMenu_WZ[gMenu_index1] == 0) {
				drawActor(g);
			} else if (gMenu_WZ[gMenu_index1] == 27) {
				Equ.drawEquip(g);
			} else if (gMenu_WZ[gMenu_index1] == 46) {
				Pet.drawPet(g);
			} else if (gMenu_WZ[gMenu_index1] == 47) {
				drawBag(g);
			} else if (gMenu_WZ[gMenu_index1] == 65) {
				drawTask(g);
			} else if (gMenu_WZ[gMenu_index1] == 66) {
				drawSystem(g);
			}

			break;
		case menu_H_Pro:
			drawActor(g);
			break;
		case menu_Equ:
			Equ.drawEquip(g);
			break;

		case menu_Pet:
			Pet.drawPet(g);
			break;

		case menu_Bag:
			drawBag(g);
			break;
		case menu_Task:

			drawTask(g);
			break;
		case menu_sys:
			drawSystem(g);
			break;
		// The shop state draws no page of its own.
		case menu_Shop:
			break;
		// All three equip states reuse the actor page.
		case menu_Equip:
   
			drawActor(g);
			break;

		case menu_Equip_Bag:

			drawActor(g);
			break;
		case menu_Equip_Up:

			drawActor(g);
			break;

		}

		drawMenuList(g);

		Draw.DrawRegion(g, exit, 0, 0, 37, 37, 0, 595, 315);

		
		drawPupMenu(g);
		drawCountMenu(g);
		drawTooltip(g, 100, 200, TipHZ);
		drawShowUseMed(g);  //使用丹药  
		drawShowUseLingCao(g); //种植灵草
		drawShowUseNeiDan(g);//内丹合成
		
		drawDetail(g);// 技能详细情况
		
		drawArrows(g);
		
		Equip.DrawMessage(g);
		Equ.drawSkillUpdata(g);
		Equ.drawEquUpdata(g);
		
		Draw.drawErrorMessage(g);
	}

}
