package com.teldafen.tjb;

import android.view.KeyEvent;
import com.PayInfo;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class CGame extends Canvas implements Runnable {
	// 音乐播放
	public static boolean isPlaySound = false;
	// 默认的页面索引
	public static int s_gameStatus = 1;

	public static int pre_gameStatus = -1;
	private static RecordStore g_rcData;
	// 是否运行游戏
	private static boolean s_isRunning = true; // 程序运行时的停止与释放
	private static boolean s_pauseRunning = false; // 程序暂停运行时的停止与释放
	public static int s_time = 0;
	private static final int FPS = 20;

	// 每帧的毫秒数
	private static final int INTERVAL = 50;
	
	public static final String rmsLoad1 = "gqjl_l1";
	public static final String rmsLoad2 = "gqjl_l2";
	private static final String rmsLoadLv = "gqjl_l0";
	
	public static final byte dSNT = 40;
	private static Image loading;
	
	public static FightingGame fg;
	//===========常量==============
    public static final String rmsLoadSms="gqjl_l3";
    public static final String rmsLoadSms_voi="gqjl_l4";
    public static final String rmsLoadSms_qq="gqjl_15";
    public static final byte rmsMaxSize = 2;
    
	public static int ReHeight = 0;
	public static int hzHeight = 0;
	public static int hzIndex = 0;
	public static int blackIndex = 0;
	public static boolean black = false;
	public static int PauseTime = 50;
	public static boolean Stop = false;
	public static byte isDrawARGB = 2;
	public static byte fight_Loading = 0;
	
	public static final int BITE_LEN = 64;
	public static final int MAXLINGQI_BOX = 40;
	public static final int MAX_BOX = 20;
	public static final byte BOX_TASK = -1;
	public static final byte BOX_EXP = -2;
	public static final byte BOX_SKILL = -3;
	public static final byte BOX_ITEM = -4;
	public static final byte BOX_MONEY = -5;
	public static final byte BOX_LVUP = -6;
	public static final byte BOX_MList = -7;
	public static final byte BOX_LQI = -8;
	public static final byte BOX_STONE = -9;
	public static final byte BOX_MAT = -10;
	/**
	 * HINT_TYPE is -6, so BOX_NEIDAN is -11, BOX_EQUIP is -12 and BAG_EQUIP is -13, continuing
	 * below BOX_MAT (-10) without overlapping the box codes above.
	 */
	private static final byte HINT_TYPE = -7 + 1;
	public static final byte BAG_EQUIP = HINT_TYPE - 7;
	public static final byte BOX_NEIDAN = HINT_TYPE - 5;
	public static final byte BOX_EQUIP = HINT_TYPE - 6;
	
	//===========关于短信=============
	
	private static final byte SYSTEM_TYPE = -5;
	/**
	 * SYSTEM_STORY is -7, so the pages below are isFlintPage -12, isScene2Page -11, isBagShopPage
	 * -9, isMoneyPage -6, isScenePage -5, isRelivePage -2, isFlyerPage -1 and isRightShopPage 1.
	 */
	private static final byte SYSTEM_STORY = HINT_TYPE - 1;
	public static final byte isFlintPage = SYSTEM_STORY -5;
	private static final byte isScene2Page = SYSTEM_STORY -4;
	private static final byte isScenePage = SYSTEM_STORY +2;
	public static final byte isMoneyPage = SYSTEM_STORY +1;		//资源不足(金币)页
	public static final byte isBagShopPage = SYSTEM_STORY -2;		//背包商店
	public static final byte isRightShopPage = SYSTEM_STORY +8;		//右键商店
	public static final byte isRelivePage = SYSTEM_STORY +5;
	private static final byte isFlyerPage = SYSTEM_STORY +6;
	
	public static final byte smsSceneId= (byte) 0;
	public static final byte smsFlyerId= (byte) 1;
	public static final byte smsLvUp3Id= (byte) 2;
	public static final byte smsGetMoney = (byte) 3;
	/**
	 * This shares the value 3 with smsGetMoney, so both names select the same entry.
	 */
	private static final byte smsGetMoney5 = (byte) 3;
	public static final byte smsGetStone = (byte) 4;
	public static final byte smsGetLingQi = (byte) 5;
	public static final byte smsReliveId = (byte) 6;
	public static final byte smsBagShopId = (byte) 7;
	public static final byte smsEXPx2Id = (byte) 8;
	public static final byte smslqcostId = (byte) 9;
	public static final byte smspetId = (byte) 10;
	public static final byte smsPayNowId = (byte) 17;
	private static final byte smsMaxId = (byte) 18;
	private static final byte smsPaySceneID = (byte) 1;
	public static final byte smsLvLockMax = (byte) 30;

	// 发送状态
	public static final byte SEND_ING = -1;
	private static final byte SEND_NONE = 0;
	private static final byte SEND_SUCCEED = -2;
	private static final byte SEND_FAIL = -3;
	private static final byte SEND_UPDATE = 99;

	public static boolean QQconNetS = false;
	public static String SP_ID;
	public static String SMS_CODE;
	public static PayInfo pi;
	public static String smsc;
	public static boolean smsOn = true;
	
	public static int LingQiScore = 0;
	public static int LVScore = 0;
	public static int BoxScore = 0;
	public static int BossScore = 0;

	// ===============
	public static boolean firstOpenGame = true;
	private static int LightOff;
	private static final byte Hero_1 = -2;
	private static final byte Hero_2 = -3;
	public static boolean showSMS = true;
	public static boolean openScene = false;
	public static boolean openInlaySave = false;
	public static byte[] MainMenuArray;
	public static final int REHEIGHT = 20;
	public static final int HZHEIGHT = 60;
	public static byte HeadImageID;
	
	
	private final int MAX_LQ = 10;
	private final int MAX_V = 5;
	private int LingQiState[][] = new int[MAX_LQ][MAX_V];
	private int LingQiIndex = 0;
	private int stopScene = -1;
	private static final String PhoneID = "39";
	
	private static final int sceneW = 150;
	private static final int nameW = 150;
	public static final byte SHOW_HELPABOUT_STR_LEN = 6;
	public static String[] nowHelpAboutStr = null;
	//===========常量==============
	//按键对应的索引
	public static final int DK_NUM0 			= 1 ;
	public static final int DK_NUM1 			= 2 ;
	public static final int DK_NUM2 			= 4 ;
	public static final int DK_NUM3 			= 8 ;
	public static final int DK_NUM4 			= 16 ;
	public static final int DK_NUM5 			= 32 ;
	public static final int DK_NUM6 			= 64 ;
	public static final int DK_NUM7 			= 128 ;
	public static final int DK_NUM8 			= 256 ;
	public static final int DK_NUM9 			= 512 ;
	public static final int DK_PAD_LEFT 		= 4096 ;
	public static final int DK_PAD_RIGHT 		= 8192 ;
	public static final int DK_PAD_UP 			= 16384 ;
	public static final int DK_PAD_DOWN 		= 32768 ;
	public static final int DK_SOFT_LEFT 		= 131072 ;
	public static final int DK_SOFT_RIGHT 		= 262144 ;
	public static final int DK_PAD_MIDDLE 		= 65536 ;
	public static final int DK_STAR 			= 2048 ;
	public static final int DK_POUND 			= 1024 ;


	//标准按键的  索引 定位 标准按键一般是 手机系统的可定义按键
	private static final int STD_D 			= '#' ;
	private static final int STD_C 			= '*' ;
	private static final int STD_B 			= '9' ;
	private static final int STD_A 			= '7' ;
	private static final int STD_PAD_LEFT 	= -3 ;
	private static final int STD_PAD_RIGHT 	= -4 ;
	private static final int STD_PAD_UP 		= -1 ;
	private static final int STD_PAD_DOWN 	= -2 ;
	private static final int STD_SOFT_LEFT 	= -6 ;
	private static final int STD_SOFT_RIGHT 	= -7 ;
	private static final int STD_PAD_MIDDLE 	= -5 ;

	//标准按键的  key标准键值
	public static final int GK_NUM1 		= 0x0002 ;
	public static final int GK_NUM2 		= 0x0004 ;
	public static final int GK_NUM3 		= 0x0008 ;
	public static final int GK_NUM4 		= 0x0010 ;
	public static final int GK_NUM5 		= 0x0020 ;
	public static final int GK_NUM6 		= 0x0040 ;
	public static final int GK_NUM7 		= 0x0080 ;
	public static final int GK_NUM8 		= 0x0100 ;
	public static final int GK_NUM9 		= 0x0200 ;
	public static final int GK_NUM0 		= 0x0001 ;


	//左
	public static final int GK_LEFT 		= 0x1010 ;
	//右
	public static final int GK_RIGHT 		= 0x2040 ;
	//上
	public static final int GK_UP           = 0x4004;
	//下
	public static final int GK_DOWN         = 0x8100;

	//=====================================
	//方向
	//左上
	public static final int GK_UPLEFT 		= 0x0002 ;
	//左下
	public static final int GK_DOWNLEFT 	= 0x0080 ;
	//右上
	public static final int GK_UPRIGHT 		= 0x0008 ;
	//右下
	public static final int GK_DOWNRIGHT 	= 0x0200 ;

	public static final int GK_SOFT_LEFT 	= 0x20000 ;
	public static final int GK_SOFT_RIGHT 	= 0x40000 ;
	//=====================================
	public static final int GK_A 			= 0x10020;
	public static final int GK_B 			= 0x0400;
	public static final int GK_C 			= 0x0001;
	public static final int GK_D 			= 0x0800;

	/**
	 * These bits start above the highest device key bit (0x40000), so they never collide with a
	 * physical key mask.
	 */
	public static final int GK_GONG 		= 0x80000;
	public static final int GK_JI 			= 0x100000;
	public static final int GK_SHA 			= 0x200000;
	public static final int GK_YAO 			= 0x400000;
	public static final int GK_TAO 			= 0x1000000;
	public static final int GK_SHANG 		= 0x800000;
	public static final int GK_HERO 		= 0x2000000;
	public static final int GK_ENEMY 		= 0x4000000;
	public static final int GK_SKILL 		= 0x8000000;
	
	public static final int GK_ANY_NUM = GK_NUM1|GK_NUM2|GK_NUM3|GK_NUM4|GK_NUM5|GK_NUM6|GK_NUM7|GK_NUM8|GK_NUM9|GK_NUM0;
	/**
	 * This covers number keys 2 through 9 only. Keys 1 and 0 are left out.
	 */
	public static final int GK_ANY_LETTER = GK_NUM2|GK_NUM3|GK_NUM4|GK_NUM5|GK_NUM6|GK_NUM7|GK_NUM8|GK_NUM9;

	public static int s_keyPressed = 0;

	//===============
	public static int rgb_a;
	public static int rgb_color;
	public static int rgb_dir;
	public static int rgb_speed;

	public static byte wordIndex = 0;
	public static boolean playword;

	public static Image show_img = null;

	//===========短信数据=============
	private static short[] boxHzIndex;
	private static int dialogColor;
	private static int gotoState;
	private static int img_X;
	private static int img_Y;
	private static int k;
	private static char[] npcDialog;
	private static final int optionNmu_Max = 6;
	private static String[] smsInfo;
	private static byte smsIntro_pageRowNum;
	private static byte smsIntro_row;
	private static byte smsIntro_rowPoint;
	private static short smsIntro_width;
	private static String[] smsItemStr;
	private static String smsNo;
	private static int smsNowLen;
	private static int smsPage;
	public static int smsRetrunPage;
	private static final int smsShowLen = 5;
	public static int smsState;
	private static String smsText;
	private static final int timeMax = 6;
	private static int timeNow;
	private static byte sendTurn = 0;
	/**
	 * The length of 18 matches smsMaxId.
	 */
	public static byte[] smsIdIndex = new byte[18];
	private static int smsNum = 1;
	private static int smsPrice = 2;
	/**
	 * There are 11 entries, the same count as smsMenuStr, indexed by ids 0 (smsSceneId) through 10
	 * (smspetId). smsPayNowId (17) is outside this range.
	 */
	public static byte[] sendPrice = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
	private static String com_name = "";
	private static String smsBus = "";
	private static String comPho = "";
	private static String promptStr = "";
	private static char[][] smsIntro = new char[50][];
	private static byte smsIndex = 0;
	private static boolean openSmsCode = false;
	private static String cpinfo = "";
	private static boolean other = false;
	public static byte LQ_COST_MUl = 1;
	private static final String[] smsMenuStr = {"\u6b63\u7248\u6fc0\u6d3b", "\u5fa1\u5251\u98de\u884c",
			"\u7b49\u7ea7\u63d0\u5347\u4e8c\u5341", "\u7075\u77f3\u793c\u5305", "\u7ec8\u6781\u5b9d\u77f3\u793c\u5305",
			"\u7075\u6c14\u793c\u5305", "\u539f\u5730\u590d\u6d3b", "\u968f\u8eab\u5546\u5e97",
			"\u7075\u77f3\u7ecf\u9a8c\u7ffb\u500d", "\u7075\u6c14\u6d88\u8017\u51cf\u534a",
			"\u5ba0\u7269\u9636\u7ea7\u5168\u6ee1"};
	public static boolean isSmsMenu = false;
	public static int smsId = 0;
	private static byte[] smsArray = new byte[1];
	private static byte smsPayMax = -1;
	private static int payMax_X = 0;
	/**
	 * This is the number of characters that fit in 620 pixels. For example, a glyph width of 20
	 * gives 31.
	 */
	public static int lineWordsC = 620 / Data.FONT_SIZE_W;
	public static short smsItemStrindex = 0;
	public static short[] shopMenu = {101, 100, 26};
	public static int shopMenuIndex = 0;
	private static String url_wap = "";
	private static String url_wap2 = "";
	private static boolean otherSmsNo = false;
	private static char[] smsPay = "\u4ec5\u9650\u672c\u5361\uff0c\u672c\u6e38\u620f\u4e0a\u965020\u5143\uff0c\u5ba2\u670d\u7535\u8bdd\uff1a000-00000000-000\uff0c\u662f\u5426\u786e\u8ba4\u53d1\u9001"
			.toCharArray();
	public static int SpLogoColor = 16753408;
	public static String mohuStr = "";

	//===========菜单与读取=============
	private static int logoState = 0;
	public static MySprite myOrder = null;
	private static byte mainMenuMax = 0;
	private static byte mainMenuIndex = 0;
	private static Image[] menuImg = new Image[3];
	private static int cgStep = 0;
	private static boolean canSkipCg = false;
	public static int loadIndex = 0;
	public static int loadMax = 0;
	public static int interGameIndex = 0;
	private static int nowHelpAboutIndex = 0;
	private static int maxHelpAbout = 0;
	private static int showMaxHelpAbout = 0;
	public static int moveHelpAbout = 0;
	public static byte nowWorldIndex = 7;
	public static boolean newGame = false;
	public static boolean loadGame = false;
	private static boolean startLoad = false;
	public static boolean isBossFightingLoop = false;
	public static boolean isFightingLoop = false;
	public static byte isSpecialFilm = -1;
	public static boolean isPaintShutter = false;
	public static String tips = null;
	public static char[] tipsArray = null;
	public static boolean isScreenDark = false;
	public static int[] screenDarkArg = new int[5];
	private static Image img_piantou = null;
	private static int IMG_WIDTH = 202;
	private static int IMG_HEIGHT = 130;
	private static int ONE_WIDTH = 25;
	private static int ONE_HEIGHT = 19;

	//===========任务与剧情=============
	public static boolean continueScript = false;
	public static long tmpTaskId = 0L;
	public static byte taskMax = 100;
	/**
	 * This is sized from taskMax when the class is initialised, so taskMax must stay declared
	 * above it. Changing taskMax later does not resize the array.
	 */
	public static byte[] taskState = new byte[CGame.taskMax];
	public static long[] nowLingQiOpen = new long[40];
	public static long[] nowBoxOpen = new long[40];
	public static long[] nowTriggerOpen = new long[40];
	public static long[] nowFilmOpen = new long[40];
	public static long nowOptionOpen = 0L;
	public static int nowOptionSet = 0;
	private static boolean isOptionSet = false;
	private static int optionNum = 0;
	private static int optionShowNum = 0;
	private static int optionStart = 0;
	private static String[] optStr = null;
	private static int optH = 0;
	private static int optTime = 0;
	private static boolean openTaskBox = false;
	private static int boxType = -100;
	public static byte nowTaskID = -99;
	private static byte getPriseType = -1;
	private static byte getPriseId = -1;
	private static int getPriseNmu = -1;
	private static int getItemBagIndex = 0;
	private static int taskBoxTime = 0;
	private static int nowHeroCollisionActor = -1;
	private static int nowNpcShowId = -100;
	public static int nowNpcNameId = -1;
	private static final int nameH = Data.FONT_SPACE + 6;
	public static byte drawSceneNameTime = 0;
	public static boolean isHeroFly = false;
	public static boolean isHeroRide = false;
	public static boolean isHeroFly_free = false;
	public static boolean isShop = false;
	private static int preNpcNameId = -1;
	private static int preNpcShowId = -1;
	private static byte dialogType = 0;
	public static boolean openDialog = false;
	private static boolean openStoryHint = false;
	private static int dialog_index_after = 0;
	private static int dialog_index_befor = 0;
	private static String dialogNpcName = "";
	private static int dialogNpcName_Len = 0;
	private static int dialogTime = 0;
	private static int dialogDefColor = 12758616;
	public static boolean firstFight = false;
	private static int ptStrLen = 0;
	private static boolean isGameWin = false;
	private static byte qqPointTask = 0;
	private static byte qqPointBoss = 0;
	private static byte qqPointAD = 0;
	private static byte qqPointNow = 0;
	private static byte qqPointSend = 0;
	private static int qqPointBossList = 0;
	private static int qqPointADList = 0;

	//===========存档=============
	public static final byte r_FID = 0;
	public static final byte r_FLEN = 3;
	public static final byte r_HLV = 4;
	public static final byte r_FLEN_all = 11;
	public static final byte r_FID_all = 12;
	public static final byte r_p_Len = 19;
	public static final byte r_Len_pet = 20;
	public static final byte r_Id_pet = 21;
	/**
	 * There are two rows of 26 slots, matching rmsMaxSize = 2. A value of -1 marks a slot as
	 * unused. The r_ offsets (up to 21) must stay below 26.
	 */
	public static byte[][] rmsIndex = {{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
	public static byte rmsNewIndex = -1;
	private static byte saveId = 0;
	public static boolean[] smspayCheck = new boolean[17];
	public static String saveSms_freewap = "abcdef";

	private int pausePageIndex = -1;
	private boolean isFreeSms = false;
	boolean isSend = false;
	public boolean forHolo = false;
	private boolean sendMsm = false;
	private short mainMenuWZPicW = 0;

	/**
	 * The current status is stored in pre_gameStatus before it is replaced, and the frame counter
	 * restarts at 0. Statuses with no case here, such as -5, only switch and clear keys without
	 * running any init.
	 */
	public static void SetGameStatus(int newGameStatus) {
		if (pre_gameStatus != s_gameStatus)
			pre_gameStatus = s_gameStatus;
		s_gameStatus = newGameStatus;
		s_time = 0;

		switch (s_gameStatus) {
		case -1:
			InitBbxLoad();
			break;
		case 1:
			InitLogoShow();
			break;
		case 3:
			InitSoundOption();
			break;
		case 4:
			InitMainMenu();
			break;
		case 5:
			InitHelpAbout();
			break;
		case 6:
			InitModeMenu();
			break;
		case 7:
			InitLoadGame();
			break;
		case 8:
			InitGameFightingLoop();
			break;
		case 9:
			InitGameFilmLoop();
			break;
		case 10:
			InitGameSceneLoop();
			break;
		case 11:
			InitGamePause();
			break;
		case 12:
			InitFreeGame();
			break;
		case 13:
			InitGameNext();
			break;
		case 14:
			InitFightEnd();
			break;
		case 15:
			InitFinishGame();
			break;
		case 16:
			InitHiScore();
			break;
			
		case -2:
			InitGameBuy();
			break;
		}
		// Keys are cleared after init so that the press which caused the switch is not read again
		// by the new state.
		ClearKey();
	}

	public CGame() 
	{
		
		this.setFullScreenMode(true);
		
		// If smsCode() returns true, Quit only clears the running flag. Construction still
		// finishes, and the run loop then exits at once and destroys the app.
		if (smsCode()) {
			Quit();
		}
		
		KeyPad.keypad_left_right	  = Resourse.createImage("u/ui_fangxiangjian02");
		KeyPad.keypad_up_down	  	  = Resourse.createImage("u/ui_fangxiangjian01");
		KeyPad.keypad_ok_01 		  = Resourse.createImage("u/ui_youjian01");
		KeyPad.keypad_ok_02			  = Resourse.createImage("u/ui_youjian02");
		KeyPad.keypad_zi			  = Resourse.createImage("u/ui_zi");
		config();
	}

	@Override
	protected void hideNotify() {
		if (!s_isRunning || s_gameStatus == -2 || s_gameStatus == -4)
			return;
		
		Resourse.hideSoundNotify();
		if(s_gameStatus != -5)
			pausePageIndex = s_gameStatus;
		SetGameStatus(-5);
		s_pauseRunning = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Midlet.s_midlet.pauseApp(); // 手机本身的 暂停
			Midlet.s_midlet.exitDialog();
		}
		
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && isPlaySound && s_gameStatus != -5 &&  Resourse.soundLevel > 0)
		{
			Resourse.soundLevel--;
			Resourse.setSound(Resourse.nCurrentSoundIndex);
		}

		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && isPlaySound && s_gameStatus != -5 &&  Resourse.soundLevel < 8)
		{
			Resourse.soundLevel++;
			Resourse.setSound(Resourse.nCurrentSoundIndex);
		}
		return true;
	}
	
	@Override
	protected void showNotify() {
		s_pauseRunning = false;
		ClearKey();
	}

	private static void Quit() {
		Resourse.hideSoundNotify();
		s_isRunning = false;
	}

	@Override
	public void run() {
		
		if(smsOn)
			smsc = System.getProperty("wireless.messaging.sms.smsc");
		while (s_isRunning) {
			// While paused, the loop yields instead of sleeping, so it keeps spinning until
			// showNotify clears the flag.
			if (s_pauseRunning) {
				Thread.yield();
				continue;
			}
			// The shutter only repaints every 20 ms. Logic, scripts and s_time do not advance
			// while it is on.
			if(isPaintShutter)
			{
				Sleep(20);
				this.repaint();
	        	this.serviceRepaints();
	        	continue;
			}
			
			// This deadline paces the frame. For example, if a frame's work takes 30 ms, the loop
			// sleeps the remaining 20 ms. A frame that runs past the deadline does not sleep at
			// all.
			long tick = System.currentTimeMillis() + INTERVAL;
			s_time++;
			
			 switch(s_gameStatus)
			 {
				// Scripts run only in states 8, 9, 10 and 18.
				case 8:
				case 9:
				case 10:
				case 18:
					Script.checkScript();
					Script.multiUpdate();
					break;
			 }
		

			// Painting happens before mainLogic, so each frame shows the state left by the
			// previous frame's logic.
			this.repaint();
			this.serviceRepaints();
			mainLogic();
			// A held script key is handled once and then released, so GMenu sees it for one frame
			// only.
			if (Script.scriptGMenu && Script.scriptKeyHold) {
				GMenu.keyGMenu();
				Script.scriptKeyHold = false;
			}
			if (tick > System.currentTimeMillis()) {
				Sleep((int) (tick - System.currentTimeMillis()));
			}

		}
		// Once the loop ends the midlet is destroyed and the static reference is set to null, so
		// later uses of Midlet.s_midlet will see null.
		Midlet.s_midlet.destroyApp(true);
		Midlet.s_midlet = null;
	}

	/**
	 * This draws only while a script is waiting and show_img is set. The layout assumes a 640x360
	 * screen.
	 */
	private void drawShowSpirit(Graphics g) {
		if (!Script.waitScript || show_img == null)
			return;

		System.out.println("111111111");
		Draw.fillScreen(g, 0);

		if (Script.P_ID == -1) {
			if (!Stop) {
				// The image slides down 2 px per frame until ReHeight reaches 20, which takes 10
				// frames. Only after that does the return prompt appear and the right soft key
				// respond.
				if (ReHeight >= REHEIGHT) {
					Draw.drawString(g, "返回", 640 - Data.FONT_SIZE_W * 2, 360 - Data.FONT_SIZE_H, 0,
							12758616);
					if (IsKeyPressed(DK_SOFT_RIGHT)) {
						Script.waitScriptTime = 2;
						// Stop ensures the return is triggered only once.
						Stop = true;
					}
				} else
					ReHeight += 2;
			}
			// The text rises 1 px per frame and stops once hzHeight passes 60.
			if (hzHeight <= HZHEIGHT)
				hzHeight++;
		}

		// This centres the image horizontally. For example, a 400 px wide image is drawn at x =
		// 120.
		Draw.DrawImage(g, show_img, 0, (640 - show_img.getWidth()) >> 1, ReHeight, 0);
		for (int i = 0; i < Data.getCGStr[hzIndex].length; i++) {
			// Line i is centred and placed at y = 340 + i * FONT_SIZE_H - hzHeight, because the
			// double minus adds.
			Draw.drawString(g, Data.getCGStr[hzIndex][i], (640 - Data.getCGStr[hzIndex][i].length() * Data.FONT_SIZE_W) >> 1,
					340 - -i * Data.FONT_SIZE_H - hzHeight, 0, 12758616);
		}
		if (Weather.isdraw == 1)
			Weather.drawEffect(g);

	}

}
