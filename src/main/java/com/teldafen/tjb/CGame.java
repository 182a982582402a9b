/*
 * Runs the whole game on one canvas. run() is a fixed 50 ms frame loop: it counts s_time, steps
 * scripts in the story states, repaints, then calls mainLogic. mainLogic and paintGame both
 * dispatch on s_gameStatus to one Key* and one Draw* method per state. SetGameStatus switches
 * state, zeroes s_time so loaders can step by frame number, and calls the state's Init*. Key bits
 * collect in s_keyPressed and IsKeyPressed consumes them. Nearly all state is static and shared
 * with Script, GMenu, Hero and Draw: story bitsets, dialogs, reward boxes, the SMS purchase pages,
 * and two RecordStore save slots plus an index record.
 */
package com.teldafen.tjb;

import android.view.KeyEvent;
import android.content.Intent;
import com.PayCanvasActivity;
import com.PayInfo;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Util;
import javax.wireless.messaging.MessageConnection;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * One instance is both the screen and the frame thread's target. Almost every field is static, so
 * Script, GMenu, Hero, Draw and FightingGame read and change this state directly rather than
 * through the object.
 */
public class CGame extends Canvas implements Runnable {
	// 音乐播放
	public static boolean isPlaySound = false;
	// 默认的页面索引
	public static int s_gameStatus = 1;

	/**
	 * SetGameStatus writes the status being left here before switching, so it holds the status
	 * from before the last switch; it is -1 until the first call.
	 */
	public static int pre_gameStatus = -1;
	/**
	 * Single RecordStore handle shared by every load and save method. Each method opens it, and
	 * its finally block closes whatever the field then holds, so these methods must run one after
	 * another, never nested or from two threads. saveRMS calls itself for the index record only
	 * after its own finally has run.
	 */
	private static RecordStore g_rcData;
	// 是否运行游戏
	private static boolean s_isRunning = true; // 程序运行时的停止与释放
	/**
	 * Set by hideNotify and cleared by showNotify. While it is true, run() only yields, so no
	 * logic, timing or painting happens.
	 */
	private static boolean s_pauseRunning = false; // 程序暂停运行时的停止与释放
	/**
	 * 控制播放效果的帧数.
	 */
	public static int s_time = 0;
	/**
	 * 20 frames of INTERVAL 50 ms make one second. s_time counts these frames, so the frame
	 * numbers used by the loaders and splashes convert to time at this rate.
	 */
	private static final int FPS = 20;

	// 每帧的毫秒数
	private static final int INTERVAL = 50;
	
	/**
	 * Store names of the two save slots. loadIndex 0 uses the first and 1 the second, both in
	 * mustSaveGame and in the loader.
	 */
	public static final String rmsLoad1 = "gqjl_l1";
	public static final String rmsLoad2 = "gqjl_l2";
	/**
	 * Index store read by the slot screen. Its one record holds rmsNewIndex, the 26-byte summary
	 * row of each slot and the point counters. saveRMS writes it after every slot save, and
	 * saveQQPoint and deleteRMS also rewrite it.
	 */
	private static final String rmsLoadLv = "gqjl_l0";
	
	/**
	 * drawSceneName shows the world name while drawSceneNameTime is below this, so for 40 frames,
	 * about two seconds. openShutter sets the counter to 40 to hide the name while the screen is
	 * covered; closeShutter, turnOn and turnOff set it to 0, so the name shows after a transition.
	 */
	public static final byte SCENE_NAME_TIME = 40;
	/**
	 * Progress bar image. InitLoadGame creates it when missing, and each loading sequence drops it
	 * at its last step.
	 */
	private static Image loading;
	
	/**
	 * Current fight, built at loader step 12 on the fight path and released at KeyFightEnd step 6.
	 * It is null outside fights, yet fight drawing and updateSmsPay's revive item call into it.
	 */
	public static FightingGame fg;
	//===========常量==============
    public static final String rmsLoadSms="gqjl_l3";
    public static final String rmsLoadSms_voi="gqjl_l4";
    public static final String rmsLoadSms_qq="gqjl_15";
    public static final byte rmsMaxSize = 2;
    
	/**
	 * drawShowSpirit state. ReHeight is the picture's top edge, grown 2 px a frame up to REHEIGHT.
	 * hzHeight lifts the caption 1 px a frame while it is at most HZHEIGHT, and drawPlayWord
	 * reuses it as its scroll offset. hzIndex picks the Data.getCGStr caption block.
	 */
	public static int ReHeight = 0;
	public static int hzHeight = 0;
	public static int hzIndex = 0;
	public static int blackIndex = 0;
	public static boolean black = false;
	public static int PauseTime = 50;
	/**
	 * Set when the right soft key ends a show-image or scrolling-text screen; once it is true,
	 * those screens stop advancing and stop reading keys.
	 */
	public static boolean Stop = false;
	/**
	 * The loader calls Script.initARGB when this is 2 and Draw.senceARGB is set (step 2 of the
	 * mode path, step 14 of the world path), or when it is 3 and Draw.b_senceARGB is set (step
	 * 20). It is saved in the slot as one byte.
	 */
	public static byte isDrawARGB = 2;
	public static byte fight_Loading = 0;
	
	public static final int BITE_LEN = 64;
	public static final int MAXLINGQI_BOX = 40;
	public static final int MAX_BOX = 20;
	/**
	 * Reward box kinds that drawTaskBox switches on through boxType: -1 task, -2 experience, -3
	 * skill, -4 item, -5 money, -6 level, -8 LingQi, -9 and -10 two box-item layouts. keyBox
	 * passes -9, -10, -11, -4 or -12 according to the box's item type.
	 */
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
	 * HINT_TYPE is -6. It is the task-hint speaker id for initDialog, and also the marker
	 * keyTaskMessage puts into nowNpcNameId and nowNpcShowId; keyDialog checks for it to restore
	 * the previous NPC. The three constants below work out to -13, -11 and -12.
	 */
	private static final byte HINT_TYPE = -7 + 1;
	public static final byte BAG_EQUIP = HINT_TYPE - 7;
	public static final byte BOX_NEIDAN = HINT_TYPE - 5;
	public static final byte BOX_EQUIP = HINT_TYPE - 6;
	
	//===========关于短信=============
	
	private static final byte SYSTEM_TYPE = -5;
	/**
	 * SYSTEM_STORY is -7. Speaker ids at or below it get no name in getDialogNpcName, and
	 * initDialog opens the centred story strip for exactly -7. The page ids below are offsets from
	 * it: -12, -11, -5, -6, -9, 1, -2 and -1. These are the page values interSmsPage and
	 * KeyGameBuy switch on.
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
	
	/**
	 * Item ids. They index smsIdIndex, sendPrice, smsMenuStr and getCode, and they are the values
	 * smsArray holds. Item 0 gates scene 1 in checkPayScene. updateSmsPay treats 0, 1, 8, 9 and 10
	 * as one-time buys and 2 to 6 as repeatable.
	 */
	public static final byte smsSceneId= (byte) 0;
	public static final byte smsFlyerId= (byte) 1;
	public static final byte smsLvUp3Id= (byte) 2;
	public static final byte smsGetMoney = (byte) 3;
	private static final byte smsGetMoney5 = (byte) 3;
	public static final byte smsGetStone = (byte) 4;
	public static final byte smsGetLingQi = (byte) 5;
	public static final byte smsReliveId = (byte) 6;
	public static final byte smsBagShopId = (byte) 7;
	public static final byte smsEXPx2Id = (byte) 8;
	public static final byte smslqcostId = (byte) 9;
	public static final byte smspetId = (byte) 10;
	/**
	 * Entry 17 of smsIdIndex is read as the amount spent so far. checkPayMax compares it with
	 * smsPayMax, and drawPayMax prints it.
	 */
	public static final byte smsPayNowId = (byte) 17;
	/**
	 * Equals smsIdIndex's length and the number of mark bytes that loadRMSsms and saveRMSsms copy.
	 */
	private static final byte smsMaxId = (byte) 18;
	private static final byte smsPaySceneID = (byte) 1;
	public static final byte smsLvLockMax = (byte) 30;

	// 发送状态
	public static final byte SEND_ING = -1;
	/**
	 * Values of smsState: 0 shows the price text, -1 runs sendNow, -2 and -3 show the result, and
	 * 99 shows the update notice. DrawGameBuy and KeyGameBuy switch on the same numbers written as
	 * literals.
	 */
	private static final byte SEND_NONE = 0;
	private static final byte SEND_SUCCEED = -2;
	private static final byte SEND_FAIL = -3;
	private static final byte SEND_UPDATE = 99;

	public static boolean QQconNetS = false;
	/**
	 * SP_ID and SMS_CODE come from config.hy. SP_ID goes into two channels' smsText, and both go
	 * into PayInfo.
	 */
	public static String SP_ID;
	public static String SMS_CODE;
	public static PayInfo pi;
	/**
	 * SMS centre address, read in run() from the wireless messaging property. checkSmsCode picks
	 * the billing channel by number fragments found in it, and sendNow passes it on.
	 */
	public static String smsc;
	/**
	 * Gate for purchases. When it is false, checkPayScene lets every scene through and the right
	 * soft key no longer opens the purchase menu. It is saved in the slot; loadRMSsms and a bought
	 * item 0 set it true, and declining the activation page sets it false.
	 */
	public static boolean smsOn = true;
	
	/**
	 * Scores saved and restored with the slot.
	 */
	public static int LingQiScore = 0;
	public static int LVScore = 0;
	public static int BoxScore = 0;
	public static int BossScore = 0;

	// ===============
	public static boolean firstOpenGame = true;
	private static int LightOff;
	/**
	 * Speaker ids for the two heroes. getDialogNpcName maps them by -(id + 2), so -2 reads
	 * HeroName[0] and -3 reads HeroName[1].
	 */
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
	/**
	 * Floating LingQi numbers: a ring of MAX_LQ entries, each [active flag, rise in px, value].
	 * initLingQi fills it and DrawGetLingQi draws it.
	 */
	private int LingQiState[][] = new int[MAX_LQ][MAX_V];
	private int LingQiIndex = 0;
	/**
	 * Frames of input the walking scene still has to skip after a film effect; -1 means none are
	 * pending.
	 */
	private int stopScene = -1;
	/**
	 * Passed to PayInfo by sendNow.
	 */
	private static final String PhoneID = "39";
	
	private static final int sceneW = 150;
	private static final int nameW = 150;
	/**
	 * Help and about show this many lines at once; InitHelpAbout derives the scroll range from it.
	 */
	public static final byte SHOW_HELPABOUT_STR_LEN = 6;
	public static String[] nowHelpAboutStr = null;
	//===========常量==============
	//按键对应的索引
	public static final int DK_NUM0 			= 1 ;
	/**
	 * Device key bits: one bit per physical key. keyPressed ORs them into s_keyPressed through
	 * GetDeviceKey, and keyReleased removes them. DK_NUM0 just above is bit 0.
	 */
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
	/**
	 * Soft keys and the pad centre take bits 16 to 18, above the digit, star and pound bits.
	 */
	public static final int DK_SOFT_LEFT 		= 131072 ;
	public static final int DK_SOFT_RIGHT 		= 262144 ;
	public static final int DK_PAD_MIDDLE 		= 65536 ;
	public static final int DK_STAR 			= 2048 ;
	public static final int DK_POUND 			= 1024 ;


	//标准按键的  索引 定位 标准按键一般是 手机系统的可定义按键
	private static final int STD_D 			= '#' ;
	/**
	 * MIDP key codes. They are the character codes of '#', '*', '9' and '7', and the negative
	 * codes many handsets send for the pad and soft keys. GetDeviceKey maps each of them to a DK
	 * bit.
	 */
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
	/**
	 * GK masks are tested against s_keyPressed, which holds DK bits, so each single-digit mask
	 * equals its DK digit bit.
	 */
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

	/**
	 * The pad masks just above each pair a pad bit with a digit bit, so either key counts. GK_LEFT
	 * 0x1010 is DK_PAD_LEFT 4096 plus DK_NUM4 16; GK_UP 0x4004 is pad up plus key 2; GK_RIGHT
	 * 0x2040 is pad right plus 6; GK_DOWN 0x8100 is pad down plus 8. The soft masks equal
	 * DK_SOFT_LEFT and DK_SOFT_RIGHT.
	 */
	public static final int GK_SOFT_LEFT 	= 0x20000 ;
	public static final int GK_SOFT_RIGHT 	= 0x40000 ;
	//=====================================
	public static final int GK_A 			= 0x10020;
	/**
	 * GK_A just above is DK_PAD_MIDDLE 65536 plus DK_NUM5 32. GK_B is DK_POUND, GK_C is DK_NUM0
	 * and GK_D is DK_STAR.
	 */
	public static final int GK_B 			= 0x0400;
	public static final int GK_C 			= 0x0001;
	public static final int GK_D 			= 0x0800;

	/**
	 * These masks use bits 19 to 27, which no DK constant and no GetDeviceKey result holds.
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
	
	/**
	 * Every digit bit, 0x3FF in all.
	 */
	public static final int GK_ANY_NUM = GK_NUM1|GK_NUM2|GK_NUM3|GK_NUM4|GK_NUM5|GK_NUM6|GK_NUM7|GK_NUM8|GK_NUM9|GK_NUM0;
	/**
	 * Digits 2 to 9 without 0 and 1, 0x3FC.
	 */
	public static final int GK_ANY_LETTER = GK_NUM2|GK_NUM3|GK_NUM4|GK_NUM5|GK_NUM6|GK_NUM7|GK_NUM8|GK_NUM9;

	/**
	 * Held device keys as DK bits. Handlers also test literal masks: 16388 is GK_UP and 33024 is
	 * GK_DOWN; 12368 is left or right (pad, 4, 6) and 49412 is up or down (pad, 2, 8); 196640 is
	 * confirm (soft left, pad centre, 5); 262144 is soft right and 131072 soft left; 458784 is
	 * confirm or soft right.
	 */
	public static int s_keyPressed = 0;

	//===============
	public static int rgb_a;
	/**
	 * These values and rgb_a are saved as single bytes in the slot, so values outside -128 to 127
	 * do not come back the same after a reload.
	 */
	public static int rgb_color;
	public static int rgb_dir;
	public static int rgb_speed;

	/**
	 * Index into Data.getWorldStr for the scrolling text drawPlayWord shows while playword is set.
	 */
	public static byte wordIndex = 0;
	public static boolean playword;

	/**
	 * Full-screen picture that drawShowSpirit shows while a script waits.
	 */
	public static Image show_img = null;

	//===========短信数据=============
	private static short[] boxHzIndex;
	private static int dialogColor;
	private static int gotoState;
	private static int img_X;
	private static int img_Y;
	private static int shownTiles;
	/**
	 * Current dialog text. drawStr pages through it from dialog_index_before, and keyDialog drops
	 * it when the last page closes.
	 */
	private static char[] npcDialog;
	/**
	 * Most option rows shown at once; longer lists scroll in keyOption.
	 */
	private static final int optionNmu_Max = 6;
	private static String[] smsInfo;
	/**
	 * Rows per purchase text page: 310 / (FONT_SIZE_H + 5). For example, a 20 px font gives 12
	 * rows.
	 */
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
	// 短信状态，99 初始化
	/**
	 * 短信扣费结果状态
	 */
	public static int smsState;
	private static String smsText;
	private static final int timeMax = 6;
	private static int timeNow;
	/**
	 * Stored as the last byte of the purchase record, and read back only when the record is longer
	 * than 18 bytes.
	 */
	private static byte sendTurn = 0;
	/**
	 * The length of 18 matches smsMaxId.
	 */
	// 短信ID索引表
	public static byte[] smsIdIndex = new byte[18];
	private static int smsNum = 1;
	/** 每条短信的信息费 */
	private static int smsPrice = 2;
	/**
	 * Price per item id, 0 to 10. sendNum(n) divides it by smsPrice, so a price of 2 means one
	 * message on a channel charging 2 per message and two messages on a channel charging 1.
	 */
	public static byte[] sendPrice = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
	private static String com_name = "";
	private static String smsBus = "";
	private static String comPho = "";
	private static String promptStr = "";
	// ==============================短信==============================//
	private static char[][] smsIntro = new char[50][];
	// 短信文本滚动行
	private static byte smsIndex = 0;
	/**
	 * Set by config(). checkSmsCode chooses a channel only when this is true and otherSmsNo is
	 * false.
	 */
	private static boolean openSmsCode = false;
	private static String cpinfo = "";
	private static boolean other = false;
	public static byte LQ_COST_MUl = 1;
	/**
	 * Item titles indexed by item id, one per id 0 to 10. DrawGameBuy reads them through smsArray,
	 * and the flight reminder reads entry 1.
	 */
	private static final String[] smsMenuStr = {"\u6b63\u7248\u6fc0\u6d3b", "\u5fa1\u5251\u98de\u884c",
			"\u7b49\u7ea7\u63d0\u5347\u4e8c\u5341", "\u7075\u77f3\u793c\u5305", "\u7ec8\u6781\u5b9d\u77f3\u793c\u5305",
			"\u7075\u6c14\u793c\u5305", "\u539f\u5730\u590d\u6d3b", "\u968f\u8eab\u5546\u5e97",
			"\u7075\u77f3\u7ecf\u9a8c\u7ffb\u500d", "\u7075\u6c14\u6d88\u8017\u51cf\u534a",
			"\u5ba0\u7269\u9636\u7ea7\u5168\u6ee1"};
	/** 是否存在菜单 */
	public static boolean isSmsMenu = false;
	/**
	 * Cursor into smsArray. interSmsPage resets it to 0, and the purchase methods read
	 * smsArray[smsId] as the current item.
	 */
	public static int smsId = 0;
	// 购买短信 客户端短信菜单
	private static byte[] smsArray = new byte[1];
	// 短信消费上限
	private static byte smsPayMax = -1;
	/**
	 * Scroll offset of the spending-cap notice; drawPayMax draws the notice at 640 - payMax_X.
	 */
	private static int payMax_X = 0;
	/**
	 * Characters per 620 px line at Data.FONT_SIZE_W, for example 31 at 20 px.
	 */
	public static int lineWordsC = 620 / Data.FONT_SIZE_W;
	public static short smsItemStrindex = 0;
	/** 元宝菜单 **/
	public static short[] shopMenu = {101, 100, 26};
	/**
	 * Cursor into shopMenu, shared by the walking scene's shop and the purchase screen's shop
	 * mode.
	 */
	public static int shopMenuIndex = 0;
	private static String url_wap = "";
	private static String url_wap2 = "";
	private static boolean otherSmsNo = false;
	private static char[] smsPay = "\u4ec5\u9650\u672c\u5361\uff0c\u672c\u6e38\u620f\u4e0a\u965020\u5143\uff0c\u5ba2\u670d\u7535\u8bdd\uff1a000-00000000-000\uff0c\u662f\u5426\u786e\u8ba4\u53d1\u9001"
			.toCharArray();
	/**
	 * Background colour of the operator splash, read from config.hy by config().
	 */
	public static int SpLogoColor = 16753408;
	public static String mohuStr = "";

	//===========菜单与读取=============
	private static int logoState = 0;
	public static MySprite myOrder = null;
	private static byte mainMenuMax = 0;
	private static byte mainMenuIndex = 0;
	/**
	 * menuImg[0] holds the splash or menu background, [1] the menu entry plate and [2] the title
	 * plate; freeMainMenuRes drops all three.
	 */
	private static Image[] menuImg = new Image[3];
	/**
	 * Counts splash frames. canSkipCg turns true once the count passes LOGO_SKIP.
	 */
	private static int cgStep = 0;
	private static boolean canSkipCg = false;
	public static int loadIndex = 0;
	/**
	 * Dialog level of the slot screen, as described in KeyHiScore.
	 */
	public static int slotDialog = 0;
	/**
	 * On a used slot, 0 highlights enter and 1 highlights delete.
	 */
	public static int interGameIndex = 0;
	private static int nowHelpAboutIndex = 0;
	private static int maxHelpAbout = 0;
	private static int showMaxHelpAbout = 0;
	/**
	 * Number of help or about scroll positions, as InitHelpAbout computes it.
	 */
	public static int moveHelpAbout = 0;
	// 需要设定存储的 数据
	public static byte nowWorldIndex = 7;
	/**
	 * Loader flags. newGame makes step 10 build a fresh hero and loadGame makes step 12 read the
	 * slot; each flag clears itself once used.
	 */
	public static boolean newGame = false;
	public static boolean loadGame = false;
	private static boolean startLoad = false;
	public static boolean isBossFightingLoop = false;
	public static boolean isFightingLoop = false;
	/**
	 * Loader mode. 0 takes the mode-menu sequence, and -1 also frees the mode art at step 8.
	 * KeyHiScore sets 1 for a new game and -100 for loading a slot.
	 */
	public static byte isSpecialFilm = -1;
	/**
	 * While true, run() skips logic and s_time and only repaints every 20 ms, so the transition
	 * mask plays at its own pace. turnOn and turnOff clear it.
	 */
	public static boolean isPaintShutter = false;
	public static String tips = null;
	public static char[] tipsArray = null;
	public static boolean isScreenDark = false;
	/** 转场参数：方块边长、行数、方向、样式、进度 */
	public static int[] screenDarkArg = new int[5];
	/**
	 * Intro picture that drawWordPlay reveals tile by tile. initWordPlay sets it, and it is
	 * dropped after 90 tiles.
	 */
	private static Image img_piantou = null;
	/**
	 * drawWordPlay cuts this 202 x 130 picture into 25 x 19 tiles, reading 7 tiles per column from
	 * the right edge leftward in 25 px steps.
	 */
	private static int IMG_WIDTH = 202;
	private static int IMG_HEIGHT = 130;
	private static int ONE_WIDTH = 25;
	private static int ONE_HEIGHT = 19;

	//===========任务与剧情=============
	public static boolean continueScript = false;
	/**
	 * Closed temporary tasks, one bit per id from 0 to 63.
	 */
	public static long tmpTaskId = 0L;
	/**
	 * State per task id, set through setTaskState. getNowTaskId and getTaskLength read it, and the
	 * slot saves all 100 bytes.
	 */
	public static byte taskMax = 100;
	public static byte[] taskState = new byte[CGame.taskMax];
	/**
	 * Bitsets of 40 longs, 2560 ids each. LingQi and box bits mark opened; trigger and film bits
	 * mark closed. So an all-zero array means nothing has been opened and everything is open.
	 */
	public static long[] nowLingQiOpen = new long[40];
	public static long[] nowBoxOpen = new long[40];
	public static long[] nowTriggerOpen = new long[40];
	public static long[] nowFilmOpen = new long[40];
	// 选择记录
	public static long nowOptionOpen = 0L;
	/**
	 * Index of the highlighted option; it stays at the chosen entry after confirm.
	 */
	public static int nowOptionSet = 0;
	private static boolean isOptionSet = false;
	private static int optionNum = 0;
	private static int optionShowNum = 0;
	private static int optionStart = 0;
	private static String[] optStr = null;
	private static int optH = 0;
	private static int optTime = 0;
	private static boolean openTaskBox = false;
	/**
	 * Which reward layout drawTaskBox uses; see the BOX_ constants.
	 */
	private static int boxType = -100;
	public static byte nowTaskID = -99;
	private static byte priseType = -1;
	private static byte priseId = -1;
	private static int priseNum = -1;
	private static int getItemBagIndex = 0;
	private static int taskBoxTime = 0;
	/**
	 * Kind of actor the hero touches: 8 NPC, 32 box, -1 none. heroCollisionActor sets it, and
	 * drawNpcName clears it when the contact ends.
	 */
	private static int nowHeroCollisionActor = -1;
	private static int nowNpcShowId = -100;
	// 同步名字
	public static int nowNpcNameId = -1;
	/**
	 * Height of name and reward boxes. The reward box opens 4 px a frame until taskBoxTime reaches
	 * this value.
	 */
	private static final int nameH = Data.FONT_SPACE + 6;
	/**
	 * Frames the world name has been shown; see SCENE_NAME_TIME.
	 */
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
	/**
	 * dialog_index_before is where the current page starts and dialog_index_after where the next
	 * one would start. drawDialog updates the second every frame, and keyDialog moves the first up
	 * to it.
	 */
	private static int dialog_index_after = 0;
	private static int dialog_index_before = 0;
	private static String dialogNpcName = "";
	private static int dialogNpcName_Len = 0;
	private static int dialogTime = 0;
	/**
	 * Colour text returns to at '$' and after a dialog closes. keyDialog also copies dialogColor
	 * here when paging.
	 */
	private static int dialogDefColor = 12758616;
	public static boolean firstFight = false;
	private static int ptStrLen = 0;
	private static boolean isGameWin = false;
	private static byte qqPointTask = 0;
	private static byte qqPointBoss = 0;
	private static byte qqPointAD = 0;
	// 现点数
	private static byte qqPointNow = 0;
	private static byte qqPointSend = 0;
	/**
	 * Bitsets of the bosses and tasks that already earned points, so each counts once; they are
	 * saved in the index record.
	 */
	private static int qqPointBossList = 0;
	private static int qqPointADList = 0;

	//===========存档=============
	public static final byte r_FID = 0;
	/**
	 * Offsets into each rmsIndex row: 0 to 2 party ids, 3 party length (-1 marks an empty slot), 4
	 * to 10 the levels of the seven heroes, 11 the full roster length, 12 to 18 roster ids, 19 and
	 * 20 counts, and 21 to 25 pet ids; 26 bytes in all.
	 */
	public static final byte r_FLEN = 3;
	public static final byte r_HLV = 4;
	public static final byte r_FLEN_all = 11;
	public static final byte r_FID_all = 12;
	public static final byte r_p_Len = 19;
	public static final byte r_Len_pet = 20;
	public static final byte r_Id_pet = 21;
	/**
	 * Two 26-byte slot summary rows, all -1 until the index record loads. Entry 3 at -1 tells the
	 * slot screen that the slot is empty.
	 */
	public static byte[][] rmsIndex = {{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
	/** 本地存档ID 0-1 */
	public static byte rmsNewIndex = -1;
	/** 用于存档判断 */
	private static byte saveId = 0;
	public static boolean[] smspayCheck = new boolean[17];
	public static String saveSms_freewap = "abcdef";

	/**
	 * Status to resume after the pause screen. hideNotify sets it, and a tap on GS_PAUSEMESSAGE
	 * returns to it.
	 */
	private int pausePageIndex = -1;
	private boolean isFreeSms = false;
	boolean isSend = false;
	public boolean forHolo = false;
	private boolean sendMsm = false;
	private short mainMenuWZPicW = 0;

	/**
	 * Switches state and runs the new state's setup. Every state change goes through here, so
	 * s_time restarts at 0 and the loaders' frame-numbered steps begin fresh. GS_PAUSEMESSAGE and
	 * GS_SCRIPT_2 have no setup.
	 */
	public static void SetGameStatus(int newGameStatus) {
		if (pre_gameStatus != s_gameStatus)
			pre_gameStatus = s_gameStatus;
		s_gameStatus = newGameStatus;
		// Restarting the frame counter means step 2 of a loader comes on the second frame after
		// the switch.
		s_time = 0;

		switch (s_gameStatus) {
		case GS_BBX_LOAD:
			InitBbxLoad();
			break;
		case GS_LOGO_SHOW:
			InitLogoShow();
			break;
		case GS_SOUND_OPTION:
			InitSoundOption();
			break;
		case GS_MAIN_MENU:
			InitMainMenu();
			break;
		case GS_HELP_ABOUT:
			InitHelpAbout();
			break;
		case GS_MODE_MENU:
			InitModeMenu();
			break;
		case GS_LOAD_GAME:
			InitLoadGame();
			break;
		case GS_GAME_FIGHTING_LOOP:
			InitGameFightingLoop();
			break;
		case GS_GAME_FILM_LOOP:
			InitGameFilmLoop();
			break;
		case GS_SCRIPT_1:
			InitGameSceneLoop();
			break;
		case GS_GAME_PAUSE:
			InitGamePause();
			break;
		case GS_FREE_GAME:
			InitFreeGame();
			break;
		case GS_GAME_NEXT:
			InitGameNext();
			break;
		case GS_FIGHT_END:
			InitFightEnd();
			break;
		case GS_FINISH_GAME:
			InitFinishGame();
			break;
		case GS_HISCORE:
			InitHiScore();
			break;
			
		case GS_GAME_BUY:
			InitGameBuy();
			break;
		}
		// Keys are cleared last, so the press that caused the switch does not also act in the new
		// state.
		ClearKey();
	}

	/**
	 * Goes full screen, loads the on-screen keypad images, then runs config(), which picks and
	 * sets up the first screen.
	 */
	public CGame() 
	{
		
		this.setFullScreenMode(true);
		
		if (smsCode()) {
			Quit();
		}
		
		// KeyPad's direction, OK-button and label images come from the u/ resource folder.
		KeyPad.keypad_left_right	  = Resourse.createImage("u/ui_fangxiangjian02");
		KeyPad.keypad_up_down	  	  = Resourse.createImage("u/ui_fangxiangjian01");
		KeyPad.keypad_ok_01 		  = Resourse.createImage("u/ui_youjian01");
		KeyPad.keypad_ok_02			  = Resourse.createImage("u/ui_youjian02");
		KeyPad.keypad_zi			  = Resourse.createImage("u/ui_zi");
		config();
	}

	/**
	 * Called when the canvas is hidden. It does nothing after Quit, on the purchase screen or in
	 * status -4. Otherwise it stops music and remembers the status to resume, unless already on
	 * the pause screen, so a second hide keeps the real one. Then it switches to GS_PAUSEMESSAGE
	 * and halts the loop.
	 */
	@Override
	protected void hideNotify() {
		if (!s_isRunning || s_gameStatus == GS_GAME_BUY || s_gameStatus == -4)
			return;
		
		Resourse.hideSoundNotify();
		if(s_gameStatus != GS_PAUSEMESSAGE)
			pausePageIndex = s_gameStatus;
		SetGameStatus(GS_PAUSEMESSAGE);
		// Halts run(). showNotify clears it, but play resumes only after a tap on the pause
		// screen.
		s_pauseRunning = true;
	}
	
	/**
	 * Android key hook. Back pauses and asks whether to exit. The volume keys step the game's own
	 * level between 0 and 8 and reapply the current track, but only with music on and not on the
	 * pause screen. Returns true for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Midlet.s_midlet.pauseApp(); // 手机本身的 暂停
			Midlet.s_midlet.exitDialog();
		}
		
		// The bounds checks keep soundLevel within 0 to 8.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && isPlaySound && s_gameStatus != GS_PAUSEMESSAGE &&  Resourse.soundLevel > 0)
		{
			Resourse.soundLevel--;
			Resourse.setSound(Resourse.nCurrentSoundIndex);
		}

		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && isPlaySound && s_gameStatus != GS_PAUSEMESSAGE &&  Resourse.soundLevel < 8)
		{
			Resourse.soundLevel++;
			Resourse.setSound(Resourse.nCurrentSoundIndex);
		}
		return true;
	}
	
	/**
	 * Lets run() continue and drops keys pressed while the canvas was hidden; the status stays
	 * GS_PAUSEMESSAGE.
	 */
	@Override
	protected void showNotify() {
		s_pauseRunning = false;
		ClearKey();
	}

	/**
	 * Stops music and ends run()'s loop, after which run() destroys the midlet.
	 */
	private static void Quit() {
		Resourse.hideSoundNotify();
		s_isRunning = false;
	}

	/**
	 * Frame loop. Each frame counts s_time, steps scripts in the film and script states, paints,
	 * runs the state's logic, hands a script-held game menu one key step, then sleeps out the rest
	 * of 50 ms.
	 */
	@Override
	public void run() {
		
		// Read once per thread start, before any purchase page needs a channel.
		if(smsOn)
			smsc = System.getProperty("wireless.messaging.sms.smsc");
		while (s_isRunning) {
			// Paused: the loop busy-yields without counting frames.
			if (s_pauseRunning) {
				Thread.yield();
				continue;
			}
			// During a transition only the mask animates, at 20 ms a frame, and s_time stands
			// still. Loaders therefore start counting after the mask finishes.
			if(isPaintShutter)
			{
				Sleep(20);
				this.repaint();
	        	this.serviceRepaints();
	        	continue;
			}
			
			// Target end of this frame. A frame slower than 50 ms gets no sleep, so the game slows
			// down rather than skipping frames.
			long tick = System.currentTimeMillis() + INTERVAL;
			s_time++;
			
			 // Scripts advance before painting and logic, and only in these four states.
			 switch(s_gameStatus)
			 {
				case GS_GAME_FIGHTING_LOOP:
				case GS_GAME_FILM_LOOP:
				case GS_SCRIPT_1:
				case GS_SCRIPT_2:
					Script.checkScript();
					Script.multiUpdate();
					break;
			 }
		

			// serviceRepaints waits for paint, so each frame draws the state left by the previous
			// frame's logic.
			this.repaint();
			this.serviceRepaints();
			mainLogic();
			// A game menu opened by a script gets one GMenu.keyGMenu call; the script's hold on
			// keys is then released, so keyPressed records keys again.
			if (Script.scriptGMenu && Script.scriptKeyHold) {
				GMenu.keyGMenu();
				Script.scriptKeyHold = false;
			}
			if (tick > System.currentTimeMillis()) {
				Sleep((int) (tick - System.currentTimeMillis()));
			}

		}
		// After Quit, the midlet is destroyed from this thread and the shared reference is
		// cleared.
		Midlet.s_midlet.destroyApp(true);
		Midlet.s_midlet = null;
	}

	/**
	 * Full-screen picture with a caption while a script waits on show_img. With Script.P_ID at -1,
	 * the picture first slides down to REHEIGHT, then the return prompt shows and the right soft
	 * key ends the screen. Otherwise the picture stays at ReHeight and no key is read here.
	 */
	private void drawShowSpirit(Graphics g) {
		if (!Script.waitScript || show_img == null)
			return;

		System.out.println("111111111");
		Draw.fillScreen(g, 0);

		if (Script.P_ID == -1) {
			if (!Stop) {
				// ReHeight grows 2 px a frame, so the prompt appears after 10 frames from 0.
				if (ReHeight >= REHEIGHT) {
					Draw.drawString(g, "返回", 640 - Data.FONT_SIZE_W * 2, 360 - Data.FONT_SIZE_H, 0,
							12758616);
					// Tests the raw device bit. Setting waitScriptTime to 2 and Stop hands control
					// back to the script and stops this screen reading keys.
					if (IsKeyPressed(DK_SOFT_RIGHT)) {
						Script.waitScriptTime = 2;
						Stop = true;
					}
				} else
					ReHeight += 2;
			}
			// The caption rises 1 px a frame until hzHeight passes 60.
			if (hzHeight <= HZHEIGHT)
				hzHeight++;
		}

		// Centred horizontally on the 640 px screen at the current slide height.
		Draw.DrawImage(g, show_img, 0, (640 - show_img.getWidth()) >> 1, ReHeight, 0);
		for (int i = 0; i < Data.getCGStr[hzIndex].length; i++) {
			// Line i is centred and placed at y = 340 + i * FONT_SIZE_H - hzHeight.
			Draw.drawString(g, Data.getCGStr[hzIndex][i], (640 - Data.getCGStr[hzIndex][i].length() * Data.FONT_SIZE_W) >> 1,
					340 + i * Data.FONT_SIZE_H - hzHeight, 0, 12758616);
		}
		if (Weather.isdraw == 1)
			Weather.drawEffect(g);

	}

	/**
	 * State ids. The negative ones are the splash before the logo, the purchase screen and the
	 * pause screen. GS_SCRIPT_2 has no setup; it draws the film scene, then a black screen unless
	 * a transition is running.
	 */
	public final static int GS_LOGO_SHOW = 1;
	public final static int GS_BBX_LOAD = -1;
	public final static int GS_MAIN_MENU = 4;
	public final static int GS_LOAD_GAME = 7;
	public final static int GS_HELP_ABOUT = 5;

	public final static int GS_GAME_FIGHTING_LOOP = 8;
	public final static int GS_GAME_FILM_LOOP = 9;
	public final static int GS_GAME_PAUSE = 11;
	public final static int GS_FREE_GAME = 12;
	public final static int GS_GAME_NEXT = 13;
	public final static int GS_FIGHT_END = 14;
	public final static int GS_FINISH_GAME = 15;
	public final static int GS_HISCORE = 16;
	public final static int GS_SCRIPT_1 = 10;
	public final static int GS_SCRIPT_2 = 18;
	/**
	 * Purchase screen. hideNotify leaves it alone, so a hidden canvas does not switch to the pause
	 * screen here.
	 */
	public final static int GS_GAME_BUY = -2;
	public static final int GS_MODE_MENU = 6;
	public static final int GS_SOUND_OPTION = 3;

	/**
	 * Pause screen shown after hideNotify; only a tap leaves it.
	 */
	public static final int GS_PAUSEMESSAGE = -5;

	/**
	 * Scrolling story text, shown while playword is set and a script waits. The text is rewrapped
	 * into Data.strIntro every frame and drawn from y 260, lifted by hzHeight at 2 px a frame.
	 */
	public void drawPlayWord(Graphics g) {
		if (playword && Script.waitScript) {
			Draw.fillScreen(g, 0);
			if (!Stop) {
				// Scrolls the text up 2 px per frame until it has moved past all rows. Only then
				// is the return prompt shown and the right soft key (device code -7) accepted.
				if (hzHeight <= Data.str_row * Data.FONT_SIZE_H) {
					hzHeight += 2;
				} else {
					Draw.drawString(g, "返回"
							, 640 - Data.FONT_SIZE_W * 2, 360 - Data.FONT_SIZE_H, 0, 0xc2ae58);
					if (IsKeyPressed(GK_SOFT_RIGHT)) {
						Script.waitScriptTime = 2;
						Stop = true;
						playword = false;
					}
				}
			}
			// Rewrapping every frame keeps Data.str_row in step with the text, and the scroll
			// limit above reads str_row.
			Data.setStrIntro((short) (640 - Data.FONT_SIZE_W * 2));
			Data.strIntro_add(Data.getWorldStr[wordIndex].toCharArray());

			g.setColor(0xffffff);
			g.setFont(Data.FONT_SMALL);

			// Draws str_row lines starting at str_rowPoint, each FONT_SIZE_H lower, all lifted by
			// hzHeight.
			for (int i = 0; i < Data.str_row; i++) {
				g.drawChars(Data.strIntro[Data.str_rowPoint + i], 0, Data.strIntro[Data.str_rowPoint + i].length, 54, Data.FONT_SIZE_H * i + 260 - hzHeight, 0x14);
			}
		}

	}

	/**
	 * Interruptions are ignored; the frame just ends early.
	 */
	public static void Sleep(int iTime) {
		try {
			Thread.sleep(iTime);

		} catch (Exception e) {
		}
	}

	/**
	 * One logic step for the current state. Film and script states read input only when
	 * Script.waitScript() reports no wait; the pause screen reads only a tap.
	 */
	private void mainLogic() {
		switch (s_gameStatus) {
		case GS_LOGO_SHOW:
			KeyLogoShow();
			break;
		case GS_BBX_LOAD:
			KeyBbxLoad();
			break;
		case GS_SOUND_OPTION:
			KeySoundOption();
			break;
		case GS_MAIN_MENU:
			KeyMainMenu();
			break;
		case GS_MODE_MENU:
			KeyModeMenu();
			break;
		case GS_LOAD_GAME:
			KeyLoadGame();
			break;
		case GS_HELP_ABOUT:
			KeyHelpAbout();
			break;
		case GS_GAME_FIGHTING_LOOP:
			KeyGameFightingLoop();
			break;
		case GS_GAME_FILM_LOOP:
		case GS_SCRIPT_2:
			if(!Script.waitScript()) {
				KeyGameFilmLoop();			
			}
			break;
		case GS_SCRIPT_1:
			if(!Script.waitScript()) {
				KeyGameSceneLoop();			
			}
			break;
		case GS_GAME_PAUSE:
			KeyGamePause();
			break;
		case GS_FREE_GAME:
			KeyFreeGame();
			break;
		case GS_GAME_NEXT:
			KeyGameNext();
			break;
		case GS_FIGHT_END:
			KeyFightEnd();
			break;
		case GS_FINISH_GAME:
			KeyFinishGame();
			break;
		case GS_HISCORE:
			KeyHiScore();
			break;
		case GS_GAME_BUY:
			KeyGameBuy();
			break;
		// A tap restarts the music and returns to the saved status. Music is not restarted when
		// the saved status is the purchase screen or -4, which hideNotify also leaves alone.
		case GS_PAUSEMESSAGE:
			if (KeyPad.touchScreen()) {
				if (pausePageIndex != GS_GAME_BUY && pausePageIndex != -4) {
					Resourse.setSound(Resourse.nCurrentSoundIndex);
				}
				SetGameStatus(pausePageIndex);
			}
			break;
		}
	}

	
	/**
	 * Draws the current state, then the shared overlays in order: messages (not on the pause
	 * screen), the transition mask, the show-image screen and the touch pointer. Each later
	 * overlay covers the earlier ones.
	 */
	private void paintGame(Graphics g) {
		// A canvas taller than 360 is treated as portrait: only a notice is drawn, in a 360 x 640
		// area, and nothing of the game.
		if (getHeight() > 360) {
			
			g.setClip(0, 0, 360, 640);
			g.setColor(0);
			g.fillRect(0, 0, 360, 640);
			Draw.drawString(g, "本游戏不支持竖屏操作！", 360 / 2, 640 / 2, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		} else {
			switch (s_gameStatus) {
			case GS_PAUSEMESSAGE:
				Draw.fillScreen(g, 0);
				Draw.drawString(g, "游戏暂停", 320, 180, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
				Draw.drawString(g, "点击屏幕继续", 320, 358, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
				break;
			case GS_LOGO_SHOW:
				DrawLogoShow(g);
				break;
			case GS_BBX_LOAD:
				DrawBbxLoad(g);
				break;
			case GS_SOUND_OPTION:
				DrawSoundOption(g);
				break;
			case GS_MAIN_MENU:
				DrawMainMenu(g);
				break;
			case GS_MODE_MENU:
				DrawModeMenu(g);
				break;
			case GS_LOAD_GAME:
				DrawLoadGame(g);
				break;
			case GS_HELP_ABOUT:
				DrawHelpAbout(g);
				break;
			case GS_GAME_FIGHTING_LOOP:
				DrawGameFightingLoop(g);
				break;
			case GS_GAME_FILM_LOOP:
				DrawGameFilmLoop(g);
				Draw.drawHeroLQAdd(g);
				break;
			case GS_SCRIPT_1:
				DrawGameSceneLoop(g);
				drawSmsObject(g);
				Draw.drawHeroLQAdd(g);
				break;
			case GS_GAME_PAUSE:
				DrawGamePause(g);
				break;
			case GS_FREE_GAME:
				DrawFreeGame(g);
				break;
			case GS_GAME_NEXT:
				DrawGameNext(g);
				break;
			case GS_FIGHT_END:
				DrawFightEnd(g);
				break;
			case GS_FINISH_GAME:
				DrawFinishGame(g);
				break;
			case GS_HISCORE:
				DrawHiScore(g);
				break;
			case GS_GAME_BUY:
				DrawGameBuy(g);
				break;
			case GS_SCRIPT_2:
				DrawGameFilmLoop(g);
				if (!isPaintShutter) {
					Draw.fillScreen(g, 0);
				}
				if (openTaskBox) {
					drawTaskBox(g);
				} else if (openDialog) {
					drawDialog(g);
				}  else if (isOptionSet) {
					drawOption(g);
				} else if (Hero.h_isOptionSet) {
					Hero.drawOption(g);
				}
				break;
			}
			// The pause screen covers the whole display, so messages are left off it.
			if (s_gameStatus != GS_PAUSEMESSAGE) {
				Draw.drawErrorMessage(g);
				Draw.drawDoubleMessage(g);
			}
			// The mask is drawn after the scene so it covers it. It also performs the transition's
			// state change, through turnOn or turnOff.
			interludeEffect(g);
			drawShowSpirit(g);
			KeyPad.drawPointer5800(g);
		}
	}

	protected void paint(Graphics g) {
		paintGame(g);
	}

	/**
	 * Records a key as its DK bit unless a script holds input; codes GetDeviceKey does not map add
	 * nothing.
	 */
	protected void keyPressed(int iCode) {
		if (!Script.scriptKeyHold) {
			s_keyPressed |= GetDeviceKey(iCode);
		}
	}

	/**
	 * Releases clear the bit even while a script holds input, so no key stays stuck.
	 */
	protected void keyReleased(int iCode) {
		s_keyPressed &= ~GetDeviceKey(iCode);
	}

	/**
	 * Non-consuming test, used for held movement and scrolling; it is true for as long as the key
	 * is down.
	 */
	public static boolean IsKeyHold(int gameKey) {
		return ((s_keyPressed & gameKey) != 0);
	}

	/**
	 * Consuming test. On a hit it clears every key bit and the pending touch, not only the tested
	 * bits. In an else-if chain at most one branch fires per frame, and any later key test in the
	 * same frame returns false.
	 */
	public static boolean IsKeyPressed(int gameKey) {
		boolean pressed = ((s_keyPressed & gameKey) != 0);
		if (pressed) {
			ClearKey();
		}
		return pressed;
	}

	/**
	 * True if any key is down; it consumes all of them, as IsKeyPressed does.
	 */
	public static boolean IsAnyKeyPressed() {
		boolean flag = (s_keyPressed != 0);
		if (flag) {
			ClearKey();
		}
		return flag;
	}

	/**
	 * Forgets all held keys and the pending touch. A key still physically held stays forgotten
	 * until pressed again, because bits are set only on press.
	 */
	public static void ClearKey() {
		KeyPad.releasePointer5800();
		s_keyPressed = 0x00;
	}

	/**
	 * Maps a key code to one DK bit, or 0 for codes not listed. Only the pad keys, soft keys, '*',
	 * '#', '7' and '9' are mapped here.
	 */
	private static int GetDeviceKey(int iKey) {
		switch (iKey) {
		case STD_PAD_UP:
			return DK_PAD_UP;
		case STD_PAD_DOWN:
			return DK_PAD_DOWN;
		case STD_PAD_LEFT:
			return DK_PAD_LEFT;
		case STD_PAD_RIGHT:
			return DK_PAD_RIGHT;
		case STD_PAD_MIDDLE:
			return DK_PAD_MIDDLE;
		// '*' gives bit 1 (DK_NUM0, also GK_C and the task-hint key), and '#' gives 1024
		// (DK_POUND, also GK_B).
		case 42:
			return 1;
		case 35:
			return 1024;
		case STD_SOFT_LEFT:
			return DK_SOFT_LEFT;
		case STD_SOFT_RIGHT:
			return DK_SOFT_RIGHT;
		// '7' gives bit 32, DK_NUM5, which is inside the confirm masks and GK_A. '9' gives 2048,
		// DK_STAR, which is GK_D.
		case '7':
			return 32;
		case '9':
			return 2048;
		}
		return 0;
	}

	/**
	 * Reads config.hy in this order: SP_ID, SMS_CODE, url_wap2 and url_wap as UTF strings, the
	 * splash colour as an int, then a flag. The flag chooses the operator splash, which leads on
	 * to the logo, or the logo directly. A read error is swallowed, so the status keeps its
	 * initial value of 1 without running its setup.
	 */
	public static void config() {
		DataInputStream dis = new DataInputStream(Util.getInputStream("config.hy"));
		try {
			// Set before reading, so it is true even if the file fails partway through.
			openSmsCode = true;
			SP_ID = dis.readUTF();
			SMS_CODE = dis.readUTF();
			url_wap2 = dis.readUTF();
			url_wap = dis.readUTF();
			SpLogoColor = dis.readInt();
			// True starts on the operator splash; false starts on the game logo.
			boolean isLogo = dis.readBoolean();
			if (isLogo) {
				SetGameStatus(GS_BBX_LOAD);
			} else {
				SetGameStatus(GS_LOGO_SHOW);
			}
			dis.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Builds smsInfo for an item not yet bought, then wraps it into smsIntro; for a bought item
	 * both keep their previous contents. There are three texts: the cap reached, the start of a
	 * billing round, and a round partly sent.
	 */
	private static void checkSmsInfo() {
		if (!checkPay(smsArray[smsId])) {
			// With a cap set and reached, the item is offered for free.
			if (checkPayMax()) {
				smsInfo = new String[] { "您已达消费上限立即免费获得?" };
			} else if (firstSend()) {
				// Example: sendPrice 2 on a channel charging 1 per message needs 2 messages, and
				// the text names the next one, sendNum() + 1.
				if (sendNum(smsArray[smsId]) > 1) {
					smsInfo = new String[] { "资费" + sendPirce(smsArray[smsId])
							+ "元，需发送" + sendNum(smsArray[smsId])
							+ "条扣费短信。请点击点播第" + (sendNum() + 1) + "条。"
							+ "您将选择使用由" + com_name + "提供的" + smsBus
							+ "，信息费" + smsPrice + "元/条(不含通信费)，"
							+ "继续点播开始享受服务，返回则不扣费。" + "客服电话：" + comPho };
				} else {
					smsInfo = new String[] { "资费" + sendPirce(smsArray[smsId])
							+ "元，需发送" + sendNum(smsArray[smsId])
							+ "条扣费短信。" + "您将选择使用由" + com_name + "提供的"
							+ smsBus + "，信息费" + smsPrice + "元/条(不含通信费)，"
							+ "继续点播开始享受服务，返回则不扣费。" + "客服电话：" + comPho };
				}
			} else {
				// Mid-round, the sent count is sendNum() and the remainder is the item's message
				// count minus it; for example 2 - 1 = 1.
				smsInfo = new String[] { "你已成功发送" + sendNum()
						+ "条，还需发送"
						+ (sendNum(smsArray[smsId]) - sendNum()) + "条。"
						+ "您将选择使用由" + com_name + "提供的" + smsBus + "，信息费"
						+ smsPrice + "元/条(不含通信费)，" + "继续点播开始享受服务，返回则不扣费。"
						+ "客服电话：" + comPho };
			}
			initSmsIfo();
		}
	}

	/**
	 * Resets the purchase text wrap. Rows per page = 310 / (FONT_SIZE_H + 5), the height left for
	 * text at 5 px line spacing.
	 */
	private static void setSmsIntro(short width) {
		other = false;
		smsIntro_row = 0;
		// For example, a 20 px font gives 310 / 25 = 12 rows.
		smsIntro_pageRowNum = (byte) (310 / (Data.FONT_SIZE_H + 5));
		smsIntro_width = width;
		smsIntro_rowPoint = 0;
	}

	/**
	 * Wraps text into smsIntro rows by counting 20 px per character after a two-character indent.
	 * A row closes when the width reaches smsIntro_width or at the last character, and the next
	 * row starts at the character that closed it.
	 */
	private static void smsIntro_add(char[] strTmp) {
		int start = 0;
		int strLen = Data.FONT_SIZE_W * 2;

		for (int i = 0; i < strTmp.length; i++) {
			strLen += 20;
			// Example: width 500 and FONT_SIZE_W 20. The count starts at 40 and is 60 + 20i after
			// character i, so it first reaches 500 at i = 22, and the row takes characters 0 to
			// 21.
			if (strLen >= smsIntro_width || i == strTmp.length - 1) {
				smsIntro[smsIntro_row] = new char[i - start];
				for (int j = 0; j < smsIntro[smsIntro_row].length; j++) {
					smsIntro[smsIntro_row][j] = strTmp[start + j];
				}
				strLen = Data.FONT_SIZE_W * 2;
				start = i;
				smsIntro_row++;

			}

		}
	}

	/**
	 * Loads sprite set 303 as the LingQi pickup animation that DrawGetLingQi plays.
	 */
	public static void InitLvPing() {
		Resourse.LingQiObject = Resourse.loadSpriteArray("303");
		Resourse.LingQiObject.setVisible(true);
	}

	/**
	 * Messages needed for item n: its price divided by the channel's price per message, using
	 * integer division.
	 */
	private static int sendNum(int n) {
		return sendPrice[n] / smsPrice;
	}

	private static int sendPirce(int n) {
		return sendPrice[n];
	}

	private void drawSmsObject(Graphics g) {
		if (!smsOn) {
			return;
		}
		if (openDialog || nowHeroCollisionActor != -1) {
			return;
		}

	}

	/**
	 * 判断第i号短信是否已发
	 * 
	 * @param i
	 * @return
	 */
	public static boolean checkPay(int i) {
		// Item 2 is refreshed on every check. It is marked bought once hero 0 passes level 98, so
		// it can no longer be offered; otherwise any negative mark goes back to 0.
		if (i == 2) {
			if (Hero.getLV(0) > 98) {
				smsIdIndex[i] = -100;
			} else if (smsIdIndex[i] < 0) {
				smsIdIndex[i] = 0;
			}
		}
		// Flight counts as bought when flight is free.
		if (i == 1 && isHeroFly_free) {
			return true;
		}
		// Bought means -100 or lower; counts of messages sent stay at 0 or above.
		return smsIdIndex[i] < -99;
	}

	/**
	 * 当前是否付费或付费检验的次数
	 * 
	 * @param i
	 * @return
	 */
	public static int payNum(int i) {
		// Negative marks read as 1; otherwise the stored count is returned.
		return smsIdIndex[i] < 0 ? 1 : smsIdIndex[i];
	}

	/**
	 * While purchases are on, entering scene 1 needs item 0. Without it, the activation page (-5)
	 * opens and the caller must not enter. Every other scene passes, and so does every scene when
	 * purchases are off.
	 */
	public static boolean checkPayScene(int nextId) {
		if (!smsOn) {
			return true;
		}
		switch (nextId) {
		case 1:
			if (checkPay(0)) {
				return true;
			} else {
				interSmsPage(-5, true);
				return false;
			}
		default:
			return true;
		}
	}

	/**
	 * Reloads the purchase record. The loader calls this after reading a slot, so purchases
	 * override the slot's copies of the same flags.
	 */
	private static void getSmsIndex() {
		loadRMSsms();
	}

	/**
	 * Opens a purchase page. goPage picks the item list: page 1 is a menu of nine items, and each
	 * other page has one item whose text is built at once. Unlisted page ids keep the previous
	 * list.
	 */
	public static void interSmsPage(int goPage, boolean isShowBuyPage) { // 进入短信界面
		Resourse.hideSoundNotify();
		smsPage = goPage;
		// The return status is saved unless already on the purchase screen, so a chain of pages
		// returns to where the first one began.
		if (s_gameStatus != GS_GAME_BUY) {
			smsRetrunPage = s_gameStatus;
		}

		smsId = 0;
		switch (smsPage) {
		case -1:
			smsArray = new byte[] { 1 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case 1:
			smsArray = new byte[] { 7, 4, 8, 9, 10, 2, 1, 3, 5 };
			isSmsMenu = true;
			break;
			
		case -12:
			smsArray = new byte[] { 5 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case -9:
			smsArray = new byte[] { 7 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case -6:
			smsArray = new byte[] { 3 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case -5:
			smsArray = new byte[1];
			isSmsMenu = false;
			getSmsCont();
			break;
		case -2:
			smsArray = new byte[] { 6 };
			isSmsMenu = false;
			getSmsCont();
			break;
		}
		// Number of menu rows the cursor wraps over.
		smsNowLen = smsArray.length;
		if (isShowBuyPage) {
			SetGameStatus(GS_GAME_BUY);
		}
	}

	/**
	 * Drops the purchase frame images; InitGameBuy and drawGameBuyBG load each one again when it
	 * is null.
	 */
	public static void freeGameBuyBG() {
		GMenu.ui_bg1 = null;
		GMenu.ui_bg4 = null;
		GMenu.bag_bg = null;
		GMenu.ui_bg5 = null;
		GMenu.task_menu2 = null;
		GMenu.task_menu1 = null;
		GMenu.button = null;
	}

	/**
	 * Loads any missing purchase frame image.
	 */
	private static void InitGameBuy() {

		if (GMenu.ui_bg1 == null) {
			GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
		}
		if (GMenu.ui_bg4 == null) {
			GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
		}
		if (GMenu.bag_bg == null) {
			GMenu.bag_bg = Resourse.createImage("u/bag_bg");
		}
		if (GMenu.ui_bg5 == null) {
			GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
		}
		if (GMenu.task_menu2 == null) {
			GMenu.task_menu2 = Resourse.createImage("u/task_menu2");
		}
		if (GMenu.task_menu1 == null) {
			GMenu.task_menu1 = Resourse.createImage("u/task_menu1");
		}
		if (GMenu.button == null) {
			GMenu.button = Resourse.createImage("u/button");
		}

	}

	// 按短信中心号码选择计费通道
	private static void checkSmsCode() {
		// Shows the update notice until the next key frame, when KeyGameBuy turns 99 into 0.
		smsState = 99;
		// Without openSmsCode, or with otherSmsNo set, the channel fields keep whatever they held.
		if (openSmsCode && (!otherSmsNo)) {
			// With no SMSC address the default channel is used, as it is for an address that
			// matches neither list.
			if (!"".equals(smsc) && smsc != null) {
				// First channel group, chosen by number fragments found in the SMSC address. It
				// charges 2 per message, and its text does not carry SP_ID.
				if (smsc.indexOf(("1380093")) >= 0
						|| smsc.indexOf(("1380094")) >= 0
						|| smsc.indexOf(("1380073")) >= 0
						|| smsc.indexOf(("1380074")) >= 0
						|| smsc.indexOf(("1380043")) >= 0
						|| smsc.indexOf(("1380079")) >= 0
						|| smsc.indexOf(("1380070")) >= 0
						|| smsc.indexOf(("1380029")) >= 0
						|| smsc.indexOf(("1380091")) >= 0
						|| smsc.indexOf(("1380087")) >= 0
						|| smsc.indexOf(("1380088")) >= 0
						|| smsc.indexOf(("1380069")) >= 0
						|| smsc.indexOf(("1380023")) >= 0) {
					smsPrice = 2;
					smsNo = "10086";
					smsText = "DN" + mohuStr;
					com_name = "本公司";
					smsBus = "手机游戏作品";
					comPho = "0000-00000000 ";
					promptStr = "《凡人修仙传之七派六宗》游戏动漫电子书"
							+ "游戏攻略提醒您： ";
				} else if (smsc.indexOf("1380055") >= 0
						|| smsc.indexOf("1380056") >= 0
						|| smsc.indexOf("1380077") >= 0
						|| smsc.indexOf("1380085") >= 0
						|| smsc.indexOf("1380025") >= 0
						|| smsc.indexOf("1380051") >= 0
						|| smsc.indexOf("1380052") >= 0
						|| smsc.indexOf("1380097") >= 0
						|| smsc.indexOf("1380045") >= 0
						|| smsc.indexOf("1380047") >= 0
						|| smsc.indexOf("1380048") >= 0
						|| smsc.indexOf("1380099") >= 0
						|| smsc.indexOf("1380090") >= 0
						|| smsc.indexOf("1380057") >= 0
						|| smsc.indexOf("1380058") >= 0
						|| smsc.indexOf("13800755") >= 0) {
					// Second group: 1 per message, so an item priced 2 takes two messages. Its
					// text carries SP_ID.
					smsPrice = 1;
					smsNo = "10660000000";
					smsText = "8888 " + SP_ID + " 38";
					other = true;
					com_name = "示例运营商乙";
					smsBus = "游戏风云榜";
					comPho = "4000000000 ";
					promptStr = "";
				} else {
					// Default channel for unmatched addresses: 2 per message, with SP_ID in the
					// text.
					smsPrice = 2;
					smsNo = "10086";
					smsText = "A63 " + SP_ID + " 01 38";
					other = true;
					com_name = "示例运营商甲";
					smsBus = "掌上娱乐业务";
					comPho = "000-00000000 ";
					promptStr = "";
				}

			} else {
				smsPrice = 2;
				smsNo = "10086";
				smsText = "A63 " + SP_ID + " 01 38";
				other = true;
				com_name = "示例运营商甲";
				smsBus = "掌上娱乐业务";
				comPho = "000-00000000 ";
				promptStr = "";
			}
		}
	}

	/**
	 * 判断手机是否支持发短信
	 * 
	 * @return
	 */
	private boolean smsCode() {
		MessageConnection ms = null;
		try {
			ms.send(null);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Draws the purchase panel frame, loading any missing image first. Positions are written as
	 * offsets from 240, 170. ui_bg1 strips tile the top, ui_bg4 is the body, and ui_bg5 supplies
	 * the corners, side bars and edge pieces.
	 */
	public void drawGameBuyBG(Graphics g, int camx, int camy) {
		if (GMenu.ui_bg1 == null)
			GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
		if (GMenu.ui_bg4 == null)
			GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
		if (GMenu.bag_bg == null)
			GMenu.bag_bg = Resourse.createImage("u/bag_bg");
		if (GMenu.ui_bg5 == null)
			GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
		if (GMenu.task_menu2 == null)
			GMenu.task_menu2 = Resourse.createImage("u/task_menu2");

		if (GMenu.task_menu1 == null)
			GMenu.task_menu1 = Resourse.createImage("u/task_menu1");

		if (GMenu.button == null)
			GMenu.button = Resourse.createImage("u/button");

		// Five strips cover the top, at x 172, 236, 300, 364 and 404.
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 - 68, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 - 4, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 + 60, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 + 124, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 + 164, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg4, 0, 0, 201, 210, 2, 240 + 24, 170 - 43);

		// The same corner piece with transforms 0 to 3 gives the four corners.
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 3, 240 + 193, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 0, 240 - 68, 170 + 135);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 2, 240 + 193, 170 + 135);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 1, 240 - 68, 170 - 136);

		// Side bars at x 172 and 462, each built from three pieces.
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 240 - 68, 170 - 103);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 240 - 68, 170 + 49);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 240 - 68, 170 - 16);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 240 - 68, 170 - 17);

		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 240 + 222, 170 - 103);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 240 + 222, 170 + 49);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 240 + 222, 170 - 16);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 240 + 222, 170 - 17);

		// Top edge at y 34 and bottom edge at y 334.
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 240 + 87, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 240 - 35, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 240 + 65, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 240 + 87, 170 + 164);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 240 - 35, 170 + 164);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 240 + 65, 170 + 164);
	}

	/**
	 * Two modes. In menu mode the screen it came from is drawn underneath (the fight for status 8,
	 * the map for 10), then the frame and arrows, then the shop list or the item list. Otherwise
	 * the screen is black and smsState picks the text: failure, success, sending, price text or
	 * the update notice.
	 */
	private void DrawGameBuy(Graphics g) {
		if (isSmsMenu) {
			switch (smsRetrunPage) {
			case 8: {
				fg.drawFighting(g);
				break;
			}
			case 10: {
				MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
				Draw.drawSceneSprite(g);
				break;
			}
			}
			drawGameBuyBG(g, 0, 0);
			// 16388 and 33024 are GK_UP and GK_DOWN. Each arrow shows its pressed frame when
			// s_keyPressed equals its mask.
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == 16388 ? 44 : 0, 0, 44, 55, 0, 240 + 165, 170 - 70);
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == 33024 ? 44 : 0, 0, 44, 55, 1, 240 + 165, 170 + 30);
			// Shop mode draws only the shopMenu list and returns.
			if (isShop) {
				for (int j = 0; j < shopMenu.length; j++) {
					if (shopMenuIndex == j) {
						Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 240 + 44, 170 - 74 + j * 55);
						Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 240 - 20, 170 - 74 + j * 55);
					} else {
						Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 240 + 44, 170 - 74 + j * 55);
						Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 240 - 20, 170 - 74 + j * 55);
					}
					Draw.SetClip(g);
					Draw.drawHZ(g, Resourse.hzkIndex[shopMenu[j]], 305, 116 + 55 * j, (shopMenuIndex == j) ? 0xffffff
							: 0x71fffb, -1, 3);

				}
				return;
			}
			// Lists of up to two items are drawn as simple boxes.
			if (smsArray.length <= 2) {
				for (int t = 0; t < smsArray.length; t++) {
					Draw.drawUIbox(g, 242, 140 + (28 * t), 140, 26, t == smsId ? 14 : 15);
					Draw.drawString(g, smsMenuStr[smsArray[t]], 312, 140 + (28 * t) + (26 >> 1), 3, t == smsId ? 0x91b4cb
							: 0xf9f7ea);
				}
			} else {
				// Longer lists show a window. When smsId is within the last four, rows length - 4
				// to the end are shown; otherwise rows start at t_smsId. Example with nine items:
				// smsId 0 to 4 shows rows 0 to 4, and smsId 5 to 8 shows rows 5 to 8.
				if (smsId >= smsArray.length - 5 + 1) {
					final int tmp = smsArray.length - 5 + 1;
					for (int t = tmp; t < smsArray.length; t++) {
						if (t == smsId) {
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 240 + 44, 170 - 110 + (t - tmp) * 55);
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 240 - 40, 170 - 110 + (t - tmp) * 55);
						} else {
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 240 + 44, 170 - 110 + (t - tmp) * 55);
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 240 - 40, 170 - 110 + (t - tmp) * 55);
						}
						Draw.SetClip(g);
						Draw.drawString(g, smsMenuStr[smsArray[t]], 305 - 10, 85 + (t - tmp) * 55, 3,
								smsMenuStr[smsArray[t]].equals("联网挑战") ? 0xff0000 : (t == smsId ? 0xffffff : 0x71fffb));
					}
				} else {
					byte tmp = 0;
					if (smsId > 5) {
						tmp = 1;
					}
					int t_smsId = tmp * (smsArray.length - 5 - 1) + (smsId <= 5 ? 0 : smsId - 5);
					for (int t = t_smsId; t < t_smsId + 5; t++) {
						if (t == smsId) {
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 240 + 44, 170 - 110 + (t - t_smsId)
									* 55);
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 240 - 40, 170 - 110
									+ (t - t_smsId) * 55);
						} else {
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 240 + 44, 170 - 110
									+ (t - t_smsId) * 55);
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 240 - 40, 170 - 110
									+ (t - t_smsId) * 55);
						}
						Draw.SetClip(g);
						Draw.drawString(g, smsMenuStr[smsArray[t]], 305 - 10, 170 - 85 + (t - t_smsId) * 55, 3,
								smsMenuStr[smsArray[t]].equals("联网挑战") ? 0xff0000 : (t == smsId ? 0xffffff : 0x71fffb));
					}
				}
			}
			// No scroll bar for one item, a 135 px bar for two or three items, and a 158 px bar
			// beyond that.
			if (smsArray.length <= 3) {
				if (smsArray.length != 1) {
					Draw.drawScrollBar(g, 418, 148, 135, smsArray.length, smsId, 0, 4941954);
				}
			} else {
				Draw.drawScrollBar(g, 418, 148, 158, smsArray.length, smsId, 0, 4941954);
			}
		} else {
			// Text page: black background, the cap notice, then the state's message.
			Draw.fillScreen(g, 0);
			drawPayMax(g);
			switch (smsState) {

			case -3: // 购买失败
				drawSmsSimpleStr(g, "购买失败!", "");
				Draw.drawInterWord(g, "", "返回", 0xff00);
				break;
			case -2: {// 购买成功
				drawSmsSimpleStr(g, "购买成功!", "请注意存盘");
				Draw.drawInterWord(g, "确定", "", 0xc2ae58);
			}
				break;
			// 正在发送
			case -1:
				if (checkPayMax()) {
					drawSmsSimpleStr(g, "请稍候", "");
				} else {
					drawSmsSimpleStr(g, "发送中,请稍候", "");
				}
				break;
			// 首次购买
			case 0:
				drawSmsPreSend(g);
				break;
			case 99:
				drawSmsSimpleStr(g, "游戏更新", "请稍后");
			}
		}
	}

	/**
	 * Two centred lines: a heading, then a red second line.
	 */
	private void drawSmsSimpleStr(Graphics g, String str1, String str2) {
		Draw.drawString(g, str1, 320, 128, 0x10 | 0x01, 0xc2ae58);
		Draw.drawString(g, str2, 320, 153, 0x10 | 0x01, 0xff0000);
	}

	/**
	 * When a cap is set, a notice moves 2 px left each frame from the right edge and starts over
	 * after 1040 px, that is 520 frames. It reports either that the cap is reached or the cap and
	 * the amount in smsIdIndex[17].
	 */
	private void drawPayMax(Graphics g) {
		if (smsPayMax > 0) {
			if (checkPayMax()) {
				Draw.drawString(g, "您已达到最高消费金额,本游戏将不再收取任何形式的费用.", 640 - payMax_X, 2, 0x10 | 4, 0xff00);
			} else {
				Draw.drawString(g, "消费上限:" + smsPayMax + "元,您已消费:" + smsIdIndex[17] + "元,达到消费上限后不再收取任何形式的费用.",
						640 - payMax_X, 2, 0x10 | 4, 0xff0000);
			}
			payMax_X += 2;
			if (payMax_X > 1040) {
				payMax_X = 0;
			}

		}
	}

	/**
	 * There is no cap when smsPayMax is 0 or less. Otherwise the cap is reached once the spent
	 * amount in entry 17 is at least smsPayMax.
	 */
	private static boolean checkPayMax() {
		if (smsPayMax <= 0) {
			return false;
		}
		return smsIdIndex[17] >= smsPayMax;
	}

	/**
	 * Draws part of a char array in the small font and the given colour.
	 */
	private void drawChar(Graphics g, char[] ch, int setOff, int length, int x, int y, int l, int color) {
		g.setFont(Data.FONT_SMALL);
		g.setColor(color);
		g.drawChars(ch, setOff, length, x, y, l);
	}

	/**
	 * Draws one page of wrapped purchase text starting at row smsIndex: the smaller of the row
	 * count and the rows per page, 5 px apart, centred at x 320.
	 */
	private void drawChar(Graphics g) {
		// 付费短信
		for (int i = smsIndex; i < ((smsIntro_row > smsIntro_pageRowNum) ? smsIntro_pageRowNum : smsIntro_row)
				+ smsIndex; i++) {
			if (i < smsItemStrindex) {
				drawChar(g, smsIntro[i], 0, smsIntro[i].length, 320, 15 + (i - smsIndex) * (5 + Data.FONT_SIZE_H), 0x11,
						0x91cbb9);
			} else {
				drawChar(g, smsIntro[i], 0, smsIntro[i].length, 320, 15 + (i - smsIndex) * (5 + Data.FONT_SIZE_H), 0x11,
						0x91cbb9);
			}
		}
		// When the text has more rows than a page, blinking arrows (shown while s_time % 16 is 9
		// to 15) mark that it scrolls up or down.
		if (smsIntro_pageRowNum < smsIntro_row && ((s_time % 16) > 8)) {
			g.setColor(0x91cbb9);
			if (smsIndex > 0) {
				g.fillTriangle(320, 2, 330, 7, 310, 7);
			}
			if (smsIndex + smsIntro_pageRowNum < smsIntro_row) {
				g.fillTriangle(320, 350, 330, 345, 310, 345);
			}

		}
	}

	/**
	 * Mid-round, the text always shows. At the start of a round, a bought item shows a notice
	 * instead, with its own wording for item 2 at maximum level.
	 */
	private void drawSmsPreSend(Graphics g) {
		if (CGame.firstSend() == false) {
			drawChar(g);
			Draw.drawInterWord(g, "点播", "返回", 0xffffff);
		} else {

			if (checkPay(smsArray[smsId]) == false) {
				drawChar(g);
				Draw.drawInterWord(g, "点播", "返回", 0xffffff);
			} else {
				// Item 2 is the level-up item that checkPay marks bought past level 98.
				if (smsArray[smsId] != 2) {
					Draw.drawString(g, "此功能已开启", 320, 158, 0x10 | 0x01, 0x741286);
					Draw.drawString(g, "无需重复购买", 320, 182, 0x10 | 0x01, 0x741286);
				} else {
					Draw.drawString(g, "人物等级已达到满级", 320, 158, 0x10 | 0x01, 0x741286);
					Draw.drawString(g, "无法购买", 320, 182, 0x10 | 0x01, 0x741286);
				}

				Draw.drawInterWord(g, "确定", "返回", 0xffffff);
			}
		}

	}

	// 当前短信已发送次数在本轮计费中的余数
	private static int sendNum() {
		// Zero when the cap is reached or the mark is negative; otherwise the sent count modulo
		// messages per round. Example: a count of 3 with two messages per round gives 1.
		return checkPayMax() ? 0
				: smsIdIndex[smsArray[smsId]] < 0 ? 0
				: sendNum(smsArray[smsId]) <= 0 ? 0 : smsIdIndex[smsArray[smsId]] % sendNum(smsArray[smsId]);
	}

	/**
	 * True at the start of a round, when no message of the current round has been sent.
	 */
	private static boolean firstSend() {
		return sendNum() == 0;
	}

	/**
	 * True when the page's first item is 7, as on pages -9 and 1.
	 */
	public static boolean isSencSms() {
		return smsArray[0] == 7;
	}

	/**
	 * Purchase screen input in three layers: the shop sub-list (isShop with item 7 current), the
	 * item menu, then the text page keyed on smsState. Only states 0 and -3 fall through to the
	 * soft key handling at the end.
	 */
	private void KeyGameBuy() {
		// 付费短信
		if (isShop && smsArray[smsId] == 7) {
			// Up and down wrap round shopMenu.
			if (CGame.IsKeyPressed(16388)) {
				if (shopMenuIndex > 0) {
					shopMenuIndex--;
				} else {
					shopMenuIndex = shopMenu.length - 1;
				}
			} else if (CGame.IsKeyPressed(33024)) {
				if (shopMenuIndex < shopMenu.length - 1) {
					shopMenuIndex++;
				} else {
					shopMenuIndex = 0;
				}
			} else if (CGame.IsKeyPressed(196640)) {

				// 26 closes the shop list; 100 and 101 open game menu state 1 with
				// FightingGame.CurConState 15.
				switch (shopMenu[shopMenuIndex]) {
				case 26:
					isShop = false;
					break;
				case 100:
				case 101:
					GMenu.setGMenuState(1);
					FightingGame.CurConState = 15;
					break;
				}
			} else if (CGame.IsKeyPressed(262144)) {
				isShop = false;
			}
			return;
		} else if (isSmsMenu) {
			// Menu: up and down wrap over smsNowLen entries, confirm builds the chosen item's text
			// page, and back frees the frame images and returns.
			if (CGame.IsKeyPressed(16388)) {

				smsId--;
				if (smsId < 0) {
					smsId = smsNowLen - 1;
				}
			} else if (CGame.IsKeyPressed(33024)) {

				smsId++;
				if (smsId > (smsNowLen - 1)) {
					smsId = 0;
				}
			} else if (CGame.IsKeyPressed(196640)) {
				isSmsMenu = false;
				// 短信文本
				getSmsCont();
			} else if (CGame.IsKeyPressed(262144)) {

				freeGameBuyBG();
				SetGameStatus(smsRetrunPage);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
			}
			return;
		}

		// -2 waits for confirm, -1 starts the pay screen, and 99 becomes 0 on the next frame.
		// States 0 and -3 continue to the soft keys; any other value reads nothing.
		switch (smsState) {

		case -3:
			break;
		// 发送完毕
		case -2: {
			if (CGame.IsKeyPressed(196640)) {
				// After a success, the money page restores the menu flag and returns. The
				// activation pages resume their script through payRunScript, the menu page goes
				// back to its menu, and other pages return.
				switch (smsPage) {
				case -6:
					isSmsMenu = true;
					SetGameStatus(smsRetrunPage);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					break;
				case -5:
				case -11:
					Script.payRunScript();
					SetGameStatus(smsRetrunPage);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					break;
				case 1:
					isSmsMenu = true;
					break;
				default:
					SetGameStatus(smsRetrunPage);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					break;
				}
			}
			return;
		}
		// 正在发送
		case -1: {
			// Called every frame while sending; sendNow's isSend flag lets only the first call
			// start the pay screen.
			sendNow();
			return;
		}
		// 首次购买
		case 0:
			if (CGame.firstSend() == false) {
				// Scrolls only when the text has at least a page of rows: up while not at the top,
				// and down until the last page shows.
				if (smsIntro_pageRowNum - 1 < smsIntro_row) {
					if (smsIndex > 0) {
						if (CGame.IsKeyPressed(16388)) {
							smsIndex--;
						}
					}
					if (smsIndex < Math.abs(smsIntro_row - smsIntro_pageRowNum)) {
						if (CGame.IsKeyPressed(33024)) {
							smsIndex++;
						}
					}
				}
			} else {
				if (smsIntro_pageRowNum - 1 < smsIntro_row) {
					if (smsIndex > 0) {
						if (CGame.IsKeyPressed(16388)) {
							smsIndex--;
						}
					}
					if (smsIndex < Math.abs(smsIntro_row - smsIntro_pageRowNum)) {
						if (CGame.IsKeyPressed(33024)) {
							smsIndex++;
						}
					}
				}
			}
			break;

		case 99: {
			// Turns the update notice into the price page after one frame and starts the text at
			// its top.
			smsState = 0;
			smsIndex = 0;
			return;

		}
		default:
			return;
		}
		// Soft left on an item already bought leaves according to the page; on an item not yet
		// bought, smsState -1 starts sending.
		if (CGame.IsKeyPressed(131072)) {
			// 是否可发送
			if (checkPay(smsArray[smsId])) {
				// Activation pages resume the script. The revive page goes through GS_GAME_NEXT,
				// which frees the game and returns to the main menu. The menu page goes back to
				// its menu.
				switch (smsPage) {
				case -5:
				case -11:
					Script.runScript();
					break;
				case -2:
					openShutter(13);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					return;
				case 1:
					isSmsMenu = true;
					return;

				}
				SetGameStatus(smsRetrunPage);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
			} else {
				// sendNow runs on the next frame.
				smsState = -1;
			}
		} else if (CGame.IsKeyPressed(262144)) {
			// Back: the revive page leaves through GS_GAME_NEXT. Declining activation resumes the
			// script and turns purchases off, so checkPayScene lets later scenes through. The menu
			// page returns to its menu, and other pages return to the saved status.
			switch (smsPage) {

			case -2: {
				openShutter(13);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
				return;
			}
			case -5:
			case -11:
				Script.runScript();
				// With smsOn false, the scene checks and the right soft purchase key stop asking
				// for payment.
				smsOn = false;
				break;
			case 1:
				isSmsMenu = true;
				return;
			case -6:
				SetGameStatus(smsRetrunPage);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
				return;
			}
			SetGameStatus(smsRetrunPage);
			Resourse.setSound(Resourse.nCurrentSoundIndex);
		}
	}

	/**
	 * Adds up to lvAdd levels to each of the seven heroes, capped so that no level passes 99, and
	 * refreshes fight stats when a fight is running.
	 */
	private static void lvUpSms(int lvAdd) {
		for (int i = 0; i < 7; i++) {
			if (99 - Hero.getLV(i) < lvAdd) {
				lvAdd = 99 - Hero.getLV(i);
			}
			Hero.addLV(i, lvAdd);
			if (fg != null) {
				fg.lvReset(i, true);
			}
		}
	}

	// 强化短信
	private static void equSms(int num) {
		// Adds num to the LingQi pool.
		GMenu.LingQi += num;
	}

	/** 系统请求连接网络 */
	private void platformRequest(String url) {
		// Stops music and enters the pause screen before opening the URL, so on return the game
		// waits for a tap. Failures are ignored.
		try {
			Resourse.hideSoundNotify();

			hideNotify();
			Midlet.s_midlet.platformRequest(url);
		} catch (Exception ex) {
		}
	}

	/**
	 * Slot screen: both slot cards and the soft key labels, then the dialog for slotDialog 1
	 * (start), 2 (enter or delete) or 3 (confirm delete).
	 */
	private void DrawHiScore(Graphics g) {
		GMenu.drawMenuBG(g);
		drawSaveGame(g, loadIndex);
		Draw.drawCommand(g, true, true);

		// Level 0 draws no dialog.
		switch (slotDialog) {
		case 1:
			Draw.drawTransUI(g, 240, 160, 160, 40, 0, 0, 1);
			Draw.SetClip(g);
			Draw.drawString(g, "进入游戏", 320, 180 - Data.FONT_SIZE_H_MID,
					Graphics.TOP | Graphics.HCENTER, 0xF9F7EA);
			break;
		case 2:
			Draw.drawTransUI(g, 242, 140, 156, 80, 0, 0, 1);
			Draw.drawTransUI(g, 260, 150, 120, 28, 0, 0, 1);
			Draw.drawTransUI(g, 260, 182, 120, 28, 0,
					0, 1);
			Draw.SetClip(g);
			Draw.drawString(g, "进入游戏", 320, 180 - Data.FONT_SIZE_H_MID - 16,
					Graphics.TOP | Graphics.HCENTER,
					(interGameIndex == 0) ? 0x91B4CB : 0xF9F7EA);
			Draw.drawString(g, "删除存档", 320, 180 - Data.FONT_SIZE_H_MID + 16,
					Graphics.TOP | Graphics.HCENTER,
					(interGameIndex == 1) ? 0x91B4CB : 0xF9F7EA);
			break;
		case 3:
			Draw.drawTransUI(g, 240, 160, 160, 40, 0, 0, 1);
			Draw.SetClip(g);
			Draw.drawString(g, "确认删除?", 320, 180 - Data.FONT_SIZE_H_MID,
					Graphics.TOP | Graphics.HCENTER, 0xF3EDF7);
			break;
		}

	}

	/**
	 * Two slot cards at 120 px steps. The newest save gets a marker. A used slot shows its
	 * leader's name and level, an empty one shows a placeholder, and each card shows its slot
	 * number, 1 or 2.
	 */
	public static void drawSaveGame(Graphics g, int x, int y, int index) {
		Draw.drawUIbg(g, x, y, 260, 190, 26);
		for (int i = 0; i < 2; i++) {
			Draw.drawUIbg(g, x + 20 + i * 120, 100, 100, 140,
					(index == i) ? 25 : 26);
			// rmsNewIndex names the slot saved most recently.
			if (rmsNewIndex == i) {
				Draw.drawHZ(g,
						Resourse.hzkIndex[102],
						x + 25 + i * 120, 148,
						(index == i) ? 0xFF0000 : 0xFFFF00, -1, 0);
			}
			// A slot is used when entry 3, the party length, is not -1.
			if (rmsIndex[i][3] != -1) {
				for (int j = 0; j <= 0; j++) {
					Draw
							.drawHZ(
									g,
									Resourse.hzkIndex[Hero.HeroNameIndex[rmsIndex[i][j]]],
									x + 35 + i * 120 + 10, 148 + j * 45,
									(index == i) ? 0xF3EDF7 : 0xFFFFFF, -1, 0);
					Draw.drawHZ(g, Resourse.hzkIndex[8], x + 45 + 120 * i,
							178 + j * 45, (index == i) ? 0xF3EDF7 : 0xFFFFFF,
							-1, 0);
					// Level of the leader: rmsIndex[i][0] is the leader id and levels start at
					// entry 4, so leader 2 reads entry 6.
					Draw.drawNum(g, rmsIndex[i][rmsIndex[i][j] + 4],
							x + 94 + 120 * i, 183 + j * 45, 2, 0);
				}
			} else {
				Draw.drawHZ(g, Resourse.hzkIndex[81], x + 40 + i * 140, 188,
						0xF3EDF7, -1, 17);
			}
			Draw.drawHZ(g, Resourse.hzkIndex[67],
					x + 44 + i * 120, 118, 0xF3EDF7, -1, 0);
			Draw.drawNum(g, i + 1, x + 88 + i * 120, 122, 2,
					0);
		}
	}

	/**
	 * Same content as the other overload, laid out as 80 px boxes at 84 px steps from x 238.
	 */
	public static void drawSaveGame(Graphics g, int index) {
		for (int i = 0; i < 2; i++) {
			Draw.drawBox(g, 238 + i * 84, 115, 80, 140, 7, 0x65F1F5,
					(index == i) ? 0x970757 : 0x340045, 0);
			if (rmsNewIndex == i) {
				Draw.drawHZ(g,
						Resourse.hzkIndex[102],
						243 + i * 84, 148, (index == i) ? 0xFF0000
								: 0xFFFF00, -1, 0);
			}
			if (rmsIndex[i][3] != -1) {
				for (int j = 0; j <= 0; j++) {
					Draw.drawHZ(g,
							Resourse.hzkIndex[Hero.HeroNameIndex[rmsIndex[i][j]]],
							238 + i * 84 + 18 + 10, 148 + j * 38,
							(index == i) ? 0xF3EDF7 : 0xC2AE58, -1, 0);
					Draw.drawHZ(g, Resourse.hzkIndex[8], 238 + i * 84 + 10,
							172 + j * 38, (index == i) ? 0xF3EDF7 : 0xC2AE58,
							-1, 0);
					Draw.drawNum(g, rmsIndex[i][rmsIndex[i][j] + 4],
							238 + i * 84 + 54, 178 + j * 28, 2, 0);
				}
			} else {
				Draw.drawHZ(g, Resourse.hzkIndex[81], 238 + i * 84 + 40,
						188, 0xF3EDF7, -1, 17);
			}
			Draw.drawHZ(g, Resourse.hzkIndex[67],
					253 + i * 84, 128, 0xF3EDF7, -1, 0);
			Draw.drawNum(g, i + 1, 293 + i * 84, 130, 2, 0);
		}
	}

	private void KeyHiScore() {
		// slotDialog is the dialog level: 0 picks a slot, 1 confirms a new game in an empty slot, 2
		// chooses between entering and deleting a used slot, and 3 confirms deletion. A slot
		// counts as empty when rmsIndex[slot][3] is -1.
		switch (slotDialog) {
		case 0:
			// Left or right switches between slot 0 and slot 1.
			if (IsKeyPressed(12368)) {
				loadIndex = (byte) ((loadIndex + 1) % 2);
			} else if (IsKeyPressed(196640)) {
				// Confirm on an empty slot asks whether to start; on a used slot it offers enter
				// or delete.
				if (rmsIndex[loadIndex][3] == -1) {
					slotDialog = 1;
				} else {
					slotDialog = 2;
				}
			} else if (IsKeyPressed(GK_SOFT_RIGHT)) {
				SetGameStatus(GS_MAIN_MENU);
			}
			break;
		case 1:
			if (IsKeyPressed(196640)) {
				// New game in this slot: loader step 10 builds the hero. isSpecialFilm 1 keeps the
				// loader off the mode path and away from freeModeRes. Saves go to this slot
				// because mustSaveGame follows loadIndex.
				newGame = true;
				isSpecialFilm = 1;
				loadGame = false;

				openShutter(GS_LOAD_GAME);
			} else if (IsKeyPressed(GK_SOFT_RIGHT)) {
				slotDialog = 0;
			}
			break;
		case 2:
			// Up or down switches between enter and delete.
			if (IsKeyPressed(49412)) {
				interGameIndex = (byte) ((interGameIndex + 1) % 2);
			} else if (IsKeyPressed(196640)) {
				if (interGameIndex == 0) {
					newGame = false;
					loadGame = true;
					// Load: loader step 12 reads the slot chosen by loadIndex.
					isSpecialFilm = -100;

					openShutter(GS_LOAD_GAME);
				} else {
					slotDialog = 3;
				}
			} else if (IsKeyPressed(GK_SOFT_RIGHT)) {
				slotDialog = 0;
				interGameIndex = 0;
			}
			break;
		case 3:
			if (IsKeyPressed(196640)) {
				// Deletion clears the slot's summary row and the newest marker; the screen then
				// treats the slot as empty.
				deleteRMS(loadIndex);
				slotDialog = 0;
				interGameIndex = 0;
			} else if (IsKeyPressed(GK_SOFT_RIGHT)) {
				slotDialog = 2;
				interGameIndex = 0;
			}
			break;
		}
	}

	/**
	 * Picks the help text for entry id 3 and the about text for 4; other ids leave the previous
	 * text.
	 */
	private static void InitHelpAbout() {
		nowHelpAboutIndex = 0;
		switch (MainMenuArray[mainMenuIndex]) {
		case 3:
			nowHelpAboutStr = Data.getHelp;
			break;
		case 4:
			nowHelpAboutStr = Data.getAbout;
			break;
		}
		// moveHelpAbout = lines - 6 + 1. Ten lines give 5 start positions showing 6 lines each;
		// four lines give a value of 0 or less, so one position shows all four.
		moveHelpAbout = nowHelpAboutStr.length - SHOW_HELPABOUT_STR_LEN + 1;
		if (moveHelpAbout > 0) {
			maxHelpAbout = moveHelpAbout;
			showMaxHelpAbout = SHOW_HELPABOUT_STR_LEN;
		} else {
			maxHelpAbout = 1;
			showMaxHelpAbout = nowHelpAboutStr.length;
		}
	}

	private void DrawHelpAbout(Graphics g) {
		GMenu.drawMenuBG(g);
		Draw.drawCommand(g, true, true);
		Draw.SetClip(g);
		// Lines are 24 px apart, starting at y 113.
		for (int i = 0; i < showMaxHelpAbout; i++) {
			Draw.drawString(g, nowHelpAboutStr[nowHelpAboutIndex + i], 313,
					113 + i * 24, Graphics.TOP | Graphics.HCENTER, 0xF3EDF7);
		}
	}

	private void KeyHelpAbout() {
		// Held keys scroll one line per frame, 20 lines a second, with the index kept between 0
		// and maxHelpAbout - 1.
		if (IsKeyHold(GK_UP)) {
			if (nowHelpAboutIndex > 0) {
				nowHelpAboutIndex--;
			}
		} else if (IsKeyHold(GK_DOWN)) {
			if (nowHelpAboutIndex < maxHelpAbout - 1) {
				nowHelpAboutIndex++;
			}
		} else if (IsKeyPressed(458784)) {
			// Reached by confirm or right soft (458784). The text reference is dropped on leaving.
			SetGameStatus(GS_MAIN_MENU);
			nowHelpAboutStr = null;
		}
	}

	/**
	 * Loading screen setup shared by the loader, GS_GAME_NEXT and GS_FIGHT_END. It loads the bar
	 * image if needed, picks a random tip and sets startLoad.
	 */
	private static void InitLoadGame() {

		if (loading == null) {
			loading = Resourse.createImage("l/jindutiao");
		}

		int TIP_MAX = 6;

		if (!smsOn) {
			TIP_MAX = 6;
		}

		// The tip is copied into a char array for drawStr.
		tips = Data.getLoadingTip(Maths.Rand(0, TIP_MAX));
		tipsArray = new char[tips.length()];
		System.arraycopy(tips.toCharArray(), 0, tipsArray, 0,
				tipsArray.length);
		startLoad = true;
		if (isSpecialFilm == -100 && !isBossFightingLoop) {
			
	
		}
	}

	private void DrawLoadGame(Graphics g) {
		drawTips(g);
		Draw.SetClip(g);
		drawGameLoading(g, 0xC2AE58, s_time);
		Draw.drawString(g, (s_time * 5) + "%", 620, 335, Graphics.BOTTOM
				| Graphics.RIGHT, 0xC2AE58);
	}

	/** 按加载进度分步释放和创建资源 */
	private void KeyLoadGame() {
		if (isSpecialFilm == 0) {
			switch (s_time) {
			case 2:
				Resourse.hideSoundNotify();
				if (isDrawARGB == 2 && Draw.senceARGB) {
					Script.initARGB(0, "0", 0, 0, 0);
				}
				if (Weather.isdraw == 2 && Draw.senceWeath) {
					Weather.setEffect(0, 0, 0);
				}
				Draw.senceWeath = true;
				break;
			case 8:
				freeMainMenuRes();
				break;
			case 20:
				closeShutter(GS_MODE_MENU);
				if (loading != null) {
					loading = null;
				}
				break;
			}
		} else if (isBossFightingLoop || isFightingLoop) {
			switch (s_time) {
			case 2:
				Resourse.hideSoundNotify();

				break;
			case 4:
				Resourse.recordWorldXY();
				break;
			case 8:
				Resourse.releaseWorldActor();
				break;
			case 12:
				fg = new FightingGame();
				fg.initFighting();
				break;

			case 16:
				if (isBossFightingLoop) {
					Resourse.setSound(0);
				} else {
					Resourse.setSound(0);
				}
				break;

			case 20:
				closeShutter(GS_GAME_FIGHTING_LOOP);
				if (loading != null) {
					loading = null;				
				}
				break;
			}
		} else {
			switch (s_time) {
			case 2:
				Resourse.hideSoundNotify();
				break;
			case 8:
				if (isSpecialFilm == -1) {
					freeModeRes();
				}
				Script.resetGameBoolean();
				// Hero.newGameHero (step 10 or 12) reads the growth table; the task box reads the
				// task texts.
				FightingGame.loadFightMonsterArray("f");
				Hero.loadTaskHzk("t");
				// A boss fight reads the boss table. The shops' stock: the fight shop and the
				// carried shop; a script's shop fills mShop itself.
				FightingGame.loadFightBossArray("b");
				Hero.loadShopArray("s");
				Hero.loadmShopArray("ms");
				break;
			case 10:			

				if (newGame) {
					freeMainMenuRes();
					Hero.initHeroPx = 0;
					Hero.initHeroPy = 0;
					Hero.initHeroAction = 1;
					isBossFightingLoop = false;
					isFightingLoop = false;
					nowWorldIndex = 1;
					tmpTaskId = 0;
					nowNpcNameId = -1;
					isHeroFly = false;
					Hero.initHeroPro();
					Hero.newGameHero();
					newGame = false;
				}
				break;
			case 12:

				if (loadGame) {
					freeMainMenuRes();
					isBossFightingLoop = false;
					isFightingLoop = false;
					Hero.initHeroPro();
					Hero.newGameHero();
					switch (loadIndex) {
					case 0:
						loadRMS(rmsLoad1);
						break;
					case 1:
						loadRMS(rmsLoad2);
						break;
					}
					getSmsIndex();
					for (int i = 0; i < 7; i++) {
						Hero.updateHeroPro(i);
					}
					loadGame = false;
				}
				break;
			case 14:
				if (isDrawARGB == 2 && Draw.senceARGB) {
					Script.initARGB(0, "0", 0, 0, 0);
				}
				if (Weather.isdraw == 2 && Draw.senceWeath) {
					Weather.setEffect(0, 0, 0);
				}
				break;
			case 15:
				Resourse.freeWorld();
				break;
			case 16:
				Resourse.createWorld();
				break;
			case 17:
				Resourse.createWorld0();
				break;
			case 18:
				Resourse.createWorld1();
				break;
			case 19:
				Resourse.createWorld2();
				break;
			case 20:
				Script.checkGameMode(true);

				Resourse.hideSoundNotify();
				if (Draw.isdrawyun == 2 && Draw.senceyun) {
					Draw.isdrawyun = 0;
					Draw.senceyun = false;
				}
				Script.checkYun();
				Draw.InitYun();
				GMenu.initSenceMenu();

				if (Weather.isdraw == 3 && Draw.b_senceWeath) {
					Weather.setEffect(0, 0, 0);
				}
				if (isDrawARGB == 3 && Draw.b_senceARGB) {
					Script.initARGB(0, "0", 0, 0, 0);	
				}

				Draw.b_senceWeath = true;
				Draw.b_senceARGB = true;
				Resourse.setSound(Resourse.getSenceMusic(nowWorldIndex));
	
				nowHeroCollisionActor = -1;
				if (loading != null) {
					loading = null;
				}
				System.gc();
				break;
			}
		}
	}

	public static void openShutter(int state) {
		setScreenDark( -1);
		isPaintShutter = true;
		drawSceneNameTime = SCENE_NAME_TIME;
		startLoad = true;
		timeNow = 0;
		gotoState = state;
	}

	public static void closeShutter(int state) {
		setScreenDark(1);
		isPaintShutter = true;
		drawSceneNameTime = 0;
		startLoad = false;
		timeNow = 0;
		SetGameStatus(state);
	}

	private void interludeEffect(Graphics g) {
		int width = 0;
		if (isPaintShutter) {
			g.setClip(0, 0, 640, 380);
			g.setColor(0);
			if (startLoad) {
				if (screenDarkArg[4] > 40) {
					g.fillRect(0, 0, 640, 380);
					isScreenDark = false;
					turnOn();
				} else {
					drawDark(g, width);
				}
			} else {
				if (screenDarkArg[4] > 80) {
					isScreenDark = false;
					turnOff();
				} else {
					drawDark(g, width);
				}
			}
		}
	}

	/** 按方块绘制转场遮罩，每次调用推进一步 */
	public static void drawDark(Graphics g, int width) {
		if (!Draw.isErrorMessage) {	
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < screenDarkArg[1]; j++) {
					switch (screenDarkArg[2]) {
					case -1:
						width = 0;
						break;
					case 1:
						width = screenDarkArg[0];
						break;
					}
					switch (screenDarkArg[3]) {
					case 0:
						width += (j - screenDarkArg[4]) * screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 1:
						width += (screenDarkArg[1] - j - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 2:
						width += (i - screenDarkArg[4]) * screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 3:
						width += (8 - i - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 4:
						width += (((i + j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 5:
						width += ((((8 - i) + j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 6:
						width += (((screenDarkArg[1] + i - j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 7:
						width += (((8 - i + screenDarkArg[1] - j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					}
					g.fillRect(((screenDarkArg[0] - width) >> 1) + i
							* screenDarkArg[0], ((screenDarkArg[0] - width) >> 1)
							+ j * screenDarkArg[0], width, width);
				} 
			}
			screenDarkArg[4] += 4;
		}
	}

	/**
	 * Sets up the transition grid with 80-pixel squares. 359 / 80 + 1 gives 5 rows, and 5 * 80 =
	 * 400 covers the 380-pixel clip; the 8 columns in drawDark cover 640. Type -1 grows squares
	 * from nothing and type 1 shrinks them from full size.
	 */
	public static void setScreenDark(int type) {
		screenDarkArg[0] = 80;
		screenDarkArg[1] = 359 / screenDarkArg[0] + 1;
		screenDarkArg[2] = type;
		screenDarkArg[3] = Maths.Rand(0, 7);
		screenDarkArg[4] = 0;
		isScreenDark = true;
	}

	private void turnOff() {
		drawSceneNameTime = 0;
		startLoad = false;
		isPaintShutter = false;
		ClearKey();
	}

	private void drawTips(Graphics g) {
		Draw.fillScreen(g, 0);
		Draw.drawString(g, "天劫变-鬼泣剑灵", 320, 10,
				Graphics.TOP | Graphics.HCENTER, 0xC2AE58);
		int x = 5;
		int y = Data.FONT_SPACE;
		int w = 640 - (x << 1);
		drawStr(g, x, y + Data.FONT_SPACE, tipsArray, 0, 10, w, 0xFFFFFF,
				Graphics.TOP | Graphics.LEFT);
	}

	private void turnOn() {
		SetGameStatus(gotoState);
		drawSceneNameTime = 0;
		startLoad = false;
		isPaintShutter = false;
		ClearKey();
	}

	public void drawGameLoading(Graphics g, int color, int index) {
		Draw.DrawRegion(g, loading, 0, 0, loading.getWidth() * index / 20,
				loading.getHeight(), 0, 320
						- loading.getWidth() / 2, 180
						- loading.getHeight() / 2);
		Draw.SetClip(g);
		Draw.drawString(g, "读取中", 560,
				335, Graphics.BOTTOM | Graphics.RIGHT, color);
	}

	private static void InitGameFightingLoop() {
		
		
	}

	private void DrawGameFightingLoop(Graphics g) {
		fg.drawFighting(g);
		if (openTaskBox) {
			drawTaskBox(g);
		} else if (openDialog) {
			drawDialog(g);
		} else if (isOptionSet) {
			drawOption(g);
		}
	}

	private void KeyGameFightingLoop() {
		if (openTaskBox && !fg.fightWinBox) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyTaskBox();
			}
		} else if (openDialog) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyDialog();
			}
		} else if (isOptionSet) {
			keyOption();
		} else {
			try {
				fg.logicFighting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public static void initWordPlay() {
		img_piantou = Resourse.createImage("u/piantouzi");

		img_X = IMG_WIDTH / 2 + 320 - ONE_WIDTH;
		img_Y = 180 - IMG_HEIGHT / 2;
		LightOff = 0;
	}

	
	
	
	// Reveals the intro image tile by tile, seven tiles per column, right to left
	public static void drawWordPlay(Graphics g) {
		if (img_piantou != null) {
			LightOff = 40;
			if (LightOff >= 40) {
				Draw.fillARGB(g, 0x000000, 5 * LightOff);
				for (int i = 0; i < shownTiles; i++) {
					Draw.DrawRegion(g, img_piantou, IMG_WIDTH - ONE_WIDTH - (i / 7) * ONE_WIDTH, ONE_HEIGHT * (i % 7),
							ONE_WIDTH, ONE_HEIGHT, 0, img_X - (i / 7) * ONE_WIDTH, img_Y + ONE_HEIGHT * (i % 7));
				}
				if (s_time % 3 == 0) {
					shownTiles++;
				}
				// After 90 tiles, about 270 frames since shownTiles grows every third frame, the image is
				// dropped and the script resumes, so this branch runs only once per image.
				if (shownTiles >= 90) {
					img_piantou = null;
					Script.runScript();
				}
			} else {
				if (LightOff > 10) {
					Draw.fillARGB(g, 0x000000, 5 * LightOff);
				} else {
					Draw.fillARGB(g, 0x000000, 0);
				}
				if (s_time % 2 == 0) {
					LightOff++;
				}
				
			}
		}
	}

	private static void InitGameFilmLoop() {
		
	}

	private void DrawGameFilmLoop(Graphics g) {
		if (Script.flash == false) {
			MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
			Draw.drawSceneSprite(g, 9);
			DrawGetLingQi(g);
		} else {
			if (Script.FlashColor[(Script.FlashColorIndex) % (Script.FlashColor.length)] == 1) {
				MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
				Draw.drawSceneSprite(g, 9);
			} else {
				Draw.fillScreen(g, Script.FlashColor[(Script.FlashColorIndex) % (Script.FlashColor.length)]);
				if (Script.FlashAction) {
					for (int n = 0; n < Script.FlashActionID.length; n++) {
						if (Script.FlashActionID[n] != 0) {
							Resourse.Object[Script.FlashActionID[n]].drawSprite(g);
						}
					}
				}
			}
		}
		drawSceneName(g);
		if (Script.scriptGMenu) {
			GMenu.drawGMenu(g);
		}
		if (openTaskBox) {
			drawTaskBox(g);
		} else if (openDialog) {
			drawDialog(g);
		} else if (isOptionSet) {
			drawOption(g);
		}
		drawWordPlay(g);
		drawPlayWord(g);
	}

	private void KeyGameFilmLoop() {
		Resourse.showObjectIndex = Maths.bubbleUp(Resourse.showObjectIndex);
		Script.updateFilmCam();
		Script.vibCam();
		Script.flashScreen();
		Script.moveFilmNpc();
		Script.actionFilmNpc();
		Script.faceShow();
		Script.heroMove();
		Script.fogShow();
		if (openTaskBox) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyTaskBox();
			}
		} else if (openDialog) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyDialog();
			}
		} else if (isOptionSet) {
			keyOption();
		}
	}

	public static void closeTmpTask(byte tmpTask) {
		if (tmpTask > -1) {
			tmpTaskId |= (1L << tmpTask);
		}
		if ((tmpTask == 1 || tmpTask == 2 || tmpTask == 3 || tmpTask == 4 || tmpTask == 16)
				&& (qqPointADList & (1 << tmpTask)) == 0) {
			qqPointADList |= (1 << tmpTask);
			qqPointAD++;
			saveQQPoint(false);
		}
	}

	public static void openTmpTask(byte tmpTask) {
		if (tmpTask > -1) {
			tmpTaskId &= (~(1L << tmpTask));
		}
	}
	
	public static int getNowTaskId() {
		int i;
		
		for (i = 0; i < taskState.length; i++) {
			if (taskState[i] > 0) {
				return i;
			}
		}
		
		for (i = 0; i < taskState.length - 1; i++) {
			if (taskState[i] == -1) {
				if (taskState[i + 1] != -1) {
					return i;
				}
			}
		}
		
		return -2;
	}
	
	public static int getTaskLength() {
		int length = 0;
		
		for (int i = 0; i < taskState.length; i++) {
			if (taskState[i] != 0) {
				length++;
			}
		}
		return length == 0 ? 1 : length;
	}
	
	public static void setTaskState(byte taskid, byte state) {
		taskState[taskid] = state;
	}

	public static boolean isTmpTaskClose(byte tmpTask) {
		return (tmpTaskId & (1L << tmpTask)) != 0;
	}

	// A set bit marks the trigger as closed
	public static void closeTrigger(byte closeTriggerId) {
		if (closeTriggerId > -1) {
			nowTriggerOpen[closeTriggerId / 64] |= (1L << (closeTriggerId % 64));
		}
	}

	public static void openTrigger(byte TriggerId) {
		if (TriggerId > -1) {
			nowTriggerOpen[TriggerId / 64] &= (~(1L << (TriggerId % 64)));
		}
	}

	public static boolean isTriggerOpen(byte triggerId) {
		return (nowTriggerOpen[triggerId / 64] & (1L << (triggerId % 64))) == 0;
	}

	public static void closeFilm(byte closeFilmId) {
		if (closeFilmId > -1) {
			nowFilmOpen[closeFilmId / 64] |=(1L << (closeFilmId % 64));
		}
	}

	public static void openFilm(byte FilmId) {
		if (FilmId > -1) {
			nowFilmOpen[FilmId / 64] &= (~(1L << (FilmId % 64)));
		}
	}

	public static boolean isFilmOpen(byte FilmId) {
		return (nowFilmOpen[FilmId / 64] & (1L << (FilmId % 64))) == 0;
	}

	public static void closeOption(byte closeOptionId) {
		if (closeOptionId > -1) {
			nowOptionOpen |= 1L << closeOptionId;
		}
	}

	public static void openOption(byte optionId) {
		if (optionId > -1) {
			nowOptionOpen &= (~(1L << optionId));
		}
	}

	public static boolean isOptionOpen(byte optionId) {
		return (nowOptionOpen & (1L << optionId)) == 0;
	}

	public static boolean getBoxOpen(short boxId) {
		return (nowBoxOpen[boxId / 64] & (1L << (boxId % 64))) != 0;
	}

	private void setBoxOpen(short boxId) {
		nowBoxOpen[boxId / 64] |= (1L << (boxId % 64));
	}

	public static boolean getLingQiOpen(short LQId) {
		return (nowLingQiOpen[LQId / 64] & (1L << (LQId % 64))) != 0;
	}

	public static void setLingQiOpen(short LQId) {
		nowLingQiOpen[LQId / 64] |= (1L << (LQId % 64));
	}

	public static void initOption(String[] str) {
		isOptionSet = true;
		nowOptionSet = 0;
		optionStart = 0;
		
		optStr = str;
		optionNum = optStr.length;
		if (optionNum > optionNmu_Max) {
			optionShowNum = optionNmu_Max;
		} else {
			optionShowNum = optionNum;
		}
		
		optH = optionShowNum * 28 + 15;
		optTime = 0;
	}
	
	private static void drawOption(Graphics g) {
		if (optTime < 4) {
			optTime++;
			Draw.drawUIbg(g, 320 - (optTime * 20), 180 - (optH >> 1),
					optTime * 40, optH, 23);
		} else {
			Draw.drawUIbg(g, 234, 180 - (optH >> 1), 172, optH + 20, 23);
			final int listTop = 180 - (optH >> 1) + 8;
			Draw.drawUIbg(g, 242,
					nowOptionSet * 28 + listTop, 146
							, 27, 23);

			for (int visibleIndex = 0; visibleIndex < optionShowNum; visibleIndex++) {
				Draw.drawString(g, optStr[optionStart + visibleIndex], 315,
						visibleIndex * 28 + listTop + 14 - Data.FONT_SIZE_H_MID, 17,
						nowOptionSet == (optionStart + visibleIndex) ? 0x00ff00
								: 0xffff00);
			}
		}
	}

	private static void keyOption() {
		if (optTime >= 4) {
			if (IsKeyPressed(GK_UP)) {
				if (optionShowNum > 1) {
					nowOptionSet--;
					
					if (optionStart > 0 && nowOptionSet - optionStart < 0) {
						optionStart--;
					}
					
					if (nowOptionSet < 0) {
						nowOptionSet = optionNum - 1;
						optionStart = optionNum - optionShowNum;
						if (optionStart < 0) {
							optionStart = 0;
						}
					}
				}
			} else if (IsKeyPressed(GK_DOWN)) {
				if (optionShowNum > 1) {
					nowOptionSet++;
					
					if (optionStart + optionShowNum < optionNum
							&& nowOptionSet - optionStart > (optionShowNum - 1)) {
						optionStart++;
					}
					
					if (nowOptionSet > optionNum - 1) {
						nowOptionSet = 0;
						optionStart = 0;
					}
				}
			} else if (IsKeyPressed(196640)) {
				Script.runScript();
				isOptionSet = false;
			}
		}
	}

	private static void InitGameSceneLoop() {
		Resourse.setSound(Resourse.nCurrentSoundIndex);
	}

	private void DrawGameSceneLoop(Graphics g) {
		MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
		Draw.drawSceneSprite(g);
		drawSceneName(g);
		DrawGetLingQi(g);
		GMenu.drawSenceMenu(g);
		Hero.drawHeroUpdata(g);
		if (openTaskBox) {
			drawTaskBox(g);
		} else if (openDialog) {
			drawDialog(g);
		} else if (isOptionSet) {
			drawOption(g);
		} else if (Hero.h_isOptionSet) {
			Hero.drawOption(g);
		} else if (isShop) {
			drawGameBuyBG(g, 0, 0);
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == GK_UP ? 44 : 0, 0, 44, 55, 0,
					405, 100 );
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == GK_DOWN ? 44 : 0, 0, 44, 55,
					1, 405,
					200);
			for (int i = 0; i < shopMenu.length; i++) {
				if (shopMenuIndex == i) {
					Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 320 - 36, i * 55 + 96);
					Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 220,
							i * 55 + 96);
				} else {
					Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 320 - 36, i * 55 + 96);
					Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 220,
							i * 55 + 96);
				}
				Draw.SetClip(g);
				Draw.drawHZ(g, Resourse.hzkIndex[shopMenu[i]], 305, i * 55 + 116, 
						shopMenuIndex == i ? 0xffffff : 0x71fffb, -1, 3);
			}
		} else {
			drawNpcName(g);
		}
	}

	private void DrawGetLingQi(Graphics g) {
		if (Resourse.LingQiObject.getAction() == 1) {
			if (Resourse.LingQiObject.circleFrame_once_b(1)) {
				Resourse.LingQiObject.setAction((byte) 0);
			}
		}
		
		for (int i = 0; i < MAX_LQ; i++) {
			if (LingQiState[i][0] != 0) {
				GMenu.drawNum(
						g,
						LingQiState[i][2],
						Resourse.Object[Hero.f_Id[0]].getPx() - MapCam.getCamX() - 20,
						Resourse.Object[Hero.f_Id[0]].getPy() - LingQiState[i][1] - MapCam.getCamY()
								- 50, 4);
				LingQiState[i][1]++;
				if (LingQiState[i][1] > 15) {
					LingQiState[i][0] = 0;
				}
			}
		}
		if (Resourse.Ob_Flash.isVisible()) {
			Resourse.Ob_Flash.setPx(Resourse.Object[Hero.f_Id[0]].getPx() + 5);
			Resourse.Ob_Flash.setPy(Resourse.Object[Hero.f_Id[0]].getPy() - 20);
		}
		Resourse.Ob_Flash.drawSprite(g);
		if (Resourse.Ob_Flash.isVisible()) {
			if (Resourse.Ob_Flash.circleFrame_once_b(1)) {
				Resourse.Ob_Flash.setVisible(false);
			}
		}
	}

	public void initLingQi(int value) {
		Resourse.Ob_Flash.setVisible(true);
		LingQiState[LingQiIndex][0] = 1;
		LingQiState[LingQiIndex][1] = 1;
		LingQiState[LingQiIndex][2] = value;
		LingQiIndex = ++LingQiIndex >= MAX_LQ ? 0 : LingQiIndex;
		GMenu.LingQi += value;
	}

	public static void initTaskBox(byte taskId, byte taskState) {
		openTaskBox = true;
		boxType = -1;
		nowTaskID = taskId;
		switch (taskState) {
		case -1:
			boxHzIndex = Resourse.hzkIndex[98];
			break;
		case 0:
			boxHzIndex = Resourse.hzkIndex[99];
			break;
		default:
			boxHzIndex = Resourse.hzkIndex[83];
			break;
		}
		setTaskState(taskId, taskState);
		taskBoxTime = 0;
	}

	public static void initBXBox(byte type, byte id, int num, byte boxtype) {
		openTaskBox = true;
		boxType = boxtype;
		priseId = id;
		priseType = type;
		priseNum = num;
		Hero.addBag(type * 100 + id, num, Hero.Bag, 100);
		Hero.resetBag();
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	public static void initEquipBox(byte type, byte Equtype, byte id, int num, byte boxtype) {
		openTaskBox = true;
		boxType = boxtype;
		priseId = id;
		priseType = type;
		priseNum = num;
		Equip.addEquipBag(type * 100 + id, Equtype, num);
		Equip.equipTrim();
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	public static void initEquipBag(byte id, byte boxtype) {
		openTaskBox = true;
		boxType = boxtype;
		priseId = id;
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	public static void initMoneyBox(int Money) {
		openTaskBox = true;
		boxType = -5;
		priseNum = Money;
		Hero.changeMoney(Money);
		if (Money >= 0) {
			boxHzIndex = Resourse.hzkIndex[85];
		} else {
			boxHzIndex = Resourse.hzkIndex[126];
		}
		taskBoxTime = 0;
	}

	public static void initLingQiBox(int value) {
		openTaskBox = true;
		boxType = -8;
		priseNum = value;
		GMenu.LingQi += value;
		if (value >= 0) {
			boxHzIndex = Resourse.hzkIndex[125];
		} else {
			boxHzIndex = Resourse.hzkIndex[133];
		}
		taskBoxTime = 0;
	}

	public static void initPriseBox(byte Type, byte id, int num) {
		openTaskBox = true;
		boxType = -4;
		priseType = Type;
		priseId = id;
		priseNum = num;
		getItemBagIndex = Hero.addBag(Type * 100 + id, num, Hero.Bag, 100);
		Hero.resetBag();
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	// itemID / 100 is the item type, itemID % 100 the id within that type
	public static void initPriseBox2(int itemID, int num) {
		if (itemID / 100 == 3) {
			initPriseBox((byte) (itemID / 100), (byte) (itemID % 100), num);
		} else if (itemID / 100 == 0) {
			initBXBox((byte) (itemID / 100), (byte) (itemID % 100), num, (byte) -9);
		} else {
			initPriseBox((byte) 3, (byte) (itemID % 100), num);
		}
	}

	public static void initSkillBox(int heroId, byte skillId) {
		openTaskBox = true;
		boxType = -3;
		priseId = skillId;
		int hLen = Resourse.hzkIndex[Hero.HeroNameIndex[heroId]].length;
		int sLen = Resourse.hzkIndex[84].length;
		boxHzIndex = new short[hLen + sLen];
		System.arraycopy(Resourse.hzkIndex[Hero.HeroNameIndex[heroId]], 0, boxHzIndex, 0, hLen);
		System.arraycopy(Resourse.hzkIndex[84], 0, boxHzIndex, hLen, sLen);
		taskBoxTime = 0;
		if (Hero.Skill_Pro[skillId][13] == -1) {
			Hero.Skill_Pro[skillId][13] = 0;
		}
	}

	public static void initExpBox(int heroId, int Exp) {
		openTaskBox = true;
		boxType = -2;
		priseNum = Exp;
		Hero.addExp(heroId, Exp);
		int hLen = Resourse.hzkIndex[Hero.HeroNameIndex[heroId]].length;
		int sLen = Resourse.hzkIndex[103].length;
		boxHzIndex = new short[hLen + sLen];
		System.arraycopy(Resourse.hzkIndex[Hero.HeroNameIndex[heroId]], 0, boxHzIndex, 0, hLen);
		System.arraycopy(Resourse.hzkIndex[103], 0, boxHzIndex, hLen, sLen);
		taskBoxTime = 0;
	}

	public static void initFightLvUpBox(int heroId, int lv) {
		openTaskBox = true;
		boxType = -6;
		priseNum = lv;
		boxHzIndex = Resourse.hzkIndex[Hero.HeroNameIndex[heroId]];
		taskBoxTime = 0;
	}

    private static void drawTaskBox(Graphics g) {
                if (taskBoxTime<nameH){
                        // box still opening
                        taskBoxTime+=4;
                                Draw.drawUIbg(g, 3,180-taskBoxTime,634,taskBoxTime << 1, 0);
                } else {
                                Draw.drawUIbg(g, 3,160-(nameH+5),634,(nameH << 1)+20, 0);
                                if (boxHzIndex!=null){
                                        Draw.drawHZ(g, boxHzIndex, 320, 155, 0xC2AE58,-1,33 );
                                }
                                switch (boxType){
                                case -13:
                                        Draw.drawHZ(g, Hero.EQUIP_NAME[priseId], 280, 190, 0x8EADE1,-1,20 );
                                        break;
                                case -12:
                                        Draw.drawHZ(g, Hero.EQUIP_NAME[priseId], 280,170, 0x8EADE1,-1,20 );
                                        Draw.drawString(g, "x"+priseNum, 370, 170,24, 0x8EADE1);
                                        break;
                                case -11:
                                        Draw.drawHZ(g, Resourse.hzkIndex[49], 320, 160, 0x8EADE1,-1,17 );
                                        Draw.drawHZ(g, Hero.ITEM_NAME[priseType][priseId], 312,( nameH >> 1)+175, 0x8EADE1,-1,3 );
                                        Draw.drawString(g, "x"+priseNum, 335+((Hero.ITEM_NAME[priseType][priseId].length*12)>>1), (nameH >> 1)+176,6, 0x8EADE1);
                                        break;
                                case -10:
                                        Draw.drawHZ(g, Resourse.hzkIndex[50], 320, 160, 0x8EADE1,-1,17 );
                                        Draw.drawHZ(g, Hero.ITEM_NAME[priseType][priseId], 280,180, 0x8EADE1,-1,20 );
                                        Draw.drawString(g, "x"+priseNum, 370, 180,24, 0x8EADE1);
                                        break;
                                case -9:
                                        // Here priseId indexes ITEM_LIST. Entry 2 picks the
                                        // name, and entry 3 plus 36 picks the second text line.
                                        Draw.drawHZ(g, Hero.ITEM_NAME[priseType][Hero.ITEM_LIST[priseType][priseId][2]],  270, 161, 0x8EADE1,-1,20);
                                        Draw.drawString(g, "x"+priseNum, 292+((Resourse.hzkIndex[Hero.ITEM_LIST[priseType][priseId][2]+49].length*12)>>1)+40, 162,20, 0x8EADE1);
                                        Draw.drawHZ(g, Resourse.hzkIndex[8],  280, 182, 0x8EADE1,-1,20);
                                        Draw.drawHZ(g, Resourse.hzkIndex[Hero.ITEM_LIST[priseType][priseId][3]+36],  360, 182, 0x8EADE1,-1,24 );
                                        break;
                                case -8:
                                        Draw.drawString(g, ""+priseNum, 320, 169,17,  0x8EADE1);
                                        break;
                                case -2:
                                        Draw.drawString(g, ""+priseNum, 320, 169,17,  0x8EADE1);
                                        break;
                                case -5:
                                        Draw.drawString(g, ""+priseNum, 320, 169,17,  0x8EADE1);
                                        break;
                                case -6:
                                        Draw.drawString(g, "等级提升至"+priseNum+"级", 320, 169,17, 0x00FF00);
                                        break;
                                case -4:
                                        Draw.drawHZ(g, Resourse.hzkIndex[51], 320, 161, 0x8EADE1,-1,17 );
                                        Draw.drawHZ(g, Hero.ITEM_NAME[priseType][priseId], 312,( nameH >> 1)+175, 0x8EADE1,-1,3 );
                                        Draw.drawString(g, "x"+priseNum, 338+((Hero.ITEM_NAME[priseType][priseId].length*12)>>1), (nameH >> 1)+177,6, 0x8EADE1);
                                        break;
                                case -1:
                                        Draw.drawHZ(g, Hero.TASK[nowTaskID],  320, 169, 0x8EADE1,-1,17 );
                                        break;
                                default:
                                        break;
                    }
        }
    }
    private void keyTaskBox() {
             if (taskBoxTime >= nameH){
                                if(continueScript){
                                            Script.runScript();
                    continueScript=false;
                }
                                openTaskBox=false;
                                boxHzIndex=null;
                   }
    }

    public static void drawFightBox(Graphics g) {
        if (openTaskBox) {
            drawTaskBox(g);
        }
    }

    public static boolean keyFightBox() {
        boolean ret;
        ret = true;
        if (!openTaskBox) {
            ret = true;
        } else if (taskBoxTime < nameH) {
            ret = false;
        } else {
            openTaskBox = false;
            boxHzIndex = null;
        }
        return ret;
    }

    public static void heroCollisionActor(int id,int type){
       nowHeroCollisionActor= type;
       if (nowHeroCollisionActor == 8 && Script.isMiniGame == 1&&!isHeroFly){
    	   // mini game: touching an NPC costs one of three tries
    	   if(Script.m_times>=3){
           Resourse.Object[0].setPxPy(Script.hg_px, Script.hg_py, Script.hg_action);
           MapCam.setCameraXY(Script.hg_px - 320, Script.hg_py - 180);
    		   for (int i = 0; i < Resourse.Object.length; i++) {
    			   if(Resourse.Object[i].isGame){
            			Resourse.Object[i].setVisible(false);
            		}else if(Resourse.Object[i].isEnemy){
            			Resourse.Object[i].setVisible(true);
            		}
				}
        	   Script.isMiniGame=-1;
        	   Script.m_times=-1;
        	   Draw.initErrorMessage("任务失败", 0xff0000);
    	   }else{
    		   Draw.initErrorMessage("挑战失败，还有"+(3-Script.m_times)+"次机会!", 0xff0000);
    		   Script.m_times++;
    		   Resourse.Object[0].setPxPy(Script.hg_px, Script.hg_py, Script.hg_action);
    		   MapCam.setCameraXY(Script.hg_px - 320, Script.hg_py - 180);
    	   }
    	   nowNpcShowId=id;
           nowNpcNameId=Resourse.Object[id].getNpcId();
       }else if (nowHeroCollisionActor == 8){
           nowNpcShowId=id;
           nowNpcNameId=Resourse.Object[id].getNpcId();
           Script.initFaceShow(Resourse.Object[id],(byte) 6, false);
       } else if (nowHeroCollisionActor == 32){
          nowNpcShowId=id;
          nowNpcNameId=Resourse.Object[id].getBoxId();
       } else if (nowHeroCollisionActor == 64){
    	   Script.checkTrigger(Resourse.Object[id].getTriggerId());
    	   nowHeroCollisionActor=-1;
       }
   }
    private void drawNpcName(Graphics g) {

		if (nowHeroCollisionActor != -1) {
            if(nowHeroCollisionActor == 8) {
                   if(nowNpcNameId>=0){
                           Draw.drawUIbg(g, 120,0,nameW,nameH, 0);
                           Draw.drawString(g, Script.NpcName[nowNpcNameId], 195, (nameH >> 1), 3, 0xC2AE58);
                            }
            } else if (nowHeroCollisionActor == 32){
            	Draw.drawUIbg(g, 120,0,nameW,nameH, 0);
                if (Resourse.Object[nowNpcShowId].getBoxId()>=600){
                    Draw.drawString(g, "上古宝箱", 195, (nameH >> 1), 3, 0xC2AE58);
                } else if (Resourse.Object[nowNpcShowId].getBoxId()>=300){
                    Draw.drawString(g, "宝箱", 195, (nameH >> 1), 3, 0xC2AE58);
                } else {
                    Draw.drawString(g, "灵草种子", 195, (nameH >> 1), 3, 0xC2AE58);
                }
			}
            int tmpActor = Collision.heroQuestCollision(Resourse.Object[Hero.f_Id[0]], Resourse.Object[nowNpcShowId]);
            if (tmpActor == -1) {
                Script.breakFace();
                nowNpcNameId = -1;
				nowNpcShowId = -100;
				nowHeroCollisionActor = tmpActor;
            }
        }
    }
    private void drawSceneName(Graphics g) {
        if (drawSceneNameTime<SCENE_NAME_TIME){
            Draw.drawUIbg(g, 235, 30-(nameH>>1), 170, nameH, 0);
            Draw.SetClip(g);
            Draw.drawString(g, Script.WorldName[nowWorldIndex], 320, 30, 3, 0x8EADE1);
            drawSceneNameTime++;
        }
    }

    public void KeyGameSceneLoop() {
        if(Hero.isHreoUpdata){
            Hero.keyHreoUpdata();
           }else if(isShop){
        	   if(IsKeyPressed(GK_UP)){
                    if(shopMenuIndex>0){shopMenuIndex--;}
                }else if(IsKeyPressed(GK_DOWN)){
                    if(shopMenuIndex<(shopMenu.length-1)){shopMenuIndex++;}
                }else if(IsKeyPressed(196640)){
                    // Entries 100 and 101 both open menu state 5, 26 closes the shop as the back
                    // key does, and any other value does nothing.
                    switch(shopMenu[shopMenuIndex]){
                        case  26:
                            Script.runScript();
                            isShop=false;
                            freeGameBuyBG();
                            break;
                        case 100:
                        case 101:
                            GMenu.setGMenuState(5);
                            FightingGame.CurConState= 15;
                            break;
                    }
                }else if(IsKeyPressed(GK_SOFT_RIGHT)){
                    Script.runScript();
                    isShop = false;
                    freeGameBuyBG();
                }
        }else{
        Resourse.showObjectIndex=Maths.bubbleUp(Resourse.showObjectIndex);
            if (!Script.updateFilmCam() && !Script.vibCam() && !Script.moveFilmNpc() && !Script.flashScreen()
                    && !Script.actionFilmNpc() && !Script.heroMove() && !Script.faceShow() && !Script.fogShow()) {
                // After any film effect stopScene is 3, and decrementing while it is above -1
                // swallows four frames of input (3, 2, 1, 0) before controls return. Its starting
                // value of -1 swallows none.
                if (stopScene>-1){
                        stopScene--;
                } else {
                    if (CGame.openTaskBox) {
                        if (KeyPad.touchScreen() ||IsKeyPressed(196640)) {
                        	keyTaskBox();
                        }
                    } else if (CGame.openDialog) {
                        if (KeyPad.touchScreen() ||IsKeyPressed(196640)) {
                            keyDialog();
                        }
                    } else if (isOptionSet) {
                        keyOption();
                    } else if(Hero.h_isOptionSet){
                                Hero.keyOption();
                    } else if(isHeroFly){
                                    Collision.heroCollisionEnemy(Resourse.Object[Hero.f_Id[0]]);
                                    Script.miniGame();
                                if (IsKeyHold(GK_LEFT)) {
                                        Resourse.Object[Hero.f_Id[0]].setDir((byte) 2);
                                        if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 10)){
                                        if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                            Resourse.Object[Hero.f_Id[0]].setVx(-16);}
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        }else {
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte)2);
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 10);
                                        }
                                } else if (IsKeyHold(GK_RIGHT)) {
                                        Resourse.Object[Hero.f_Id[0]].setDir((byte) 3);
                                        if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 11)){
                                        if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                            Resourse.Object[Hero.f_Id[0]].setVx(16);}
                                        MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                } else {
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 3);
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 11);
                                        }
                                }else if (IsKeyHold(GK_UP)) {
                                    Resourse.Object[Hero.f_Id[0]].setDir((byte) 0);
                                if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 8)){
                                    if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                        Resourse.Object[Hero.f_Id[0]].setVy(-16);}
                                        MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                }else {
                                        Resourse.Object[Hero.f_Id[0]].setDir((byte) 0);
                                        Resourse.Object[Hero.f_Id[0]].setAction((byte) 8);
                                    }
                                } else if (IsKeyHold(GK_DOWN)) {
                                    Resourse.Object[Hero.f_Id[0]].setDir((byte) 1);
                                if (Resourse.Object[Hero.f_Id[0]].isAction((byte) 9)){
                                    if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]],16)) {
                                        Resourse.Object[Hero.f_Id[0]].setVy(16);}
                                    MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                }else {
                                    Resourse.Object[Hero.f_Id[0]].setDir((byte) 1);
                                    Resourse.Object[Hero.f_Id[0]].setAction((byte) 9);
                                }
                            }else if(IsKeyPressed(GK_A)){
                                if (nowHeroCollisionActor == 8)
                                    keyDialog();
                                else if (nowHeroCollisionActor == 32)
                                    keyBox();
                            }else if (IsKeyPressed(1 << 9)) {
                                if (!Script.HeroFly_always) {
                                    Hero.heroRun();
                                }
                            }else if (IsKeyPressed(1)) {
                                keyTaskMessage(getNowTaskId());
                        		}else if (IsKeyPressed(1 << 7)) {
                            if(Hero.heroupLv<=30){
                                Hero.initOption(new String[]{"灵气练体", "稍后再说"});
                            }else{
                                Draw.initErrorMessage("已升至满级", 0xFF0000);
                            }
                        }else if (IsKeyPressed(8)) {
                            if (Script.isMiniGame == 0) {
                            mustSaveGame();
                            Draw.initErrorMessage("存档成功", 0x8EADE1);
                            }else{
                            Draw.initErrorMessage("小游戏中不能存档", 0xFF0000);
                        }
                        }else if (IsKeyPressed(2)) {
                                // key 2 does nothing here
                        } else if (IsKeyPressed(GK_SOFT_LEFT)) {
                                GMenu.gMenu_index1 = 0;
                                GMenu.setGMenuState(0);
                        } else if (IsKeyPressed(1 << 18) && smsOn) {
                            interSmsPage(1, true);
                        }
                    } else {
                            //普通
                        if (!Collision.heroCollisionEnemy(Resourse.Object[Hero.f_Id[0]])) {
                            Script.miniGame();
                            if (s_keyPressed == 0) {
                                for (int i = 0; i < Hero.f_Len + 1; i++) {
                                    if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 2)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 2) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 2);
                                        }
                                    } else if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 3)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 3) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 3);
                                        }
                                    } else if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 0)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 0) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 0);
                                        }
                                    } else if (Resourse.Object[Hero.f_Id[i]].isDir((byte) 1)) {
                                        if (Resourse.Object[Hero.f_Id[i]].getAction() != 1) {
                                            Resourse.Object[Hero.f_Id[i]].setAction((byte) 1);
                                        }
                                }
                            }
                            }
                                if (IsKeyHold(GK_LEFT)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 2)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 6) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVx(-7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 6);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 2);
                                        }
                                } else if (IsKeyHold(GK_RIGHT)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 3)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 7) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVx(7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 7);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 3);
                                        }
                                } else if (IsKeyHold(GK_UP)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 0)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 4) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVy(-7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 4);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 0);
                                        }
                                } else if (IsKeyHold(GK_DOWN)) {
                                    if (Resourse.Object[Hero.f_Id[0]].isDir((byte) 1)
                                            && Resourse.Object[Hero.f_Id[0]].getAction() == 5) {
                                            Hero.heroFollow();
                                            if (!Collision.heroBarCollision(Resourse.Object[Hero.f_Id[0]], 7)) {
                                                Resourse.Object[Hero.f_Id[0]].setVy(7);
                                            }
                                            MapCam.followCam(Resourse.Object[Hero.f_Id[0]]);
                                        } else {
                                            Resourse.Object[Hero.f_Id[0]].setAction((byte) 5);
                                            Resourse.Object[Hero.f_Id[0]].setDir((byte) 1);
                                        }
                                } else if (IsKeyPressed(1)) {
                                        Hero.resetHeroDir(Resourse.Object[Hero.f_Id[0]]);
                                        keyTaskMessage(getNowTaskId());
                                } else if (IsKeyPressed(1 << 9)) {//开启飞行
                                        if(smsOn){
                                            if (checkPay(1)||isHeroFly_free) {
                                                Hero.heroFly();
                                        } else {
                                                Draw.initDoubleMessage("请先按 右软键", 0xFF0000, "开启[" + smsMenuStr[1] + "]", 0x00FF00);
                                                }
                                    }else{
                                               if(isHeroFly_free){
                                                Hero.heroFly();
                                          }
                                        }
                                } else if (IsKeyPressed(GK_A)) {
                                     if (nowHeroCollisionActor == 8){
                                         Hero.resetHeroDir(Resourse.Object[Hero.f_Id[0]]);
                                         keyDialog();
                                }else if (nowHeroCollisionActor == 32)
                                    keyBox();
                                } else if (IsKeyPressed(128)) {
                                    if(Hero.heroupLv<=30){
                                        Hero.initOption(new String[]{"灵气练体", "稍后再说"});
                                    }else{
                                        Draw.initErrorMessage("已升至满级", 0xFF0000);
                                    }
                                }else if (IsKeyPressed(8)) {
                                    if (Script.isMiniGame==0) {
                                mustSaveGame();
                                Draw.initErrorMessage("存档成功", 0x8EADE1);}
                                else{
                                Draw.initErrorMessage("小游戏中不能存档", 0xFF0000);
                                }
                                }else if (IsKeyPressed(2)) {
                                    // key 2 does nothing here
                                } else if (IsKeyPressed(GK_SOFT_LEFT)) {
                                        GMenu.gMenu_index1 = 0;
                                        GMenu.setGMenuState(0);
                                } else if (IsKeyPressed(1 << 18) && smsOn) {
                                        Hero.resetHeroDir(Resourse.Object[Hero.f_Id[0]]);
                                        interSmsPage(1, true);
                                }
                            }
                    }
                }
            } else {
                    // a film effect ran this frame: hold input for a few frames
                    stopScene = 3;
                }
        }
    }

    
    public static void keyTaskMessage(final int taskId) {
        CGame.preNpcNameId = CGame.nowNpcNameId;
        CGame.preNpcShowId = CGame.nowNpcShowId;
        CGame.nowNpcNameId = HINT_TYPE;
        CGame.nowNpcShowId = HINT_TYPE;
        initDialog("提示:" + Script.TaskName[taskId], (byte)CGame.nowNpcNameId, (byte)0);
        CGame.continueScript = false;
    }
    
    private void keyBox() {
        if (!getBoxOpen(Resourse.Object[CGame.nowNpcShowId].getBoxId())) {
            switch (Resourse.Object[CGame.nowNpcShowId].getBoxItemType()) {
                case 0:
                    initBXBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-9);
                    break;
                case 1:
                    initBXBox((byte)1, Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-10);
                    break;
                case 2:
                    initBXBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-11);
                    break;
                case 3:
                    initBXBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-4);
                    break;
                case 4:
                    initMoneyBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemNum() * 100);
                    break;
                case 5:
                    initLingQiBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemNum() * 100);
                    break;
                case 6:
                    initEquipBox(Resourse.Object[CGame.nowNpcShowId].getBoxItemType(), Resourse.Object[CGame.nowNpcShowId].getBoxEquipType(), Resourse.Object[CGame.nowNpcShowId].getBoxItemId(), Resourse.Object[CGame.nowNpcShowId].getBoxItemNum(), (byte)-12);
                    break;
                default:
                    break;
            }
            setBoxOpen(Resourse.Object[CGame.nowNpcShowId].getBoxId());
            Resourse.Object[CGame.nowNpcShowId].setVisible(false);
            CGame.nowHeroCollisionActor = -1;
            return;
        }
    }
    
    public static void initDialog(final String msg, final byte type, final byte face) {
        CGame.npcDialog = new char[msg.length()];
        System.arraycopy(msg.toCharArray(), 0, CGame.npcDialog, 0, CGame.npcDialog.length);
        for (int i = 0; i < CGame.npcDialog.length - 1; ++i) {
            if (CGame.npcDialog[i] == '0' && CGame.npcDialog[i + 1] == '\u952e') {
                CGame.npcDialog[i] = '0';
            }
            else if (CGame.npcDialog[i] == '9' && CGame.npcDialog[i + 1] == '\u952e') {
                CGame.npcDialog[i] = '9';
            }
        }
        CGame.dialogNpcName = getDialogNpcName(type);
        if (CGame.dialogNpcName != null) {
            CGame.dialogNpcName_Len = CGame.dialogNpcName.length() * Data.FONT_SIZE_W + 10;
        }
        CGame.openDialog = true;
        CGame.dialogType = type;
        CGame.dialogTime = 0;
        if (CGame.dialogType > SYSTEM_TYPE && !CGame.isBossFightingLoop) {
            for (int j = 0; j < Resourse.object_length; ++j) {
                if (Resourse.Object[j].isVisible() && Resourse.Object[j].getNpcId() == type) {
                    Script.initFaceShow(Resourse.Object[j], (byte)((face == 0) ? 6 : face), false);
                    break;
                }
            }
        }
        else if (CGame.dialogType == SYSTEM_STORY) {
            CGame.openStoryHint = true;
        }
    }
    
    private static String getDialogNpcName(final byte npcID) {
        String string;
        if (npcID <= SYSTEM_STORY) {
            string = "";
        }
        else {
            switch (npcID) {
                case 20: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/h1");
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                case 24: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/1");
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                case 62: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/5");
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                case Hero_1: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/h1");
                    }
                    string = Hero.HeroName[-(npcID + 2)];
                    break;
                }
                case Hero_2: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/h2");
                    }
                    string = Hero.HeroName[-(npcID + 2)];
                    break;
                }
                case HINT_TYPE: {
                    string = "任务提示";
                    break;
                }
                case SYSTEM_TYPE: {
                    string = "提示";
                    break;
                }
                case 1:
                case 4:
                case 5:
                case 60: {
                    if (GMenu.menu_Head == null) {
                        GMenu.menu_Head = Resourse.createImage("h/" + npcID);
                    }
                    string = Script.NpcName[npcID];
                    break;
                }
                default: {
                    string = Script.NpcName[npcID];
                    break;
                }
            }
        }
        return string;
    }
    
    private void drawDialog(final Graphics g) {
        if (CGame.openDialog) {
            if (CGame.openStoryHint) {
                if (CGame.dialogTime < 2) {
                    ++CGame.dialogTime;
                }
                else {
                    Draw.drawUIbg(g, 0, 180 - (CGame.nameH >> 1) - 4, 640, CGame.nameH + 8, 0);
                    CGame.dialog_index_after = drawStr_Center(g, 320, 180 - Data.FONT_SIZE_H_MID, CGame.npcDialog, CGame.dialog_index_before, 1, 604, 9350625, 1 | 0x10);
                }
            }
            else if (CGame.dialogTime < 2) {
                ++CGame.dialogTime;
            }
            else {
                int dialogFontColor = 9350625;
                boolean isSimpleDialog = false;
                if (CGame.dialogType == SYSTEM_TYPE) {
                    dialogFontColor = 16776960;
                }
                else if (CGame.dialogType == HINT_TYPE) {
                    dialogFontColor = 9350625;
                    isSimpleDialog = false;
                }
                if (CGame.dialogNpcName_Len > 10 && CGame.dialogNpcName != null) {
                    if (GMenu.menu_Head != null) {
                        Draw.drawUIbox(g, 640 - CGame.dialogNpcName_Len - 10, 288 - CGame.nameH + 1, CGame.dialogNpcName_Len + 10, CGame.nameH, 0);
                        Draw.drawString(g, CGame.dialogNpcName, 640 - (CGame.dialogNpcName_Len >> 1) - 5, 288 - (CGame.nameH >> 1) + 1, 3, dialogFontColor);
                        Draw.DrawImage(g, GMenu.menu_Head, 0, 0, 288, 36);
                    }
                    else if (isSimpleDialog) {
                        Draw.drawUIbox(g, 0, 108 - CGame.nameH + 1, CGame.dialogNpcName_Len + 10, CGame.nameH, 0);
                        Draw.drawString(g, CGame.dialogNpcName, (CGame.dialogNpcName_Len >> 1) + 5, 108 - (CGame.nameH >> 1) + 1, 3, dialogFontColor);
                    }
                    else {
                        Draw.drawUIbox(g, 0, 288 - CGame.nameH + 1, CGame.dialogNpcName_Len + 10, CGame.nameH, 0);
                        Draw.drawString(g, CGame.dialogNpcName, (CGame.dialogNpcName_Len >> 1) + 5, 288 - (CGame.nameH >> 1) + 1, 3, dialogFontColor);
                    }
                }
                if (isSimpleDialog) {
                    Draw.SetClip(g);
                    Draw.DrawImage(g, Draw.imgDialogBG, 1, 0, 144, 20);
                    Draw.DrawImage(g, Draw.imgDialogBG, 0, 0, 108, 20);
                    // Two lines per page, starting at dialog_index_before.
                    CGame.dialog_index_after = drawStr(g, 10, 144, CGame.npcDialog, CGame.dialog_index_before, 2, 620, dialogFontColor, 32 | 0x1);
                }
                else {
                    Draw.SetClip(g);
                    Draw.DrawImage(g, Draw.imgDialogBG, 1, 0, 324, 20);
                    Draw.DrawImage(g, Draw.imgDialogBG, 0, 0, 288, 20);
                    CGame.dialog_index_after = drawStr(g, 10, 324, CGame.npcDialog, CGame.dialog_index_before, 2, 620, dialogFontColor,36);
                }
            }
        }
    }
    
    private void keyDialog() {
        if (!CGame.openDialog) {
            Script.checkDialog();
        }
        else if (CGame.dialogTime >= 2) {
            if (CGame.dialog_index_after < CGame.npcDialog.length) {
                CGame.dialog_index_before = CGame.dialog_index_after;
                CGame.dialogDefColor = CGame.dialogColor;
            }
            else {
                CGame.dialogDefColor = 12758616;
                CGame.npcDialog = null;
                CGame.dialog_index_after = 0;
                CGame.dialog_index_before = 0;
                CGame.openDialog = false;
                CGame.openStoryHint = false;
                Script.breakFace();
                if (CGame.nowNpcShowId == HINT_TYPE) {
                    CGame.nowNpcNameId = CGame.preNpcNameId;
                    CGame.nowNpcShowId = CGame.preNpcShowId;
                }
                if (CGame.continueScript) {
                    if (GMenu.menu_Head != null) {
                        GMenu.menu_Head = null;
                    }
                    CGame.continueScript = false;
                    Script.runScript();
                }
            }
        }
    }
    
    /**
     * Draws up to count lines of text. '#' plus a digit switches the color,
     * '$' restores the default color and '^' starts a new line.
     */
    public int drawStr(final Graphics g, final int x, final int y, final char[] data, int fCount, final int count, final int screen_width, final int color, final int anchor) {
        g.setColor(color);
        g.setFont(Data.FONT_SMALL);
        final int size = data.length;
        int i = 0;
        lines:
        while (i < count) {
            int fwidth = 0;
            while (fCount <= size - 1) {
                if (data[fCount] == '#') {
                    final int colorIndex = Integer.parseInt(String.valueOf(data[fCount + 1]));
                    switch (colorIndex) {
                        case 1: {
                            CGame.dialogColor = 16777215;
                            break;
                        }
                        case 2: {
                            CGame.dialogColor = 16711680;
                            break;
                        }
                        case 3: {
                            CGame.dialogColor = 65280;
                            break;
                        }
                        case 4: {
                            CGame.dialogColor = 255;
                            break;
                        }
                        case 5: {
                            CGame.dialogColor = 16776960;
                            break;
                        }
                        case 6: {
                            CGame.dialogColor = 16711935;
                            break;
                        }
                        case 7: {
                            CGame.dialogColor = 65535;
                            break;
                        }
                    }
                    g.setColor(CGame.dialogColor);
                    fCount += 2;
                    continue;
                }
                if (data[fCount] == '$') {
                    g.setColor(12758616);
                    ++fCount;
                    CGame.dialogColor = 12758616;
                    continue;
                }
                if (data[fCount] == '^') {
                    if (++fCount > size - 1) {
                        return fCount;
                    }
                }
                else {
                    g.drawChar(data[fCount], x + fwidth, Data.FONT_SPACE * i + y, anchor);
                    fwidth += 20;
                    if (++fCount > size - 1) {
                        return fCount;
                    }
                    if (fwidth < screen_width - 20) {
                        continue;
                    }
                }
                ++i;
                continue lines;
            }
            break;
        }
        return fCount;
    }
    
    public int drawStr_Center(final Graphics g, final int x, final int y, final char[] data, int fCount, final int count, final int screen_width, final int color, final int anchor) {
        g.setColor(color);
        g.setFont(Data.FONT_SMALL);
        final int size = data.length;
        int i = 0;
        lines:
        while (i < count) {
            int j = 1;
            while (fCount < size) {
                final int fwidth = Data.FONT_SMALL.charsWidth(data, fCount, j);
                if (fwidth >= screen_width) {
                    g.drawChars(data, fCount, j - 1, x, y + Data.FONT_SPACE * i, anchor);
                    fCount += j - 1;
                    ++i;
                    continue lines;
                }
                if (fCount + j < size) {
                    ++j;
                }
                else {
                    g.drawChars(data, fCount, j, x, y + Data.FONT_SPACE * i, anchor);
                    fCount += j;
                    return fCount;
                }
            }
            break;
        }
        return fCount;
    }
    
    private static void InitGameNext() {
        InitLoadGame();
        isBossFightingLoop = (isFightingLoop = false);
    }
    
    private void DrawGameNext(final Graphics g) {
        DrawLoadGame(g);
    }
    
    private void KeyGameNext() {
        Resourse.hideSoundNotify();
        Resourse.freeGame();
        InitMainMenuRes();
        Resourse.setSound(2);
        closeShutter(GS_MAIN_MENU);
    }
    
    private static void InitFightEnd() {
        InitLoadGame();    
    }
    
    private void DrawFightEnd(final Graphics g) {
        DrawLoadGame(g);
    }
    
    private void KeyFightEnd() {
        switch (CGame.s_time) {
            case 2: {
                Resourse.hideSoundNotify();
                break;
            }
            case 6: {
                if (CGame.fg != null) {
                    CGame.fg.freeFightingRes();
                    CGame.fg = null;
                    break;
                }
                break;
            }
            case 10: {
                Resourse.reSetWorldXY();
                break;
            }
            case 14: {
                Resourse.setSound(Resourse.getSenceMusic(CGame.nowWorldIndex));
                break;
            }
            case 20: {
                if (CGame.isBossFightingLoop) {
                    closeShutter(GS_GAME_FILM_LOOP);
                    Script.runScript();
                }
                else if (CGame.isFightingLoop) {
                    closeShutter(GS_SCRIPT_1);
                }
                if (CGame.firstFight) {
                    Hero.initEqu(false);
                }
                if (CGame.loading != null) {
                    CGame.loading = null;
                }
                Resourse.releaseRecord();
                CGame.isBossFightingLoop = false;
                CGame.isFightingLoop = false;
                break;
            }
        }
    }
    
    public static void InitGamePause() {
        for (int i = 0; i < 7; ++i) {
            FightingGame.getBuffPro(i);
        }
        if ((GMenu.menuState == 1) | (GMenu.menuState == 0)) {
            Equip.equipTrim();
        }
    }
    
    private void DrawGamePause(final Graphics g) {
        switch (GMenu.returnPage) {
            case GS_GAME_FIGHTING_LOOP: {
                CGame.fg.drawFighting(g);
                break;
            }
            default: {
                MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
                Draw.drawSceneSprite(g);
                break;
            }
        }
        GMenu.drawGMenu(g);
        drawDialog(g);
    }
    
    private void KeyGamePause() {
        if (CGame.openDialog) {
            if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
                keyDialog();
            }
        }
        else {
            GMenu.keyGMenu();
        }
    }
    
    private static void InitFinishGame() {
        isGameWin = false;
    }
    
    private void DrawFinishGame(final Graphics g) {
        MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
        Draw.drawSceneSprite(g);
        Draw.SetClip(g, 232, 78, 176, 204);
        if (CGame.isGameWin) {
            Draw.drawThinString(g, "-点击屏幕继续-", 320, 160, 1 | 0x10, 12758616, 0);
        }
        else {
            for (int i = 0; i < ptStrLen; ++i) {}
        }
    }
    
    private void KeyFinishGame() {
        if (CGame.isGameWin) {
            if (IsAnyKeyPressed()) {
                SetGameStatus(GS_GAME_FILM_LOOP);
                Script.runScript();
            }
        }
        else if (CGame.s_time >> 1 > ptStrLen * 25 + 102) {
            CGame.isGameWin = true;
        }
        if (IsKeyHold(GK_DOWN)) {
            CGame.s_time += 4;
        }
    }
    
    private static void InitFreeGame() {
    }
    
    private void DrawFreeGame(final Graphics g) {
        GMenu.drawMenuBG(g);
        Draw.drawCommand(g, true, true);
        Draw.drawBox(g, 240, 150, 160, 60, 6, 6681077, 7740214, 2867654);
        Draw.drawHZ(g, Resourse.hzkIndex[72], 320, 180, 12758616, -1, 3);
    }
    
    private void KeyFreeGame() {
        if (IsKeyPressed(196640)) {
            Quit();
        }
        else if (IsKeyPressed(GK_SOFT_RIGHT)) {
            SetGameStatus(GS_MAIN_MENU);
        }
    }
    
    public static void getBossPoint(final int bossID) {
        if ((CGame.qqPointBossList & 1 << bossID) == 0x0) {
            CGame.qqPointBossList |= (1 << bossID);
            CGame.qqPointBoss += 7;
            saveQQPoint(false);
        }
    }
    
    public static void mustSaveGame() {
        switch (CGame.loadIndex) {
            case 0: {
                saveRMS(rmsLoad1);
                break;
            }
            case 1: {
                saveRMS(rmsLoad2);
                break;
            }
        }
    }
    
    public static boolean loadRMSsms() {
        try {
            CGame.g_rcData = RecordStore.openRecordStore("gqjl_l3", true);
            if (CGame.g_rcData.getNumRecords() >= 1) {
                final int size = CGame.g_rcData.getRecordSize(1);
                if (size != 0) {
                    final byte[] loadSms = CGame.g_rcData.getRecord(1);
                    for (int i = 0; i < 18; ++i) {
                        CGame.smsIdIndex[i] = loadSms[i];
                    }
                    if (size > 18) {
                        CGame.sendTurn = loadSms[size - 1];
                    }
                    if (checkPay(8)) {
                        FightingGame.EXP_MUL = 2;
                    }
                    if (checkPay(9)) {
                        CGame.LQ_COST_MUl = 2;
                    }
                    if (checkPay(10)) {
                        for (int i = 2; i < 7; ++i) {
                            Hero.petStep[i] = 27;
                            Hero.Skill_Pro[Hero.HeroSkill_Id[i][0]][12] = 3;
                        }
                    }
                    if (checkPay(0)) {
                        CGame.showSMS = true;
                        CGame.smsOn = true;
                        CGame.openScene = true;
                    }
                    CGame.g_rcData.closeRecordStore();
                    System.gc();
                    return true;
                }
                for (int i = 0; i < 18; ++i) {
                    CGame.smsIdIndex[i] = 0;
                }
                CGame.sendTurn = 0;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // the store may already be closed
            try {
                CGame.g_rcData.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }
    
    public static boolean saveRMSsms() {
        try {
            CGame.g_rcData = RecordStore.openRecordStore("gqjl_l3", true);
            boolean create = false;
            if (CGame.g_rcData.getNumRecords() < 1) {
                create = true;
            }
            final byte[] saveSms = new byte[19];
            for (int i = 0; i < 18; ++i) {
                saveSms[i] = CGame.smsIdIndex[i];
            }
            saveSms[18] = CGame.sendTurn;
            if (create) {
                CGame.g_rcData.addRecord(saveSms, 0, 19);
            }
            else {
                CGame.g_rcData.setRecord(1, saveSms, 0, 19);
            }
            CGame.g_rcData.closeRecordStore();
            return true;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // the store may already be closed
            try {
                CGame.g_rcData.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }
    
    public static boolean deleteRMS(final int rms) {
        CGame.rmsNewIndex = -1;
        CGame.rmsIndex[rms] = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
        try {
            CGame.g_rcData = RecordStore.openRecordStore(rmsLoadLv, true);
            if (CGame.g_rcData.getNumRecords() >= 1) {
                final byte[] buffer = saveRMS_del_loaderIndex();
                CGame.g_rcData.setRecord(1, buffer, 0, buffer.length);
                CGame.g_rcData.closeRecordStore();
                System.gc();
                return true;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // the store may already be closed
            try {
                CGame.g_rcData.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }

	/**
	 * 读取记录
	 */
	public static boolean loadRMS(String rmsName) {

		try {
			g_rcData = RecordStore.openRecordStore(rmsName, true);
			// 记录数目
			if (g_rcData.getNumRecords() < 1) {
				return false;
			} else {
				// 记录中分记录的大小
				int sizeOfRecord = g_rcData.getRecordSize(1);
				if (sizeOfRecord == 0) {
					return false;
				}
				// 声明
				byte[] rms = new byte[sizeOfRecord];
				rms = g_rcData.getRecord(1);
				if (rmsName.equals(rmsLoad1)) {
					saveId = 0;
					loadRMS_key(rms);
				} else if (rmsName.equals(rmsLoad2)) {
					saveId = 1;
					loadRMS_key(rms);
				} else if (rmsName.equals(rmsLoadLv)) {// 不存第几档 赋值
					loadRMS_loaderIndex(rms);
				}
				g_rcData.closeRecordStore();
				rms = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				g_rcData.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 保存记录
	 */
	public static boolean saveRMS(String rmsName) {
		System.out.println("rms==" + rmsName);
		try {
			g_rcData = RecordStore.openRecordStore(rmsName, true);
			byte[] rms;
			boolean isSave = false;
			if (g_rcData.getNumRecords() < 1) { // 新增
				isSave = true;
			}
			if (rmsName.equals(rmsLoad1)) {
				saveId = 0;
				rms = saveRMS_key();
			} else if (rmsName.equals(rmsLoad2)) {
				saveId = 1;
				rms = saveRMS_key();
			} else {// 存索引 首次创建存
				rms = saveRMS_loaderIndex(saveId, true);
			}
			if (isSave) {
				g_rcData.addRecord(rms, 0, rms.length);
			} else {
				g_rcData.setRecord(1, rms, 0, rms.length);
			}
			g_rcData.closeRecordStore();
			rms = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				g_rcData.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return rmsName.equals(rmsLoadLv) ? true : saveRMS(rmsLoadLv);
	}

	private static void loadRMS_key(byte[] data) {
		try {
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					data);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			Hero.initHeroPx = datainputstream.readShort();
			Hero.initHeroPy = datainputstream.readShort();
			Hero.initHeroAction = 1;
			nowWorldIndex = datainputstream.readByte();
			// 任务列表
			int tasklen = datainputstream.readInt();
			for (int i = 0; i < tasklen; i++) {
				taskState[i] = datainputstream.readByte();
			}
			nowNpcNameId = -1;
			// --------宝箱--------
			for (int i = 0; i < 40; i++) {
				nowBoxOpen[i] = datainputstream.readLong();
				nowTriggerOpen[i] = datainputstream.readLong();
				nowFilmOpen[i] = datainputstream.readLong();
			}
			// --------灵气--------
			for (int i = 0; i < 40; i++) {
				nowLingQiOpen[i] = datainputstream.readLong();
			}
			showSMS = datainputstream.readBoolean();
			smsOn = datainputstream.readBoolean();
			openInlaySave = datainputstream.readBoolean();
			nowOptionOpen = datainputstream.readLong();
			isHeroFly = datainputstream.readBoolean();
			isHeroFly_free = datainputstream.readBoolean();
			Hero.initMoney(datainputstream.readInt());
			Script.LvMax = datainputstream.readByte();
			LingQiScore = datainputstream.readInt();
			BoxScore = datainputstream.readInt();
			BossScore = datainputstream.readInt();
			// -----***** --------奖励开始-------*********
			FightingGame.EXP_MUL = datainputstream.readShort();
			GMenu.LingQi = datainputstream.readInt();
			for (byte i = 0; i < 7; i++) {
				GMenu.HPAdd[i] = datainputstream.readShort();
				GMenu.MPAdd[i] = datainputstream.readShort();
				GMenu.GoodsHPAdd[i] = datainputstream.readShort();
				GMenu.GoodsMPAdd[i] = datainputstream.readShort();
				GMenu.GoodsATKAdd[i] = datainputstream.readShort();
				GMenu.GoodsDEFAdd[i] = datainputstream.readShort();
			}
			for (int i = 0; i < 7; i++) {
				Hero.heroExp[i] = datainputstream.readInt();
				Hero.n_heroPro[i][2] = datainputstream.readShort();// max
				Hero.n_heroPro[i][3] = datainputstream.readShort();// max
			}
			Hero.Inlay_pro = new short[7][6];
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					Hero.Inlay_pro[i][j] = datainputstream.readShort();
				}
			}
			// Skill
			Hero.Skill_Pro = new short[datainputstream.readByte()][];
			for (int i = 0; i < Hero.Skill_Pro.length; i++) {
				Hero.Skill_Pro[i] = new short[datainputstream.readByte()];
				for (int j = 0; j < Hero.Skill_Pro[i].length; j++) {
					Hero.Skill_Pro[i][j] = datainputstream.readShort();
				}
			}
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 19; j++) {
					Hero.Bag[i][j] = datainputstream.readShort();
				}
			}
			for (int i = 0; i < Hero.EQUIP_BAG.length; i++) {
				for (int j = 0; j < Hero.EQUIP_BAG[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_BAG[i][j].length; k++) {
						Hero.EQUIP_BAG[i][j][k] = datainputstream.readShort();
					}
				}
			}
			for (int i = 0; i < Hero.EQUIP_ONUSE.length; i++) {
				for (int j = 0; j < Hero.EQUIP_ONUSE[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_ONUSE[i][j].length; k++) {
						Hero.EQUIP_ONUSE[i][j][k] = datainputstream.readShort();
					}
				}
			}
			Equ.swordIndex = datainputstream.readByte();
			for (int i = 0; i < Equ.isOpenUpdata.length; i++) {
				Equ.isOpenUpdata[i] = datainputstream.readBoolean();
			}
			Hero.heroupLv = datainputstream.readByte();
			for (int i = 1; i < 7; i++) {
				Hero.petStep[i] = datainputstream.readByte();
			}
			Weather.isdraw = datainputstream.readByte();
			isDrawARGB = datainputstream.readByte();
			rgb_color = datainputstream.readByte();
			rgb_a = datainputstream.readByte();
			rgb_dir = datainputstream.readByte();
			Draw.b_senceARGB = datainputstream.readBoolean();
			Draw.senceARGB = datainputstream.readBoolean();
			Draw.senceWeath = datainputstream.readBoolean();
			Draw.b_senceWeath = datainputstream.readBoolean();
			Weather.effectType = datainputstream.readByte();
			Script.isMiniGame = datainputstream.readByte();
			Draw.isdrawyun = datainputstream.readByte();
			for (int i = 0; i < 3; i++) {
				Hero.f_Id[i] = rmsIndex[saveId][i + 0];
			}
			for (int i = 0; i < 7; i++) {
				Hero.f_Id_all[i] = rmsIndex[saveId][i + 12];
				Hero.heroLv[i] = rmsIndex[saveId][i + 4];
			}
			Hero.f_Len = rmsIndex[saveId][3];
			Hero.f_Len_all = rmsIndex[saveId][11];
			Hero.f_p_Len = rmsIndex[saveId][19];
			Hero.f_Len_pet = rmsIndex[saveId][20];
			for (int i = 0; i < 5; i++) {
				Hero.f_Id_pet[i] = rmsIndex[saveId][i + 21];
			}
			datainputstream.close();
			bytearrayinputstream.close();
		} catch (IOException ioexception) {
		}
	}

	// ------------ 保存项目---------
	public static byte[] saveRMS_key() {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeShort(Resourse.Object[0].getPx());
			out.writeShort(Resourse.Object[0].getPy());
			out.writeByte(nowWorldIndex);
			// 任务列表
			out.writeInt(taskState.length);
			for (int i = 0; i < taskState.length; i++) {
				out.writeByte(taskState[i]);
			}
			// --------宝箱--------
			for (int i = 0; i < 40; i++) {
				out.writeLong(nowBoxOpen[i]);
				out.writeLong(nowTriggerOpen[i]);
				out.writeLong(nowFilmOpen[i]);
			}
			// --------灵气--------
			for (int i = 0; i < 40; i++) {
				out.writeLong(nowLingQiOpen[i]);
			}
			out.writeBoolean(showSMS);
			out.writeBoolean(smsOn);
			out.writeBoolean(openInlaySave);
			out.writeLong(nowOptionOpen);
			out.writeBoolean(isHeroFly);
			out.writeBoolean(isHeroFly_free);
			out.writeInt(Hero.getMoney());
			out.writeByte(Script.LvMax);
			out.writeInt(LingQiScore);
			out.writeInt(BoxScore);
			out.writeInt(BossScore);
			out.writeShort(FightingGame.EXP_MUL);
			out.writeInt(GMenu.LingQi);
			for (byte i = 0; i < 7; i++) {
				out.writeShort(GMenu.HPAdd[i]);
				out.writeShort(GMenu.MPAdd[i]);
				out.writeShort(GMenu.GoodsHPAdd[i]);
				out.writeShort(GMenu.GoodsMPAdd[i]);
				out.writeShort(GMenu.GoodsATKAdd[i]);
				out.writeShort(GMenu.GoodsDEFAdd[i]);
			}
			for (int i = 0; i < 7; i++) {
				out.writeInt(Hero.heroExp[i]);
				out.writeShort(Hero.n_heroPro[i][2]);// max
				out.writeShort(Hero.n_heroPro[i][3]);// max
			}

			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 6; j++) {
					out.writeShort(Hero.Inlay_pro[i][j]);
				}
			}
			// Skill
			out.writeByte(Hero.Skill_Pro.length);
			for (int i = 0; i < Hero.Skill_Pro.length; i++) {
				out.writeByte(Hero.Skill_Pro[i].length);
				for (int j = 0; j < Hero.Skill_Pro[i].length; j++) {
					out.writeShort(Hero.Skill_Pro[i][j]);
				}
			}
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 19; j++) {
					out.writeShort(Hero.Bag[i][j]);
				}
			}
			for (int i = 0; i < Hero.EQUIP_BAG.length; i++) {
				for (int j = 0; j < Hero.EQUIP_BAG[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_BAG[i][j].length; k++) {
						out.writeShort(Hero.EQUIP_BAG[i][j][k]);
					}
				}
			}
			for (int i = 0; i < Hero.EQUIP_ONUSE.length; i++) {
				for (int j = 0; j < Hero.EQUIP_ONUSE[i].length; j++) {
					for (int k = 0; k < Hero.EQUIP_ONUSE[i][j].length; k++) {
						out.writeShort(Hero.EQUIP_ONUSE[i][j][k]);
					}
				}
			}
			out.writeByte(Equ.swordIndex);
			for (int i = 0; i < Equ.isOpenUpdata.length; i++) {
				out.writeBoolean(Equ.isOpenUpdata[i]);
			}
			out.writeByte(Hero.heroupLv);
			for (int i = 1; i < 7; i++) {
				out.writeByte(Hero.petStep[i]);
			}
			out.writeByte(Weather.isdraw);
			out.writeByte(isDrawARGB);
			out.writeByte(rgb_color);
			out.writeByte(rgb_a);
			out.writeByte(rgb_dir);
			out.writeBoolean(Draw.b_senceARGB);
			out.writeBoolean(Draw.senceARGB);
			out.writeBoolean(Draw.senceWeath);
			out.writeBoolean(Draw.b_senceWeath);
			out.writeByte(Weather.effectType);
			out.writeByte(Script.isMiniGame);
			out.writeByte(Draw.isdrawyun);
		} catch (IOException ioexception) {
		}
		return outputStream.toByteArray();
	}

	private static void loadRMS_loaderIndex(byte[] data) {
		try {
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					data);
			DataInputStream datainputstream = new DataInputStream(
					bytearrayinputstream);
			rmsNewIndex = datainputstream.readByte();
			for (int k = 0; k < 2; k++) {
				for (int j = 0; j < rmsIndex[k].length; j++) {
					rmsIndex[k][j] = datainputstream.readByte();
				}
			}
			qqPointTask = datainputstream.readByte();
			qqPointBoss = datainputstream.readByte();
			qqPointAD = datainputstream.readByte();
			qqPointNow = datainputstream.readByte();
			qqPointSend = datainputstream.readByte();
			qqPointBossList = datainputstream.readInt();
			qqPointADList = datainputstream.readInt();
			datainputstream.close();
			bytearrayinputstream.close();
		} catch (IOException ioexception) {
		}
	}

	private static boolean saveQQPoint(boolean isSend) {
		if (isSend)
			qqPointSend = qqPointNow;
		try {
			g_rcData = RecordStore.openRecordStore(rmsLoadLv, true);
			byte[] rms;
			boolean isSave = false;
			if (g_rcData.getNumRecords() < 1) { // 新增
				isSave = true;
			}
			rms = saveRMS_loaderIndex(saveId, false);
			if (isSave) {
				g_rcData.addRecord(rms, 0, rms.length);
			} else {
				g_rcData.setRecord(1, rms, 0, rms.length);
			}
			g_rcData.closeRecordStore();
			rms = null;
			System.gc();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				g_rcData.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * new数据保存
	 */
	public static byte[] saveRMS_loaderIndex(byte index, boolean isGameIng) {
		if (isGameIng) {
			rmsNewIndex = index;
			for (int i = 0; i < 3; i++) {
				rmsIndex[index][i + 0] = Hero.f_Id[i];
			}
			for (int i = 0; i < 7; i++) {
				rmsIndex[index][i + 4] = Hero.getLV(i);
				rmsIndex[index][i + 12] = Hero.f_Id_all[i];
			}
			rmsIndex[index][3] = Hero.f_Len;
			rmsIndex[index][11] = Hero.f_Len_all;
			rmsIndex[index][19] = Hero.f_p_Len;
			rmsIndex[index][20] = Hero.f_Len_pet;
			for (int i = 0; i < 5; i++) {
				rmsIndex[index][i + 21] = Hero.f_Id_pet[i];
			}
		}
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeByte(rmsNewIndex);
			for (int k = 0; k < 2; k++) { // 0 1
				for (int j = 0; j < rmsIndex[k].length; j++) {
					out.writeByte(rmsIndex[k][j]);
				}
			}
			out.writeByte(qqPointTask);
			out.writeByte(qqPointBoss);
			out.writeByte(qqPointAD);
			out.writeByte(qqPointNow);
			out.writeByte(qqPointSend);
			out.writeInt(qqPointBossList);
			out.writeInt(qqPointADList);
		} catch (IOException ioexception) {
		}
		return outputStream.toByteArray();
	}

	public static byte[] saveRMS_del_loaderIndex() {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeByte(rmsNewIndex);
			for (int k = 0; k < 2; k++) { // 0 1
				for (int j = 0; j < rmsIndex[k].length; j++) {
					out.writeByte(rmsIndex[k][j]);
				}
			}
			out.writeByte(qqPointTask);
			out.writeByte(qqPointBoss);
			out.writeByte(qqPointAD);
			out.writeByte(qqPointNow);
			out.writeByte(qqPointSend);
			out.writeInt(qqPointBossList);
			out.writeInt(qqPointADList);
		} catch (IOException ioexception) {
		}
		return outputStream.toByteArray();
	}

	public void pointerPressed(int i, int j) {
		KeyPad.pointerPressed(i, j);
	}

	protected void pointerReleased(int i, int j) {
		KeyPad.pointerReleased(i, j);
	}

	/**
	 * 获取计费code
	 */
	public static String getCode(int index) {
		String str = "02";
		switch (index) {
		case 0:
			str = "02";
			break;
		case 1:
			str = "06";
			break;
		case 2:
			str = "07";
			break;
		case 3:
			str = "12";
			break;
		case 4:
			str = "05";
			break;
		case 5:
			str = "11";
			break;
		case 6:
			str = "13";
			break;
		case 8:
			str = "09";
			break;
		case 9:
			str = "08";
			break;
		case 10:
			str = "10";
			break;
		}
		return str;
	}

	public void drawOther(Graphics g) {
	}

	public void keyPointerOther() {
	}

	public void updateSmsPay(int type) {
		// / 处理短信发费结果函的回调函
		isSend = false;
		if (type == 1) {
			// / 充值成功
			if (smsArray[smsId] == 0 || smsArray[smsId] == 1
					|| smsArray[smsId] == 8 || smsArray[smsId] == 9
					|| smsArray[smsId] == 10) {
				smsIdIndex[smsArray[smsId]] = -100;
				if (smsArray[smsId] == 0) {
					showSMS = true;
					openScene = true;
					smsOn = true;
					Hero.changeMoney(10000);
				} else if (smsArray[smsId] == 1) {
					Hero.changeMoney(2000);
				} else if (smsArray[smsId] == 8) {
					smsIdIndex[smsArray[smsId]] = -100;
					FightingGame.EXP_MUL = 2;
					Hero.changeMoney(2000);
				} else if (smsArray[smsId] == 9) {
					smsIdIndex[smsArray[smsId]] = -100;
					LQ_COST_MUl = 2;
					Hero.changeMoney(2000);
				} else if (smsArray[smsId] == 10) {
					smsIdIndex[smsArray[smsId]] = -100;
					for (int i = 2; i < 7; i++) {
						Hero.petStep[i] = 27;
						Hero.fullHeroHpMp(i);
						Hero.Skill_Pro[Hero.HeroSkill_Id[i][0]][12] = 3;
					}
					Hero.changeMoney(2000);
				}

			} else if (smsArray[smsId] == 2) {
				smsIdIndex[smsArray[smsId]] = 0;
				lvUpSms(20);
			} else if (smsArray[smsId] == 3) {
				smsIdIndex[smsArray[smsId]] = 0;
				Hero.changeMoney(30000);
				Hero.changeMoney(2000);
			} else if (smsArray[smsId] == 4) {
				smsIdIndex[smsArray[smsId]] = 0;
				int notRand = Maths.Rand(88, 91); // 随机跳过其中一个物品
				for (int i = 88; i < 92; i++) {
					if (notRand != i)
						Hero.addBag(i, 10, Hero.Bag, 100);
				}
				Hero.changeMoney(2000);
				Hero.resetBag();
			} else if (smsArray[smsId] == 6) { // 复活主角
				smsIdIndex[smsArray[smsId]] = 0;
				fg.reliveHero();
				Hero.changeMoney(2000);
			} else if (smsArray[smsId] == 5) {
				smsIdIndex[smsArray[smsId]] = 0;
				equSms(55000);
			}
			smsState = -2;
			CGame.saveRMSsms();
			CGame.mustSaveGame();
		} else if (type == 0) {

			smsState = -3;
		}
	}

	// ============================== title screens ==============================//
	/**
	 * Splash timing in frames: a splash shows for LOGO_TIME frames, and after LOGO_SKIP a tap or a
	 * key ends it early.
	 */
	private static final int LOGO_TIME = 40, LOGO_SKIP = 10;
	/** Main menu layout: the first entry's top and the step between entries. */
	private static final int MENU_Y = 96, MENU_GAP = 42;
	/** Sound question layout: the yes box's left and top, the step to the no box, and box size. */
	private static final int SOUND_X = 220, SOUND_Y = 180, SOUND_GAP = 120, SOUND_W = 80, SOUND_H = 36;

	/** The game's logo; it leads to the sound question. logoState 1 marks this splash. */
	private static void InitLogoShow() {
		logoState = 1;
		initLogo(Data.LOGOPATH + "logo");
	}

	private static void KeyLogoShow() {
		keyLogo();
	}

	private static void DrawLogoShow(Graphics g) {
		drawLogo(g);
	}

	/** The operator's splash on SpLogoColor, shown before the logo when config.hy asks for it. */
	private static void InitBbxLoad() {
		logoState = 0;
		initLogo(Data.LOGOPATH + "sp");
	}

	private static void KeyBbxLoad() {
		keyLogo();
	}

	private static void DrawBbxLoad(Graphics g) {
		drawLogo(g);
	}

	private static void initLogo(String path) {
		cgStep = 0;
		canSkipCg = false;
		menuImg[0] = Resourse.createImage(path);
	}

	/** Counts the splash's frames; the operator splash (logoState 0) leads to the logo. */
	private static void keyLogo() {
		cgStep++;
		canSkipCg = cgStep > LOGO_SKIP;
		if (cgStep >= LOGO_TIME || canSkipCg && (KeyPad.touchScreen() || IsAnyKeyPressed())) {
			menuImg[0] = null;
			SetGameStatus(logoState == 0 ? GS_LOGO_SHOW : GS_SOUND_OPTION);
		}
	}

	private static void drawLogo(Graphics g) {
		Draw.fillScreen(g, logoState == 0 ? SpLogoColor : 0xffffff);
		if (menuImg[0] != null)
			Draw.DrawImage(g, menuImg[0], 0, 320, 180, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * "Play music?": the highlighted answer is isPlaySound itself. The menu art loads here, so the
	 * main menu is ready when the answer is given.
	 */
	private static void InitSoundOption() {
		isPlaySound = true;
		InitMainMenuRes();
	}

	private static void KeySoundOption() {
		int tapped = tappedBox(2, SOUND_X, SOUND_Y, SOUND_GAP, 0, SOUND_W, SOUND_H);
		if (tapped >= 0) {
			isPlaySound = tapped == 0;
		} else if (IsKeyPressed(12368)) {
			isPlaySound = !isPlaySound;
			return;
		} else if (IsKeyPressed(GK_SOFT_RIGHT)) {
			isPlaySound = false;
		} else if (!IsKeyPressed(196640)) {
			return;
		}
		SetGameStatus(GS_MAIN_MENU);
		if (isPlaySound)
			Resourse.setSound(2);
	}

	private static void DrawSoundOption(Graphics g) {
		Draw.fillScreen(g, 0);
		Draw.drawTransUI(g, 190, 110, 260, 130, 0, 0, 1);
		Draw.SetClip(g);
		Draw.drawString(g, Data.SoundStr, 320, 145, Graphics.HCENTER | Graphics.VCENTER, 0xF3EDF7);
		for (int i = 0; i < 2; i++) {
			boolean on = isPlaySound == (i == 0);
			drawChoice(g, i == 0 ? Data.SoundYesStr : Data.SoundNoStr, SOUND_X + i * SOUND_GAP, SOUND_Y, SOUND_W,
					SOUND_H, on);
		}
	}

	/** A labelled box; the chosen one is light with a yellow label. */
	private static void drawChoice(Graphics g, String s, int x, int y, int w, int h, boolean chosen) {
		Draw.drawUIbg(g, x, y, w, h, chosen ? 25 : 26);
		Draw.SetClip(g);
		Draw.drawString(g, s, x + (w >> 1), y + (h >> 1), Graphics.HCENTER | Graphics.VCENTER,
				chosen ? 0xFFE000 : 0xF3EDF7);
	}

	/**
	 * Index of the box the screen's last tap went down in, among n boxes of w x h at (x + i * dx,
	 * y + i * dy); -1 if there was no tap or it missed them all. The tap is used up either way.
	 */
	private static int tappedBox(int n, int x, int y, int dx, int dy, int w, int h) {
		if (KeyPad.touchScreen()) {
			for (int i = 0; i < n; i++) {
				int bx = KeyPad.pointX - x - i * dx, by = KeyPad.pointY - y - i * dy;
				if (bx >= 0 && bx < w && by >= 0 && by < h)
					return i;
			}
		}
		return -1;
	}

	/**
	 * The entries the menu serves, in MENU_* ids. The cursor is kept, so help and about come back
	 * to their own entry; the menu's art and music are set up by whoever opens it first.
	 */
	private static void InitMainMenu() {
		MainMenuArray = new byte[] { Data.MENU_START, Data.MENU_MORE, Data.MENU_SOUND, Data.MENU_HELP,
				Data.MENU_ABOUT, Data.MENU_EXIT };
		mainMenuMax = (byte) MainMenuArray.length;
	}

	/** Up and down move the cursor round; confirm, or a tap on an entry, opens it; back asks to exit. */
	private void KeyMainMenu() {
		int tapped = tappedBox(mainMenuMax, 320 - (mainMenuWZPicW >> 1), MENU_Y, 0, MENU_GAP, mainMenuWZPicW,
				menuImg[1].getHeight());
		if (tapped >= 0) {
			mainMenuIndex = (byte) tapped;
		} else if (IsKeyPressed(GK_UP)) {
			mainMenuIndex = (byte) ((mainMenuIndex + mainMenuMax - 1) % mainMenuMax);
			return;
		} else if (IsKeyPressed(GK_DOWN)) {
			mainMenuIndex = (byte) ((mainMenuIndex + 1) % mainMenuMax);
			return;
		} else if (IsKeyPressed(GK_SOFT_RIGHT)) {
			SetGameStatus(GS_FREE_GAME);
			return;
		} else if (!IsKeyPressed(196640)) {
			return;
		}
		switch (MainMenuArray[mainMenuIndex]) {
		case Data.MENU_START:
			SetGameStatus(GS_HISCORE);
			break;
		case Data.MENU_MORE:
			platformRequest(url_wap);
			break;
		case Data.MENU_SOUND:
			isPlaySound = !isPlaySound;
			if (isPlaySound) {
				Resourse.setSound(2);
			} else {
				Resourse.hideSoundNotify();
			}
			break;
		case Data.MENU_HELP:
		case Data.MENU_ABOUT:
			SetGameStatus(GS_HELP_ABOUT);
			break;
		case Data.MENU_EXIT:
			SetGameStatus(GS_FREE_GAME);
			break;
		}
	}

	/** Entries are menu_item plates, mainMenuWZPicW wide, centred under the title. */
	private void DrawMainMenu(Graphics g) {
		Draw.DrawImage(g, menuImg[0], 0, 0, 0, 0);
		Draw.DrawImage(g, menuImg[2], 0, 320, 16, Graphics.TOP | Graphics.HCENTER);
		Draw.drawString(g, Data.GameNameStr, 320, 16 + (menuImg[2].getHeight() >> 1),
				Graphics.HCENTER | Graphics.VCENTER, 0xFFE9B0);
		mainMenuWZPicW = (short) menuImg[1].getWidth();
		int h = menuImg[1].getHeight();
		for (int i = 0; i < mainMenuMax; i++) {
			int x = 320 - (mainMenuWZPicW >> 1), y = MENU_Y + i * MENU_GAP;
			Draw.DrawImage(g, menuImg[1], 0, x, y, 0);
			String s = Data.MenuStr[MainMenuArray[i]];
			if (MainMenuArray[i] == Data.MENU_SOUND)
				s += isPlaySound ? Data.SoundOnStr : Data.SoundOffStr;
			if (i == mainMenuIndex) {
				g.setColor(0xFFE000);
				g.drawRect(x - 2, y - 2, mainMenuWZPicW + 3, h + 3);
			}
			Draw.drawString(g, s, 320, y + (h >> 1), Graphics.HCENTER | Graphics.VCENTER,
					i == mainMenuIndex ? 0xFFE000 : 0xF3EDF7);
		}
	}

	/**
	 * Reached from the loader when a script set isSpecialFilm to 0. Confirming goes on with
	 * isSpecialFilm -1, so the loader frees this screen (freeModeRes) and rebuilds the world.
	 */
	private static void InitModeMenu() {
		InitMainMenuRes();
	}

	private static void KeyModeMenu() {
		if (tappedBox(1, 240, 160, 0, 0, 160, 40) == 0 || IsKeyPressed(196640)) {
			isSpecialFilm = -1;
			openShutter(GS_LOAD_GAME);
		}
	}

	private static void DrawModeMenu(Graphics g) {
		GMenu.drawMenuBG(g);
		drawChoice(g, Data.NewGameStr, 240, 160, 160, 40, true);
	}

	/** The slot screen reads the slot summaries from gqjl_l0 and opens on slot choice. */
	private static void InitHiScore() {
		loadRMS(rmsLoadLv);
		slotDialog = 0;
		interGameIndex = 0;
	}

	/**
	 * The menu's own pictures, and the frame pieces GMenu.drawMenuBG draws behind help, the slots
	 * and the exit question (kept if GMenu still holds them).
	 */
	private static void InitMainMenuRes() {
		menuImg[0] = Resourse.createImage(Data.UIPATH + "menu_bg");
		menuImg[1] = Resourse.createImage(Data.UIPATH + "menu_item");
		menuImg[2] = Resourse.createImage(Data.UIPATH + "menu_title");
		if (GMenu.ui_bg1 == null)
			GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
		if (GMenu.ui_bg4 == null)
			GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
		if (GMenu.ui_bg5 == null)
			GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
	}

	private static void freeMainMenuRes() {
		for (int i = 0; i < menuImg.length; i++)
			menuImg[i] = null;
	}

	private static void freeModeRes() {
		freeMainMenuRes();
	}

	// ============================== purchases ==============================//
	/**
	 * Loads the chosen item's text page: the channel for this SMSC (state 99 shows the update
	 * notice for one key frame), then the price text, wrapped into smsIntro.
	 */
	private static void getSmsCont() {
		smsState = SEND_NONE;
		checkSmsCode();
		smsIndex = 0;
		checkSmsInfo();
	}

	private static void initSmsIfo() {
		setSmsIntro((short) 500);
		smsIntro_add((promptStr + smsInfo[0]).toCharArray());
	}

	/**
	 * Runs every key frame while smsState is -1, so it starts the pay canvas only once; its result
	 * comes back through Midlet.onActivityResult to updateSmsPay.
	 */
	private void sendNow() {
		if (isSend) {
			return;
		}
		isSend = true;
		int item = smsArray[smsId];
		pi = new PayInfo(Midlet.s_midlet, SMS_CODE, SP_ID, "", rmsLoadSms, 640, 360, checkPayMax(), false, false,
				item, smsMenuStr[item], smsInfo[0], smsPayMax, 0xffffff, 0, '^', getCode(item), PhoneID, false,
				smsc);
		Midlet.s_midlet.runOnUiThread(new Runnable() {
			public void run() {
				Midlet.s_midlet.startActivityForResult(new Intent(Midlet.s_midlet, PayCanvasActivity.class), 0);
			}
		});
	}
}
