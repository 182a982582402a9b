/*
 * Runs the in-game menu screen that setGMenuState opens as game status 11: the hero, equipment,
 * pet, bag, task and system pages, plus the shop, fight-item and save variants chosen by
 * GMenu_Type. All state is static and shared. initGMenu loads the images, resets the cursors
 * point0 to point3 and picks the category tabs; drawGMenu paints the current page and then the
 * overlays; keyGMenu first turns a screen tap into key bits, then hands input to the first raised
 * overlay flag, or else to the handler for menuState. Bag and shop pages work on tmpBag, a
 * filtered list that BagFilter or shopFilter rebuilds whenever the tab changes or an item is used,
 * bought, sold or dropped. Stone inlay steps save the cursors in tmpPoint0 to tmpPoint2, preview
 * stat changes with StoneCompare and spend LingQi through isEnoughYuanLi, and freeGMenu closes the
 * screen by running the fight follow-up, dropping most images and restoring the saved status.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every field and method is static, so there is one shared menu state; a field keeps its value
 * between openings unless initGMenu, freeGMenu or menuStateChange resets it.
 */
public class GMenu {

	/**
	 * Values for GMenu_Type. The switches in initGMenu use these names, but drawBag, drawHeroBag,
	 * keyBag and menuStateChange test the same values as bare numbers 0 to 5, so renumbering these
	 * constants means changing those literals as well.
	 */
	public static final byte GMENU_TYPE_MENU = 0;
	public static final byte GMENU_TYPE_SHOP = 1;
	public static final byte GMENU_TYPE_FITEM = 2;
	public static final byte GMENU_TYPE_SAVE = 3;
	public static final byte GMENU_TYPE_FSHOP = 4;
	public static final byte GMENU_TYPE_MSHOP = 5;

	// 灵气
	public static int LingQi = 0;//玩家当前拥有灵气

	//菜单项数
	private static int GMENU_MAX;

	//哪些菜单，那些背包
	public static int[] gMenu_WZ;

	/**
	 * Per-hero bonuses to the HP and MP limits, raised by medicine effect types 11 and 12 in
	 * useMedicinal by value times count; there are seven entries, so hero ids must stay below 7.
	 */
	public static short[] HPAdd = new short[7];
	public static short[] MPAdd = new short[7];

	/**
	 * Bonuses from herbs (useLingCao) and neidan (useNeiDan), indexed by Hero.f_Id_all of the
	 * chosen slot; each use adds the item's amount times the count used, and this class only ever
	 * adds to them.
	 */
	public static short[] GoodsHPAdd = new short[7];
	public static short[] GoodsMPAdd = new short[7];

	public static short[] GoodsATKAdd = new short[7];
	public static short[] GoodsDEFAdd = new short[7];

	public static short[] lvHPAdd = new short[7];
	public static short[] lvMPAdd = new short[7];

	public static short[] lvATKAdd = new short[7];
	public static short[] lvDEFAdd = new short[7];

	/**
	 * initGMenu loads these images and freeGMenu sets them back to null, except ui_money,
	 * ui_lifebar and ui_pet_HeadSmall, which stay loaded after the menu closes; the drawing code
	 * here assumes initGMenu has already run.
	 */
	public static Image ui_money = null;// 金钱
	public static Image ui_lifebar = null;// 血条
	public static Image EquipIcon = null;
	public static Image ItemIcon = null;

	public static Image ui_sword1 = null;
	public static Image ui_sword2 = null;
	public static Image ui_sence = null;
	public static Image ui_help = null;
	public static Image ui_bg3 = null;
	public static Image ui_bg1 = null;
	public static Image ui_bg2 = null;
	public static Image bag_bg = null;
	public static Image ui_chuzhan = null;
	/**
	 * Loaded only when GMenu_Type is GMENU_TYPE_MENU, and freeGMenu makes the same test before
	 * clearing it, so GMenu_Type has to keep its value between those two calls.
	 */
	public static Image menu_Head = null;
	public static Image menu_Head_1 = null;
	public static Image menu_Head_small = null;
	public static Image ui_pet_head = null;
	public static Image ui_pet_HeadSmall = null;
	public static Image pet_menu = null;
	public static Image pet_menu2 = null;
	public static Image ui_menulist = null;
	public static Image ui_menubag = null;
	// 任务背景框
	public static Image task_menu1 = null;
	// 任务菜单条
	public static Image task_menu2 = null;
	public static Image ui_bg4 = null;
	public static Image ui_bg5 = null;
	// 符
	public static Image bg_equip = null;
	// 符背包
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

	// 显示武将卡简单属性
	public static boolean isShowDetail = false;// 排查是否 显示技能信息

	/**
	 * Number of icons per row in the ItemIcon sheet, whose cells are 38 px square: icon number n
	 * is cut from column n % 7 and row n / 7, so icon 9 comes from x 76, y 38.
	 */
	public static byte IconWLength = 7;

	/**
	 * Text rows for the tooltip, rebuilt by getTipHZ and read by drawTooltip. Every row but the
	 * last is a list of hzkIndex entries drawn side by side; the last row may hold one number that
	 * is drawn after the text.
	 */
	private static short[][] TipHZ;

	public static final short GMENU_X = 60;
	public static final short GMENU_Y = 160;

	/**
	 * Character width in pixels for hzkIndex text, and its multiples; drawTooltip advances by
	 * length times 16, which is the same width.
	 */
	public static final short wenzi_W = 16;
	public static final short wenzi_Wx2 = wenzi_W * 2;
	public static final short wenzi_Wx3 = wenzi_W * 3;
	public static final short wenzi_Wx4 = wenzi_W * 4;
	public static final short wenzi_Wx5 = wenzi_W * 5;

	/**
	 * Five task rows are drawn at once, 55 px apart; drawTask uses half of this, 5 >> 1 = 2, as
	 * the threshold that picks its scrolling layout.
	 */
	private static int SHOW_TASK_MAX = 5;// 任务最多显示条数

	public static byte[] taskInfo = new byte[16]; // TaskInfo_length

	public static int taskLength;// 任务长度(任务条数)

	/**
	 * The current page. menuStateChange sets it and also resets the cursors for that page; the
	 * goto and goback helpers set it directly and must keep the cursors they saved or restored.
	 */
	public static byte menuState;

	/**
	 * Page codes. keyMenuChoose enters page gMenu_index1 + 1, so with the main list {0, 27, 46,
	 * 47, 65, 66} rows 0 to 5 open menu_H_Pro through menu_sys. The list order and these numbers
	 * must stay aligned, and the menu_Chose branch of drawGMenu maps the same list values to the
	 * same pages.
	 */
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

	/**
	 * Icon step used by drawTalisman: (48 + 32) * i puts each stone icon 80 px apart, which
	 * matches the x + i * 80 slot frames drawn under them.
	 */
	public static int IconW = 48;

	/**
	 * Game status saved by setGMenuState and restored by freeGMenu; it is -1 until the menu first
	 * opens.
	 */
	public static int returnPage = -1;
	public static int GMenu_Type = -1;

	// 武将索引位置
	public static int HeroIndex = 0;
	public static byte ItemOrEquip = 0;

	// point0:控制背包道具。point1:控制背包页数。point2:控制弹出菜单。
	// 指针0,格子位置
	public static int point0 = -1;
	/**
	 * point0 (declared above) is the grid column 0 to 4, or -1 for no cursor. point1 is the bag
	 * row counted from 1, where 0 means focus is on the tab bar. The selected cell is (point1 - 1)
	 * * 5 + point0, so row 3, column 2 is tmpBag entry 12. Other pages reuse both fields as list
	 * or slot cursors.
	 */
	public static int point1 = 00;
	/**
	 * Choice in the two-button yes/no boxes: 0 for the first button and 1 for the second.
	 * keyShowUseMed applies countMum units only when the value is 2, and keyTooltip leaves it at 2
	 * after a pet advance.
	 */
	public static int point2 = 0;
	/**
	 * A shared secondary cursor. It is the task scroll offset in drawTask and keyTask, the row in
	 * the stone tooltip (0 rate, 1 buttons), the pet button column, and the step (0 to 2) inside
	 * the neidan box.
	 */
	public static int point3;

	// ****tmp:中间变量****
	public static int tmpPoint0 = 0;
	/**
	 * tmpPoint0 to tmpPoint2 hold the cursors saved by gotoStone, gotoEqu and gotoPet; the goback
	 * helpers and keyTooltip copy them back. While a stone is being chosen, tmpPoint0 is the
	 * equipment slot being inlaid.
	 */
	public static int tmpPoint1 = 0;
	public static int tmpPoint2 = 0;

	/**
	 * The grid shows 5 columns by 3 rows, 15 cells, out of 20 rows, which allows up to 100
	 * entries, the same as the row count of tmpBag; keyBag clamps point1 to 20.
	 */
	public static final byte BAG_SHOW_MAX = 15;// 5 * 3;
	public static final byte BAG_W = 5;
	public static final byte BAG_SHOW_H = 3;
	public static final byte BAG_H = 20;

	/**
	 * drawHeroBag and tapGMenu both write the cell geometry as literals (72 px across, 57 px down,
	 * 52 by 53 px cells), so changing the grid means changing both methods.
	 */
	public static final byte BAG_TILE_SIZE = 48;
	public static final byte BAG_TILE_SKIP = 72;

	public static int tmpBag_Show_Start = 0;

	/**
	 * gMenu_index1 is the highlighted row of the left list. gMenu_index2 (below) is the selected
	 * bag tab, an index into gBag_WZ and gBag; -1 means no tab and hides the grid contents in
	 * drawHeroBag.
	 */
	public static int gMenu_index1 = 0;
	// gMenu_index1:控制装备界面的功能。gMenu_index2:控制背包功能
	// 座标索引
	public static int gMenu_index2 = -1;
	public static int gMenu_index3 = 0;
	public static int gMenu_index4 = 0;
	/**
	 * gBag_WZ holds one text index per bag tab. The same value picks the filter branch in
	 * BagFilter and shopFilter and the action in keyBag, tapGMenu and keyPupMenu. gBag (below)
	 * holds each tab's item type, which is compared with id / 100; initBagVal replaces both arrays
	 * together.
	 */
	public static int[] gBag_WZ = { 6 * 8, 51, 49, 52 };
	//背包的类型
	public static byte[] gBag = { 6, 3, 1, 0 };
	/**
	 * Tab count, kept equal to gBag_WZ.length by initBagVal. Bag_WZgap below is 450 / (GBAG_MAX +
	 * 1) px, which is 90 px for four tabs.
	 */
	public static int GBAG_MAX = gBag_WZ.length;
	//背包位置的坐标间隔
	private static int Bag_WZgap = 0;

	// 界面动画帧
	public static byte gM_vibrate = 0;// 振动

	/**
	 * Maps an item's stat-kind column to the hzkIndex entry for its label; herb, neidan and stone
	 * panels use it, so kinds must stay below 12.
	 */
	public static int[] pro = { 12, 13, 9, 10, 11, 17, 14, 15, 16, 19, 18, 20 };

	/**
	 * Must be allocated with enough rows beforehand; filters only overwrite rows, so only the
	 * first tmpBagLen entries are current.
	 */
	//背包
	public static short[][] tmpBag = new short[100][];
	//背包长度
	public static int tmpBagLen = 0;

	/**
	 * Labels for f_heroPro entries 5 to 11 in drawHeroPro, read as p_Str[i - 5].
	 */
	public static final int[] p_Str = { 17, 14, 15, 16, 19, 18, 20 };

	public static final byte[] p_ProID = { 0, 2, 0, 1, 4, 3, 5, 6 };

	public static boolean isShop = false;

	//显示的开始值
	public static int Bag_Show_Start = 0;// 管理背包画哪些格子(列表方式)

	/**
	 * Rows of the system page. Each value is both the hzkIndex label and the code that drawSystem
	 * and keySystem switch on, so the behaviour follows the value, not the row position.
	 */
	public static final int[] sysStr = { 67, 75, 68, 69, 70 };

	/**
	 * isSave shows the save result box, and saveFinish makes the next key leave that result;
	 * saveGame sets saveFinish and getSaveStr clears it.
	 */
	private static boolean isSave = false;
	private static boolean saveFinish = false;

	/**
	 * hzkIndex entry shown in the save box: 73 or 74 from getSaveStr, and 76 or 77 from saveGame.
	 */
	private static int saveStr;

	// 帮助说明
	// 帮助当前状态
	private static short nowHelpAboutIndex = 0;
	// 帮助总长
	private static short maxHelpAbout = 0;
	//显示组帮助长度
	private static short showMaxHelpAbout = 0;// 显示的最大值
	
	// 物品数量选择框
	public static boolean isCountMenu = false;
	/**
	 * One of COUNT_DROP, COUNT_BUY or COUNT_SALE. It also indexes countStr for the box title, so
	 * it must be 0 to 2 whenever the box is drawn.
	 */
	private static byte countType = -1;		// 1=购买  2=出售
	/**
	 * Upper bound for countMum: LEFT below 1 wraps to this value, and RIGHT above it wraps back to
	 * 1.
	 */
	private static int countMax = 99;		// 最大值
	// 数量
	public static int countMum = 1;			// 当前数量
	/**
	 * Price per unit. drawCountMenu shows unitPrice * countMum, and COUNT_BUY and COUNT_SALE
	 * charge or pay that same product.
	 */
	private static int unitPrice = 1;		// 单价
	/**
	 * Item id handed to Hero or Equip when a purchase or sale is confirmed.
	 */
	private static int countID =1;			// 出售和使用的个数

	/**
	 * Extra id that routes a confirmed count: above 300 adds LingQi, 0 to 300 goes through Equip,
	 * and -1 uses the plain bag. keyCountMenu sets it back to -1 after a confirm.
	 */
	private static int countADDID = -1;
	
	private static final byte COUNT_DROP = 0;
	private static final byte COUNT_BUY = 1;
	private static final byte COUNT_SALE = 2;

	/**
	 * Title text for each countType, indexed 0 drop, 1 buy, 2 sale.
	 */
	private static int countStr[] = {54,100,101};
	
	/**
	 * LingQi price of the next pet advance before division by CGame.LQ_COST_MUl, set in getTipHZ
	 * case 8.
	 */
	public static int pet_lq = 0;// 宠物灵气
	/**
	 * stone_extra_lq is LingQi taken out of LingQi while the rate is raised, and stone_rate is the
	 * success threshold it buys. LingQi plus stone_extra_lq stays constant until the inlay is
	 * confirmed.
	 */
	// 石头几率
	public static int stone_rate = 0;// 五行石吸灵
	// 额外增加灵气
	public static int stone_extra_lq = 0;// 五行石额外扣灵气

	// 是否显示弹出菜单
	public static boolean isPupMenu = false;// 是否是右键弹出的菜单
	/**
	 * pupMIndex is the highlighted popup line and pupMLen the number of lines. pupMFun (below)
	 * holds the codes; each code is both the hzkIndex label and the action keyPupMenu runs.
	 */
	private static int pupMIndex;		// 弹出菜单下标
	private static int pupMLen;		    // 弹出菜单长度
	//弹出菜单功能
	private static int[] pupMFun;		// 功能函数
	// 是否显示使用药品
	public static boolean isShowMedUse = false;

	// 是否显示使用灵草
	public static boolean isShowLingCaoUSe = false; 		 //灵草种植
	// 是否显示使用内丹
	public static boolean isShowNeiDanUSe = false;  			//内丹合成
	
	// 控制镶嵌选择装备控制
	public static boolean isInlay = false;                             //是否显示ROOM选择框
	// 是否是选择装备
	public static boolean isChooseEqu = false;					//镶嵌宝石正将装备的选择
	
	/**
	 * Tooltip overlay flag; while it is set, and no earlier flag in keyGMenu's chain is, keys go
	 * to keyTooltip.
	 */
	public static boolean drawTooltip = false;
	/**
	 * Item id the current action works on. initPupMenu, initUse and the show helpers set it, and
	 * it is read when the action is confirmed.
	 */
	public static int mainid = 0;											//记录点击游戏中技能
	// 宝石属性对比结果
	public static short[][] StoneProCompare = new short[2][3];      //属性对比

	/**
	 * Opens the menu. returnPage must be read before SetGameStatus(11) replaces the status, and
	 * GMenu_Type must be set before initGMenu, which switches on it.
	 */
	public static void setGMenuState(int menuType) {

		// freeGMenu hands this status back unless a script owns the menu.
		returnPage = CGame.s_gameStatus;
		GMenu_Type = menuType;
		initGMenu();

		CGame.SetGameStatus(11);
	}

	/**
	 * Resets the cursors and overlay flags, loads the images, and sets up the list and tabs for
	 * GMenu_Type. Types other than GMENU_TYPE_MENU and GMENU_TYPE_SAVE end on the bag page with
	 * tab 0 already filtered.
	 */
	public static void initGMenu() {
         
		tmpBagLen = 0;
		gM_vibrate = 0;
		isPupMenu = false;
		isCountMenu = false;
		Draw.isErrorMessage = false;
		gMenu_index1 = 0;
		gMenu_index2 = -1;
		Bag_Show_Start = 0;
		// Read only here, so drawTask and keyTask use the task count as it stood when the menu
		// opened.
		taskLength = CGame.getTaskLength(); // 取得任务长度
		// Every type starts on the hero page; the shop and fight types then move to menu_Bag
		// through menuStateChange below.
		menuState = menu_H_Pro;
		point0 = -1;
		point1 = 0;
		point2 = 0;
		HeroIndex = 0;
		ItemIcon = Resourse.createImage("u/ui_icon");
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

		// freeGMenu releases this image under the same condition.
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

		// The main menu gets six list rows and is the only case with more than four, which is what
		// drawMenuList and tapGMenu need before they show or hit-test the left list. Shop and
		// fight types get a single row.
		switch (GMenu_Type) {
		case GMENU_TYPE_MENU:
	 
			int menu_WZ[] = { 0, 27, 46, 47, 65, 66 };

			gMenu_WZ = menu_WZ;
			GMENU_MAX = gMenu_WZ.length;
			Equip.maxBagIndex = 8;
			Equip.nowBagIndex = 0;
			break;
		case GMENU_TYPE_SHOP:
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;
			// shopMenu 100 selects buying: menuStateChange and keyBag then use shopFilter over
			// Hero.Shop and COUNT_BUY. 101 selects selling from the player's own bag with
			// COUNT_SALE. Any other value keeps the tabs left from the previous opening.
			if (CGame.shopMenu[CGame.shopMenuIndex] == 100) {
				int gBag_WZ1[] = { 51, 48, 49, 50, 29, 52 };
				byte gBag1[] = { 3, 6, 2, 1, 4, 0 };
				initBagVal(gBag_WZ1, gBag1);
			} else if (CGame.shopMenu[CGame.shopMenuIndex] == 101) {
				int gBag_WZ1[] = { 49, 48, 51, 52 };
				byte gBag1[] = { 2, 6, 3, 0 };
				initBagVal(gBag_WZ1, gBag1);
			}
			// menuStateChange(menu_Bag) takes its default branch, which resets the grid cursor and
			// fills tmpBag for tab 0 before the first frame is drawn.
			menuStateChange(menu_Bag);

			break;
		case GMENU_TYPE_FSHOP:
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;

			// Fight item choice; initFightItem reads FightingGame.CurConState itself.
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
		case GMENU_TYPE_SAVE:
			// The save type only picks the save text; it sets up no list or tabs.
			getSaveStr();
			break;
		case GMENU_TYPE_MSHOP: // 玩家自己的店面布置
			gMenu_WZ = new int[] { 47 };
			GMENU_MAX = gMenu_WZ.length;

			if (CGame.shopMenu[CGame.shopMenuIndex] == 100) {
				// For shopMenu 100 the current gBag_WZ and gBag arrays are copied as the tab set,
				// so the result depends on the most recent initBagVal call.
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
	 * States 3 and 8, and states 5 and 10, all limit the bag to one tab (text 51, item type 3);
	 * any other state leaves the tabs unchanged.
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
	 * Closes the menu in three stages: the follow-up for the current fight state, then image
	 * release and overlay reset, then the return to the saved status. It reads
	 * FightingGame.CurItemID, which keyBag sets just before calling it for a fight item.
	 */
	public static void freeGMenu() {
		CGame.isShop = false;
		switch (FightingGame.CurConState) {
		case 3:
		case 8:
			break;

		case 4:
		case 9:
			// With an item chosen (CurItemID not -1), states 4 and 9 start the item action with
			// atkType 0 and fight state 2, while states 5 and 10 use atkType -1 and fight state 0.
			// With no item chosen, nothing changes.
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

		case 15:
			CGame.s_gameStatus = 10;
			CGame.interSmsPage(1, true);
			break;

		default:
			Resourse.setSound(Resourse.nCurrentSoundIndex);
			break;
		}
		
		ItemIcon = null;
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
		// Set back to 0 for the next shop opening; drawHeroBag and keyBag read
		// shopMenu[shopMenuIndex] even outside shops.
		CGame.shopMenuIndex = 0;		//关闭主界面 并清空下标

		// Every overlay flag is cleared, so the next opening sends keys to the page handler
		// instead of an overlay left over from before.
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
		
		// When a script owns the menu (Script.scriptGMenu) the status is left to the script;
		// otherwise the status saved in setGMenuState comes back.
		if(!Script.scriptGMenu) CGame.SetGameStatus(returnPage);
	}

	/**
	 * Draws one frame back to front: background, page body, left list, exit button, then the
	 * overlays, whose draw methods here return at once unless their flag is set, and the error
	 * message last on top.
	 */
	public static void drawGMenu(Graphics g) {

		drawMenuBG(g);

		Draw.drawCommand(g, true, true);

		switch (menuState) {
		case menu_Chose:
			// List focus: the page behind the highlighted row is drawn as a preview, chosen by
			// that row's text value in gMenu_WZ.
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
		case menu_Shop:
			break;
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

		// The left list is drawn after the page so that page images cannot cover it.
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
		
		// Drawn last so it sits above every overlay; keyGMenu ignores input while it is shown.
		Draw.drawErrorMessage(g);
	}

	/**
	 * 任务列表，按当前选中位置滚动显示
	 */
	private static void drawTask(Graphics g) {
		// Draws the up and down scroll buttons, the second one flipped, then one of three row
		// layouts that pick which five tasks to show based on point3.
		Draw.DrawRegion(g, button, 0, 0, 44, 55, 0, 520, 60);
		Draw.DrawRegion(g, button, 0, 0, 44, 55, 1, 520, 230);
		// Short lists of at most 2 tasks: rows 0 to 4 are drawn from the top, and rows past
		// taskLength get a placeholder text.
		if (taskLength <= SHOW_TASK_MAX >> 1) {
			for (int i = 0; i < SHOW_TASK_MAX; i++) {
				// A row is highlighted when point0 is not -1 and point1 equals the row index.
				if (point0 != -1 && point1 == i) {
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, i * 55
							+ 40);
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, i * 55
							+ 40);
				} else {
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, i * 55
							+ 40);
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, i * 55
							+ 40);
				}
				if (i < taskLength) {
					Draw.SetClip(g);
					// The sign of taskState picks a badge: a negative value draws one label, a
					// positive value another, and zero draws none.
					if (CGame.taskState[i] < 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, i * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, i * 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[119], 195, i * 55 + 55,
								0xffffff, -1, 0);
					} else if (CGame.taskState[i] > 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, i * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, i * 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[62], 195, i * 55 + 55,
								0xffffff, -1, 0);
					}
					Draw.drawHZ(g, Hero.TASK[i], 365, i * 55 + 62, 0xffffff,
							-1, 3);
				} else {
					Draw.drawHZ(g, Resourse.hzkIndex[81], 365, i * 55 + 62,
							0xffffff, -1, 3);
				}
			}
		} else if (point3 >= Hero.TASK.length - (SHOW_TASK_MAX >> 1)) {
			// Near the end of the list, when point3 is within two of Hero.TASK.length, the window
			// holds the last five entries starting at tmp = length - 5; with 12 entries and point3
			// 10, rows 7 to 11 are shown.
			int tmp = (Hero.TASK.length - SHOW_TASK_MAX);
			for (int i = tmp; i < Hero.TASK.length; i++) {
				if (point0 != -1 && point1 == i) {
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				} else {
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				}
				if (i < taskLength) {
					if (CGame.taskState[i] < 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[119], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					} else if (CGame.taskState[i] > 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[62], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					}
					Draw.drawHZ(g, Hero.TASK[i], 365, (i - tmp) * 55 + 62,
							0xffffff, -1, 3);
				} else {
					Draw.drawHZ(g, Resourse.hzkIndex[81], 365, (i - tmp) * 55
							+ 62, 0xffffff, -1, 3);
				}
			}
		} else {
			int tmp;
			// Otherwise the window starts at 0 while point3 is 2 or less, and at point3 itself
			// beyond that; keyTask moves point3 in steps of 5, so point3 5 shows rows 5 to 9.
			if (point3 <= SHOW_TASK_MAX >> 1) {
				tmp = 0;
			} else {
				tmp = point3;
			}
			for (int i = tmp; i < SHOW_TASK_MAX + tmp; i++) {
				if (point0 != -1 && point1 == i) {
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				} else {
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				}
				if (i < taskLength) {
					Draw.SetClip(g);
					if (CGame.taskState[i] < 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[119], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					} else if (CGame.taskState[i] > 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[62], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					}
					Draw.drawHZ(g, Hero.TASK[i], 365, (i - tmp) * 55 + 62,
							0xffffff, -1, 3);
				} else {
					Draw.drawHZ(g, Resourse.hzkIndex[81], 365, (i - tmp) * 55
							+ 62, 0xffffff, -1, 3);
				}
			}
		}
	}

	/**
	 * Handles one frame of input, and does nothing while Draw.isErrorMessage is set. tapGMenu runs
	 * first and may OR key bits into CGame.s_keyPressed. Exactly one handler then gets the keys:
	 * the first raised overlay flag in the order below, or else the handler for menuState. An
	 * overlay opened on top of another must appear earlier in this chain to receive keys.
	 */
	public static void keyGMenu() {
		if (!Draw.isErrorMessage) {
			// Frame counter that cycles from 0 to 15.
			gM_vibrate++;
			if (gM_vibrate > 15) {
				gM_vibrate = 0;
			}
			tapGMenu();
			if (isShowDetail) {
				keyShowDetail();
			} else if (isPupMenu) {
				keyPupMenu();
			} else if (isCountMenu) {
				keyCountMenu();
			} else if (drawTooltip) {
				keyTooltip();
			} else if (isInlay) {
				keyChooseStone();
			} else if (isChooseEqu) {
				keyChooseEqu();
			} else if (Pet.isChooseLingCao) {
				Pet.keyChooseLingCao();
			} else if (Equ.isEquUpdata) {
				Equ.keyEquUpdata();
			} else if (Equ.isSkillUpData) {
				Equ.keySkillUpdata();
			} else if (isShowLingCaoUSe) {
				Pet.keyChoosePet();
			} else if (isShowNeiDanUSe) {
				keyUseNeiDan();
			} else if (isShowMedUse) {
				keyShowUseMed();
			} else if (Equip.isDrawMes) {
				Equip.keyMessage();
			} else {
				// menu_Shop and menu_Equip_Up have no key handler here.
				switch (menuState) {
				case menu_Chose:
					keyMenuChoose();
					break;
				case menu_H_Pro:
					keyHeroPro();
					break;
				case menu_Equ:
					Equ.keyEqu();
					break;
				case menu_Pet:
					Pet.keyPet();
					break;
				case menu_Bag:
					keyBag();
					break;
				case menu_Task:
					keyTask();
					break;
				case menu_sys:
					keySystem();
					break;
				case menu_Equip:
					Equip.keyEquip();
					break;
				case menu_Equip_Bag:
					Equip.keyChooseEquip();
					break;
				}
			}
		}
	}

	/**
	 * A tap that no drawn arrow or exit button took (KeyPad leaves it a plain tap) picks what no
	 * key reaches, then presses the key the screen answers to: a row of the menu list (the first
	 * tap shows its page as the list's choice, a second opens it), a pet button, a bag cell (its
	 * use and drop choice), an equipment slot and the equip button (wear or remove), a line of the
	 * popup, and yes or no under a neidan or herb.
	 */
	private static void tapGMenu() {
		// Overlays that have no tap layout, a double message, or the absence of a touch leave the
		// keys unchanged.
		if (isShowDetail || isCountMenu || drawTooltip || isInlay || isChooseEqu || Pet.isChooseLingCao
				|| Equ.isEquUpdata || Equ.isSkillUpData || isShowMedUse || Equip.isDrawMes || Draw.isDoubleMessage
				|| !KeyPad.touchScreen())
			return;
		int x = KeyPad.pointX, y = KeyPad.pointY, i;
		if (isPupMenu) {
			// Popup rows are 32 px tall from top = 194 - (len * 32 + 30) / 2. With two lines the
			// top is 147, so a tap at y 190 selects line (190 - 147) / 32 = 1.
			i = 194 - ((pupMLen * 32 + 30) >> 1);
			if (x >= 260 && x < 380 && y >= i && y < i + pupMLen * 32) {
				pupMIndex = (y - i) / 32;
				CGame.s_keyPressed |= CGame.GK_A;
			}
		} else if (isShowNeiDanUSe || isShowLingCaoUSe) {
			// Two buttons 80 px wide sit at x 240 and 340 between y 240 and 270; the % 100 < 80
			// test skips the 20 px gap, so x 350 gives point2 1. point3 becomes 2 for the neidan
			// box, the step where keyUseNeiDan acts on point2, and 1 for the herb box.
			if (y >= 240 && y < 270 && x >= 240 && (x - 240) % 100 < 80 && (x - 240) / 100 < 2) {
				point3 = isShowNeiDanUSe ? 2 : 1;
				point2 = (x - 240) / 100;
				CGame.s_keyPressed |= CGame.GK_A;
			}
		} else if (x < 121) {
			// List rows are 60 px apart starting at y 8, so y 130 is row 2. A tap on the row
			// already highlighted in list focus presses A, which enters its page; any other tap
			// presses RIGHT, which keyMenuChoose handles by preparing the newly highlighted row.
			i = (y - 8) / 60;
			if (GMENU_MAX > 4 && y >= 8 && i < GMENU_MAX) {
				CGame.s_keyPressed |= menuState == menu_Chose && gMenu_index1 == i ? CGame.GK_A : CGame.GK_RIGHT;
				gMenu_index1 = i;
				menuStateChange(menu_Chose);
			}
		} else if (menuState == menu_Pet) {
			// Three pet buttons 80 px wide start at x 285, between y 70 and 100. point3 becomes
			// the button number, point1 becomes 1, and A is pressed for Pet.keyPet.
			if (Hero.f_Len_pet > 0 && y >= 70 && y < 100 && x >= 285 && x < 525) {
				point1 = 1;
				point3 = (x - 285) / 80;
				CGame.s_keyPressed |= CGame.GK_A;
			}
		} else if (menuState == menu_Bag && GMenu_Type == GMENU_TYPE_MENU) {
			// Bag grid geometry: columns every 72 px from x 164 with 52 px cells, rows every 57 px
			// from y 67 with 53 px cells, three visible rows. A tap at x 320, y 130 gives column 2
			// and screen row 1, so point1 becomes Bag_Show_Start + 2; with Bag_Show_Start 0 that
			// is entry 7.
			i = (y - 67) / 57;
			if (x >= 164 && (x - 164) % 72 < 52 && (x - 164) / 72 < 5 && y >= 67 && (y - 67) % 57 < 53 && i < 3) {
				point0 = (x - 164) / 72;
				point1 = Bag_Show_Start + i + 1;
				// A tap on an empty cell only moves the cursor. On an item, tab 52 offers only the
				// drop code 54, tab 50 offers 120 and 54, and every other tab offers 53 and 54.
				i = (point1 - 1) * 5 + point0;
				if (i < tmpBagLen)
					initPupMenu(gBag_WZ[gMenu_index2] == 52 ? new int[] { 54 }
							: new int[] { gBag_WZ[gMenu_index2] == 50 ? 120 : 53, 54 }, tmpBag[i][0]);
			}
		} else if (menuState == menu_Equip) {
			// Six equipment slots sit 60 px apart from x 150, with 52 px cells between y 175 and
			// 228; the tapped slot becomes point1 and A is pressed for Equip.keyEquip. The button
			// at x 518 to 600 opens a popup with codes 48 and 117 for slot Equip.onUseIndex.
			if (y >= 175 && y < 228 && x >= 150 && (x - 150) % 60 < 52 && (x - 150) / 60 < 6) {
				point1 = (x - 150) / 60;
				CGame.s_keyPressed |= CGame.GK_A;
			} else if (x >= 518 && x < 600 && y >= 175 && y < 225) {
				initPupMenu(new int[] { 48, 117 }, Equip.onUseIndex);
			}
		}
	}

	/**
	 * 绘制物品属性
	 */
	public static void drawPro(Graphics g, int type, int MainId) {
		// type is the item id's hundreds digit and MainId its index in that table, as drawBag
		// splits it: id 312 gives type 3, the medicine panel, with MainId 12. Equipment ids from
		// 600 reach case 6. drawDetail calls case 7 with a slot or hero index as MainId.
		switch (type) {
		case 0:
			// 灵石
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawStonePro(g, 250, 230, type, MainId);
			break;
		case 1:
			// 灵草
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawPlantPro(g, type, MainId, 400, 255);
			break;
		case 2:
			// 内丹
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawNeiDanPro(g, type, MainId);
			break;
		case 3:
			// 药品
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawMedPro(g, 240, 240, type, MainId);
			break;
		case 4:
			// 灵气
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawLingQiPro(g, 445, 240, type, MainId);
			break;
		case 5:
			// 装备
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			Equ.drawEquPro(g);
			break;
		case 6:
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			Equip.drawEquipPro(g, 390, 225, 30, 150, 1, point0, point1, 2);
			break;
		case 7:
			Equ.drawStone_Pro(g, MainId);
			break;
		case 8:
			// 技能
			if (Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13] == 1
					&& Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13] == 1) {
				// When both heroes have a flagged first skill, the panel switches between hero 0
				// and hero 1 every 50 ticks: s_time 130 gives 30, which is not above 50, so hero 1
				// is shown.
				if (CGame.s_time % 100 > 50) {
					drawSkillName(g, 0);
				} else {
					drawSkillName(g, 1);
				}
			} else {
				drawSkillName(g, 0);
			}
			break;
		}
	}

	/**
	 * Draws six stone slots for hero HID, 80 px apart, with the slot at index highlighted using
	 * the right half of the cell image. A slot holding a stone (not -1) gets its icon from the
	 * ItemIcon sheet, using the stone's icon number in column 1.
	 */
	public static void drawTalisman(Graphics g, int x, int y, int index, int HID) {
		int iconGap = 32;
		Draw.DrawRegion(g, bg_equip, 0, 0, 243, 64, 0, x - 23, y - 8);
		Draw.DrawRegion(g, bg_equip, 0, 0, 243, 64, 2, x + 220, y - 8);
		for (int i = 0; i < 6; i++) {
			if (i == index) {
				Draw.DrawRegion(g, bg_equipbag, 52, 0, 52, 53, 0, x + i * 80, y);
			} else {
				Draw.DrawRegion(g, bg_equipbag, 0, 0, 52, 53, 0, x + i * 80, y);
			}
			if (Hero.Inlay_pro[HID][i] != -1) {
				Draw.DrawRegion(g, ItemIcon,
						Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][1] % IconWLength * 38,
						Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][1] / IconWLength * 38,
						38, 38, 0, (IconW + iconGap) * i + (x + 7), y + 5);
			}
		}
	}

	/**
	 * Searches the first 100 rows of Hero.Bag, in order, for the id held in tmpBag[index]; if no
	 * row matches it returns 0.
	 */
	public static int getEquipIndex(int index) {
		for (int i = 0; i < 100; i++) {
			if (Hero.Bag[i][0] == tmpBag[index][0]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Rebuilds tmpBag from the Hero.fightShop rows whose id is in the 300 range. The rows are
	 * stored by reference rather than copied, so writes through tmpBag change Hero.fightShop.
	 */
	public static void checkFightShop() {
		tmpBagLen = 0;
		for (int i = 0; i < Hero.fightShop.length; i++) {
			if (Hero.fightShop[i][0] / 100 == 3) {
				tmpBag[tmpBagLen] = Hero.fightShop[i];
				tmpBagLen++;
			}
		}
	}

	/**
	 * Body of the hero page for HeroIndex: portrait, stats, and then the equipment drawn over
	 * them.
	 */
	private static void drawActor(Graphics g) {
		drawHeroHeadPro(g, HeroIndex);
		drawHeroPro(g, HeroIndex);
		Equip.drawEquip(g, HeroIndex);
	}

	/**
	 * Stat page: level, HP/MP bars, experience, attack and defence, then the f_heroPro entries
	 * from index 5 on.
	 */
	public static void drawHeroPro(Graphics g, int HID) {
		drawHeroLv(g, 320, 30, HID);
		Draw.drawHeroHpMp(g, 320, 60, HID, 100);
		Draw.drawExpBar(g, 460, 30, HID);
		drawATK(g, 320, 90, HID);
		drawDEF(g, 440, 90, HID);
		// Entry 5 sits alone at x 560. From 6 on, the column is (i - 1) % 3 and the row is (i - 6)
		// / 3: entry 6 goes to x 560, entries 7 and 8 to x 320 and 440 on the same line, and entry
		// 9 starts the next line at x 560, 28 px lower.
		for (int i = 5; i < Hero.f_heroPro[HID].length; i++) {
			if (i == 5) {
				Draw.drawHZ(g, Resourse.hzkIndex[p_Str[i - 5]], 560, 90,
						12758616, -1, 20);
				Draw.drawNum(g, Hero.f_heroPro[HID][5], 600, 95, 2, 20);
			} else {
				// 其余属性按每行三列排列
				Draw.drawHZ(g, Resourse.hzkIndex[p_Str[i - 5]],
						((i - 1) % 3 == 0 ? 0 : (i - 1) % 3 == 1 ? 1 : 2) * 120 + 320,
						(i - 6) / 3 * 28 + 115, 12758616, -1, 20);
				drawNum(g, Hero.f_heroPro[HID][i],
						((i - 1) % 3 == 0 ? 0 : (i - 1) % 3 == 1 ? 1 : 2) * 120 + 330 + 32 + 5,
						(i - 6) / 3 * 28 + 117, 2);
			}
		}
	}

	public static void drawSkillName(Graphics g, int HID) {
		// The header appears only when the first skill has flag 13 set; it shows the hero's name
		// entry (HID + 1) and a fixed label.
		if (Hero.Skill_Pro[Hero.HeroSkill_Id[HID][0]][13] == 1) {
			Draw.drawHZ(g, Resourse.hzkIndex[HID + 1], 400, 242, 12758616, -1, 3);
			Draw.drawHZ(g, Resourse.hzkIndex[104], 450, 242, 12758616, -1, 3);
		}
		int line = 0;
		int lineHeight = 18;
		for (byte i = 0; i < Hero.HeroSkill_Id[HID].length; i++) {
			// Only skills with flag 13 set are listed, one per 18 px line, so line counts listed
			// skills, not i.
			if (Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][13] == 1) {
				Draw.drawHZ(g, Hero.Skill_Name[Hero.HeroSkill_Id[HID][i]], 305,
						line * lineHeight + 254, 12758616, -1, 20);
				// Column 12 holds the skill level, which keyTooltip writes as 1 to 3, and the
				// value shown comes from column level + 3, so level 2 reads column 5.
				Draw.drawNum(g,
						Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][12] + 4 - 1],
						406, line * lineHeight + 254 + 2, 2, 24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 84, 0, 8, 10, 0, 406,
						line * lineHeight + 254 + 2);
				// Column 0 picks one of four labels for the values -2, -1, 1 and 2; any other
				// value shows no label.
				switch (Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][0]) {
				case -2:
					Draw.drawHZ(g, Resourse.hzkIndex[115], 416, line * lineHeight + 254,
							12758616, -1, 20);
					break;
				case -1:
					Draw.drawHZ(g, Resourse.hzkIndex[114], 416, line * lineHeight + 254,
							12758616, -1, 20);
					break;
				case 1:
					Draw.drawHZ(g, Resourse.hzkIndex[112], 416, line * lineHeight + 254,
							12758616, -1, 20);
					break;
				case 2:
					Draw.drawHZ(g, Resourse.hzkIndex[113], 416, line * lineHeight + 254,
							12758616, -1, 20);
					break;
				}
				// Level label, taken from hzkIndex entry 36 + level.
				Draw.drawHZ(g,
						Resourse.hzkIndex[Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][12] + 36],
						500, line * lineHeight + 254, 12758616, -1, 20);
				line++;
			}
		}
	}

	private static void drawBag(Graphics g) {
		Draw.drawCommand(g, true, true);
		drawMoney(g);
		// Shop and fight types cover the left list area with bag_bg, since they have no list to
		// show.
		switch (GMenu_Type) {
		case 1:
		case 2:
		case 4:
		case 5:
			Draw.DrawRegion(g, bag_bg, 0, 0, 128, 360, 0, 0, 0);
			break;
		}
		drawBagMenu(g, gMenu_index2);
		drawHeroBag(g, 85 * 2, 60, point1);
		// Shows the detail panel for the cell under the cursor, but only on the grid (point1 > 0)
		// and only when that cell holds an entry; row 2, column 3 is entry 8 and needs a tmpBagLen
		// of at least 9.
		if (point1 > 0 && tmpBagLen > (point1 - 1) * 5 + point0) {
			int itemId = tmpBag[(point1 - 1) * 5 + point0][0];
			drawPro(g, itemId / 100, itemId % 100);
		} else {
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
		}
	}

	/**
	 * Draws the five system rows with point0 highlighted; when point1 is 1, the panel for the
	 * selected row's code is drawn on top of them.
	 */
	private static void drawSystem(Graphics g) {
		int i = 0;
		for (i = 0; i < sysStr.length; i++) {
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

			switch (sysStr[point0]) {
			case 67:// 储存
				Draw.drawCommand(g, true, true);
				CGame.drawSaveGame(g, 235, 70, CGame.loadIndex);
				// After a confirm, the result text saveStr stays on screen until keySystem clears
				// isSave.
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

	/**
	 * saveFinish is set before writing, so keySystem waits for a key to leave whatever the
	 * outcome. Only slots 0 and 1 write anything, and keySystem flips loadIndex between just those
	 * two.
	 */
	private static void saveGame(byte index)// 储存游戏
	{
		saveFinish = true;
		CGame.saveRMSsms();
		// saveStr becomes 76 when CGame.saveRMS reports true and 77 otherwise.
		switch (index) {
		case 0:
			if (CGame.saveRMS("gqjl_l1")) {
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

	/**
	 * Six help lines fit on screen. moveHelpAbout = length - 5 is the number of scroll positions:
	 * 10 lines give 5 positions (start 0 to 4, each showing 6 lines). With 5 lines or fewer there
	 * is a single position and every line is shown.
	 */
	private static void InitHelpAbout() // 初始化帮助
	{
		CGame.nowHelpAboutStr = Data.getHelp;
		nowHelpAboutIndex = 0;//当前角标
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
		// keySystem keeps nowHelpAboutIndex below maxHelpAbout, so nowHelpAboutIndex + i stays
		// inside the help array.
		for (int i = 0; i < showMaxHelpAbout; i++) {
			Draw.drawString(g, CGame.nowHelpAboutStr[nowHelpAboutIndex + i], x + 90, i * 24 + 108, 17, 0xc2ae58);
		}
	}

	/**
	 * Small sound panel with eight bars. Bar i is (i + 1) * 2 px tall with its top at (7 - i) * 2
	 * + 181, so every bar ends at y 197. Bars below Resourse.soundLevel get the first colour, so
	 * level 3 lights bars 0 to 2.
	 */
	public static void drawSoundOption(Graphics g) {
		Draw.drawTransUI(g, 250, 150, 140, 60, 0, 0, 1);
		Draw.drawHZ(g, Resourse.hzkIndex[68], 320, 178, 0XFFFFFF, -1, 33);
		for (int i = 0; i < 8; i++) {
			Draw.fillScreen(g, i * 10 + 280, (7 - i) * 2 + 181, 9, (i + 1) * 2, i < Resourse.soundLevel ? 0xfa0757 : 0x8182ba);
		}
	}

	public static void drawSoundOption(Graphics g, int x, int y) {
		Draw.drawUIbg(g, x, y, 200, 160, 23);
		// Each arrow button shows its pressed frame (y 44) on the tick its matching key is down.
		Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_RIGHT ? 44 : 0, 55, 44, 0, 405, y);
		Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_LEFT ? 44 : 0, 55, 44, 2, 260, y);
		Draw.drawHZ(g, Resourse.hzkIndex[68], x + 100, y + 30, 0XFFFFFF, -1, 33);
		for (int i = 0; i < 8; i++) {
			Draw.fillScreen(g, i * 16+294, 160 + (7 - i) * 7, 12, (i + 1) * 7, i < Resourse.soundLevel ? 0x000000 : 0x000000);
			// The sound image is cropped to soundLevel * 16 px wide, which is 48 px at level 3.
			Draw.DrawRegion(g, sound, 0, 0, Resourse.soundLevel*16, 56, 0, x+30, y+60);
		}
	}

	/**
	 * Replaces the popup with the count box starting at 1, then calls CGame.ClearKey.
	 */
	private static void initCountMenu(byte type, int max, int itemID, int price) {
		isPupMenu = false;
		isCountMenu = true;
		countType = type;
		countMum = 1;
		countMax = max;
		countID = itemID;
		unitPrice = price;
		CGame.ClearKey();
	}

	/**
	 * Sets countADDID first; the four-argument form leaves the previous countADDID in place.
	 */
	private static void initCountMenu(byte type, int max, int itemID, int addID, int price) {
		countADDID = addID;
		initCountMenu(type, max, itemID, price);
	}

	/**
	 * Opens the stone picker. It sets a single stone tab (text 52, type 0), saves the cursors to
	 * tmpPoint0 to tmpPoint2 so the goback helpers can restore them, puts the cursor on the first
	 * cell, filters the list, and compares slot tmpPoint0 against the first stone if there is one.
	 */
	public static void gotoStone(int State) {
		menuState = (byte) State;
		// new byte[1] is {0}, which is item type 0.
		initBagVal(new int[] { 52 }, new byte[1]);
		Bag_Show_Start = 0;
		gMenu_index1 = 3;
		gMenu_index2 = 0;
		tmpPoint0 = point0;
		tmpPoint1 = point1;
		tmpPoint2 = point2;
		point1 = 1;
		point0 = 0;
		BagFilter(gMenu_index2, (byte) 0);
		// Compares only when a stone exists; with an empty list there is no fresh tmpBag[0] from
		// this filter.
		if(tmpBagLen>0)
			StoneCompare(Hero.f_Id_all[HeroIndex],tmpPoint0, tmpBag[0][0]);
		
		isInlay = true;
	}

	/**
	 * Returns to the equipment page with the cursors saved by gotoStone, and also clears
	 * Equ.isEquInly.
	 */
	private static void gobacktoEqu(int State) {
		menuState = (byte) State;
		gMenu_index1 = 1;
		point0 = tmpPoint0;
		point1 = tmpPoint1;
		point2 = tmpPoint2;
		isInlay = false;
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

	/**
	 * Equipment page for choosing a slot for stone mainid: saves the bag cursor (point0, point1)
	 * and compares against slot 0, where the cursor starts.
	 */
	private static void gotoEqu(int State) {
		menuState = (byte) State;
		gMenu_index1 = 1;
		tmpPoint0 = point0;
		tmpPoint1 = point1;
		point0 = 0;
		point1 = 0;
		StoneCompare(Hero.f_Id_all[HeroIndex],point0,mainid);
	}

	/**
	 * Like gotoEqu but for the pet page, with no comparison.
	 */
	private static void gotoPet(int State) {
		menuState = (byte) State;
		gMenu_index1 = 2;
		tmpPoint0 = point0;
		tmpPoint1 = point1;
		point0 = 0;
		point1 = 0;
	}

	/**
	 * Returns from slot choosing to the four-tab bag on tab 3 (text 52, stones), with the saved
	 * bag cursor and the stone list refiltered.
	 */
	private static void gobacktoXingChengStone(int State) {
		menuState = (byte) State;
		initBagVal(new int[] { 48, 49, 51, 52 }, new byte[] { 6, 2, 3, 0 });
		gMenu_index1 = 4;
		gMenu_index2 = 3;
		point0 = tmpPoint0;
		point1 = tmpPoint1;
		BagFilter(gMenu_index2, (byte) 0);
	}

	/**
	 * Medicine box: opens on hero slot 0 and replaces the popup.
	 */
	private static void showMedUse(int id) {
		isShowMedUse = true;
		isPupMenu = false;
		mainid = id;
		HeroIndex = 0;
	}

	private static void showLingCaoUse(int id, int num) {
		isShowLingCaoUSe = true;
		// The herb box starts on HeroIndex 2, the slot that menuStateChange(menu_Pet) uses for the
		// first pet.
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
		// max is the stack size, so the count wraps within 1 to max.
		countMax = max;
	}

	private static void drawCountMenu(Graphics g) {// 数量选择菜单
		if (isCountMenu) {
			Draw.drawUIbg(g, 230, 100, 180, 180, 21);
			// The title depends on countType: drop, buy or sale.
			Draw.drawHZ(g, Resourse.hzkIndex[countStr[countType]], 320, 110, 0XFFFFFF, -1, 24);
			Draw.drawHZ(g, Resourse.hzkIndex[78], 320, 110, 0XFFFFFF, -1, 20);
			Draw.drawNum(g, countMum, 320, 150, 2, 17);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_RIGHT ? 44 : 0, 55, 44, 0, 360, 130);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_LEFT ? 44 : 0, 55, 44, 2, 230, 130);
			// The total is shown only for buy and sale: 3 units at 20 shows 60.
			if (countType != COUNT_DROP) { // 单价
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
			// Stone layout, used while choosing a stone or a slot: the first text row, the
			// comparison rows, the success rate stone_rate, the cost, and the yes/no buttons. The
			// return skips the general layout.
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

				// The cost shown is the base cost, already divided by LQ_COST_MUl in getTipHZ,
				// plus the LingQi moved into stone_extra_lq.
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
			// General layout: each row except the last is a run of entries advancing 16 px per
			// character. If the last row holds one value, it is drawn as a number right after the
			// final entry of the row before it, so {{46,30},{59,23},{500}} draws two text rows
			// with 500 after the second.
			for (int i = 0; i < zk.length - 1; i++) {
				int lenth = 0;
				for (int j = 0; j < zk[i].length; j++) {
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
			drawArrows(g, point2 * 80 + 254, 190);
		}
	}

	// 按键
	private static void keyTooltip() {
		// Works in two modes. Outside stone choosing, it confirms or cancels the general tooltip
		// for herb feeding, pet advance or equipment upgrade. While a stone is being chosen,
		// point3 0 is the rate row and point3 1 is the button row.
		if (!isChooseEqu && !isInlay) {
			// Cancel: after a pet advance, point2 is left at 2 and the advance flag is cleared;
			// otherwise point2 goes back to 0.
			if ((CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))) {
				if(Pet.isPetAndvanced){
					point2 = 2;
			
					Pet.isPetAndvanced=false;
				}else{
					point2 = 0;
				}
				
				drawTooltip = false;
			
			} else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A)) {
				// Only button 0 acts. The first matching flag in the chain below decides what
				// happens, and the tooltip closes afterwards.
				switch (point2) {
				case 0:	
					if (isChooseEqu) {
						if (Hero.Inlay_pro[HeroIndex][point0] == -1) {
							if (isEnoughYuanLi(Hero.ITEM_LIST[0][mainid % 100][5])) {
								int roll = Maths.Rand(0, 100);
								if (roll <=Hero.ITEM_LIST[0][mainid%100][4]) {
									Hero.Inlay_pro[HeroIndex][point0] = (short) (mainid % 100);
									Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
									//很关键，更新戒指buff
									FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
									Hero.removeBag(mainid, 1,
											Hero.Bag, Hero.Bag.length);
									Hero.resetBag();
									Draw.initErrorMessage("镶嵌成功",
											12758616);
								} else {
									Hero.removeBag(mainid, 1,
											Hero.Bag, Hero.Bag.length);
									Hero.resetBag();
									Draw.initErrorMessage("镶嵌失败",
											12758616);
								}

							} else{
								Draw.initErrorMessage("灵气不足",
										12758616);
							}
						} else {
							if (isEnoughYuanLi(Hero.ITEM_LIST[0][mainid % 100][5])) {
								int roll = Maths.Rand(0, 100);
								if (roll <=Hero.ITEM_LIST[0][mainid%100][4]) {
									Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][point0] = (short) (mainid % 100);
									Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
									//很关键，更新戒指buff
									FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
									Hero.removeBag(mainid, 1,
											Hero.Bag, Hero.Bag.length);
									Hero.resetBag();
									Draw.initErrorMessage("替换成功",
											12758616);
								} else {
									if(CGame.openInlaySave == false){
										Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][point0] = -1;
										Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
										FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
										Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										Draw.initErrorMessage("替换失败，辅助材料破裂",12758616);
									}else{
										Draw.initErrorMessage("替换失败",12758616);
										Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
									}
								}

							} else {
								Draw.initErrorMessage("灵气不足",
										12758616);
							}

							
						}
						isChooseEqu = false;
						menuState = menu_Bag;
						int[] gitem_str = {48, 49, 51, 52};
						byte[] gitem_icon ={6,2,3,0};
						GMenu.initBagVal( gitem_str, gitem_icon);
						gMenu_index1 = 4;

						gMenu_index2 = 3;
						point1 = tmpPoint1 ;
						point0 = tmpPoint0;

						BagFilter(gMenu_index2, (byte) 0);

					} else if (isInlay) {
						switch (pupMFun[pupMIndex]) {
						case 0x1f:
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] == -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int roll=Maths.Rand(0, 100);
									if(roll<=Hero.ITEM_LIST[id/100][id%100][4]){
										Hero.Inlay_pro[HeroIndex][tmpPoint0] = (short) (id % 100);
										Hero.updateHeroPro(HeroIndex);
										//很关键，更新戒指buff
										FightingGame.getBuffPro(HeroIndex);
										Hero.removeBag(id, 1,
												Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										Draw.initErrorMessage("镶嵌成功",
												12758616);

										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										BagFilter(gMenu_index2, (byte) 0);
										Draw.initErrorMessage("镶嵌失败",12758616);
								}
								} else {
									point2 = 0;
									Draw.initErrorMessage("灵气不足",
											12758616);
								}
							} else {
								return;
							}
							break;
						case 0x20:								
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] != -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int roll=Maths.Rand(0, 100);
									if(roll<=Hero.ITEM_LIST[id/100][id%100][4]){
										Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][tmpPoint0] = (short) (id % 100);
										Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
										//很关键，更新戒指buff
										FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
										Hero.removeBag(id, 1,	Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										Draw.initErrorMessage("替换成功",12758616);
										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										if(CGame.openInlaySave){
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();
											Draw.initErrorMessage("替换失败",12758616);
										}else{
											Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][tmpPoint0] = -1;
											Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
											FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();	
										}
										point2 = 0;
										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}
								}else{
									point2 = 0;
									Draw.initErrorMessage("灵气不足",12758616);
								}
							} else {
								return;
							}
							
							
							break;
						}

					
					} else if (Pet.isChooseLingCao) {
						// Feeding uses one herb: its stat is applied, one herb is removed from the
						// bag, and the view returns to the pet page.
						useLingCao(HeroIndex, mainid, 1);
						Hero.removeBag(mainid, 1,	Hero.Bag, Hero.Bag.length);

						Hero.resetBag();

						Draw.initErrorMessage("喂养成功",12758616);
						Pet.isChooseLingCao = false;
						Pet.gobacktoPet(3);
					} else if (Pet.isPetAndvanced) {	
						// Costs pet_lq / LQ_COST_MUl, which is 500 or 2000 before division
						// depending on the tier; on success the pet's step rises by one.
						if (LingQi >= pet_lq/CGame.LQ_COST_MUl) {	
							LingQi -= pet_lq/CGame.LQ_COST_MUl;
							Hero.petStep[Hero.f_Id_all[HeroIndex]]++;
							
							// Step 18 and above sets skill level 3, steps 9 to 17 set level 2, and
							// below 9 sets level 1, the same nine-step tiers that getTipHZ prices.
							if(Hero.petStep[Hero.f_Id_all[HeroIndex]] >= 18){								    
								Hero.Skill_Pro[Hero.HeroSkill_Id[Hero.f_Id_all[HeroIndex]][0]][12] = 3;
							}else{
								if(Hero.petStep[Hero.f_Id_all[HeroIndex]] >= 9){
									Hero.Skill_Pro[Hero.HeroSkill_Id[Hero.f_Id_all[HeroIndex]][0]][12] = 2;
								}else{
									Hero.Skill_Pro[Hero.HeroSkill_Id[Hero.f_Id_all[HeroIndex]][0]][12] = 1;
								}
							}

							Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
							Draw.initErrorMessage("进阶成功", 16776960);
							
							Pet.isPetAndvanced=false;
							point2 = 2;
						} else{
							Draw.initErrorMessage("灵气不足", 16711680);
							point2 = 2;
						}
			
					} else if (Equ.isEquUp) {
						// Equipment upgrade; the flag is cleared before Equ.EquUpdata runs.
						Equ.isEquUp = false;
						Equ.EquUpdata();

					}

					drawTooltip = false;
					break;
				case 1:
					if(Pet.isPetAndvanced){
						point2 = 2;
						Pet.isPetAndvanced=false;
					}else{
						point2 = 0;
					}
					
					drawTooltip = false;
					break;
				default:
					drawTooltip = false;
					break;
				}
			} else if ((CGame.IsKeyPressed(CGame.GK_RIGHT))) {
				// The arrow keys only toggle point2 between 0 and 1.
				if (point2 == 0) {
					point2++;
				}
			} else if ((CGame.IsKeyPressed(CGame.GK_LEFT))) {
				if (point2 == 1) {
					point2--;
				}
			}
		} else {
			// Stone mode. LingQi plus stone_extra_lq stays constant while the rate is tuned, and
			// every cancel path refunds stone_extra_lq and sets it to zero.
			switch (point3) {
			case 0:
				if ((CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))) {
					point2 = 0;
					point3 = 0;
					LingQi += stone_extra_lq;
					stone_rate=0;
					stone_extra_lq=0;
					drawTooltip = false;

				} else if ((CGame.IsKeyPressed(CGame.GK_LEFT))) {
					// LEFT refunds one step of 150 / LQ_COST_MUl and lowers the rate by 5, but
					// only while a whole step is held, so the rate never falls below the stone's
					// base.
					if(stone_extra_lq>=150/CGame.LQ_COST_MUl){
						stone_extra_lq-=150/CGame.LQ_COST_MUl;
						stone_rate-=5;
						LingQi+=150/CGame.LQ_COST_MUl;
					}
				} else if ((CGame.IsKeyPressed(CGame.GK_RIGHT))) {
					// RIGHT buys 5 rate points for one step. The limit is checked before the
					// addition, so a base of 60 reaches 100 after eight presses.
					if(stone_rate<100&&LingQi>=150/CGame.LQ_COST_MUl){
						stone_extra_lq+=150/CGame.LQ_COST_MUl;
						stone_rate+=5;
						LingQi-=150/CGame.LQ_COST_MUl;
					}
				} else if ((CGame.IsKeyPressed(CGame.GK_DOWN))) {
					// DOWN moves to the button row with the first button selected.
					point3++;
					point2 = 0;
				}
				break;
			case 1:
				
				if ((CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))) {
					point2 = 0;
					point3 = 0;
					LingQi += stone_extra_lq;
					stone_rate=0;
					stone_extra_lq=0;
					drawTooltip = false;

				} else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A)) {
					switch (point2) {
					case 0:	
						// Code 31 inlays into the empty slot tmpPoint0, and code 32 replaces the
						// stone already there. Either one first pays the base cost through
						// isEnoughYuanLi; then a roll from Maths.Rand(0, 100) succeeds when it is
						// at most stone_rate.
						switch (pupMFun[pupMIndex]) {
						case 0x1f:
							// If the slot is not empty for code 31, nothing happens and the
							// tooltip stays open.
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] == -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int roll=Maths.Rand(0, 100);
									// On success the extra LingQi is not refunded; getTipHZ sets
									// stone_extra_lq back to zero when the next tooltip opens.
									if(roll<=stone_rate){
										// 主角两人共用镶嵌，宠物单独镶嵌
										if (HeroIndex > 1) {
											Hero.Inlay_pro[HeroIndex][tmpPoint0] = (short) (id % 100);
											Hero.updateHeroPro(HeroIndex);
											FightingGame.getBuffPro(HeroIndex);
										} else {
											for (int i = 0; i < 2; i++) {
												Hero.Inlay_pro[i][tmpPoint0] = (short) (id % 100);
												Hero.updateHeroPro(i);
												FightingGame.getBuffPro(i);
											}
										}
										Hero.removeBag(id, 1,
												Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										Draw.initErrorMessage("镶嵌成功",
												12758616);

										if (HeroIndex > 1) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										// A failure still uses up the stone; the picker stays open
										// on a refiltered list.
										Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										BagFilter(gMenu_index2, (byte) 0);
										Draw.initErrorMessage("镶嵌失败",12758616);
									}
								} else {
									point2 = 0;
									Draw.initErrorMessage("灵气不足",
											12758616);
								}
							} else {
								return;
							}
							break;
						case 0x20:								
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] != -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int roll=Maths.Rand(0, 100);
									if(roll<=stone_rate){
										if (HeroIndex > 1) {
											Hero.Inlay_pro[HeroIndex][tmpPoint0] = (short) (id % 100);
											Hero.updateHeroPro(HeroIndex);
											FightingGame.getBuffPro(HeroIndex);
										} else {
											for (int i = 0; i < 2; i++) {
												Hero.Inlay_pro[i][tmpPoint0] = (short) (id % 100);
												Hero.updateHeroPro(i);
												FightingGame.getBuffPro(i);
											}
										}
										Hero.removeBag(id, 1,	Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										Draw.initErrorMessage("替换成功",12758616);
										if (HeroIndex > 1) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										// Failed replace: with CGame.openInlaySave the old stone
										// stays, and without it the old stone is removed as well.
										// Both paths consume the new stone and recompute the
										// comparison.
										if(CGame.openInlaySave){
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();
											Draw.initErrorMessage("替换失败",12758616);
										}else{
											if (HeroIndex > 1) {
												Hero.Inlay_pro[HeroIndex][tmpPoint0] = -1;
												Hero.updateHeroPro(HeroIndex);
												FightingGame.getBuffPro(HeroIndex);
											} else {
												for (int i = 0; i < 2; i++) {
													Hero.Inlay_pro[i][tmpPoint0] = -1;
													Hero.updateHeroPro(i);
													FightingGame.getBuffPro(i);
												}
											}
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();	
											Draw.initErrorMessage("替换失败，辅助材料破裂",12758616);
										}
										point2 = 0;
										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}
								}else{
									point2 = 0;
									Draw.initErrorMessage("灵气不足",12758616);
								}
							} else {
								return;
							}
							break;
						}

						drawTooltip = false;
						break;
					// Button 1 cancels and refunds the extra LingQi.
					case 1:
						point2 = 0;
						point3 = 0;
						LingQi += stone_extra_lq;
						stone_rate=0;
						stone_extra_lq=0;
					
						drawTooltip = false;
						break;
					default:
						drawTooltip = false;
						break;
					}
				} else if ((CGame.IsKeyPressed(CGame.GK_UP))) {
					// UP returns to the rate row.
					point3--;
				} else if ((CGame.IsKeyPressed(CGame.GK_RIGHT))) {
					if (point2 == 0) {
						point2++;
					}
				} else if ((CGame.IsKeyPressed(CGame.GK_LEFT))) {
					if (point2 == 1) {
						point2--;
					}
				}

				break;
			}
		}
	}

	/**
	 * Keys for the stone picker. Each move recomputes the comparison between the stone under the
	 * cursor and slot tmpPoint0; confirm opens the stone tooltip with mainid set to that stone.
	 */
	private static void keyChooseStone() {
		if (!Draw.isErrorMessage) {
			if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				// LEFT does not move the cursor here; it only refreshes the comparison when the
				// cell holds a stone.
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, tmpBag[(point1 - 1) * 5 + point0][0]);
				}
			} else if (CGame.IsKeyPressed(CGame.GK_UP)) {
				// UP jumps three rows when point1 is above 3 and scrolls the window back: point1 5
				// with Bag_Show_Start 3 becomes 2, and because row index 1 is now above the
				// window, Bag_Show_Start drops to 0.
				if (point1 > 3 && (point1 != 1 || GBAG_MAX != 1))
					point1 -= 3;
				if (point1 > 0 && (point1 - 1) < Bag_Show_Start) {
					if (Bag_Show_Start < 3)
						Bag_Show_Start = 0;
					else
						Bag_Show_Start -= 3;
				}
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, tmpBag[(point1 - 1) * 5 + point0][0]);
				}
			} else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
				// DOWN jumps three rows, up to row 20: point1 1 with Bag_Show_Start 0 becomes 4,
				// and since 0 + 3 <= 3 the window moves to 3.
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
			} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				// Cancel clears both comparison rows and returns to the page the slot was chosen
				// from: the equipment page when Equ.isEquInly is set, or a pet page when HeroIndex
				// is 2 or more.
				isInlay = false;
				point1 = 0;
				if (StoneProCompare != null) {
					for (int i = 0; i < StoneProCompare.length; i++)
						StoneProCompare[i] = null;
				}
				if (Equ.isEquInly) {
					gobacktoEqu(2);
				} else if (HeroIndex >= 2) {
					gobacktoPet(3);
				}
			} else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT | CGame.GK_A)) {
				if ((tmpBagLen - 1) >= ((point1 - 1) * 5 + point0)) {
					mainid = tmpBag[(point1 - 1) * 5 + point0][0];
					drawTooltip = true;
					point2 = 0;
					// Code 31 (empty slot) uses tooltip 2 and code 32 uses tooltip 3; both set the
					// base rate and reset the extra LingQi.
					if (pupMFun[pupMIndex] == 31) {
						getTipHZ(point1, point0, 2);
					} else {
						getTipHZ(point1, point0, 3);
					}
				}
			}
		}
	}

	/**
	 * Slot choosing after a stone (mainid) was picked in the bag. LEFT and RIGHT walk slots 0 to 5
	 * and recompute the comparison each time. Confirm builds the tooltip from the bag cursor saved
	 * in tmpPoint1 and tmpPoint0, since tmpBag still holds the bag list.
	 */
	private static void keyChooseEqu() {
		if (!Draw.isErrorMessage) {
			// gotoEqu sets point1 to 0, which is the only case handled.
			switch (point1) {
			case 0:
				if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
					isChooseEqu = false;
					gobacktoXingChengStone(4);
				} else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A)) {
					drawTooltip = true;
					if (Hero.Inlay_pro[HeroIndex][point0] == -1) {
						getTipHZ(tmpPoint1, tmpPoint0, 2);
					} else {
						getTipHZ(tmpPoint1, tmpPoint0, 3);
					}
				} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
					if (point0 < 5)
						point0 += 1;
					StoneCompare(Hero.f_Id_all[HeroIndex], point0, mainid);
				} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
					if (point0 > 0)
						point0 -= 1;
					StoneCompare(Hero.f_Id_all[HeroIndex], point0, mainid);
				}
				break;
			}
		}
	}

	/**
	 * Keys for the count box; nothing reacts while an error message is showing.
	 */
	private static void keyCountMenu() {
		if (!Draw.isErrorMessage) {
			if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				isCountMenu = false;
				// Cancelling a drop returns to the popup it came from; cancelling a buy or sale
				// just closes the box.
				if (countType == COUNT_DROP)
					isPupMenu = true;
			} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				// The count wraps: with countMax 5, LEFT at 1 gives 5 and RIGHT at 5 gives 1.
				countMum--;
				if (countMum < 1) {
					countMum = countMax;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
				countMum++;
				if (countMum > countMax) {
					countMum = 1;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT | CGame.GK_A)) {
				isCountMenu = false;
				// A drop removes countMum units of mainid, the id set when the popup or initUse
				// opened, then refilters the tab. Buy and sale work on countID instead.
				switch (countType) {
				case COUNT_DROP:
					Hero.removeBag(mainid, countMum, Hero.Bag, Hero.Bag.length);
					Hero.resetBag();
					BagFilter(gMenu_index2, gBag[gMenu_index2]);
					break;
				case COUNT_BUY:
					// A purchase goes through only when the total fits within Hero.getMoney(); the
					// money is taken before the goods are added.
					if (countMum * unitPrice <= Hero.getMoney()) {
						Hero.changeMoney(-(countMum * unitPrice));
						// Tab 29 passes the shop row's id as countADDID, so ids above 300 add
						// countMum to LingQi instead of adding an item.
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
				case COUNT_SALE:
					if (countADDID >= 0) {
						Equip.delEquip(countID, countADDID, countMum);
					} else {
						Hero.removeBag(countID, countMum, Hero.Bag, Hero.Bag.length);
						Hero.resetBag();
					}
					// A sale pays countMum * unitPrice after the goods are removed.
					Hero.changeMoney((countMum * unitPrice));
					BagFilter(gMenu_index2, gBag[gMenu_index2]);
					break;
				}
				// Reset after every confirm, so the next four-argument initCountMenu starts with
				// -1.
				countADDID = -1;
			}
		}
	}

	/**
	 * Opens a popup whose entries are codes; each code is drawn as hzkIndex[code] and run by
	 * keyPupMenu. The array is kept as passed, not copied.
	 */
	public static void initPupMenu(int fun[], int main) {
		isPupMenu = true;
		pupMIndex = 0;
		pupMFun = fun;
		pupMLen = pupMFun.length;
		mainid = main;
		CGame.ClearKey();
	}

	private static void drawPupMenu(Graphics g) {
		try {
			if (isPupMenu) {
			Draw.SetClip(g);
			// The box is centred on y 180: with two lines the top is 133 and the labels sit at 163
			// and 195. An exception, such as a code outside hzkIndex, ends drawing of the popup
			// for that frame.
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
	 * Applies medicine MedID to hero HID num times. Returns 0 after applying every effect and
	 * recomputing stats; 1 when a restore targets a full bar outside status 8; 2 when an HP or MP
	 * restore targets a hero whose HP is 0 or less; 3 when effect 13 targets a hero whose HP is
	 * above 0. A non-zero return leaves any earlier effects of the same item applied, without the
	 * stat recompute.
	 */
	public static int useMedicinal(int HID, int MedID, int num) {
		// A row of length 6 has (6 - 2) >> 1 = 2 effects, with types at 2 and 4 and values at 3
		// and 5.
		int tmpNum = Hero.ITEM_LIST[3][MedID % 100].length;
		// effects are stored as (type, value) pairs starting at index 2
		for (int i = 0; i < ((tmpNum - 2) >> 1); i++) {
			switch (Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1)]) {
			case 9:
				if (Hero.n_heroPro[HID][2] > 0) {
					// Below the limit, the full value * num is added with no cap at the limit.
					if (Hero.n_heroPro[HID][2] < Hero.f_heroPro[HID][2]) {
						Hero.n_heroPro[HID][2] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1]
								* num;
					} else if (Hero.n_heroPro[HID][2] >= Hero.f_heroPro[HID][2]
							&& CGame.s_gameStatus == 8) {
						// In status 8 a full bar is set to its limit and the item still counts as
						// used.
						Hero.n_heroPro[HID][2] = Hero.f_heroPro[HID][2];
					} else {
						return 1;
					}
				} else {
					return 2;
				}
				break;
			case 10:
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
				// Effects 11 and 12 raise HPAdd and MPAdd for this hero by value * num.
				HPAdd[HID] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1] * num;
				break;
			case 12:
				MPAdd[HID] += Hero.ITEM_LIST[3][MedID % 100][2 + (i << 1) + 1] * num;
				break;
			case 13:
				// Effect 13 works only on a hero whose HP is 0 or less: it adds value * num when
				// the limit exceeds the value, and otherwise sets HP to the limit.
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
				// Effect 14 checks no HP condition: it adds value * num when the MP limit exceeds
				// the value, and otherwise fills MP to the limit.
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
		// Stats are rebuilt from the level (heroLvPro with level - 1) and then from all bonuses;
		// the early returns above skip both calls.
		Hero.heroLvPro(HID, Hero.heroLv[HID] - 1);
		Hero.updateHeroPro(HID);
		return 0;
	}

	/**
	 * Column 3 of the herb's row picks the target: 0 to 3 add to GoodsATKAdd, GoodsDEFAdd,
	 * GoodsHPAdd and GoodsMPAdd, and 4 adds experience. Column 4 is the amount per herb, so a herb
	 * worth 5 used 3 times adds 15. The target hero is f_Id_all[HeroID].
	 */
	public static void useLingCao(int HeroID, int ID, int num) {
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
		// Stats are rebuilt after the bonus; any other kind skips straight to here.
		Hero.heroLvPro(Hero.f_Id_all[HeroID], Hero.heroLv[Hero.f_Id_all[HeroID]] - 1);
		Hero.updateHeroPro(Hero.f_Id_all[HeroID]);
	}

	/**
	 * Same as useLingCao but with the neidan table: column 4 picks the target array or experience,
	 * and column 5 is the amount per unit. Column 3 is the LingQi cost that keyUseNeiDan charges.
	 */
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

	/**
	 * Keys for the medicine box. Confirm applies the medicine to the hero in slot HeroIndex, using
	 * one unit unless point2 is 2, in which case it uses countMum.
	 */
	private static void keyShowUseMed() {
		if (CGame.IsKeyPressed(CGame.GK_A)  || CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)) {
			int result = useMedicinal(Hero.f_Id_all[HeroIndex], mainid, point2 != 2 ? 1 : countMum);
			switch (result) {
			case 0:
				if(point2 != 2)
				{
					// A single use removes the bag entry under the grid cursor, at index (point1 -
					// 1) * 5 + point0, and refilters type 3; the countMum use only resets point2.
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
			// The failure codes only show a message; the box stays open so another hero can be
			// chosen.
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
		} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			isShowMedUse = false;
			countMum = 1;
			HeroIndex = 0;
		} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
			// LEFT stops at slot 0.
			if (HeroIndex > 0)
				HeroIndex -= 1;
		} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
			// The cursor advances only onto a slot that holds a hero, i.e. f_Id_all is not -1.
			if (HeroIndex < (Hero.f_Len_all) && Hero.f_Id_all[HeroIndex + 1] != -1)
				HeroIndex += 1;
		}
	}

	private static void drawShowUseMed(Graphics g) {
		if (isShowMedUse) {
			Draw.drawUIbg(g, 220, 75, 200, 230, 23);
			// The bars read the hero in slot HeroIndex through f_Id_all; the preview below adds
			// effect values without capping them at the limit.
			int nHp = Hero.n_heroPro[Hero.f_Id_all[HeroIndex]][2];
			int nMp = Hero.n_heroPro[Hero.f_Id_all[HeroIndex]][3];
			int fHp = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][2];
			int fMp = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][3];
			Draw.drawHZ(g,Resourse.hzkIndex[Hero.f_Id_all[HeroIndex] + 1], 320,110, 0xFFFFFF,0xFFFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_RIGHT ? 44 : 0, 55, 44, Sprite.TRANS_NONE, 320 + 35, 85);
			Draw.DrawRegion(g, button1, 0, 0, 55, 44, Sprite.TRANS_MIRROR, 320-90, 85);
			Draw.drawHZ(g, Resourse.hzkIndex[62], 320, 150, 0xFFFFFF,0xFFFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
			Draw.drawHeroHpMp(g, 270, 160, nHp, fHp, 100, 0);
			Draw.drawHeroHpMp(g, 270, 165, nMp, fMp, 100, 1);
			int tmpNum = Hero.ITEM_LIST[3][mainid % 100].length;
			// preview of the values after using the medicine
			for (int i = 0; i < ((tmpNum - 2) >> 1); i++) {
				// Effects 9 and 13 add to current HP, 10 and 14 to current MP, and 11 and 12 raise
				// the limits, each multiplied by the same count that keyShowUseMed will use.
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
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), Sprite.TRANS_NONE,240 + i * 100, 270);
				Draw.DrawRegion(g, pet_menu2, 0, 0, pet_menu2.getWidth() / 2, pet_menu2.getHeight(), Sprite.TRANS_MIRROR, 240+ pet_menu2.getWidth() / 2 + i * 100, 270);
				Draw.drawHZ(g, Resourse.hzkIndex[i + 57], 262 + i * 100, 275, 0xFFFFFF,0xFFFFFFFF, 20);
			}
		}
	}

	public static void drawShowUseLingCao(Graphics g) {
		if (isShowLingCaoUSe) {
			Draw.drawUIbg(g, 220, 105, 200, 170, 23);
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_RIGHT ? 44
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
			// Stat label via pro, plus the per-unit amount, taken from columns 3 and 4 of the herb
			// row.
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

	public static void drawShowUseNeiDan(Graphics g) {
		if (isShowNeiDanUSe) {
			Draw.drawUIbg(g, 220, 80, 200, 200, 23);
			for (int i = 0; i < 2; i++) {
				// Tabs for hero slots 0 and 1, with HeroIndex highlighted.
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
			Draw.DrawRegion(g, button1, 0, CGame.s_keyPressed == CGame.GK_RIGHT ? 44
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
			// The cost shown is the unit cost divided by LQ_COST_MUl, then multiplied by countMum.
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

	/**
	 * Keys for the popup: UP and DOWN wrap around the entries, SOFT_RIGHT closes it, and confirm
	 * runs the action for the highlighted code.
	 */
	private static void keyPupMenu() {
		if (CGame.IsKeyPressed(CGame.GK_A) || CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)) {
			// Codes 31 and 32 open the stone picker on page 4, 48 and 117 go to Equip, 120 feeds a
			// herb when a pet exists, 54 opens the drop count box, 28 opens the detail panel, 30
			// opens a tooltip, and 53 uses the item according to its tab.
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
				if (Hero.f_Len_pet > 0) {
					isPupMenu = false;
					showLingCaoUse(mainid, 1);
				} else {
					Draw.initErrorMessage("没有宠物", 0xC2AE58);
				}
				break;
			// isPupMenu stays true here: initCountMenu clears it, and cancelling the drop sets it
			// back.
			case 54:
				initCountMenu(COUNT_DROP, tmpBag[(point1 - 1) * 5 + point0][1],
						tmpBag[(point1 - 1) * 5 + point0][0], 0);
				break;
			case 28:
				isShowDetail = true;
				break;
			case 53:
				switch (gBag_WZ[gMenu_index2]) {
				// Medicine rows longer than 4 keep the kind at index 4 and the amount at index 5;
				// shorter rows keep them at 2 and 3. Kind 4 gives experience straight to hero 0
				// and removes one item; any other kind opens the hero choice box.
				case 51:
					if (Hero.ITEM_LIST[mainid / 100][mainid
							% 100].length > 4) {
						if (Hero.ITEM_LIST[mainid / 100][mainid
								% 100][4] == 4) {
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
				// Neidan opens its box with a count of 1 and the stack size as the maximum.
				case 49:
					showNeiDanUse(mainid, 1,
							tmpBag[(point1 - 1) * 5 + point0][1]);
					break;
				// Stones close the popup and open slot choosing on the equipment page for hero 0.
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
		} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			isPupMenu = false;
		} else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
			// With three entries, DOWN at 2 wraps to 0 and UP at 0 wraps to 2.
			pupMIndex = (++pupMIndex) > pupMLen - 1 ? 0 : pupMIndex;
		} else if (CGame.IsKeyPressed(CGame.GK_UP)) {
			pupMIndex = (pupMIndex - 1) < 0 ? pupMLen - 1 : pupMIndex - 1;
		} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {

		} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {

		}
	}

	/**
	 * Column 3 of the slot's rmsIndex row is -1 for an empty slot (keySystem's load starts a new
	 * game on it), so 74 marks a used slot and 73 an empty one. Also clears saveFinish.
	 */
	private static void getSaveStr() {
		if (CGame.rmsIndex[CGame.loadIndex][3] != -1) {
			saveStr = 74;
		} else {
			saveStr = 73;
		}
		saveFinish = false;
	}

	public static void drawHeroLv(Graphics g, int x, int y, int HeroID) {
		// Pets (HeroID 2 and up) also show a tier, hzkIndex 129 + step / 9, and below step 27 a
		// step label, 37 + step % 9; step 11 gives entries 130 and 39.
		if (HeroID >= 2) {
			Draw.drawHZ(g, Resourse.hzkIndex[128], x + 70, y, 0xC2AE58, -1,
					20);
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

	/**
	 * Money and LingQi are drawn side by side in one strip.
	 */
	public static void drawMoney(Graphics g) {
		Draw.SetClip(g);
		Draw.drawUIbg(g, 425, 315, 160, 30, 22);
		Draw.DrawRegion(g, ui_money, 0, 0, 26, 22, 0, 440, 320);
		Draw.DrawRegion(g, ui_money, 26, 0, 26, 22, 0, 510, 320);
		Draw.drawNum(g, Hero.getMoney(), 490, 335, 2, 33);
		Draw.drawNum(g, LingQi, 560, 335, 2,
				33);
	}

	public static void drawHeroHead(Graphics g, int HID) {
		// When f_Len is 1, both portraits are drawn and the one for HID is drawn last using the
		// lit image; otherwise only the first lit portrait is drawn.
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
	 * jiahao picks the decoration: 1 puts glyph 77 of NumImg[2] before the number, 2 puts glyph 84
	 * after it, 3 draws both, 4 uses the larger NumImg[3] set, and any other value draws the plain
	 * number. y is moved down 3 px first.
	 */
	public static void drawNum(Graphics g, int num, int x, int y, int jiahao) {
		y += 3;
		switch (jiahao) {
		case 1:
			Draw.DrawRegion(g, Resourse.NumImg[2], 77, 0, 7, 10, 0, x, y);
			Draw.drawNum(g, num, x + 6, y, 2, 0);
			break;
		case 2:
			// The suffix is placed 5 px per unit of the value Draw.drawNum returns, so a return of
			// 3 puts it at x + 18.
			int tmp;
			tmp = Draw.drawNum(g, num, x, y, 2,
					0);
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

	/**
	 * Bar with a slanted outline: five white lines, each shifted 1 px left per row; three
	 * background lines inset by one; then a single fill line of length - 3 px on the middle row.
	 * The clip is reset to the full screen first.
	 */
	public static void drawProBar(Graphics g, int length, int x, int y,
			int bgColor, int proColor) {
		g.setClip(0, 0, DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT);
		g.setColor(0xffffff);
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
		// A single tab is drawn lit and centred at x 320. Several tabs are spaced Bag_WZgap apart
		// from x 170, so four tabs (gap 90) start at 170, 260, 350 and 440, with labels 30 px in.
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

	/**
	 * Draws the frame, the scroll buttons, the action hint for the menu type, and 15 cells
	 * starting at row Bag_Show_Start.
	 */
	public static void drawHeroBag(Graphics g, int x, int y, int cursorRow) {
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

		for (int i = 0; i < BAG_SHOW_MAX; i++) {
			// Cell i of the window sits at column i % 5 and row i / 5.
			int px = i % 5 * 72 + x + 2;
			int py = i / 5 * 57 + y + 2;
			// cursorRow counts rows from 1 and 0 maps to row -1, so with point0 below 5 and
			// Bag_Show_Start 0 no cell is highlighted.
			if (point0 + ((cursorRow == 0 ? -1 : cursorRow - 1) - Bag_Show_Start) * 5 == i) {
				Draw.DrawRegion(g, GMenu.bg_equipbag, 52, 0, 52, 53, 0,
						px - 8, py + 5);
			} else {
				Draw.DrawRegion(g, GMenu.bg_equipbag, 0, 0, 52, 53, 0, px - 8,
						py + 5);
			}
			// Contents are drawn only with a tab selected (gMenu_index2 >= 0) and a cursor set
			// (point0 >= 0); list focus sets both to -1, which hides the grid contents.
			if (tmpBagLen > Bag_Show_Start * 5 + i && point0 >= 0
					&& gMenu_index2 >= 0) {
				short id = tmpBag[Bag_Show_Start * 5 + i][0];
				// Ids from 600 are equipment, with the icon from column 2 of EQUIP_LIST; ids 401
				// to 599 use the money icon; lower ids use the item icon sheet.
				if (id >= 600) {
					Draw.DrawRegion(g, GMenu.EquipIcon,
							Hero.EQUIP_LIST[id % 100][2]
									* 38, 0,
							38, 38, 0, px, py
									+ 10);

					// Counts are hidden in fight states 3 and 8 and in the buy shop (shopMenu
					// 100), where shopFilter writes a count of 1.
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
					Draw.DrawRegion(g, GMenu.ItemIcon, Hero.ITEM_LIST[id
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

	
	private static void drawMedPro(Graphics g,int x,int y,int type, int mainId){		
		int  
		   skiph = 0,
		   skipw = 0;
		  
		
		int tmpNum = Hero.ITEM_LIST[type][mainId].length;
	
	   
		Draw.drawHZ(g, Hero.ITEM_NAME[type][mainId], 400, y + 15, 0xc2ae58, -1, 3);
		skiph = skiph + 30;
		skipw = skipw + 10;
		// 属性成对存放：类型、数值
		for (int i = 0; i < (tmpNum - 2) >> 1; i++) {
			// Every second pair moves the line down 15 px; kinds 4, 11 and 12 alternate between
			// two columns 95 px apart.
			if (i % 2 == 0) {
				skiph += 15;
				skipw += 10;
			}

			switch (Hero.ITEM_LIST[type][mainId][(i << 1) + 2]) {
			case 4:
				Draw.drawHZ(g, Resourse.hzkIndex[105], x + 15 + i % 2 * 95, y + 5
						+ skiph, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3],
						x + 64 + i % 2 * 95 + 20, y + skiph + 4, 1);
				break;
			case 11:
				Draw.drawHZ(g, Resourse.hzkIndex[95], x + 15 + i % 2 * 95, y + 5
						+ skiph, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3],
						x + 64 + i % 2 * 95 + 20, y + skiph + 4, 1);
				break;
			case 12:
				Draw.drawHZ(g, Resourse.hzkIndex[96], x + 15 + i % 2 * 95, y + 5
						+ skiph, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3],
						x + 64 + i % 2 * 95 + 20, y + skiph + 4, 1);
				break;
			// Restore kinds place their text using the running offsets, and kinds 10 and 14 also
			// scale the row position by the pair count.
			case 9:
				Draw.drawHZ(g, Resourse.hzkIndex[107], x - 10 + skiph, y + 10
						+ skipw, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3], x + 64
						+ skiph, y+9+skipw, 1);
				break;
			case 13:
				Draw.drawHZ(g, Resourse.hzkIndex[107], x - 10 + skiph, y + 10
						+ skipw, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3], x + 64
						+ skiph, y+9+skipw, 1);
				break;

			case 10:
			case 14:
				Draw.drawHZ(g, Resourse.hzkIndex[108], x - 10 + skiph, y + 10
						+ skipw * ((tmpNum - 2) >> 1), 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3], x + 64
						+ skiph, y+9+skipw * ((tmpNum - 2) >> 1)-1, 1);
				break;

			default:
				break;
			}

		}
		if(CGame.isShop){
			Draw.drawHZ(g, Resourse.hzkIndex[79], x+30+200,y + 30+20,0xc2ae58 , -1, 20);
         	int tmpPrise = Hero.ITEM_LIST[type][mainId][0];
			// 按当前状态调整显示价格
			if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
				// Fight states 3 and 8 double the shown price, and the sell shop (101) halves it:
				// 30 becomes 60 or 15.
				tmpPrise<<=1;	
			}else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
				tmpPrise>>=1;
			}
			Draw.drawNum(g, tmpPrise,x+30+250, y + 30+25, 2, 0);	
		}
	
	}
	
	public static void drawPlantPro(Graphics g,int type,int MainId,int x,int y){
		
		Draw.drawHZ(g, Hero.ITEM_NAME[type][MainId], x, y, 0xc2ae58, -1, 3);
    	Draw.drawHZ(g, Resourse.hzkIndex[pro[Hero.ITEM_LIST[type][MainId][3]]], x-100, y+15, 0xc2ae58, -1, 20);
    	Draw.drawHZ(g, Resourse.hzkIndex[56], x-50, y+15, 0xc2ae58, -1, 20);
    	Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][4], x, y+15+2, 2, 0);
    	
    	if(CGame.isShop){
			Draw.drawHZ(g, Resourse.hzkIndex[79], x+50,y + 15+20,0xc2ae58 , -1, 20);
         	int tmpPrise = Hero.ITEM_LIST[type][MainId][0];
			if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
				tmpPrise<<=1;	
			}else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
				tmpPrise>>=1;
			}
			Draw.drawNum(g, tmpPrise,x+48+60, y + 20+20, 2, 0);	
		}
	
	}
	
	public static void drawNeiDanPro(Graphics g,int type, int MainId){
	
		Draw.drawHZ(g, Hero.ITEM_NAME[type][MainId], 400, 255, 0xc2ae58, -1, 3);
    	Draw.drawHZ(g, Resourse.hzkIndex[pro[Hero.ITEM_LIST[type][MainId][4]]], 260, 275, 0xc2ae58, -1, 20);
    	Draw.drawHZ(g, Resourse.hzkIndex[56], 310, 275, 0xc2ae58, -1, 20);
    	Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][5], 350, 277, 2, 0);
    	
      if(CGame.isShop){
	        Draw.drawHZ(g, Resourse.hzkIndex[79], 450,290,0xc2ae58 , -1, 20);
	        int tmpPrise = Hero.ITEM_LIST[type][MainId][0];
	        if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
	         	tmpPrise<<=1;	
	        }else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
	        	tmpPrise>>=1;
	        	}
	        Draw.drawNum(g, tmpPrise,498, 296, 2, 0);	
      }
	}
	
	public static void drawLingQiPro(Graphics g,int x,int y,int type, int MainId){
		Draw.drawHZ(g, Resourse.hzkIndex[29], 400, y+55-35, 0xc2ae58, -1, 3);
    	Draw.drawHZ(g, Resourse.hzkIndex[79], x+200-185,y + 60-10,0xc2ae58, -1, 20);
    	// The price here is the fixed 2 that keyBag passes as the unit price for tab 29 purchases.
    	Draw.drawNum(g, 2,x+200+48-185, y + 55+1, 2, 0);
	}
	
	
	private static void drawStonePro(Graphics g,int x,int y,int type,int MainId){
		// The name comes from the stone table entry in column 2, the grade label is 36 + column 3,
		// and the stat label comes from column 6 via pro.
		Draw.drawHZ(g,Hero.ITEM_NAME[0][Hero.ITEM_LIST[type][MainId][2]], 400, y+15-2, 0xffffff, -1, 24);
    	Draw.drawHZ(g, Resourse.hzkIndex[Hero.ITEM_LIST[type][MainId][3]+36], 400, y+15-2, 0xffffff, -1, 20);
    	Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(type,MainId,6)]], x+15, y+30, 0xffffff, -1, 20);
    	Draw.DrawRegion(g,Resourse.NumImg[2],77,0,7,10,0,x+5+64+32,y+30+1);
    	// Column 7, when non-zero, is drawn with the suffix glyph; otherwise the value in column 8
    	// is drawn plain. Column 4, the base success rate that getTipHZ uses, follows on the next
    	// line.
    	if(Hero.ITEM_LIST[type][MainId][7]!=0){
    	    Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][7], x+5+64+32+30, y+30+1, 2, 24);
    	    Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+5+64+32+30,y+30+2);
    	}else{
    		Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][8], x+5+64+32+30, y+30+1, 2, 24);
    	}
    	Draw.drawHZ(g, Resourse.hzkIndex[55], x+15, y+50, 0xffffff, -1, 20);
    	Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][4], x+15+64+32+20, y+50+1, 2, 24);
    	Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+15+64+32+20,y+50+1);
    	// The comparison is shown only while the stone picker is open.
    	if(isInlay)
    	drawStoneProCompare(g,x+180,y+30,MainId,(byte)0);
    	
    	if(CGame.isShop){
			Draw.drawHZ(g, Resourse.hzkIndex[79], x+200,y + 30+30,0xc2ae58, -1, 20);
         	int tmpPrise = Hero.ITEM_LIST[type][MainId][0];
			if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
				tmpPrise<<=1;	
			}else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
				tmpPrise>>=1;
			}
			Draw.drawNum(g, tmpPrise,x+200+48, y + 65+1, 2, 0);	
		}
	}
	
	public static void drawStoneProCompare(Graphics g,int x,int y,int MainId,byte type){
		// Row 0 describes the new stone and row 1 the old one. Column 1 picks one of three
		// img_Curr marks (0 at x 14, 2 at x 36, anything else at x 25), and column 2 is the
		// amount.
		if(StoneProCompare[0]!=null){
    	     Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(0,MainId,6)]], x, y, 0xffffff, -1, 20);
    	     y+=5;
    	     if(StoneProCompare[0][1]==0){
    	         Draw.DrawRegion(g,Resourse.img_Curr,14,0,11,11,0,x+30+18,y);
    	     }else if(StoneProCompare[0][1]==2){
    	    	 Draw.DrawRegion(g,Resourse.img_Curr,36,0,11,11,0,x+30+18,y);
    	     }else{
    	    	 Draw.DrawRegion(g,Resourse.img_Curr,25,0,11,11,0,x+30+18,y);	 
    	     }	                    
          	Draw.drawNum(g, StoneProCompare[0][2],x+30+18+40+16, y+1, 2, 24);
          	if(Hero.ITEM_LIST[0][MainId%100][7]!=0){
          		Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+30+18+40+16,y+1); 
          	}
    
    	}
    	 
    	if(StoneProCompare[1]!=null){
    		if(isInlay){
    			 Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][tmpPoint0],6)]], x, y+15, 0xffffff, -1, 20);
    		}else if(isChooseEqu){
    			Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][point0],6)]], x, y+15, 0xffffff, -1, 20);    
    		}
	        if(StoneProCompare[1][1]==0){
	          Draw.DrawRegion(g,Resourse.img_Curr,14,0,11,11,0,x+30+18,y+15);
	          }else if(StoneProCompare[1][1]==2){
	            Draw.DrawRegion(g,Resourse.img_Curr,36,0,11,11,0,x+30+18,y+15);
	        }else{
	            Draw.DrawRegion(g,Resourse.img_Curr,25,0,11,11,0,x+30+18,y+15);	 
	        }	                    
	    	Draw.drawNum(g, StoneProCompare[1][2],x+30+18+40+16, y+15+1, 2, 24);  	
	    	// The suffix is drawn when the old stone's kind is 6 to 11.
	    	if(checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==11||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==6||
	    		checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==7||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==8
	    			||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==9||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==10){
	    	    Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+30+18+32+33,y+15+1);	
	    	}
    	}
	}
	
	public static void BagFilter(int index,byte type){
		// Tab 48 lists equipment and ignores type; tabs 49 to 52 copy the bag rows whose id / 100
		// equals type; any other tab value leaves tmpBagLen at 0.
		tmpBagLen = 0;
		switch(gBag_WZ[index]){
		case 48:
			for(int i=0;i<Hero.EQUIP_BAG.length;i++){
				for(int j=0;j<Hero.EQUIP_BAG[i].length;j++){
					if(Hero.EQUIP_BAG[i][j][0]>-1){
						// Each equipment row gains two leading columns, the list id and a count of
						// 1, so tmpBag column c holds EQUIP_BAG column c - 2; the column 13 that
						// keyBag reads is EQUIP_BAG column 11.
						tmpBag[tmpBagLen] = new short[Hero.EQUIP_BAG[i][j].length+2];
						// 装备编号加 600 后放入列表
						tmpBag[tmpBagLen][0] = (short) (Hero.EQUIP_BAG[i][j][4]+600);
						tmpBag[tmpBagLen][1] = 1;
						System.arraycopy(Hero.EQUIP_BAG[i][j],0,tmpBag[tmpBagLen], 2,Hero.EQUIP_BAG[i][j].length);
						tmpBagLen++;
					}
				}
			}
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		for(int i=0;i<Hero.Bag.length;i++){
			// A negative id marks an empty bag row. Rows are copied, so later bag changes do not
			// appear until the next filter.
			if(Hero.Bag[i][0]>-1&& Hero.Bag[i][0]/100== type){
				tmpBag[tmpBagLen] = new short[Hero.Bag[i].length];
				System.arraycopy(Hero.Bag[i], 0, tmpBag[tmpBagLen] , 0, Hero.Bag[i].length);
				tmpBagLen++;
			}
		  }
		  break;
		}
		
	}
	
	private static short[] getShopItemPro(int index){
		return Hero.ITEM_LIST[index/100][index%100]; 
	}
	
	private static short[] getShopEquipPro(int index){	
      return (Hero.EQUIP_LIST[index%100]);
		
	}
	/**
	 * 按类型筛选商店物品到 tmpBag
	 * @param index
	 * @param type
	 * @param shop
	 */
	private static void shopFilter(int index,byte type,short[][] shop){
		// Fills tmpBag from a shop table for the tab at index, keeping entries whose id / 100
		// equals type. Tab 29 keeps the shop's two columns; tabs 48 to 52 put the id and a count
		// of 1 in front of a copy of the catalogue row, so catalogue column c lands at c + 2.
		tmpBagLen = 0;
		switch(gBag_WZ[index]){
		case 29:
			for(int i=0;i<shop.length;i++){
				if(shop[i][0]/100== type){
					tmpBag[tmpBagLen] = new short[2]; 
					tmpBag[tmpBagLen][0] = shop[i][0];
					tmpBag[tmpBagLen][1] = shop[i][1];
					tmpBagLen++;
				}
			}
			break;
		case 48:
			for(int i=0;i<shop.length;i++){
				if(shop[i][0]/100== type){
					
					//角色大于90级有特殊要求
					
					if(!Hero.ismShop){
						// Outside mShop, equipment is gated by level bands of 30. From level 90
						// on, only items whose column 5 / 30 is 2 or more are shown; below that,
						// only the player's own band, so level 45 shows items whose column 5 is 30
						// to 59.
						if(Hero.getLV(0)>=90){
							if(Hero.EQUIP_LIST[shop[i][0]%100][5]/30>=2){
								
								tmpBag[tmpBagLen] = new short[getShopEquipPro(shop[i][0]).length+2]; 
								tmpBag[tmpBagLen][0] = shop[i][0];
								tmpBag[tmpBagLen][1] = 1;
								System.arraycopy(getShopEquipPro(shop[i][0]),0, tmpBag[tmpBagLen], 2, getShopEquipPro(shop[i][0]).length);
								tmpBagLen++;
							}	
						}else if(Hero.getLV(0)/30 == Hero.EQUIP_LIST[shop[i][0]%100][5]/30){
							
							tmpBag[tmpBagLen] = new short[getShopEquipPro(shop[i][0]).length+2]; 
							tmpBag[tmpBagLen][0] = shop[i][0];
							tmpBag[tmpBagLen][1] = 1;
							System.arraycopy(getShopEquipPro(shop[i][0]),0, tmpBag[tmpBagLen], 2, getShopEquipPro(shop[i][0]).length);
							tmpBagLen++;
						}
						
					}else{
						tmpBag[tmpBagLen] = new short[getShopEquipPro(shop[i][0]).length+2]; 
						tmpBag[tmpBagLen][0] = shop[i][0];
						tmpBag[tmpBagLen][1] = 1;
						System.arraycopy(getShopEquipPro(shop[i][0]),0, tmpBag[tmpBagLen], 2, getShopEquipPro(shop[i][0]).length);
						tmpBagLen++;
					}
			
				}
			}
			break;
		case 49:
		case 50:
		case 51:
		case 52:
			for(int i=0;i<shop.length;i++){
				if(shop[i][0]/100== type){
					tmpBag[tmpBagLen] = new short[getShopItemPro(shop[i][0]).length+2]; 
					tmpBag[tmpBagLen][0] = shop[i][0];
					tmpBag[tmpBagLen][1] = 1;
					System.arraycopy(getShopItemPro(shop[i][0]), 0, tmpBag[tmpBagLen] , 2, getShopItemPro(shop[i][0]).length);
					tmpBagLen++;
				}
					
			}
			break;
		}
		
	}
	
	/**
	 * Switches the page and resets its cursors; point1 always ends at 0, whatever the case set.
	 * Any page without its own case, including menu_Bag, menu_Shop, menu_Equip_Bag and
	 * menu_Equip_Up, gets the bag setup in the default branch.
	 */
	public static void menuStateChange(int State){
		menuState = (byte) State;
		switch(State){
		// List focus: no cursor and no tab, which hides the grid contents.
		case menu_Chose:
			point0 = -1;
			gMenu_index2 = -1;
			break;
		case menu_H_Pro:
			point0 = 0;
			Equip.chooseIndex = 0;
			break;
		case menu_Equ:
			point0 = 0;
			gMenu_index2 = 0;
			point1 = 0;
			point3 = -1;
			break;
		case menu_Pet:
			point0 = 0;
			point1 = 0;
			point3 = -1;
			// The pet page starts on the first pet, in slot 2, only when pets exist; otherwise
			// HeroIndex is kept.
			if(Hero.f_Len_pet>0){
				Pet.PetIndex = 0;
				HeroIndex = 2;			
			}
			break;
		case menu_Task:
		case menu_sys:
			countMum = 1;
			curMax = 1;
			point0 = 0;
			point3 = 0;
			break;
		case menu_Equip:
			point0 = 0;
			point1 = 0;
			gMenu_index2 = 0;
			break;
		default:
			Bag_Show_Start =0;
			gMenu_index2 = 0;
			point0 = 0;
			// Tab 0 is filled according to the type: the main menu and the sell shops list bag
			// type 2; shops with shopMenu 100 and the fight shop list catalogue type 3 or
			// Hero.ITEM_mshop_ID; the fight item list shows bag type 3.
			switch(GMenu_Type){
			case 0:
				curMax = 5;
				BagFilter(gMenu_index2,(byte) 2);
				break;
			case 1:
				if(CGame.shopMenu[CGame.shopMenuIndex] == 100){
					shopFilter(gMenu_index2,(byte) 3,Hero.Shop);
				}else{
					BagFilter(gMenu_index2,(byte) 2);
				}
				break;
			case 2:
				curMax = 1;
				BagFilter(gMenu_index2,(byte) 3);
				break;
				
			case 4:
				shopFilter(gMenu_index2,(byte) 3,Hero.fightShop);
				break;
			case 5:
				if(CGame.shopMenu[CGame.shopMenuIndex] == 100){
					shopFilter(gMenu_index2,Hero.ITEM_mshop_ID,Hero.mShop);
				}else{
					BagFilter(gMenu_index2,(byte) 2);
				}
				break;
			}
			break;
		}
		point1 = 0;
	}

    /**
     * Keys for the system page. When point1 is 0 the keys move through the rows; when point1 is 1
     * they go to the panel of the selected code.
     */
    private static void keySystem()
    {
        switch(point1)
        {
            case 0://选择菜单项
                if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
                {
                    freeGMenu();
                    Resourse.setSound(Resourse.nCurrentSoundIndex);
                }
                else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A))
                {
                    switch(sysStr[point0])
                    {
                        case 67://保存游戏
                            // Saving is refused during a mini game, and point1 stays 0.
                            if(Script.isMiniGame==1)
                            {
                                Draw.initErrorMessage("小游戏中不能存档",0xff0000);
                                return;
                            }
                            break;
                        case 69://帮助关于选择界面
                            InitHelpAbout();
                            break;
                    }
                    point1=1;
                }
                else if(CGame.IsKeyPressed(CGame.GK_DOWN))
                {
                    if(point0<sysStr.length-1)
                        point0++;
                }
                else if(CGame.IsKeyPressed(CGame.GK_UP))
                {
                    // UP on the first row gives focus back to the left list.
                    if(point0>0)
                        point0--;
                    else if(point0==0)
                        GMenu.menuStateChange(0);
                }
                break;
            case 1:
                if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
                {
                    isSave=false;
                    point1=0;
                }
                switch(sysStr[point0])
                {
                    case 68://声音级别
                        // Sound level ranges from 0 to 8 and is applied at once through
                        // Resourse.setSound.
                        if(CGame.IsKeyPressed(CGame.GK_RIGHT))
                        {
                            if(Resourse.soundLevel<8)
                            {
                                Resourse.soundLevel++;
                                Resourse.setSound(Resourse.nCurrentSoundIndex);
                            }
                        }
                        else if (CGame.IsKeyPressed(CGame.GK_LEFT))
                        {
                            if(Resourse.soundLevel>0)
                            {
                                Resourse.soundLevel--;
                                Resourse.setSound(Resourse.nCurrentSoundIndex);
                            }
                        }
                        else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT|CGame.GK_A))
                            point1=0;
                        break;
                    case 67://保存游戏
                        // Once the game is saved, any key closes the result. Before that, confirm
                        // saves only once, guarded by isSave, and LEFT or RIGHT flip the slot
                        // between 0 and 1.
                        if(saveFinish)
                        {
                            if(CGame.IsAnyKeyPressed())
                            {
                                point1=0;
                                saveFinish=false;
                                isSave=false;
                            }
                        }
                        else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT|CGame.GK_A))
                        {
                            if(!isSave)
                            {
                                isSave=true;
                                saveGame((byte)CGame.loadIndex);
                            }
                        }
                        else if(CGame.IsKeyPressed(CGame.GK_RIGHT|CGame.GK_LEFT))
                            CGame.loadIndex=(byte)((CGame.loadIndex+1)%2);
                        break;
                    case 69://帮助选择界面
                        // Help scrolls while UP or DOWN is held, staying within 0 to maxHelpAbout
                        // - 1.
                        if(CGame.IsKeyHold(CGame.GK_UP))
                        {
                            if(nowHelpAboutIndex>0)
                                nowHelpAboutIndex--;
                        }
                        else if (CGame.IsKeyHold(CGame.GK_DOWN))
                        {
                            if(nowHelpAboutIndex<maxHelpAbout-1)
                                nowHelpAboutIndex++;
                        }
                        else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT|CGame.GK_A))
                            point1=0;
                        break;
                    // Confirming code 70 calls CGame.openShutter(13), closes the menu and drops
                    // the fight background image.
                    case 70:
                        if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT|CGame.GK_A))
                        {
                            CGame.openShutter(13);
                            freeGMenu();
                            FightingGame.img_FightBG=null;
                        }
                        break;
                    case 75:
                        if(CGame.IsKeyPressed(CGame.GK_RIGHT|CGame.GK_LEFT))
                            CGame.loadIndex=(byte)((CGame.loadIndex+1)%2);
                        else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT|CGame.GK_A))
                        {
                            // An empty slot (-1) starts a new game and a used slot loads it; both
                            // open shutter 7 and close the menu.
                            if(CGame.rmsIndex[CGame.loadIndex][3]==-1)
                            {
                                CGame.newGame=true;
                                CGame.isSpecialFilm=1;
                                CGame.loadGame=false;
                                CGame.openShutter(7);
                            }
                            else
                            {
                                CGame.newGame=false;
                                CGame.loadGame=true;
                                CGame.isSpecialFilm=-100;
                                CGame.openShutter(7);
                            }
                            GMenu.freeGMenu();
                        }
                        break;
                }
                break;
        }
    }

    private static void keyTask()
    {
        if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
        {
            GMenu.freeGMenu();
            Resourse.setSound(Resourse.nCurrentSoundIndex);
        }
        else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A))
        {
            // Confirm passes the highlighted row point1 to CGame.keyTaskMessage.
            CGame.keyTaskMessage(point1);
        }
        else if(CGame.IsKeyPressed(CGame.GK_DOWN))
        {
            // Pages by five while more than five tasks remain past point3: with 12 tasks point3
            // goes 0, 5, 10 and stops there, because 10 is not below 7.
            if(point3<taskLength-5)
                point3+=5;
        }
        else if (CGame.IsKeyPressed(CGame.GK_UP))
            if(point3>0 )
                point3-=5;
    }

    /**
     * Keys for list focus; returns false only when the menu was closed. DOWN, A or SOFT_LEFT enter
     * page gMenu_index1 + 1, with the pet page entered only when a pet exists. LEFT and RIGHT do
     * not move the highlight; they only prepare the highlighted row (bag tabs, first pet, or hero
     * 0) and reset point1.
     */
    public static boolean keyMenuChoose()
    {
        if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
        {
            GMenu.freeGMenu();
            Resourse.setSound(Resourse.nCurrentSoundIndex);
            return false;
        }
        else if((CGame.IsKeyPressed(CGame.GK_DOWN) | CGame.IsKeyPressed(CGame.GK_A))|CGame.IsKeyPressed(CGame.GK_SOFT_LEFT))
        {
            if(gMenu_WZ[gMenu_index1]==46)//宠物节点
            {
                if(Hero.f_Len_pet>0)
                    menuStateChange(gMenu_index1+1);
            }
            else
                menuStateChange(gMenu_index1+1);
        }
        else if(CGame.IsKeyPressed(CGame.GK_RIGHT))
        {
            point1=0;//重新选择背包，从头开始
            if(gMenu_WZ[gMenu_index1]==47)
            {
                // Bag tabs 49 to 52 with item types 2, 1, 3 and 0.
                initBagVal(new int[]{49,50,51,52},new byte[]{2,1,3,0});
            }
            else if(gMenu_WZ[gMenu_index1]==46)
            {
                Pet.PetIndex=0;
                HeroIndex=2;
            }
            else if(gMenu_WZ[gMenu_index1] ==0 || gMenu_WZ[gMenu_index1] ==27)
            {
                HeroIndex=0;
            }
        }
        else if(CGame.IsKeyPressed(CGame.GK_LEFT))
        {
            point1=0;//重新选择背包，从头开始
            if(gMenu_WZ[gMenu_index1]==47)
            {
                initBagVal(new int[]{49,50,51,52},new byte[]{2,1,3,0});
            }
            else if(gMenu_WZ[gMenu_index1]==46)//宠物
            {
                Pet.PetIndex=0;
                HeroIndex=2;
            }
            else if(gMenu_WZ[gMenu_index1] == 0 || gMenu_WZ[gMenu_index1] == 27)
            {
                HeroIndex=0;
            }
        }
        return true;
    }

    /**
     * Keys for the hero page: UP or SOFT_RIGHT close the menu, A opens menu_Equip, and LEFT and
     * RIGHT change HeroIndex and trim the equipment view.
     */
    private static void keyHeroPro()
    {
        if(CGame.IsKeyPressed(CGame.GK_UP)|CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
        {
            GMenu.freeGMenu();
            Resourse.setSound(Resourse.nCurrentSoundIndex);
        }
        else if (CGame.IsKeyPressed(CGame.GK_A))
            GMenu.menuStateChange(8);
        else if(CGame.IsKeyPressed(CGame.GK_LEFT))
        {
            if(HeroIndex>0)
                HeroIndex--;
            Equip.equipTrim();
        }
        else if(CGame.IsKeyPressed(CGame.GK_RIGHT))
        {
            // RIGHT moves up to getHeroLen() and steps back one at the end, so with two heroes
            // (getHeroLen 1) RIGHT toggles between 0 and 1.
            if(HeroIndex<GMenu.getHeroLen())
                HeroIndex++;
            else if(HeroIndex>0)
                HeroIndex--;
            Equip.onUseIndex=Equip.chooseIndex=0;
            Equip.equipTrim();
        }
    }
    /**
     * Counts the slots from 0 to f_Len whose f_Id equals their own index, minus one, which gives
     * the highest index RIGHT may reach: f_Len 1 with f_Id {0, 1} gives 1, and no matches give -1.
     */
    public static int getHeroLen()
    {
        int templen=-1;
        for(int i=0;i<=Hero.f_Len;i++)
            if(Hero.f_Id[i]==i)
            {
                templen++;
            }
        return templen;
    }

    /**
     * Keys for the bag. point1 0 is the tab bar and higher values are grid rows; how the grid is
     * left and what confirm does depend on GMenu_Type and on the tab.
     */
    private static void keyBag()
    {
        switch(point1)
        {
            case 0:
                if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
                {
                    switch(GMenu_Type)
                    {
                        case 0:
                            freeGMenu();
                            Resourse.setSound(Resourse.nCurrentSoundIndex);
                            break;
                        case 1://店铺
                        case 2:
                        case 4:
                            freeGMenu();
                            break;
                        case 5:
                            freeGMenu();//放掉GMENU，继续回到脚本
                            Script.runScript();
                            break;
                    }
                }
                else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A))
                {
                    // Confirm on the tab bar enters the grid at row 1.
                    point1++;
                }
                else if (CGame.IsKeyPressed(CGame.GK_RIGHT))
                {
                    // This runs only when there is more than one category and a next one.
                    if(gMenu_index2<GBAG_MAX-1 && GBAG_MAX >1 )
                    {
                        gMenu_index2++;
                        // A new tab is refiltered from the same source that menuStateChange used:
                        // the shop (100), the fight shop (states 3 and 8), or the bag.
                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                        {
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.Shop);
                        }
                        else if(FightingGame.CurConState==3||FightingGame.CurConState==8)
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.fightShop);
                        else BagFilter(gMenu_index2,gBag[gMenu_index2]);//显示背包里面的物品所在列表
                    }
                }
                else if (CGame.IsKeyPressed(CGame.GK_LEFT))
                {
                    if(gMenu_index2>0 && GBAG_MAX >1)
                    {
                        gMenu_index2--;
                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                        {
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.Shop);
                        }
                        else if(FightingGame.CurConState==3||FightingGame.CurConState==8)
                            shopFilter(gMenu_index2,gBag[gMenu_index2],Hero.fightShop);
                        else BagFilter(gMenu_index2,gBag[gMenu_index2]);
                    }
                }
                break;
            // Grid. SOFT_RIGHT returns to the tab bar for the main menu and shops, closes the menu
            // for the fight types, and for type 5 closes it and resumes the script.
            default://点击进入小图标的界面
                if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT))
                {
                    switch(GMenu_Type)
                    {
                        case 0:
                        case 1:
                            Bag_Show_Start=0;//一般来说，退出的时候应该把这个变量赋0
                            point1=0;
                            break;
                        case 2:
                        case 4:
                            freeGMenu();
                            break;
                        case 5:
                            freeGMenu();//放掉GMENU，继续回到脚本
                            Script.runScript();
                            break;
                    }
                }
                else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) | CGame.IsKeyPressed(CGame.GK_A))
                {
                    // Acts only when the selected cell holds an entry.
                    if(tmpBagLen-1>=point0+(point1-1)*5)//所选位置有物品
                    {
                        switch(gBag_WZ[gMenu_index2])
                        {
                            case 48:
                                switch(GMenu_Type)
                                {
                                    case 1:
                                        // Equipment: buying allows at most 9, at the price in
                                        // column 5 (catalogue column 3), with column 2 as
                                        // countADDID. Selling offers up to the value in column 13,
                                        // takes the id from column 6, and pays half of column 5,
                                        // so 41 pays 20.
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][5];
                                            initCountMenu(COUNT_BUY,9,tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2],tmpitemprice);
                                        }
                                        else
                                            initCountMenu(COUNT_SALE,tmpBag[point0 + (point1 - 1)*5][13],tmpBag[point0 + (point1 - 1)*5][6],tmpBag[point0 + (point1 - 1)*5][2],tmpBag[point0 + (point1 - 1)*5][5]>>1);
                                        break;
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][5];
                                            initCountMenu(COUNT_BUY,9,tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2],tmpitemprice);
                                        }
                                        else
                                            initCountMenu(COUNT_SALE,tmpBag[point0 + (point1 - 1)*5][13],tmpBag[point0 + (point1 - 1)*5][6],tmpBag[point0 + (point1 - 1)*5][2],tmpBag[point0 + (point1 - 1)*5][5]>>1);
                                        break;
                                }
                                break;
                            case 49:
                                switch(GMenu_Type)
                                {
                                    case 0://背包
                                        // In the main menu, code 53 runs at once through initUse,
                                        // with no popup.
                                        initUse(new int[]{53},tmpBag[point0 + (point1 - 1)*5][0]);
                                        break;
                                    case 1://店铺
                                    case 4:
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            // Fight states double the unit price, so 15 becomes
                                            // 30; sales pay half of column 2.
                                            int tmpitemprice=(FightingGame.CurConState==3||FightingGame.CurConState==8)?(tmpBag[point0 + (point1 - 1)*5][2]<<1):tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu(COUNT_BUY,9,tmpBag[point0 + (point1 - 1)*5][0],tmpitemprice);
                                        }
                                        else
                                            initCountMenu(COUNT_SALE,tmpBag[point0 + (point1 - 1)*5][1],tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                        break;
                                }
                                break;
                            case 50:
                                short tmpid=tmpBag[point0 + (point1 - 1)*5][0];
                                switch(GMenu_Type)
                                {
                                    case 0:
                                        initUse(new int[]{120},tmpBag[point0 + (point1 - 1)*5][0]);
                                        break;
                                    case 1:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu(COUNT_BUY,9,tmpBag[point0 + (point1 - 1)*5][0],(FightingGame.CurConState==3||FightingGame.CurConState==8)?tmpitemprice<<1:tmpitemprice);
                                        }
                                        else
                                            initCountMenu(COUNT_SALE,tmpBag[point0 + (point1 - 1)*5][1],tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                }
                                break;
                            case 51:
                                switch(GMenu_Type)
                                {
                                    case 0:
                                        tmpid=tmpBag[point0 + (point1 - 1)*5][0];
                                        // Medicine whose column 2 is -1 cannot be used from the
                                        // bag.
                                        if(Hero.ITEM_LIST[tmpid/100][tmpid%100][2] != -1)
                                            initUse(new int[]{53},tmpBag[point0 + (point1 - 1)*5][0]);
                                        break;
                                    case 1:
                                    case 4:
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            int tmpitemprice=tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu(COUNT_BUY,9,tmpBag[point0 + (point1 - 1)*5][0],(FightingGame.CurConState==3||FightingGame.CurConState==8)?tmpitemprice<<1:tmpitemprice);
                                        }
                                        else
                                            initCountMenu(COUNT_SALE,tmpBag[point0 + (point1 - 1)*5][1],tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                        break;
                                    case 2:
                                        tmpid=tmpBag[point0 + (point1 - 1)*5][0];
                                        // Fight item pick: CurItemID is set before freeGMenu,
                                        // whose fight branch reads it.
                                        FightingGame.CurItemID=tmpid;
                                        freeGMenu();
                                        break;
                                }
                                break;
                            case 29:
                            {
                                // Tab 29 buys up to 100 units at a unit price of 2, with column 1
                                // as countID and column 0 as countADDID, so ids above 300 add
                                // LingQi.
                                initCountMenu(COUNT_BUY,100,tmpBag[point0 + (point1 - 1)*5][1],tmpBag[point0 + (point1 - 1)*5][0],2);
                            }
                            break;
                            case 52:
                                switch(GMenu_Type)
                                {
                                    case 1:
                                    case 4:
                                    case 5:
                                        if(CGame.shopMenu[CGame.shopMenuIndex]==100 || FightingGame.CurConState==3||FightingGame.CurConState==8)
                                        {
                                            int tmpitemprice=(FightingGame.CurConState==3||FightingGame.CurConState==8)?(tmpBag[point0 + (point1 - 1)*5][2]<<1):tmpBag[point0 + (point1 - 1)*5][2];
                                            initCountMenu(COUNT_BUY,9,tmpBag[point0 + (point1 - 1)*5][0],tmpitemprice);
                                        }
                                        else
                                            initCountMenu(COUNT_SALE,tmpBag[point0 + (point1 - 1)*5][1],tmpBag[point0 + (point1 - 1)*5][0],tmpBag[point0 + (point1 - 1)*5][2]>>1);
                                        break;
                                }
                                break;
                        }
                    }
                }
                else if(CGame.IsKeyPressed(CGame.GK_RIGHT))
                {
                    // Columns run from 0 to 4.
                    if(point0<4)
                    {
                        point0++;
                    }
                }
                else if(CGame.IsKeyPressed(CGame.GK_LEFT))
                {
                    if(point0>0)//左右移动
                    {
                        point0--;
                    }
                }
                else if(CGame.IsKeyPressed(CGame.GK_UP))
                {
                    // UP jumps three rows when point1 is above 3: point1 5 with the window at 3
                    // goes to 2, and the window moves back to 0.
                    if(point1>3 && !(point1==1 && GBAG_MAX ==1))
                    {
                        point1-=3;
                    }
                    if(point1>0 && point1-1<Bag_Show_Start)
                    {
                        if(Bag_Show_Start<3)
                            Bag_Show_Start=0;
                        else
                        {
                            Bag_Show_Start-=3;
                        }
                    }
                }
                else if(CGame.IsKeyPressed(CGame.GK_DOWN))
                {
                    // DOWN jumps three rows, up to 20, and moves the window three rows when the
                    // cursor passes it: point1 2 with the window at 0 becomes 5, and since 0 + 3
                    // <= 4 the window moves to 3.
                    if(point1<17)
                        point1+=3;
                    else
                    {
                        point1=20;
                    }
                    if(Bag_Show_Start+3<=point1-1)
                    {
                        Bag_Show_Start+=3;
                    }
                    else
                    {
                        Bag_Show_Start=17;
                    }
                }
                break;
        }
    }
    /*
     * 方法说明：初始化背包的物品种类
     * WZ:背包各项的标识
     * bagType:背包各项的类型
     */
    public static void initBagVal(int[] WZ,byte [] bagType)
    {
        // Copies both arrays, so later changes by the caller do not alter the tabs; then
        // recomputes the tab count and spacing and selects tab 0.
        gBag_WZ=new int[WZ.length];
        gBag=new byte[bagType.length];
        System.arraycopy(WZ,0,gBag_WZ,0,WZ.length);
        System.arraycopy(bagType,0,gBag,0,bagType.length);
        GBAG_MAX=gBag_WZ.length;
        // Four tabs give 450 / 5 = 90 px; a single tab is instead drawn centred by drawBagMenu.
        Bag_WZgap=450/(GBAG_MAX+1);
        gMenu_index2=0;//总是从背包的第一项开始
    }
    public static void drawArrows(Graphics g,int x,int y)
    {
        Draw.SetClip(g,x,y,27,27);
    }
    private static void drawMenuList(Graphics g)
    {
        // The left list is drawn only when it has more than four rows, which means the main menu.
        // Rows are 60 px apart from y 8, the same layout tapGMenu hit-tests, and the selected row
        // uses the right half of the strip.
        if(GMENU_MAX>4)
        {
            for(int i=0;i<GMENU_MAX;i++)
            {
                if(gMenu_index1==i)//选中项
                {
                    Draw.DrawRegion(g,ui_menulist,57,0,57,45,2,7,i*60+8);
                    Draw.DrawRegion(g,ui_menulist,57,0,57,45,0,57,i*60+8);
                    Draw.drawHZ(g,Resourse.hzkIndex[gMenu_WZ[i]],45,i*60+25,0xfdffc1,-1,20);
                }
                else
                {
                    Draw.DrawRegion(g,ui_menulist,0,0,57,45,0,7,i*60+8);
                    Draw.DrawRegion(g,ui_menulist,0,0,57,45,2,57,i*60+8);
                    Draw.drawHZ(g,Resourse.hzkIndex[gMenu_WZ[i]],45,i*60+25,0xffffff,-1,20);
                }
            }
        }
    }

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

	/**
	 * Reads one column of the item's row; callers pass 6 for the stone's stat kind.
	 */
	public static short checkStonePro(int type, int MainID, int pro) {
		return Hero.ITEM_LIST[type][MainID][pro];
	}

	/**
	 * Checks and pays in one step: cost / LQ_COST_MUl is taken from LingQi when enough is held,
	 * and otherwise nothing changes. With a divisor of 3, a cost of 300 takes 100. A second call
	 * for the same action would charge twice.
	 */
	public static boolean isEnoughYuanLi(int lingqi) {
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
		// ui_bg1 is tiled ten times across from x 0; frame strips from ui_bg5 and ui_bg4 then
		// outline the page area between x 128 and 636.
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
		// Draws the base attack from Hero.proVal at this level, followed by the rest of
		// f_heroPro[0] as a bonus: a total of 150 on a base of 120 shows 30.
		Draw.drawNum(g, Hero.proVal(Hero.heroLv[HID], HID, 0), x+64 + 12, y + 4, 2,
				24);
		Draw.drawNum(g, Hero.f_heroPro[HID][0]-Hero.proVal(Hero.heroLv[HID], HID, 0), x+64 + 12 + 7, y+4, 2,
				20);
	}

	/**
	 * Same layout as drawATK, using column 1.
	 */
	public static void drawDEF(Graphics g, int x, int y, int HID) {
		Draw.drawHZ(g, Resourse.hzkIndex[13], x, y, 12758616,
				-1, 20);
		Draw.DrawRegion(g, Resourse.NumImg[2], 77, 0, 7, 10, 0, x+64 + 12, y + 4);
		Draw.drawNum(g, Hero.proVal(Hero.heroLv[HID], HID, 1), x+64 + 12, y + 4, 2,
				24);
		Draw.drawNum(g, Hero.f_heroPro[HID][1]-Hero.proVal(Hero.heroLv[HID], HID, 1), x+64 + 12 + 7, y+4, 2,
				20);
	}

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
		// Builds TipHZ for tip kind TipIndex. Kinds 2 and 3 read the stone at row MainID (counted
		// from 1) and column AddID of tmpBag, set the base rate from column 4, clear the extra
		// LingQi and start on the rate row.
		if (TipHZ != null)
			TipHZ = null;

		switch (TipIndex) {
		case 2: {
			int tempID = tmpBag[(MainID - 1) * 5 + AddID][0];

			TipHZ = new short[][] { { 31, 52 }, { 59, 23 },
					new short[] { (short) (Hero.ITEM_LIST[
					                                       tempID / 100][tempID
					                                                     % 100][5]/CGame.LQ_COST_MUl) } };

			// The base rate comes from column 4; row 2 holds the cost from column 5 divided by
			// LQ_COST_MUl.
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

		// Herb tip for MainID: its stat label and amount.
		case 6:
			TipHZ = new short[][] {
					{ 120, 50 },
					{ (short) (pro[Hero.ITEM_LIST[1][MainID % 100][3]]), 109 },
					{ Hero.ITEM_LIST[MainID / 100][MainID % 100][4] } };
			break;

		case 8:
			// Advance price by tier, petStep / 9: tier 0 costs 500, tier 1 costs 2000 and tier 2
			// costs 5000; higher tiers keep the previous pet_lq.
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
		// Sword tip: 1000 while Equ.swordIndex is below 3, and 10000 after that.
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
	public static void StoneCompare(int HID, int ItemIndex, int replaceID) {
		// Fills StoneProCompare for putting stone replaceID into slot ItemIndex of hero HID. Stat
		// kinds above 6 compare the catalogue value in column 7. Kinds 0 to 6 are measured by
		// writing the stone into Inlay_pro, recomputing with updateHeroPro, reading f_heroPro and
		// restoring the slot, so the hero's stats end as they began.
		if (StoneProCompare != null) {
			for (int i = 0; i < StoneProCompare.length; i++) {
				StoneProCompare[i] = null;
			}
		}
		short newType = Hero.ITEM_LIST[0][replaceID][6];
		// Empty slot: only row 0, the gain, is filled; for kinds 0 to 6, a stat of 120 before and
		// 135 after gives {kind, 0, 15}.
		if (Hero.Inlay_pro[HID][ItemIndex] == -1) {
			if (newType > 6) {
				StoneProCompare[0] = new short[] { newType, 0, Hero.ITEM_LIST[0][replaceID][7] };
			} else {
				short before = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
				// 临时镶嵌以计算属性
				Hero.Inlay_pro[HID][ItemIndex] = (short) replaceID;
				Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
				short after = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
				StoneProCompare[0] = new short[] { newType, 0, (short) (after - before) };
			}
			// Empties the slot again and recomputes.
			Hero.Inlay_pro[HID][ItemIndex] = -1;
			Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
		} else {
			short StoneID = Hero.Inlay_pro[HID][ItemIndex];
			short oldType = Hero.ITEM_LIST[0][StoneID][6];
			// Different kinds: row 1 is the loss from removing the old stone and row 0 is the gain
			// from the new one, measured after the old stone was taken out.
			if (oldType != newType) {
				if (oldType > 6) {
					StoneProCompare[1] = new short[] { oldType, 1, Hero.ITEM_LIST[0][StoneID][7] };
				} else {
					short withOld = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][oldType];
					Hero.Inlay_pro[HID][ItemIndex] = -1;
					Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
					short withoutOld = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][oldType];
					StoneProCompare[1] = new short[] { oldType, 1, (short) (withOld - withoutOld) };
				}
				if (newType > 6) {
					StoneProCompare[0] = new short[] { newType, 0, Hero.ITEM_LIST[0][replaceID][7] };
				} else {
					short before = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
					Hero.Inlay_pro[HID][ItemIndex] = (short) replaceID;
					Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
					short after = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][newType];
					StoneProCompare[0] = new short[] { newType, 0, (short) (after - before) };
				}
			} else if (oldType > 6) {
				// Same kind above 6: one row from the two catalogue values, so old 10 and new 15
				// give {kind, 0, 5}, and equal values give direction 2.
				short oldValue = Hero.ITEM_LIST[0][StoneID][7];
				short newValue = Hero.ITEM_LIST[0][replaceID][7];
				if (oldValue > newValue) {
					StoneProCompare[0] = new short[] { oldType, 1, (short) (oldValue - newValue) };
				} else if (oldValue == newValue) {
					StoneProCompare[0] = new short[] { oldType, 2, 0 };
				} else {
					StoneProCompare[0] = new short[] { oldType, 0, (short) (newValue - oldValue) };
				}
			} else {
				// Same kind 0 to 6: compares the stat with the old stone against the stat with the
				// new one.
				short oldValue = Hero.f_heroPro[Hero.f_Id_all[HeroIndex]][oldType];
				Hero.Inlay_pro[HID][ItemIndex] = (short) replaceID;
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
			// This second updateHeroPro is needed so that f_heroPro matches the restored slot;
			// without it the preview stats would remain on the hero.
			Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
		}
	}

	/**
	 * Detail panel by page: the equipment and pet pages use drawPro case 7, and the bag uses the
	 * panel for the tab's item kind with mainid % 100.
	 */
	public static void drawDetail(Graphics g) {
		if (isShowDetail) {
			switch (menuState) {
			case menu_Equ:
				drawPro(g, 7, 0);
				break;
			case menu_Pet:
				drawPro(g, 7, HeroIndex);
				break;
			case menu_Bag:
				// Tabs 49, 50, 51 and 52 use drawPro types 2, 1, 3 and 0.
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

	/**
	 * Any of A, SOFT_LEFT or SOFT_RIGHT closes the detail panel.
	 */
	public static void keyShowDetail() {
		if (CGame.IsKeyPressed(CGame.GK_A) || CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) || CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			isShowDetail = false;
		}
	}

	/**
	 * Keys for the neidan box, by step point3: 0 only cancels, 1 sets the count with LEFT and
	 * RIGHT wrapping, and 2 confirms or cancels according to point2. tapGMenu sets point3 to 2
	 * when a button is tapped.
	 */
	public static void keyUseNeiDan() {
		if (point3 == 0) {
			if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				isShowNeiDanUSe = false;
				point3 = 0;
				point2 = 0;
				HeroIndex = 0;
			}
		} else if (point3 == 1) {
			if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				isShowNeiDanUSe = false;
				point3 = 0;
				point2 = 0;
			} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				countMum--;
				if (countMum < 1) {
					countMum = countMax;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
				countMum++;
				if (countMum > countMax) {
					countMum = 1;
				}
			}
		} else if (!CGame.IsKeyPressed(CGame.GK_A) && !CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)) {
			if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				isShowNeiDanUSe = false;
				point2 = 0;
				point3 = 0;
			}
		} else if (point2 == 0) {
			// Charges the unit cost times countMum through isEnoughYuanLi; only when that is paid
			// are the bonuses applied and the items removed. The box closes either way.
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

	/**
	 * ui_sence is loaded once and kept, while ui_help is loaded on every call.
	 */
	public static void initSenceMenu() {
		if (ui_sence == null) {
			ui_sence = Resourse.createImage("u/ui_sence");
		}
		ui_help = Resourse.createImage("u/ui_help");
	}

	public static void drawSenceMenu(Graphics g) {
	}
	
	/**
	 * Runs the first code's action at once, as choosing it in keyPupMenu would, but without
	 * opening a popup; pupMFun and mainid are still set for the handlers that read them later.
	 */
	public static void initUse(int[] fun, int main) {
		pupMIndex = 0;
		pupMFun = fun;
		pupMLen = pupMFun.length;
		mainid = main;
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

		case 31:

		case 32:
			gotoStone(4);
			break;

		case 48:
			Equip.gotoEquip(9);
			break;

		// Code 53 by tab: 49 opens the neidan box, 51 uses medicine or grants experience directly,
		// and 52 starts slot choosing.
		case 53:
			switch (gBag_WZ[gMenu_index2]) {
			case 49:
				showNeiDanUse(mainid, 1, tmpBag[(point1 - 1) * 5 + point0][1]);
				break;
			case 51:
				if (Hero.ITEM_LIST[mainid / 100][mainid % 100].length > 4) {
					if (Hero.ITEM_LIST[mainid / 100][mainid % 100][4] == 4) {
						Hero.addExp(
								0,
								Hero.ITEM_LIST[mainid / 100][mainid % 100][5]);
						
						Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
						Draw.initErrorMessage("获得经验",0xff00,
								Hero.ITEM_LIST[mainid / 100][mainid % 100][5]);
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

		// Drop: the count box offers the whole stack at a price of 0.
		case 54:
			int max = tmpBag[(point1 - 1) * 5 + point0][1];				
			int itemID = tmpBag[(point1 - 1) * 5 + point0][0];
			int price = 0;
			
			initCountMenu(COUNT_DROP,max,itemID,price);
			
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
