/*
 * Runs a turn-based battle between the active heroes and a group of enemies. logicFighting
 * advances it one frame per call through the state in attackState, and drawFighting renders that
 * same state. In the wait state, each living fighter's move meter grows by its speed until it
 * reaches its limit. That hands the turn either to a hero, who uses menus, skill or item lists and
 * touch-key target selection, or to an enemy, which picks a living hero. Damage numbers, hit
 * effects and critical, dodge and reflect markers go into twelve rotating slots indexed by
 * effectIndex, which drawActor counts down and draws. initFighting must run before the per-frame
 * calls, and freeFightingRes releases the battle images and sprites afterwards.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Util;

// 战斗系统
public class FightingGame {
	/** 普通攻击 */
	public static final byte H_ATK_PHY = 0;
	/** 单体技能 */
	public static final byte H_ATK_E_ONE = 1;
	/** 全体技能 */
	public static final byte H_ATK_E_ALL = 2;
	/** 单体辅助 */
	public static final byte H_ATK_M_ONE = -1;
	/** 全体辅助 */
	public static final byte H_ATK_M_ALL = -2;

	/** 敌方普通攻击 */
	public static final byte E_ATK_PHY = 10;
	/** 敌方单体技能 */
	public static final byte E_ATK_E_ONE = 11;
	/** 敌方全体技能 */
	public static final byte E_ATK_E_ALL = 12;
	/** 战斗等待 */
	public static final byte ATK_WAIT = -100;

	/**
	 * Values of attackState, always set through setState so that each state's side effects run.
	 * SET_WAIT is the move-meter phase. SET_HERO, SET_CONSOLE, SET_ENEMY, SET_SKILL, SET_ITEM,
	 * SET_SHOP and SET_SKILL_MIE wait for player input. SET_FIGHT plays the chosen action. SET_ESC
	 * rolls an escape, and SET_WIN and SET_LOST run the end screens.
	 */
	public static final byte SET_WAIT = -1;
	public static final byte SET_HERO = 0;
	public static final byte SET_CONSOLE = 1;
	public static final byte SET_ENEMY = 2;
	public static final byte SET_SKILL = 3;
	public static final byte SET_EQU = 4;

	public static final byte SET_ITEM = 5;
	public static final byte SET_SHOP = 6;
	public static final byte SET_FIGHT = 7;
	public static final byte SET_ESC = 10;
	public static final byte SET_WIN = 11;
	public static final byte SET_LOST = 12;
	public static final byte SET_KILLALLE = 13;
	public static final byte SET_SKILL_MIE = 14;
	/**
	 * 防御
	 */
	public static final short buff_fangyu = 1;
	/**
	 * 攻击
	 */
	public static final short buff_gongji = 0;
	/**
	 * 暴击
	 */
	public static final short buff_baoji = 6;
	/**
	 * 血量
	 */
	public static final short buff_shengming = 2;
	/**
	 * 斗气
	 */
	public static final short buff_douqi = 3;
	/**
	 * 速度
	 */
	public static final short buff_sudu = 5;
	/**
	 * 闪避
	 */
	public static final short buff_shanbi = 8;
	/**
	 * 连击
	 */
	public static final short buff_lianji = 7;
	/**
	 * 反弹
	 */
	public static final short buff_fantan = 11;
	/**
	 * Buff codes are compared with column 6 of the inlay item rows in getBuffPro, and are returned
	 * by getAtkBuff and getDEFBuff. Each code's chance is summed into its own column of buff_val,
	 * and initBuffState turns the code that triggers into a combat effect.
	 */
	public static final short buff_fushi = 12;
	/**
	 * 中毒
	 */
	public static final short buff_zhongdu = 10;
	/**
	 * 冰冻
	 */
	public static final short buff_bingdong = 9;
	/**
	 * 战斗控制台ID
	 */
	private static final short F_CONSOLE_ID = 200;
	/**
	 * 技能特效ID
	 */
	private static final short F_EFFECT_ID = 222;
	/**
	 * Sprite resource numbers; initFightRes and loadFightingObject load the same numbers through
	 * string literals.
	 */
	private static final short F_Result_ID = 302;
	private static final short F_Result_1_ID = 223;
	/**
	 * The effect, damage, marker and showLoseHP arrays are all sized 12 and share effectIndex,
	 * which wraps from 11 back to 0. A thirteenth effect started before the first finishes reuses
	 * slot 0.
	 */
	private static final byte MAX_EFFECT = 12;
	private static final byte showValTime_Max = 30;
	private static final byte F_E_PICID = 9;
	/** 怪物 高度 */
	private static final byte F_E_HEIGHT = 8;
	/** 怪物 lv_H */
	private static short[][] F_E_LV1_PRO;
	private static final String[] F_E_NAME_LEST = new String[] { "元兵", "元兵", "元兵",
			"海沙派", "海沙派", "海沙派", "元兵", "元兵", "元兵", "元兵", "元兵", "元兵", "元兵",
			"元兵", "元兵", "元兵", "元兵", "元兵" };
	// Hp++ mp+ Atk+ Def+ lv+ skillNum+ skillId+ skillIdlv+ 所属英雄ID+ 英雄任务ID+
	// 掉经验 掉物品
	private static short[][] F_E_ITEM_ID;
	/** 怪物ITEM MAX */
	private static short F_E_ITEM_MAX;
	/** 怪物属性项目 MAX */
	private static short F_E_PRO_MAX;

	/** BOSS属性集合 MAX */
	private static short[][] F_BOSS_PRO;
	/** BOSS属性项目 MAX */
	private static int F_BOSS_PRO_MAX;
	/**
	 * Monster type per enemy slot for a normal fight, drawn at random from the first two entries
	 * of Hero.enmeyBox in getUseEnemy. It is then combined with ENEMY_ID to build f_E_ID.
	 */
	public static byte[] F_ENEMY_ID;
	/**
	 * Level per hero slot used while paging level-up boxes in keyWin. lvReset seeds it from
	 * Hero.getLV, and keyWin increments it once per level-up page.
	 */
	private byte[] f_LV_INIT;

	/** 战斗时 BOSS最大值 */
	private static int F_BOSS_NUM_MAX;
	/** BOSSNAME */
	private static String[] F_BOSS_NAME_LEST;
	/** 攻防辅助 增加\减少 的最大数值 */
	public static final int F_R = 15;
	/** 战败后,是否刷新金币和勇气 */
	public static byte NeedFail = 0;
	/** 战斗时 BOSSID */
	public static byte[] F_BOSS_ID = new byte[3];
	/** 战斗时 BOSSSUM */
	public static byte F_BOSS_NUM = -1;

	// indices of the quadratic, linear and constant coefficients and of the divisor in the growth tables
	public static byte A = 0;
	public static byte B = 1;
	public static byte C = 2;
	public static byte N = 3;
	/**
	 * 是否连击
	 */
	private static boolean isLianji = false;
	/**
	 * 是否暴击
	 */
	private static boolean isBaoji = false;
	/**
	 * 是否反弹
	 */
	private static boolean isFantan = false;

	/************UI部分****************/
	private static Image img_F_UI = null;
	private static int F_UI_W = 11;

	/**
	 * Per-level bonus tables read by loadFightMonsterArray, each row of its own length. Row 5 is
	 * added to enemy attack, row 6 to defense, row 7 to HP and row 8 to experience, indexed by
	 * (level-1)/10. For example, level 25 uses entry 2.
	 */
	public static int[][] M;

	/**
	 * Ids of the skills a hero may use right now, rebuilt by getCanUseSkill, or a single entry for
	 * the kill-all menu in setState. It stays null when no skill qualifies, and getSkillInfo then
	 * clears the selection.
	 */
	public static byte[] HeroSkill_Id_temp;
	/**
	 * Growth tables, one row per formula, with columns A, B, C and N. A stat is (A*(lv-1)^2 +
	 * B*(lv-1) + C) / N, plus a bonus from M. For example, A=2, B=3, C=10, N=1 at level 3 gives
	 * (8+6+10)/1 = 24.
	 */
	public static short[][] SPRITE_AT;
	public static short[][] SPRITE_DF;
	public static short[][] SPRITE_EX;
	public static short[][] SPRITE_HP;
	public static short[][] SPRITE_MP;

	private static int[] HM = new int[] { 0xd04308, 0xff6434, 0xb8110a,
			0x0960bf, 0x20b3e1, 0x0719ad };
	/***************动画部分***************/
	private static int shIndex = 0;
	private static int smIndex = 0;

	/** 一次使用技能的类型 */
	//攻击类型
	public static int atkType;
	/** 战斗的状态 */
	public static int attackState;
	/**
	 * 出战英雄的ID
	 * */
	private static int[] useHero = new int[3];
	/**
	 * Heroes occupy indices 0 to f_M_Max-1 and enemy i sits at f_M_Max + i, so enemy sprites are
	 * always reached with that offset.
	 */
	// 全部角色动画
	public static MySprite[] f_Object;
	/**
	 * Source rectangles {x, y, w, h} in img_f_icon for the run-bar markers. Rows 0 to 2 are hero
	 * slot icons and row 3 is the enemy icon, as drawRunBar reads them.
	 */
	private static byte[][] f_iconXY = new byte[][] { { 30, 34, 32, 29 },
			{ 63, 34, 28, 26 }, { 93, 45, 23, 23 }, { 91, 0, 32, 45 } };
	/** BOSS坐标偏移 */
	private static short[][] f_BossXY = new short[][] { { -144, 20 },
			{ -90, 30 }, { -110, 10 }, { -80, 30 }, { -80, 30 }, { -70, 50 },
			{ -80, 0 }, { -80, 70 }, { -144, -10 }, { -144, 60 }, { -80, 30 },{-80, 30 }, { -80, 30 }, { -80, 30 }, { -80, 30 }, { -80, 30 }, { -110, 10 },
			{ -144, -60 }, { -144, 20 }, { -144, -60 }, { -144, 20 }, };
	/** 战斗记录:[英雄]_[敌人] 0 近远程 ,1 杀敌数, 2 死亡数 */
	public static byte[] FightMemory = new byte[] { 2, 2, 2, 2, 2, 2, 2 };
	/** 战斗技能:[英雄]_[敌人] 0攻击,1防御,2辅助 3杀敌数, 4死亡数 */
	public static byte[][] SkillMemory = new byte[][] { new byte[] { 0, 0, 0, 0, 0, 0, 0 }, new byte[] { 0, 0, 0, 0, 0, 0, 0 }, };
	/** 战斗图标坐标 : 0|X 1|Y 2|W 3|H */
	/**
	 * 英雄的头像坐标
	 */
	public static short[][] HeadCoord = new short[][] {
			{   0,   0,  94,  98 },
			{  95,   0,  91,  97 },
			{ 186,   0,  92,  96 },
			{ 186,   0,  92,  96 },
			{ 186,   0,  92,  96 },
			{ 186,   0,  92,  96 },
			{ 186,   0,  92,  96 },
			{   0, 101, 150, 141 },
			};
	/** 战斗背景 */
	public static Image img_FightBG;
	private static int keyPadX = 0;
	private static int keyPadY = 0;
	/**
	 * Set when keyLost shows the SMS page, so that the next keyLost pass falls through to closing
	 * the battle. setState(SET_LOST) and reliveHero clear it.
	 */
	public static boolean trueLost = false;
	public static int tmpScore = 0;

	private final byte skillMax = 3;
	/** 所选择使用的SkillID */
	public int useSkill_ID = -1;
	/** 我方英雄个数 */
	public static int f_M_Max;
	/** 敌方怪物最大个数 */
	public static int f_E_Max;
	/** 胜利显示 */
	public boolean fightWinBox = false;
	/**
	 * How many loops of the attacker's animation must finish before the action ends. The combo
	 * buff sets it to 2, and every ending path puts it back to 1.
	 */
	private byte hittime = 1;
	/**
	 * Battle centre in world coordinates, set in initFightGame as camera position plus (320, 180).
	 * Every fighter's home position is this centre plus an offset from f_H_DxDy, f_E_DxDy or
	 * f_BossXY.
	 */
	private int f_X;
	private int f_Y;
	/**
	 * Draw order table of f_Object indices. drawActor walks it from the last entry to the first,
	 * and loadFightingObject and initHeroPro fill it with the identity order.
	 */
	private byte[] f_Object_Y;
	/**
	 * 我方英雄序列
	 */
	public int[] f_H_ID;
	/**
	 * Slot of the acting or targeted hero. The value 100 means all heroes, and drawFighting treats
	 * any value above 3 that way.
	 */
	public static int nHeroId = -1;
	/**
	 * Hero and enemy cursor saved when a command is chosen, so that the cancel key can restore
	 * nHeroId and nEnemyId, and so that resetMove clears the right meter.
	 */
	private int preHeroId = -1;
	/**
	 * Slot of the targeted enemy. The value 100 means all enemies, and fight and draw code
	 * branches on it.
	 */
	private int nEnemyId = -1;
	private int preEnemyId = -1;
	/**
	 * Frame counter cycling 0 to 15. (f_vibrate >> 3 << 2) is 0 for frames 0-7 and 4 for frames
	 * 8-15, which makes the target arrows bob by 4 pixels. drawRunBar uses f_vibrate >> 3 for a
	 * 1-pixel bob.
	 */
	private int f_vibrate = 0;
	/**
	 * Marker sprites for critical, dodge and reflect, one pair per effect slot. They are shown by
	 * initBuffState or getAtkVal and hidden by drawActor once their slot drops to 15 frames.
	 */
	MySprite[] F_Result = new MySprite[12];
	MySprite[] F_Result_1 = new MySprite[12];
	/** 英雄移动一步所需时间 */
	private byte[] moveCD;
	private byte newSkillID = -1;
	/** 升级后显示状态 */
	private byte showLvUpPage = -1;

	/** 一次消耗的MP */
	private int costMpVal = 0;
	public boolean isFail_Need = false;
	/**
	 * Cycles 1, 2, 0, because it is cleared whenever it reaches a multiple of 3.
	 */
	private int counter = 0;

	/**
	 * Three pooled flash sprites for heals and items, used round-robin through flashMIndex.
	 * initHeroPro also copies flashM[0] for skills whose sprite number is 127.
	 */
	public static MySprite[] flashM = new MySprite[3];
	private byte flashMIndex = 0;
	/**
	 * Which effect pair of the current item row is being shown. The value -1 marks an item aimed
	 * at a hero but not yet expanded by e_UseMed. medType selects the digit image in drawFightNum,
	 * and medIndex makes type 2 alternate between two images.
	 */
	public static byte medproIndex = 0;
	public static byte medType = 0;
	public static byte medIndex = 0;
	public static MySprite Tal_Dis = null;
	/** 特效索引,最多12个动画 */
	// 伤害数字以及特效缓存
	private byte effectIndex = 0;
	/**
	 * Set when a critical marker is placed for that slot, and cleared at the start of getAtkVal.
	 */
	private boolean[] forceAtk = new boolean[12];
	private MySprite[] f_Effect = new MySprite[12];
	public int[] f_M_Speed;
	/**
	 * Move meters stored as pairs: [2i] is the current value and [2i+1] is the limit. A hero acts
	 * when the current value reaches the limit. Heroes use a limit of 4800, and enemies take
	 * theirs from column 7 of their stat row.
	 */
	public static int[] f_M_Move;
	private int[] f_E_Move;
	/**
	 * One row per effect slot: {frames left, value, screen x, screen y}. A value of -9999 is not
	 * drawn. Values at or below zero take the isAdd branch of drawNum. Rows are drawn while frames
	 * left is 0 or more.
	 */
	private int[][] f_Damage = new int[12][4];
	private int[] f_E_Speed;
	/**
	 *敌方的高度偏移
	 */
	private short[] f_E_H;
	/**
	 * HP of each enemy when loaded, the denominator for every enemy health bar.
	 */
	private int[] f_E_HP_MAX;
	/**
	 * Working stat rows for each enemy. Column 0 is attack, 1 defense, 2 current HP, 4 dodge
	 * chance, 6 critical chance, 8 sprite height and 14 skill damage percent, as the combat code
	 * reads them. Normal enemies fill rows in getEnemyPro and bosses in getBossPro.
	 */
	private int[][] f_E_Pro;

	/**
	 * Each entry is the sprite row index OR'd with ENEMY_ID. isSprite tests the flag and
	 * getSpriteID recovers the low 16 bits.
	 */
	private int[] f_E_ID;
	//等级
	private byte[] f_E_Lv;
	/**
	 * When true for a slot, drawActor skips that slot's number. getFanTanAtkVal sets it for a
	 * reflected hit of zero or less.
	 */
	private boolean[] showLoseHP = new boolean[12];
	/**
	 * Twelve ints per fighter, used as six (value, turns) pairs. Pair 0 is percent damage per turn
	 * and remaining ticks, pair 1 is a freeze that slows the meter, and pair 2 is the third
	 * status. drawEnemyHp and drawHeroBuff show the turns of pairs 0-2. initFightGame reallocates
	 * both arrays to the real party sizes.
	 */
	private int[][] f_M_Buff = new int[3][12];
	/**
	 * Per-hero chance table built by getBuffPro, indexed by hero id. Column 0 is critical, 2
	 * combo, 3 poison, 4 freeze, 5 reflect and 6 buff_fushi, each read as a percent roll. Column 1
	 * is copied from hero stat 8.
	 */
	public static short[][] buff_val = new short[7][7];
	private int[][] f_E_Buff = new int[3][12];

	private String[] f_E_Name;
	private Image img_Buff;
	private Image img_f_icon;
	// 技能
	private byte skillStart;
	private byte skillNow;
	private byte skillCanUseLen;
	// 法术全部动画
	public MySprite[] f_Skill = null;
	public byte[] f_Skill_use = new byte[7];
	public static short buff_NONE = -1;
	private MySprite f_Console = null;
	/** 非战斗下使用药品ID */
	public static short CurItemID = -1;
	public static byte CurConState = -1;
	/**
	 * Reward list: one experience entry per hero slot, then money at index f_M_Max, then any
	 * dropped item ids. keyWin pages through it. f_WinGetExp holds the experience entries so that
	 * lvReset and reliveHero can restore them.
	 */
	private int[] f_WinGet;
	private int[] f_WinGetExp = new int[3];
	/**
	 * Percent chance that getEnemyPro appends an item drop, set by getPossible to 15 or -1.
	 */
	private byte f_GetPossible = 0;
	/**
	 * Current win page: -1 shows the victory text, and 0 to f_WinPageMax-1 index f_WinGet.
	 * f_WinPageMax equals the final length of f_WinGet.
	 */
	private byte f_WinPage;
	private byte f_WinPageMax;
	private byte[] f_WinLvPage;
	/**
	 * Column positions in a boss row. getBossPro reads the same columns by literal number: 11
	 * becomes the level, 15 scales experience, 16 scales money and 17 to 19 hold item drops.
	 */
	private final byte f_BOSS_PRO_LV = 11;
	private final byte f_BOSS_PRO_MAG_PRE = 12;
	private final byte f_BOSS_PRO_MAG_ATKYPE = 13;
	private final byte f_BOSS_PRO_MAG_VAL = 14;
	private final byte f_BOSS_PRO_EXP = 15;
	private final byte f_BOSS_PRO_MONEY = 16;
	private final byte f_BOSS_PRO_ITEM1 = 17;
	private final byte f_BOSS_PRO_ITEM2 = 18;
	private final byte f_BOSS_PRO_ITEM3 = 19;
	private final byte F_BOSS_TAL1 = 20;
	/**
	 * Base level for normal enemies; getEnemyPro gives each enemy this level or one less, never
	 * below 1.
	 */
	public static byte f_Lv = 0;
	/**
	 * Flag bit OR'd into every fighter id. For example, monster type 5 becomes 0x10005, and
	 * getSpriteID turns it back into 5.
	 */
	public static int ENEMY_ID = 0X10000;
	public static short EXP_MUL = 1;
	/**
	 * Hero slot of an item used from the battle item menu, or -1. The SET_ITEM branch of
	 * logicFighting consumes it and clears it.
	 */
	public static int isUseItemHero = -1;
	private boolean isShan=false;
	private int SIndex;
	/**
	 * Hero home offsets from the battle centre, chosen by party size: row f_M_Max-1 holds one {dx,
	 * dy} per hero slot. f_E_DxDy does the same for enemies with row f_E_Max-1.
	 */
	private final short[][][] f_H_DxDy = new short[][][] {
			// x,y ... 三体获取伤害的范围
			{ { 100, 23 } }, { { 106, -51 }, { 126, 36 } },
			{ { 70, -7 }, { 139, 50 }, { 120, -53 } } };
	private final short[][][] f_E_DxDy = new short[][][] {
			// x,y ... 三体获取伤害的范围
			{ { -70, 22 } }, { { -144, -51 }, { -144, 36 } },
			{ { -144, -70 }, { -90, -7 }, { -144, 36 } } };
	boolean isused = false;

	/**
	 * Resets the cursors and message flag, builds the whole battle through initFightGame, then
	 * enters the meter phase. The cursors are zeroed first because loading and drawing index
	 * arrays with them.
	 */
	public void initFighting() {
		fightWinBox = false;
		Draw.isErrorMessage = false;
		this.nEnemyId = 0;
		nHeroId = 0;
		initFightGame();
		setState(SET_WAIT);
	}

	/**
	 * Draws the background and all fighters every frame, then the overlay for the current state.
	 * Hero menus show the hero stat panel, and target choice shows arrows, the run bar and the
	 * chosen enemy's HP.
	 */
	public void drawFighting(Graphics g) {
		Draw.fillScreen(g, 0x443153);
		g.drawImage(FightingGame.img_FightBG, 0, 0, 0);

		drawActor(g);
		switch (FightingGame.attackState) {
		case SET_WAIT:
			drawFightBGBottom(g);
			drawRunBar(g, 20);
			break;
		case SET_HERO:
			drawSetArrow(g, true, false);
			// An nHeroId of 100 (all heroes) has no single stat panel, so the run bar is drawn
			// instead.
			if (nHeroId > 3) {
				drawFightBGBottom(g);
				drawRunBar(g, 20);
				break;
			}

			drawHeroPro(g, useHero[nHeroId]);
			break;
		case SET_CONSOLE:
			f_Console.drawSprite(g);
			break;
		case SET_ENEMY:
			drawSetArrow(g, false, true);
			drawRunBar(g, 20);
			drawEnemyHp_pro(g, nEnemyId);
			break;
		case SET_SKILL:
			drawSetSkill(g, useHero[nHeroId]);
			break;
		case SET_ITEM:
			break;
		case SET_SHOP:
			break;
		case SET_ESC:

			break;
		case SET_FIGHT:
			drawFightBGBottom(g);
			drawRunBar(g,20);
			break;
		case SET_WIN:
			drawWin(g);
			break;
		case SET_LOST:
			break;
		case SET_KILLALLE:
			// 全屏红白闪烁
			if (isShan) {
				// The screen alternates red and white on even and odd SIndex values, and stops
				// after SIndex passes 8.
				if(SIndex%2 == 0)
					Draw.fillScreen(g, 0xac0000);
				else
					Draw.fillScreen(g, 0xFFFFFF);
				
				SIndex++;
				if(SIndex > 8)isShan = false;
			}
			break;
		case SET_SKILL_MIE:
			drawMieSkill(g, useHero[nHeroId]);
			break;
		default:
			break;
		}
	}

	/**
	 * Advances one frame of battle logic for the current state. Nothing runs while an error
	 * message is on screen, which freezes meters and animations until the message closes.
	 */
	public void logicFighting() {
		if (Draw.isErrorMessage) {
			return;
		}
		f_vibrate++;
		if (f_vibrate > 15)
			f_vibrate = 0;

		counter++;
		if (counter % 3 == 0)
			counter = 0;
		useMed();
		switch (FightingGame.attackState) {
		case SET_WAIT:
			waitLogic();
			if (counter == 1)
				resetActorH(-1);
			break;
		case SET_HERO:
			keySetHero();
			break;
		case SET_CONSOLE:
			keyConsole();
			break;
		case SET_ENEMY:
			keySetEnemy();
			break;
		case SET_SKILL:
			keySetSkill();
			break;
		case SET_ESC:
			// Boss fights refuse escape and return to the hero menu. Otherwise a roll above 50 on
			// Maths.Rand(0, 100) leaves the battle, and a failed roll spends the hero's turn
			// through resetMove.
			if (CGame.isBossFightingLoop) {
				Draw.initErrorMessage("无法逃跑", 0xC2AE58);
				setState(SET_HERO);
				return;
			}

			if (Maths.Rand(0, 100) > 50) {
				Draw.initErrorMessage("成功逃跑", 0xC2AE58);
				CGame.openShutter(14);
			} else {
				Draw.initErrorMessage("逃跑失败", 0xC2AE58);
				resetMove(preHeroId, true);
			}
			break;
		case SET_FIGHT:
			fightingLogic();
			break;
		case SET_WIN:
			keyWin();
			break;
		case SET_LOST:
			keyLost();
			break;
		case SET_KILLALLE:
			skillLogic();
			break;
		case SET_ITEM:
			// isUseItemHero holds the hero slot of an item used from the item menu. That hero's
			// turn is spent and its rewards are recomputed. With no item used, control returns to
			// the hero menu.
			if (isUseItemHero != -1) {
				resetMove(preHeroId, true);
				lvReset(isUseItemHero, true);
				isUseItemHero = -1;
			} else {
				FightingGame.atkType = FightingGame.ATK_WAIT;
				setState(SET_HERO);
			}
			break;
		case SET_SHOP:
			atkType = ATK_WAIT;
			setState(SET_HERO);
			break;
		case SET_SKILL_MIE:
			keyMieSkill();
			break;
		default:
			break;
		}
	}

	/**
	 * Draws one slot's floating number. Its y is base y - 50 + frames left, so as the slot counts
	 * from 30 down to 0 the number rises 1 pixel per frame. Values at or below zero are drawn with
	 * the isAdd glyph, in a digit image chosen by medType.
	 */
	private void drawFightNum(Graphics g, int id) {
		if (f_Damage[id][1] == -9999) {
			return;
		}

		if (f_Damage[id][1] <= 0) {
			if (medType == 0) {
				drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
						f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11, 4,
						true);
			} else if (medType == 1) {
				drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
						f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11, 5,
						true);
			} else if (medType == 2) {
				// With medType 2, medIndex alternates 1, 0, -1→1, so consecutive draws switch
				// between digit images 4 and 5.
				if (medIndex == -1) {
					medIndex = 1;
				}
				drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
						f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11,
						5 - medIndex, true);
				medIndex--;

			} else {
				drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
						f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11, true);
			}
		} else {
			drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
					f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11, false);
		}

	}

	/**
	 * Draws fighters in f_Object_Y order, then all skill sprites, then enemy bars in wait and
	 * target states. Next come the twelve effect slots with their numbers and markers, then hero
	 * buffs outside fights, then the three flash sprites.
	 */
	private void drawActor(Graphics g) {
		int i;
		int id;
		for (id = f_M_Max + f_E_Max - 1; id >= 0; id--) {
			try {
				// A failing sprite draw is only printed, so the remaining fighters are still
				// drawn.
				f_Object[f_Object_Y[id]].drawSprite(g);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		for (i = 0; i < f_Skill.length; i++) {
			f_Skill[i].drawSprite(g);
		}

		if (attackState == SET_ENEMY | attackState == SET_WAIT) {
			drawEnemyHp(g);
		}
		if (attackState == SET_CONSOLE){
			DrawHeroHP(g);
		}

		for (i = 0; i < 12; i++) {
			// A hit effect is shown for exactly one animation loop.
			if (f_Effect[i].circleFrame_once_b(1)) {
				f_Effect[i].setVisible(false);
			}

			if (f_Damage[i][0] >= 0 && !showLoseHP[i]) {

				drawFightNum(g, i);
				F_Result_1[i].drawSprite(g);
				F_Result[i].drawSprite(g);
				// Each drawn frame spends one frame of the slot. Markers vanish at 15 frames left,
				// while the number keeps drawing until the count goes below 0.
				f_Damage[i][0]--;

				if (f_Damage[i][0] <= 15) {
					F_Result[i].setVisible(false);
					F_Result_1[i].setVisible(false);
				}
			}
			f_Effect[i].drawSprite(g);
		}

		for (i = 0; i < f_M_Max; i++) {
			if (FightingGame.attackState != SET_FIGHT) {
				drawHeroBuff(g, i);
			}
		}
		for (byte b = 0; b < 3; b++) {
			flashM[b].drawSprite(g);
		}

	}

	private void resetActorH(int id) {
		byte index = 0;
		int front = 0;
		if (id == -1)
			return;

		for (int i = 0; i < f_M_Max + f_E_Max; i++) {
			if (id == f_Object_Y[i] && id != index) {
				f_Object_Y[i] = index;
				f_Object_Y[front] = (byte) id;
			}
		}

	}

    /*
     * 添加特效
     */
    private void initEffect(int heroID, int enemyID, boolean enemyHurt, boolean showEffect, boolean isbuff,boolean isDie) {
	// Starts the hit animation, damage number and hit effect for one target, and advances
	// effectIndex. For a target of 100, every visible enemy not in action 3 plays hit action 2.
	// Support skills and items on heroes skip the hurt animation. With isDie, the number shows the
	// enemy's remaining HP instead of computing damage.
	int showx, showy;
	if (enemyHurt) { // 敌方被攻击
	    if (nEnemyId == 100) {
		for (int i = 0; i < f_E_Max; i++) {
		    if (!f_Object[f_M_Max + i].isHide && f_Object[f_M_Max + i].getAction() != 3) {
			f_Object[f_M_Max + i].setAction((byte) 2);
			f_Object[f_M_Max + i].setFrame((byte) 1);
		    }
		}
	    } else {
		if (!f_Object[f_M_Max + enemyID].isHide && f_Object[f_M_Max + enemyID].getAction() != 3) {
		    f_Object[f_M_Max + enemyID].setAction((byte) 2);
		    f_Object[f_M_Max + enemyID].setFrame((byte) 1);
		}
	    }
	    showx = f_Object[f_M_Max + enemyID].getPx();
	    showy = f_Object[f_M_Max + enemyID].getPy();
	} else {
	    if (nHeroId == 100) {
		for (int i = 0; i < f_M_Max; i++) {
		    if ((atkType == H_ATK_M_ALL || atkType == H_ATK_M_ONE) && !f_Object[heroID].isHide) {
		    } else if (isSprite(f_H_ID[i]) && f_Object[i].getAction() != 3) {
			f_Object[i].setAction((byte) 2);
			f_Object[i].setFrame((byte) 1);
		    }
		}
	    } else {
		if ((atkType == H_ATK_M_ALL || atkType == H_ATK_M_ONE) && !f_Object[heroID].isHide) {
		} else if (isSprite(f_H_ID[heroID]) && f_Object[heroID].getAction() != 3) {
		    f_Object[heroID].setAction((byte) 2);
		    f_Object[heroID].setFrame((byte) 1);
		}
	    }
	    showx = f_Object[heroID].getPx();
	    showy = f_Object[heroID].getPy();
	}
	if (isDie) {
	    f_Damage[effectIndex][0] = 30;
	    f_Damage[effectIndex][1] = f_E_Pro[enemyID][2];
	    f_Damage[effectIndex][2] = showx - MapCam.getCamX();
	    f_Damage[effectIndex][3] = showy - MapCam.getCamY() - f_E_H[enemyID] + 30;
	} else {
	    // getAtkVal also applies the damage or healing, so calling initEffect changes HP as well
	    // as showing the number.
	    int tmpatk = getAtkVal(heroID, enemyID, isbuff);
	    f_Damage[effectIndex][0] = 30;
	    f_Damage[effectIndex][1] = tmpatk;
	    if (!enemyHurt) { // 我方被攻击
		if ((atkType == H_ATK_M_ALL || atkType == H_ATK_M_ONE) && !f_Object[heroID].isHide) {
		    // Support numbers for the first and second item effect are stacked at 70 and 50 pixels
		    // above the hero, so that two values from one item do not overlap.
		    if (medproIndex == 0) {
			f_Damage[effectIndex][2] = showx - MapCam.getCamX();
			f_Damage[effectIndex][3] = showy - MapCam.getCamY() - 100 + 30;
		    } else if (medproIndex == 1) {
			f_Damage[effectIndex][2] = showx - MapCam.getCamX();
			f_Damage[effectIndex][3] = showy - MapCam.getCamY() - 100 + 50;
		    }
		} else {
		    f_Damage[effectIndex][2] = showx - MapCam.getCamX();
		    f_Damage[effectIndex][3] = showy - MapCam.getCamY() - 100 + 30;
		}
	    } else {
		// 敌方被攻击
		f_Damage[effectIndex][2] = showx - MapCam.getCamX();
		f_Damage[effectIndex][3] = showy - MapCam.getCamY() - f_E_H[enemyID] + 30;
	    }
	}
	if (showEffect) {
	    if (!enemyHurt) {
		if ((atkType == H_ATK_M_ALL || atkType == H_ATK_M_ONE) && !f_Object[heroID].isHide) {
		} else {
		    f_Effect[effectIndex].setPxPy(showx + 5, showy - 10, (byte) 0);
		    f_Effect[effectIndex].setVisible(true);
		}
	    } else {
		f_Effect[effectIndex].setPxPy(showx + 15, showy - 5, (byte) 0);
		f_Effect[effectIndex].setVisible(true);
	    }
	}
	effectIndex++;
	if (effectIndex >= 12) {
	    effectIndex = 0;
	}
    }

    /*
     * 添加反弹特效
     */
    private void initFantanEffect(int HID, int EID, boolean enemyHurt, boolean showEffect, int atkVal) {
	// Shows and applies reflected damage for a reflect buff. For an enemy target, getFanTanAtkVal
	// takes 15% of the blocked hit. For example, a 200-point attack reflects 30, which atkEnemy
	// subtracts at once. The number's position comes from the enemy layout table rather than the
	// sprite position.
	int showx, showy;
	int tmpatk;
	if (enemyHurt) {
	    f_Object[f_M_Max + EID].setAction((byte) 2);
	    f_Object[f_M_Max + EID].setFrame((byte) 1);
	    showx = f_Object[f_M_Max + EID].getPx() + 10;
	    showy = f_Object[f_M_Max + EID].getPy();
	    tmpatk = getFanTanAtkVal(atkVal, EID, false);
	    atkEnemy(EID, tmpatk);
	} else {
	    f_Object[HID].setAction((byte) 2);
	    f_Object[HID].setFrame((byte) 1);
	    showx = f_Object[HID].getPx() - 10;
	    showy = f_Object[HID].getPy();
	    tmpatk = getFanTanAtkVal(atkVal, HID, true);
	    atkHero(HID, tmpatk);
	}
	f_Damage[effectIndex][0] = 30;
	f_Damage[effectIndex][1] = tmpatk;
	if (!enemyHurt) {
	    f_Damage[effectIndex][2] = showx - MapCam.getCamX();
	    f_Damage[effectIndex][3] = showy - MapCam.getCamY() - 100;
	} else {
	    f_Damage[effectIndex][2] = f_X + f_E_DxDy[f_E_Max - 1][EID][0];
	    
	    f_Damage[effectIndex][3] = f_E_DxDy[f_E_Max - 1][EID][1] + 180 - f_E_H[EID];
	}
	if (showEffect) {
	    if (!enemyHurt) {
		f_Effect[effectIndex].setPxPy(showx + 5, showy - 10, (byte) 0);
		f_Effect[effectIndex].setVisible(true);
	    } else {
		f_Effect[effectIndex].setPxPy(f_X + f_E_DxDy[f_E_Max - 1][EID][0],
			f_Y + f_E_DxDy[f_E_Max - 1][EID][1], (byte) 0);
		f_Effect[effectIndex].setVisible(true);
	    }
	}
	effectIndex++;
	if (effectIndex >= 12) {
	    effectIndex = 0;
	}

    }

    /**
     * Draws a 30-pixel health bar and up to three buff icons over each living enemy. Bar length is
     * HP*30/max + 1; for example, 50 of 200 HP gives 7+1 = 8 pixels. Each active pair 0-2 adds an
     * icon from column j*9 of img_Buff, placed 16 pixels right of the previous one. The boss
     * branch draws the buff row 10 pixels higher.
     */
    private void drawEnemyHp(Graphics g) {
	for (int i = 0; i < f_E_Max; i++) {
	    if (isSprite(f_E_ID[i]) && f_E_Pro[i][2] > 0) {
		if(CGame.isBossFightingLoop){
			/*
			 * ENEMY BLOOD
			 */
			Draw.drawLifeBar(g, f_Object[f_M_Max + i].getPx() - MapCam.getCamX() - 20,
				f_Object[f_M_Max + i].getPy() - MapCam.getCamY() - f_E_H[i] + 10,
				5, Data.COLOR_JQS[3], Data.COLOR_JQS[1],
				(f_E_Pro[i][2] * 30 / f_E_HP_MAX[i] + 1),
				30);
			/*
			 * ENEMY BUFF
			 */
			int skip = 0;
			for (int j = 0; j < 3; j++) {
			    if (f_E_Buff[i][(j << 1) + 1] > 0) {
				Draw.DrawRegion(g, img_Buff,
					j * 9,
					0,
					9, 9, 0,
					skip * 16
						+ (f_Object[f_M_Max + i].getPx() - MapCam.getCamX()
							- 11),
					f_Object[f_M_Max + i].getPy() - MapCam.getCamY() - f_E_H[i] - 20);

				Draw.drawNum(g, f_E_Buff[i][(j << 1) + 1],
					f_Object[f_M_Max + i].getPx() - MapCam.getCamX() - 11 + skip
						* 16 + 7, f_Object[f_M_Max
						+ i].getPy()
						- MapCam.getCamY() - f_E_H[i] - 20 + 3, 2, 0);
				skip++;
			    }
			}
		}else{
			/*
			 * ENEMY BLOOD
			 */
			Draw.drawLifeBar(g, f_Object[f_M_Max + i].getPx() - MapCam.getCamX() - 20,
				f_Object[f_M_Max + i].getPy() - MapCam.getCamY() - f_E_H[i] + 10,
				5, Data.COLOR_JQS[3], Data.COLOR_JQS[1],
				(f_E_Pro[i][2] * 30 / f_E_HP_MAX[i] + 1),
				30);
			/*
			 * ENEMY BUFF
			 */
			int skip = 0;
			for (int j = 0; j < 3; j++) {
			    if (f_E_Buff[i][(j << 1) + 1] > 0) {
				Draw.DrawRegion(g, img_Buff,
					j * 9,
					0,
					9, 9, 0,
					skip * 16
						+ (f_Object[f_M_Max + i].getPx() - MapCam.getCamX()
							- 11),
					f_Object[f_M_Max + i].getPy() - MapCam.getCamY() - f_E_H[i] - 10);

				Draw.drawNum(g, f_E_Buff[i][(j << 1) + 1],
					f_Object[f_M_Max + i].getPx() - MapCam.getCamX() - 11 + skip
						* 16 + 7, f_Object[f_M_Max
						+ i].getPy()
						- MapCam.getCamY() - f_E_H[i] - 10 + 3, 2, 0);
				skip++;
			    }
			}
		}
	    }
	}
    }

    /**
     * Draws target arrows at screen coordinates 320+dx and 180+dy from the layout tables, or from
     * f_BossXY for a single boss target. A cursor equal to or above the party size (100) marks
     * every living member. The f_vibrate term shifts arrows left by 0 or 4 pixels.
     */
    private void drawSetArrow(Graphics g, boolean My, boolean Enemy) {
	Draw.SetClip(g);
	if (Enemy) {
	    if (nEnemyId < f_E_Max) {
		if(CGame.isBossFightingLoop){
		    Draw.DrawRegion(g, Resourse.img_FCurr, 0, 0,
				20, 23, 2,
				f_BossXY[getSpriteID(f_E_ID[nEnemyId])][0] + 320 - (f_vibrate >> 3 << 2) + 20, f_BossXY[getSpriteID(f_E_ID[nEnemyId])][1] + 180 - 35);
		}else{
			Draw.DrawRegion(g, Resourse.img_FCurr, 0, 0,
					20, 23, 2,
					f_E_DxDy[f_E_Max - 1][nEnemyId][0] + 320 - (f_vibrate >> 3 << 2) + 30, f_E_DxDy[f_E_Max - 1][nEnemyId][1] + 180 - 35);
		}
	    } else {
		for (int i = 0; i < f_E_Max; i++) {
		    if (isSprite(f_E_ID[i]) && f_E_Pro[i][2] > 0) {
			Draw.DrawRegion(g, Resourse.img_FCurr, 0, 0,
					20, 23, 2,
					f_E_DxDy[f_E_Max - 1][i][0] + 320 - (f_vibrate >> 3 << 2) + 30, f_E_DxDy[f_E_Max - 1][i][1] + 180 - 35);
		    }
		}
	    }

	}
	if (My) {
	    if (nHeroId < f_M_Max) {
		Draw.DrawRegion(g, Resourse.img_FCurr, 0, 0,
				20, 23, 0,
				f_H_DxDy[f_M_Max - 1][nHeroId][0] + 320 - (f_vibrate >> 3 << 2) - 40, f_H_DxDy[f_M_Max - 1][nHeroId][1] + 180 - 40);
	    } else {
		for (int i = 0; i < f_M_Max; i++) {
		    if (isSprite(f_H_ID[i]) && Hero.n_heroPro[useHero[i]][2] > 0) {
			Draw.DrawRegion(g, Resourse.img_FCurr, 0, 0,
				20, 23, 0,
				f_H_DxDy[f_M_Max - 1][i][0] + 320 - (f_vibrate >> 3 << 2) - 40, f_H_DxDy[f_M_Max - 1][i][1] + 180 - 40);
		    }
		}
	    }
	}
    }

    /**
     * Runs the meter phase. Heroes are checked before enemies, so an enemy meter only advances on
     * frames when no hero became ready. A ready normal enemy moves 30 pixels left of the hero
     * chosen by checkEnemyCanMove, while a boss stays in place and plays action 1.
     */
    private void waitLogic() {
	if (checkWin()) {
	    setState(SET_WIN);
	}

	if (checkHeroCanMove()) {
	    if (isSprite(f_H_ID[nHeroId])) {
		setState(SET_HERO);
		atkType = ATK_WAIT;
	    }
	} else if (checkEnemyCanMove()) {
	    if (CGame.isBossFightingLoop) {
		f_Object[nEnemyId + f_M_Max].setAction((byte) 1);
		atkType = E_ATK_PHY;
		resetActorH(-1);
	    } else{
		if (isSprite(f_E_ID[nEnemyId])) {
		    f_Object[nEnemyId + f_M_Max].setPxPy(
			    f_Object[preHeroId].getPx() - 30,
			    f_Object[preHeroId].getPy(), (byte) 1);
		    atkType = E_ATK_PHY;
		    resetActorH(-1);
		}
	    }
	    setState(SET_FIGHT);
	} 
    }

    /**
     * Resolves special effects for one attack. For a hero attacker, getAtkBuff picks at most one
     * buff: critical places markers, combo sets two animation loops, and freeze or poison start on
     * the enemy only when that pair's turns have run out. For an enemy attacker, the enemy's
     * critical chance is rolled first, and only if it fails can the hero's reflect trigger, and
     * only against physical attacks.
     */
    private void initBuffState(boolean isHero, int hID, int eID) {
	if (isHero) {
	    short buff;
	    buff = getAtkBuff(hID);
	    if (buff != buff_NONE) {
		switch (buff) {
		case buff_baoji:
		    isBaoji = true;
		    forceAtk[effectIndex]=true;
		    F_Result[effectIndex].setPxPy(f_Object[f_M_Max + eID]
			    .getPx(), f_Object[f_M_Max + eID].getPy() - 40,
			    (byte) 0);
		    F_Result[effectIndex].setVisible(true);
		    F_Result_1[effectIndex].setPxPy(
			    f_Object[f_M_Max + eID].getPx(),
			    f_Object[f_M_Max + eID].getPy(), (byte) 0);
		    F_Result_1[effectIndex].setVisible(true);
		    break;
		case buff_lianji:
		    hittime = 2;
		    break;
		case buff_bingdong:
		    if (f_E_Buff[eID][3] <= 0) {
			// Freeze sets pair 1 to value 25 and 40 turns. The checkEnemyCanMove loop uses the
			// turn count to quarter the enemy's meter gain until the turns run out.
			f_E_Buff[eID][2] = 25;
			f_E_Buff[eID][3] = 40;
		    }
		    break;
		case buff_zhongdu:
		    if (f_E_Buff[eID][1] <= 0) {
			// Poison sets pair 0 to 10 percent and 3 ticks. Each enemy turn then removes max
			// HP*10/100; for example, 500 max HP loses 50 per turn for three turns.
			f_E_Buff[eID][0] = 10;
			f_E_Buff[eID][1] = 3;
		    }
		    break;
		case buff_fushi:
		    if (!isSprite(f_E_ID[eID])) {
			if (f_E_Buff[eID][5] <= 0) {
			    f_E_Buff[eID][4] = 7;
			    f_E_Buff[eID][5] = 99;
			}
		    }
		    break;
		default:break;
		}
	    }
	} else if (isSprite(f_E_ID[eID]) && Maths.Rand(0,100) < f_E_Pro[eID][6]) {
	    isBaoji = true;
	    forceAtk[effectIndex]=true;
	    F_Result[effectIndex].setPxPy(f_Object[hID]
		    .getPx(), f_Object[hID].getPy() - 40,
		    (byte) 0);
	    F_Result[effectIndex].setVisible(true);
	    F_Result_1[effectIndex].setPxPy(
		    f_Object[hID].getPx()-60,
		    f_Object[hID].getPy(), (byte) 1);
	    F_Result_1[effectIndex].setVisible(true);
	} else {
	    short buff;
	    buff = getDEFBuff(hID);
	    switch (buff) {
	    case buff_fantan:
		if (atkType == E_ATK_PHY) {
		    F_Result[effectIndex].setPxPy(f_Object[hID].getPx(),
			    f_Object[hID].getPy() - 20, (byte)2);
		    F_Result[effectIndex].setVisible(true);
		    F_Result_1[effectIndex].setPxPy(
			    f_Object[hID].getPx()-20,
			    f_Object[hID].getPy(), (byte) 0);
		    F_Result_1[effectIndex].setVisible(true);
		    isFantan = true;
		}
		break;
	    default:break;
	    }
	}
    }
    
    /**
     * Zeroes one hero's chance row before getBuffPro sums it again.
     */
    public static void cleanBuff_val(int HID) {
	for (int j = 0; j < buff_val[HID].length; j++) {
	    buff_val[HID][j] = 0;
	}
    }

    /**
     * Rebuilds one hero's chance row from the six inlay slots. Each slot holding an item adds that
     * item's column 7 to the column chosen by its buff code, and buff_fushi entries are capped at
     * 100 per item. At the end, column 0 takes hero stat 6 and column 1 takes hero stat 8, so any
     * inlay sum in column 0 is replaced.
     */
    public static void getBuffPro(int HID) {
	cleanBuff_val(HID);
	for (int i = 0; i < 6; i++) {
	    if (Hero.Inlay_pro != null 
		    && Hero.Inlay_pro[HID][i]!=-1) {
		switch (Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][6]) {
		case buff_baoji:
		    buff_val[HID][0] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case buff_lianji:
		    buff_val[HID][2] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case buff_bingdong:
		    buff_val[HID][4] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case buff_zhongdu:
		    buff_val[HID][3] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case buff_fantan:
		    buff_val[HID][5] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case buff_fushi:
		    buff_val[HID][6] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7] > 100 ? 100
			    : Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		default:
		    break;
		}
	    }
	}
	buff_val[HID][0] = Hero.f_heroPro[HID][6];
	buff_val[HID][1] = Hero.f_heroPro[HID][8];
    }

    // Rolls each attack buff in turn and returns the first one that triggers.
    private static short getAtkBuff(int HID) {
	short s;
	// Each chance is a roll on Maths.Rand(0, 100) that succeeds when it is at or below the chance
	// and the chance is positive. For example, a critical chance of 20 succeeds on rolls 0-20. A
	// later buff is only rolled after every earlier one fails.
	int roll=Maths.Rand(0,100);
	if(roll<=buff_val[useHero[HID]][0]&&buff_val[useHero[HID]][0]>0){
	    s=buff_baoji;
	}else{
	    roll=Maths.Rand(0,100);
	    if(roll<=buff_val[useHero[HID]][2]&&buff_val[useHero[HID]][2]>0){
		s=buff_lianji;
	    }else{
		roll=Maths.Rand(0,100);
		if(roll<=buff_val[useHero[HID]][3]&&buff_val[useHero[HID]][3]>0){
		    s=buff_zhongdu;
		}else{
		    roll=Maths.Rand(0,100);
		    if(roll<=buff_val[useHero[HID]][4]&&buff_val[useHero[HID]][4]>0){
			s=buff_bingdong;
		    }else{
			roll=Maths.Rand(0,100);
			if(roll<=buff_val[useHero[HID]][6]&&buff_val[useHero[HID]][6]>0){
			    s=buff_fushi;
			}else{
			    s=buff_NONE;
			}
		    }
		}
	    }
	}
	return s;
    }
    /**
     * Rolls only the reflect chance (column 5) and returns buff_fantan or buff_NONE.
     */
    private static short getDEFBuff(int HID) {
	short s=buff_NONE;
	int roll=Maths.Rand(0,100);
	if(roll<=buff_val[useHero[HID]][5]&&buff_val[useHero[HID]][5]>0){
	    s=buff_fantan;
	}
	return s;
    }
    /**
     * Ends an action by returning to the meter phase and clearing the selected item. The meter
     * restarts from 0 only if it had reached its limit, so the fighter whose turn was spent starts
     * over, while a partly filled meter keeps its progress.
     */
    private void resetMove(int index,boolean isHero) {
	attackState = SET_WAIT;
	CurItemID = -1;
	if(isHero){
	    if (f_M_Move[index << 1] >= f_M_Move[(index << 1) + 1]) {
		f_M_Move[index << 1] = 0;
	    }
	}else{
	    if (f_E_Move[index << 1] >= f_E_Move[(index << 1) + 1]) {
		f_E_Move[index << 1] = 0;
	    }
	}
    }

   /**
    * Plays the current action each frame. For a hero physical attack, damage lands on the frame
    * Collision reports contact. When the hero's animation has looped hittime times, the hero
    * returns home, both sides go back to idle poses, and either a win is declared or the hero's
    * meter is reset. Enemy physical attacks mirror this and check for a loss instead.
    */
   private void fightingLogic() {
      switch(atkType) {
      case H_ATK_M_ALL:
      case H_ATK_M_ONE:
         this.heroSkillLogic(false);
         break;
      case H_ATK_PHY:
      case 3:
      default:
         if(Collision.fightCollision(f_Object[nHeroId])) {
            initEffect(nHeroId, nEnemyId, true, true, true, false);
         }

         if(f_Object[f_M_Max + nEnemyId].circleFrame_once_b(1) && f_Object[nHeroId].circleFrame_once_b(1)) {
            eToWait(nEnemyId);
         }

         if(f_Object[nHeroId].circleFrame_once_b(hittime)) {
            hittime = 1;
            eToWait(nEnemyId);
            f_Object[nHeroId].setPxPy(this.f_X + this.f_H_DxDy[f_M_Max - 1][nHeroId][0], this.f_Y + this.f_H_DxDy[f_M_Max - 1][nHeroId][1], (byte)0);
            f_Object[nHeroId].setVisible(true);
            hToWait(nHeroId);
            if(useHero[nHeroId] == 0) {
               if(checkWin()) {
                  setState(SET_WIN);
               } else {
                  resetMove(preHeroId, true);
               }
            } else if(checkWin()) {
               setState(SET_WIN);
            } else {
               resetMove(preHeroId, true);
            }

            resetActorH(-1);
         }
         break;
      case H_ATK_E_ONE:
      case H_ATK_E_ALL:
         this.heroSkillLogic(true);
         break;
      case E_ATK_PHY:
         if(Collision.fightCollision(f_Object[f_M_Max + nEnemyId])) {
            initEffect(nHeroId, nEnemyId, false, true, true, false);
         }

         if(f_Object[nHeroId].circleFrame_once_b(1)) {
            hToWait(nHeroId);
         }

         // The enemy action also ends as soon as every hero is down, so that a loss does not wait
         // for the animation.
         if(f_Object[f_M_Max + nEnemyId].circleFrame_once_b(hittime) || checkLost()) {
            hittime = 1;
            hToWait(nHeroId);
            if(isSprite(f_E_ID[preEnemyId]) && f_E_Pro[nEnemyId][2] > 0) {
               if(CGame.isBossFightingLoop) {
                  f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + f_BossXY[getSpriteID(f_E_ID[preEnemyId])][0], this.f_Y + f_BossXY[getSpriteID(f_E_ID[preEnemyId])][1], (byte)0);
               } else {
                  f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + this.f_E_DxDy[f_E_Max - 1][preEnemyId][0], this.f_Y + this.f_E_DxDy[f_E_Max - 1][preEnemyId][1], (byte)0);
               }
            }

            resetActorH(-1);
            if(checkLost()) {
               setState(SET_LOST);
            } else {
               resetMove(preEnemyId, false);
            }
         }
         break;
      case E_ATK_E_ONE:
      case E_ATK_E_ALL:
         this.enemySkillLogic(true);
      }

   }

   /**
    * Subtracts HP without a floor; eToWait later clamps it to 0. Critical, combo and reflect flags
    * are cleared so that they affect only one hit.
    */
   private void atkEnemy(int enemyID, int val) {
      if(isSprite(f_E_ID[enemyID])) {
         f_E_Pro[enemyID][2] -= val;
         isFantan = false;
         isBaoji = false;
         isLianji = false;
      }

   }

   /**
    * Heals a hero slot, capped at the hero's maximum HP in f_heroPro column 2.
    */
   private void aidHero(int hero_ID, int val) {
      Hero.n_heroPro[useHero[hero_ID]][2] += val;
      if(Hero.n_heroPro[useHero[hero_ID]][2] > Hero.f_heroPro[useHero[hero_ID]][2]) {
         Hero.n_heroPro[useHero[hero_ID]][2] = Hero.f_heroPro[useHero[hero_ID]][2];
      }

   }

   /**
    * Damages a hero slot, with HP floored at 0. The buff flags are cleared even when the slot is
    * not a flagged sprite.
    */
   private void atkHero(int hero_ID, int val) {
      if(isSprite(f_H_ID[hero_ID])) {
         Hero.n_heroPro[useHero[hero_ID]][2] -= val;
         if(Hero.n_heroPro[useHero[hero_ID]][2] <= 0) {
            Hero.n_heroPro[useHero[hero_ID]][2] = 0;
         }
      }

      isFantan = false;
      isBaoji = false;
      isLianji = false;
   }

   /**
    * Plays a hero skill or item. Attack skills deal damage on skill-sprite contact and end when
    * the skill loops hittime times, or, for a single target, when it leaves the camera. Support
    * skills with no item wait for all flashes to finish, then heal every living hero (target 100)
    * or the touched hero. Items run e_UseMed and consume the item once the flashes end, except
    * item 312, which was already used at target selection.
    */
   private void heroSkillLogic(boolean isAttack) {
      int i;
      if(isAttack) {
         if(f_Object[nHeroId].circleFrame_once_b(1)) {
            // Pose from HP: 3 when dead, 5 at or below 20% of max, otherwise 0. For example, 18 of
            // 100 HP gives 18 <= 20, so pose 5.
            f_Object[nHeroId].setPxPy(this.f_X + this.f_H_DxDy[f_M_Max - 1][nHeroId][0], this.f_Y + this.f_H_DxDy[f_M_Max - 1][nHeroId][1], (byte)(Hero.n_heroPro[useHero[nHeroId]][2] > 0?(Hero.n_heroPro[useHero[nHeroId]][2] * 100 / Hero.f_heroPro[useHero[nHeroId]][2] <= 20?5:0):3));
         }

         if(this.f_Skill[this.useSkill_ID] != null) {
            if(Collision.fightCollision(this.f_Skill[this.useSkill_ID])) {
               if(nEnemyId == 100) {
                  for(i = 0; i < f_E_Max; ++i) {
                     if(isSprite(f_E_ID[i]) && f_Object[f_M_Max + i].getAction() != 3) {
                        initEffect(preHeroId, i, true, isAttack, true, false);
                     }
                  }
               } else if(isSprite(f_E_ID[nEnemyId])) {
                  initEffect(preHeroId, nEnemyId, true, isAttack, true, false);
               }
            }

            if(nEnemyId == 100) {
               if(this.f_Skill[this.useSkill_ID].isVisible() && this.f_Skill[this.useSkill_ID].circleFrame_once_b(hittime)) {
                  hittime = 1;
                  if(atkType == H_ATK_E_ALL) {
                     for(i = 0; i < f_E_Max; ++i) {
                        eToWait(i);
                     }
                  } else {
                     eToWait(nEnemyId);
                  }

                  initHeroSkill(false);
                  if(useHero[nHeroId] == 0) {
                     if(checkWin()) {
                        setState(SET_WIN);
                     } else {
                        resetMove(preHeroId, true);
                     }
                  } else if(checkWin()) {
                     setState(SET_WIN);
                  } else {
                     resetMove(preHeroId, true);
                  }
               }
            } else if(this.f_Skill[this.useSkill_ID].isVisible() && this.f_Skill[this.useSkill_ID].circleFrame_once_b(hittime) || !this.f_Skill[this.useSkill_ID].CheckInCamera()) {
               hittime = 1;
               if(atkType == H_ATK_E_ALL) {
                  for(i = 0; i < f_E_Max; ++i) {
                     eToWait(i);
                  }
               } else {
                  eToWait(nEnemyId);
               }

               initHeroSkill(false);
               if(useHero[nHeroId] == 0) {
                  if(checkWin()) {
                     setState(SET_WIN);
                  } else {
                     resetMove(preHeroId, true);
                  }
               } else if(checkWin()) {
                  setState(SET_WIN);
               } else {
                  resetMove(preHeroId, true);
               }
            }
         }
      } else if(CurItemID == -1) {
         for(i = 0; i < 3; ++i) {
            if(flashM[i].isVisible() && flashM[i].circleFrame_once_b(1)) {
               flashM[i].setVisible(false);
            }
         }

         if(!flashM[0].isVisible() && !flashM[1].isVisible() && !flashM[2].isVisible()) {
            if(nHeroId == 100) {
               medproIndex = medType = 0;

               // Runs over every party slot up to Hero.f_p_Len, applying the heal through
               // initEffect and getAtkVal only to heroes with HP left.
               for(i = 0; i <= Hero.f_p_Len; ++i) {
                  if(Hero.n_heroPro[useHero[i]][2] > 0) {
                     initEffect(i, -1, false, true, false, false);
                  }
               }
            } else {
               medproIndex = medType = 0;
               initEffect(KeyPad.P_KEY_INDEX, -1, false, true, false, false);
            }

            initHeroSkill(false);
            resetMove(preHeroId, true);
         }
      } else {
         this.e_UseMed();
         if(!flashM[0].isVisible() && !flashM[1].isVisible() && !flashM[2].isVisible()) {
            if(CurItemID != 312) {
               GMenu.useMedicinal(useHero[nHeroId], CurItemID, 1);
               Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
            }

            resetMove(preHeroId, true);
            hToWait(nHeroId);
         }
      }

   }

   /**
    * Plays an enemy skill. On contact, each hero matching the target applies damage through
    * initEffect. Hero poses return to idle once their hit animation ends. When the enemy's
    * animation finishes, it returns to its home offset, and the battle either ends in defeat or
    * the enemy's meter is reset.
    */
   private void enemySkillLogic(boolean showEffect) {
      if(Collision.fightCollision(f_Object[f_M_Max + preEnemyId])) {
         for(byte i = 0; i < f_M_Max; ++i) {
            if((nHeroId == 100 || nHeroId == i) && atkType != E_ATK_E_ALL && isSprite(f_H_ID[i]) && Hero.n_heroPro[useHero[i]][2] > 0) {
               initEffect(i, preEnemyId, false, showEffect, true, false);
            }
         }
      }

      if(atkType == E_ATK_E_ALL) {
         for(int i = 0; i < f_M_Max; ++i) {
            if(f_Object[i].circleFrame_once_b(1)) {
               hToWait(i);
            }
         }
      } else if(f_Object[nHeroId].circleFrame_once_b(1)) {
         hToWait(nHeroId);
      }

      if(f_Object[f_M_Max + preEnemyId].circleFrame_once_b(hittime)) {
         hittime = 1;
         if(atkType == E_ATK_E_ALL) {
            for(int i = 0; i < f_M_Max; ++i) {
               hToWait(i);
            }
         } else {
            hToWait(nHeroId);
         }

         if(isSprite(f_E_ID[preEnemyId])) {
            f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + this.f_E_DxDy[f_E_Max - 1][preEnemyId][0], this.f_Y + this.f_E_DxDy[f_E_Max - 1][preEnemyId][1], (byte)0);
         } else {
            f_Object[preEnemyId + f_M_Max].setPxPy(this.f_X + this.f_E_DxDy[f_E_Max - 1][preEnemyId][0], this.f_Y + this.f_E_DxDy[f_E_Max - 1][preEnemyId][1], (byte)0);
         }

         if(checkLost()) {
            setState(SET_LOST);
         } else if(Hero.n_heroPro[0][2] >= 0) {
            resetMove(preEnemyId, false);
         }
      }

   }

   /**
    * Handles the hero turn in two phases. With atkType at ATK_WAIT, a command key saves the
    * cursors and opens the enemy, skill, item, shop, kill-all or escape state. After a support
    * skill or item was picked, a hero touch selects the target. A revive item on a living hero is
    * refused, and the right soft key restores the saved cursors.
    */
   private void keySetHero() {
      if(atkType == ATK_WAIT) {
         if(CGame.IsKeyPressed(CGame.GK_GONG)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = H_ATK_PHY;
            setState(SET_ENEMY);
         } else if(CGame.IsKeyPressed(CGame.GK_JI)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = ATK_WAIT;
            setState(SET_SKILL);
         } else if(CGame.IsKeyPressed(CGame.GK_YAO)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            CurConState = 5;
            atkType = ATK_WAIT;
            setState(SET_ITEM);
            GMenu.setGMenuState(2);
         } else if(CGame.IsKeyPressed(CGame.GK_SHANG)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = ATK_WAIT;
            setState(SET_SHOP);
            CurConState = 3;
            GMenu.setGMenuState(4);
            CGame.isShop = true;
         } else if(CGame.IsKeyPressed(CGame.GK_SHA)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = nEnemyId;
            atkType = ATK_WAIT;
            setState(SET_SKILL_MIE);
         } else if(CGame.IsKeyPressed(CGame.GK_TAO)) {
            atkType = ATK_WAIT;
            setState(SET_ESC);
         }
      } else if(CGame.IsKeyPressed(CGame.GK_HERO)) {
         if(KeyPad.ifChoose) {
            if(KeyPad.P_KEY_INDEX < f_M_Max) {
               if(CurItemID != -1) {
                  flashM[this.flashMIndex].setPxPy(f_Object[KeyPad.P_KEY_INDEX].getPx(), f_Object[KeyPad.P_KEY_INDEX].getPy() - 30, (byte)0);
                  flashM[this.flashMIndex].setVisible(true);
                  // flashMIndex cycles 0, 1, 2, 0 so that up to three flashes can overlap.
                  this.flashMIndex = (byte)(this.flashMIndex + 1 > 2?0:this.flashMIndex + 1);
                  medproIndex = -1;
                  // Item 316 and item 312 revive: both need the target's HP at zero and recompute
                  // its rewards through lvReset. 316 goes straight back to waiting, while 312
                  // enters SET_FIGHT so heroSkillLogic finishes the turn. Ids above 312 are used
                  // at once and return to waiting.
                  if(CurItemID == 316) {
                     if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                        flashM[0].setVisible(false);
                        flashM[1].setVisible(false);
                        flashM[2].setVisible(false);
                        Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                        return;
                     }

                     this.isused = true;
                     this.e_UseMed();
                     GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                     Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                     lvReset(KeyPad.P_KEY_INDEX, true);
                     setState(SET_WAIT);
                     hToWait(KeyPad.P_KEY_INDEX);
                     nHeroId = this.preHeroId;
                     nEnemyId = this.preEnemyId;
                     CurItemID = -1;
                  } else if(CurItemID > 312) {
                     this.isused = true;
                     this.e_UseMed();
                     GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                     Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                     setState(SET_WAIT);
                     CurItemID = -1;
                  } else if(CurItemID == 312) {
                     if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                        flashM[0].setVisible(false);
                        flashM[1].setVisible(false);
                        flashM[2].setVisible(false);
                        Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                        return;
                     }

                     this.isused = true;
                     this.e_UseMed();
                     GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                     Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                     lvReset(KeyPad.P_KEY_INDEX, true);
                     setState(SET_FIGHT);
                     hToWait(KeyPad.P_KEY_INDEX);
                     nHeroId = this.preHeroId;
                     nEnemyId = this.preEnemyId;
                  } else {
                     setState(SET_FIGHT);
                  }

                  hToWait(KeyPad.P_KEY_INDEX);
               } else {
                  initHeroSkill(true);
                  setState(SET_FIGHT);
               }
            } else if(CurItemID != -1) {
               flashM[this.flashMIndex].setPxPy(f_Object[KeyPad.P_KEY_INDEX].getPx(), f_Object[KeyPad.P_KEY_INDEX].getPy() - 30, (byte)0);
               flashM[this.flashMIndex].setVisible(true);
               this.flashMIndex = (byte)(this.flashMIndex + 1 > 2?0:this.flashMIndex + 1);
               medproIndex = -1;
               if(CurItemID == 316) {
                  if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                     flashM[0].setVisible(false);
                     flashM[1].setVisible(false);
                     flashM[2].setVisible(false);
                     Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                     return;
                  }

                  this.isused = true;
                  this.e_UseMed();
                  GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                  Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                  lvReset(KeyPad.P_KEY_INDEX, true);
                  setState(SET_WAIT);
                  hToWait(KeyPad.P_KEY_INDEX);
                  KeyPad.P_KEY_INDEX = this.preHeroId;
                  nEnemyId = this.preEnemyId;
                  CurItemID = -1;
               } else if(CurItemID > 312) {
                  this.isused = true;
                  this.e_UseMed();
                  GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                  Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                  setState(SET_WAIT);
                  CurItemID = -1;
               } else if(CurItemID == 312) {
                  if(Hero.n_heroPro[useHero[KeyPad.P_KEY_INDEX]][2] > 0) {
                     flashM[0].setVisible(false);
                     flashM[1].setVisible(false);
                     flashM[2].setVisible(false);
                     Draw.initErrorMessage("未死亡状态不可用", '\uff00');
                     return;
                  }

                  this.isused = true;
                  this.e_UseMed();
                  GMenu.useMedicinal(useHero[KeyPad.P_KEY_INDEX], CurItemID, 1);
                  Hero.removeBag(CurItemID, 1, Hero.Bag, 100);
                  lvReset(KeyPad.P_KEY_INDEX, true);
                  setState(SET_FIGHT);
                  hToWait(KeyPad.P_KEY_INDEX);
                  nHeroId = this.preHeroId;
                  nEnemyId = this.preEnemyId;
                  CurItemID = -1;
               } else {
                  setState(SET_FIGHT);
               }

               hToWait(KeyPad.P_KEY_INDEX);
            }

            KeyPad.ifChoose = false;
         }
      } else if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
         if(CurItemID != -1) {
            nHeroId = this.preHeroId;
            nEnemyId = this.preEnemyId;
            CurItemID = -1;
            atkType = ATK_WAIT;
            setState(SET_HERO);
         } else {
            nHeroId = this.preHeroId;
            nEnemyId = this.preEnemyId;
            atkType = ATK_WAIT;
            setState(SET_HERO);
         }
      }

   }

    /**
     * Confirms an enemy target by touch. Touch keys list heroes first, so key index minus f_M_Max
     * is the enemy slot; for example, with two heroes, key 3 is enemy 1. Touching the highlighted
     * enemy again confirms, while touching another enemy only moves the highlight. For an
     * all-target skill, nEnemyId is 100, so any enemy touch confirms.
     */
    private void keySetEnemy() {
        if (CGame.IsKeyPressed(CGame.GK_ENEMY)) {
            System.out.println("选中怪1");
            if (KeyPad.ifChoose) {
                System.out.println("nEnemyId==" + nEnemyId);
                if (nEnemyId < f_E_Max) {
                    if (nEnemyId == (KeyPad.P_KEY_INDEX - f_M_Max)) {
                        if (CurItemID != -1) {
                            atkType = H_ATK_E_ONE;
                        }
                        switch (atkType) {
                            case H_ATK_PHY:
                                if (useHero[nHeroId] == 0) {
                                    // For a physical attack, the hero jumps to the enemy's side,
                                    // 35 pixels right for hero 0 and 40 for others, and plays
                                    // action 1 before SET_FIGHT resolves contact.
                                    f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 35, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                                    setState(SET_FIGHT);
                                } else {
                                    f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 40, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                                    setState(SET_FIGHT);
                                }
                                FightMemory[useHero[nHeroId]] = 2;
                                break;
                            case H_ATK_E_ONE:
                            case H_ATK_E_ALL:
                                if (useHero[nHeroId] == 0) {
                                    if (isSprite(f_H_ID[nHeroId])) {
                                        initHeroSkill(true);
                                        setState(SET_FIGHT);
                                    }
                                } else {
                                    initHeroSkill(true);
                                    setState(SET_FIGHT);
                                }
                                FightMemory[useHero[nHeroId]] = 6;
                                // The skill cursor is saved per hero, so setState(SET_SKILL)
                                // reopens the list where that hero last confirmed.
                                SkillMemory[0][useHero[nHeroId]] = skillNow;
                                SkillMemory[1][useHero[nHeroId]] = skillStart;
                                break;
                        }
                        KeyPad.ifChoose = false;
                    } else {//点其他怪, 回退到敌我人物选择的返回状态
                        nEnemyId = KeyPad.P_KEY_INDEX - f_M_Max;
                        setState(SET_ENEMY);
                        KeyPad.ifChoose = false;
                    }
                } else {
                    if (useHero[nHeroId] == 0) {
                        if (isSprite(f_H_ID[nHeroId])) {
                            initHeroSkill(true);
                            setState(SET_FIGHT);
                        }
                    } else {
                        initHeroSkill(true);
                        setState(SET_FIGHT);
                    }
                    FightMemory[useHero[nHeroId]] = 6;
                    SkillMemory[0][useHero[nHeroId]] = skillNow;
                    SkillMemory[1][useHero[nHeroId]] = skillStart;
                    KeyPad.ifChoose = false;
                }
            } else {
                setState(SET_ENEMY);
            }
        } else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
            if (isSprite(f_H_ID[nHeroId])) {
                nHeroId = preHeroId;
                nEnemyId = preEnemyId;
                CurItemID = -1;
                atkType = ATK_WAIT;
                setState(SET_HERO);
            }
        } else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)) {
            if (CurItemID != -1) {
                atkType = H_ATK_E_ONE;
            }
            switch (atkType) {
                case H_ATK_PHY:
                    if (useHero[nHeroId] == 0) {
                        f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 35, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                        setState(SET_FIGHT);
                    } else {
                        f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 40, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                        setState(SET_FIGHT);
                    }
                    FightMemory[useHero[nHeroId]] = 2;
                    break;
                case H_ATK_E_ONE:
                case H_ATK_E_ALL:
                    if (useHero[nHeroId] == 0) {
                        if (isSprite(f_H_ID[nHeroId])) {
                            initHeroSkill(true);
                            setState(SET_FIGHT);
                        }
                    } else {
                        initHeroSkill(true);
                        setState(SET_FIGHT);
                    }
                    FightMemory[useHero[nHeroId]] = 6;
                    SkillMemory[0][useHero[nHeroId]] = skillNow;
                    SkillMemory[1][useHero[nHeroId]] = skillStart;
                    break;
            }
        }
    }

    /**
     * Before paging starts (f_WinPage -1), draws the victory banner; afterwards the current reward
     * box, both hidden while an error message shows.
     */
    private void drawWin(Graphics g) {
        if (!Draw.isErrorMessage) {
            if (f_WinPage < 0) {
                Draw.drawUIbg(g, 240, 180 - Data.FONT_SPACE - 6, 160, (Data.FONT_SPACE + 6) << 1, 0);
                Draw.drawString(g, "战斗胜利", 320, 180, Graphics.HCENTER | Graphics.VCENTER, 0xc2ae58);
            } else if (f_WinPage < f_WinPageMax) {
                CGame.drawFightBox(g);
            }
        }
    }

    /**
     * Each confirm either shows the next pending level-up page for the current hero or moves to
     * the next page. Pages below f_M_Max are experience boxes, page f_M_Max is money, later pages
     * are item drops, and the page after the last closes the battle. For example, with two heroes
     * and one drop, the pages run 0, 1 (experience), 2 (money), 3 (item), and 4 closes.
     */
    private void keyWin() {
        if (KeyPad.touchScreen() || CGame.IsKeyPressed(196640)) {
            if (CGame.keyFightBox()) {
                if (showLvUpPage > 0) {
                    f_LV_INIT[f_WinPage]++;
                    CGame.initFightLvUpBox(useHero[f_WinPage], f_LV_INIT[f_WinPage]);
                    newSkillID = getNewSkill(useHero[f_WinPage], f_LV_INIT[f_WinPage]);
                    showLvUpPage--;
                } else {
                    f_WinPage++;
                    if (f_WinPage < f_M_Max) {
                        CGame.initExpBox(useHero[f_WinPage], f_WinGet[f_WinPage]);
                        if (f_WinLvPage[f_WinPage] > 0) {
                            showLvUpPage = f_WinLvPage[f_WinPage];
                        }
                    } else if (f_WinPage == f_M_Max) {
                        CGame.initMoneyBox(f_WinGet[f_WinPage]);
                    } else if (f_WinPage < f_WinPageMax) {
                        if (CGame.isBossFightingLoop) {
                            CGame.initPriseBox2(f_WinGet[f_WinPage], 1);
                        } else {
                            CGame.initPriseBox2(f_WinGet[f_WinPage], Maths.Rand(1, 3));
                        }
                    } else {
                        CGame.openShutter(14);
                    }
                }
            }
        }
    }

    private byte getNewSkill(int H_ID, byte lv) {
        return -1;
    }

    /**
     * On defeat, a boss fight that isNeedFail approves refills hero HP and leaves. Otherwise, when
     * SMS is enabled, the SMS page is shown once, and the next pass closes the battle through
     * shutter 13.
     */
    private void keyLost() {
        if (isNeedFail()) {//主角英雄满血复活
            for (int i = 0; i < f_M_Max; i++) {
                Hero.n_heroPro[useHero[i]][2] = Hero.f_heroPro[useHero[i]][2];
            }
            isFail_Need = false;
            CGame.openShutter(14);
        } else if (CGame.smsOn && !trueLost && CGame.showSMS) {
            trueLost = true;
            CGame.interSmsPage(-2, true);
        } else {
            CGame.openShutter(13);
        }
    }
    /**
     * Revives after defeat: every hero slot gets full HP and MP, its experience reward restored
     * from f_WinGetExp and its pose reset, and the last enemy's meter is reset.
     */
    public void reliveHero() {//买活
        trueLost = false;
        resetMove(preEnemyId, false);
        for (int i = 0; i < f_M_Max; i++) {
            f_WinGet[i] = f_WinGetExp[i];
            Hero.n_heroPro[useHero[i]][2] = Hero.f_heroPro[useHero[i]][2];
            Hero.n_heroPro[useHero[i]][3] = Hero.f_heroPro[useHero[i]][3];
            f_WinGetExp[i] = f_WinGet[i];
            lvReset(i, false);
            f_Object[i].setAction((byte) 0);
        }
    }

    /**
     * Recomputes a hero's rewards from its saved experience. A living hero gets its level-up count
     * from Hero.checklvUpHero and its current level; a dead hero gets no experience and no
     * level-ups.
     */
    public void lvReset(int Hero_ID, boolean resetAction) {
        if (Hero.n_heroPro[useHero[Hero_ID]][2] > 0) {
            f_WinGet[Hero_ID] = f_WinGetExp[Hero_ID];
            f_WinLvPage[Hero_ID] = (byte) Hero.checklvUpHero(useHero[Hero_ID], f_WinGet[Hero_ID]);
            f_LV_INIT[Hero_ID] = Hero.getLV(useHero[Hero_ID]);
        } else {
            f_WinGet[Hero_ID] = 0;
            f_WinLvPage[Hero_ID] = 0;
            f_LV_INIT[Hero_ID] = 0;
        }
        if (resetAction) {
            f_Object[Hero_ID].setAction((byte) 0);
        }

    }

    // 筛选出英雄当前可用的技能
    public static byte getCanUseSkill(int H_ID) {
        // Two passes over the hero's skills: the first counts those with Skill_Pro column 13 equal
        // to 1, the second copies them in order. With none, the array stays null and 0 is
        // returned.
        if (HeroSkill_Id_temp != null) {
            HeroSkill_Id_temp = null;
        }
        byte skillLength_temp = 0;
        byte skillLength = (byte) Hero.HeroSkill_Id[H_ID].length;
        for (byte i = 0; i < skillLength; i++) {
            if (Hero.Skill_Pro[Hero.HeroSkill_Id[H_ID][i]][13] == 1) {
                skillLength_temp++;
            }
        }
        if (skillLength_temp > 0) {
            HeroSkill_Id_temp = new byte[skillLength_temp];
            skillLength_temp = 0;
            for (byte j = 0; j < skillLength; j++) {
                if (Hero.Skill_Pro[Hero.HeroSkill_Id[H_ID][j]][13] == 1) {
                    HeroSkill_Id_temp[skillLength_temp] = Hero.HeroSkill_Id[H_ID][j];
                    skillLength_temp++;
                }
            }
            return skillLength_temp;
        }
        return 0;
    }

    /**
     * Sets the selected skill id and its MP cost, then passes both to Hero.getSkillInfo for the
     * description text. Skill Pro column 12 picks which column holds the cost; for example, a
     * value of 2 reads column 2. A list starting with skill 11 is treated as free.
     */
    private void getSkillInfo() {
        if (HeroSkill_Id_temp == null) {
            useSkill_ID = -1;
            costMpVal = 0;
        } else if (HeroSkill_Id_temp[0] == 11) {
            useSkill_ID = HeroSkill_Id_temp[skillNow];
            costMpVal = 0;
        } else {
            useSkill_ID = HeroSkill_Id_temp[skillNow];
            costMpVal = Hero.Skill_Pro[useSkill_ID][Hero.Skill_Pro[useSkill_ID][12] + 1 - 1];
        }
        Hero.getSkillInfo(useSkill_ID, costMpVal);
    }

    /**
     * Draws the one-row kill-all skill menu with its highlight frames, plus the description while
     * the row is usable.
     */
    private void drawMieSkill(Graphics g, int H_ID) {
        final int startY = 98;
        Draw.SetClip(g);
        drawSkillBG(g);
        Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 317, 115);
        Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 213, 115);
        Draw.drawHZ(g, Hero.Skill_Name[11], 313, skillStart * 27 + 146, skillNow == 0 ? 0xffffff : 0xc2ae58,
                -1, Graphics.HCENTER | Graphics.BOTTOM);
        Draw.SetClip(g);
        Draw.drawUIbg(g, 216, 235, 202, 90, 21);
        if (skillNow < skillCanUseLen) {
            for (int i = 0; i < Hero.SKILL_INFO.length; i++) {
                Draw.drawString(g, Hero.SKILL_INFO[i], 320, startY + 3 + 81 + 64 - Data.FONT_SIZE_H_MID + (i * 27),
                        Graphics.HCENTER | Graphics.TOP, 0xc2ae58);
            }
        }
    }

    /**
     * Draws the skill list in one of two layouts. Fewer than three skills gives rows 47 pixels
     * apart with a frame only on the selected row; otherwise three rows 67 pixels apart with a
     * bright frame on the selected row and dim frames on the rest. Rows not yet usable show a
     * fixed glyph instead of a name.
     */
    private void drawSetSkill(Graphics g, int H_ID) {
        final int startY = 98;
        Draw.SetClip(g);
        drawSkillBG(g);
        if (Hero.HeroSkill_Id[H_ID].length < 3) {
            for (int i = skillStart; i < skillStart + Hero.HeroSkill_Id[H_ID].length; i++) {
                if (skillNow == i) {
                    Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 317, (i - skillStart) * 47 + 115);
                    Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 213, (i - skillStart) * 47 + 115);
                }

                if (i >= skillCanUseLen) {
                    Draw.drawHZ(g, Resourse.hzkIndex[86], 313, (i - skillStart) * 47 + 146, skillNow == i ? 0xffffff : 0xc2ae58, -1, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    Draw.drawHZ(g, Hero.Skill_Name[HeroSkill_Id_temp[i]], 313, (i - skillStart) * 47 + 150, skillNow == i ? 0xffffff : 0xc2ae58,
                            -1, Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
        } else {
            for (int i = skillStart; i < skillStart + 3; i++) {
                if (skillNow == i) {
                    Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 317, (i - skillStart) * 67 + 45 + 3);
                    Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 213, (i - skillStart) * 67 + 45 + 3);
                } else {
                    Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 317, (i - skillStart) * 67 + 45 + 3);
                    Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 213, (i - skillStart) * 67 + 45 + 3);
                }
                if (i >= skillCanUseLen) {
                    Draw.drawHZ(g, Resourse.hzkIndex[86], 313, (i - skillStart) * 67 + 98 - 22, skillNow == i ? 0xffffff : 0xc2ae58, -1, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    Draw.drawHZ(g, Hero.Skill_Name[HeroSkill_Id_temp[i]], 313, (i - skillStart) * 67 + 98 - 18, skillNow == i ? 0xffffff : 0xc2ae58,
                            -1, Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
        }
        Draw.SetClip(g);
        Draw.drawUIbg(g, 216, 235, 202, 90, 21);
        if (skillNow < skillCanUseLen) {
            for (int i = 0; i < Hero.SKILL_INFO.length; i++) {
                Draw.drawString(g, Hero.SKILL_INFO[i], 320, startY + 3 + 81 + 64 - Data.FONT_SIZE_H_MID + (i * 27),
                        Graphics.HCENTER | Graphics.TOP, 0xc2ae58);
            }
        }
    }

    /**
     * A first touch on a skill row selects it and loads its info, and a second touch on the same
     * row confirms. Confirming, also by the left soft key, is refused when current MP is below the
     * cost or the row is unlearned. Otherwise getHeroSkillData picks the target phase.
     */
    private void keySetSkill() {
        if (CGame.IsKeyPressed(CGame.GK_SKILL)) {
            if (KeyPad.ifChoose) {
                System.out.println("选中某个技能");
                if (skillNow == (byte) KeyPad.P_KEY_INDEX) {
                    if (skillNow < skillCanUseLen) {
                        if (Hero.n_heroPro[useHero[nHeroId]][3] < costMpVal) {//判断是否蓝不足
                            Draw.initErrorMessage("魔法不足", 0xff0000);
                        } else {
                            getHeroSkillData();
                        }
                    } else {
                        Draw.initErrorMessage("技能尚未习得", 0xff0000);
                    }
                } else {
                    skillNow = (byte) KeyPad.P_KEY_INDEX;
                    if (skillNow < skillCanUseLen) {
                        getSkillInfo();
                    }
                }
                KeyPad.ifChoose = false;
            }
        } else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
            nHeroId = preHeroId;
            nEnemyId = preEnemyId;
            atkType = ATK_WAIT;
            setState(SET_HERO);
        } else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)) {
            if (skillNow < skillCanUseLen) {
                if (Hero.n_heroPro[useHero[nHeroId]][3] < costMpVal) {//判断是否蓝不足
                    Draw.initErrorMessage("魔法不足", 0xff0000);
                } else {
                    getHeroSkillData();
                }
            } else {
                Draw.initErrorMessage("技能尚未习得", 0xff0000);
            }
        }
    }

    private void keyMieSkill() {
        if (CGame.IsKeyPressed(CGame.GK_SHA)) {
            if (KeyPad.ifChoose) {
                System.out.println("选中某个技能");
                if (skillNow == (byte) KeyPad.P_KEY_INDEX) {
                    if (skillNow < skillCanUseLen) {
                        // Kill-all costs 10000 / CGame.LQ_COST_MUl; for example, a multiplier of
                        // 10 costs 1000.
                        if (GMenu.LingQi < (10000 / CGame.LQ_COST_MUl)) {//判断是否灵气不足
                            Draw.initErrorMessage("灵气不足", 0xff0000);
                        } else {
                            nEnemyId = 100;
                            killAllEnemy(nHeroId);
                        }
                    } else {
                        Draw.initErrorMessage("技能尚未习得", 0xff0000);
                    }
                } else {
                    skillNow = (byte) KeyPad.P_KEY_INDEX;
                    if (skillNow < skillCanUseLen) {
                        getSkillInfo();
                    }
                }
                KeyPad.ifChoose = false;
            }
        } else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
            nHeroId = preHeroId;
            nEnemyId = preEnemyId;
            atkType = ATK_WAIT;
            setState(SET_HERO);
        }
    }

    /**
     * Reads the skill type from column 0 and saves the cursors. Support types return to hero
     * selection, single or all (100), and attack types go to enemy selection, single or all (100).
     */
    private void getHeroSkillData() {
        atkType = Hero.Skill_Pro[useSkill_ID][0];
        preHeroId = nHeroId;
        preEnemyId = nEnemyId;
        switch (atkType) {
            case H_ATK_M_ALL:
                nHeroId = 100;
                setState(SET_HERO);
                break;
            case H_ATK_M_ONE:
                nHeroId = preHeroId;
                setState(SET_HERO);
                break;
            case H_ATK_E_ONE:
                nEnemyId = preEnemyId;
                setState(SET_ENEMY);
                break;
            case H_ATK_E_ALL:
                nEnemyId = 100;
                setState(SET_ENEMY);
                break;
        }
    }

    /**
     * Computes and applies one hit, returning the shown value: negative for a heal, -9999 for a
     * dodge. An item heals min(missing amount, item amount); for example, 300 missing with an
     * amount of 200 gives -200. A support skill heals up to max HP times the skill percent. An
     * attack skill scales base damage by (percent+100)/100, then by a random 90-110%. For example,
     * 40 at 50 percent gives 60, then 54 to 66.
     */
    private int getAtkVal(int hID, int eID, boolean buff) {
        int atkVal = 0;
        forceAtk[effectIndex] = false;
        switch(atkType) {
            case H_ATK_M_ALL:
            case H_ATK_M_ONE:
                int tmpAtkVal = 0;
                if (CurItemID != -1) {
                    // Item rows hold (type, amount) pairs starting at column 2, chosen by
                    // medproIndex. Types 9 and 13 measure missing HP, and types 10 and 14 measure
                    // missing MP.
                    switch(Hero.ITEM_LIST[3][CurItemID % 100][(medproIndex << 1) + 2]) {
                        case 9:
                        case 13:
                            tmpAtkVal = Hero.f_heroPro[useHero[hID]][2] - Hero.n_heroPro[useHero[hID]][2];
                            break;
                        case 10:
                        case 14:
                            tmpAtkVal = Hero.f_heroPro[useHero[hID]][3] - Hero.n_heroPro[useHero[hID]][3];
                    }

                    atkVal = -(tmpAtkVal > Hero.ITEM_LIST[3][CurItemID % 100][(medproIndex << 1) + 2 + 1] ? Hero.ITEM_LIST[3][CurItemID % 100][(medproIndex << 1) + 2 + 1] : tmpAtkVal);
                    return atkVal;
                }

                tmpAtkVal = Hero.f_heroPro[useHero[hID]][2] - Hero.n_heroPro[useHero[hID]][2];
                atkVal = -(tmpAtkVal > Hero.f_heroPro[useHero[hID]][2] * Hero.Skill_Pro[this.useSkill_ID][Hero.Skill_Pro[this.useSkill_ID][12] + 4 - 1] / 100 ? Hero.f_heroPro[useHero[hID]][2] * Hero.Skill_Pro[this.useSkill_ID][Hero.Skill_Pro[this.useSkill_ID][12] + 4 - 1] / 100 : tmpAtkVal);
                this.aidHero(hID, -atkVal);
                break;
            case H_ATK_E_ONE:
            case H_ATK_E_ALL:
                atkVal = this.getHeroAtkVal(buff, hID, eID) * (Hero.Skill_Pro[this.useSkill_ID][Hero.Skill_Pro[this.useSkill_ID][12] + 4 - 1] + 100) / 100;
                if (atkVal > 1) {
                    atkVal = Maths.Rand(90, 110) * atkVal / 100;
                }

                this.atkEnemy(eID, atkVal);
                break;
            case E_ATK_PHY:
                if (this.isSprite(this.f_H_ID[hID])) {
                    // Hero stat 8 is the dodge roll against enemy physical attacks; a dodge places
                    // the markers and deals nothing.
                    if (Maths.Rand(0, 100) < Hero.f_heroPro[useHero[hID]][8]) {
                        // -9999 marks a dodged attack
                        atkVal = -9999;
                        this.F_Result[this.effectIndex].setPxPy(this.f_Object[hID].getPx(), this.f_Object[hID].getPy() - 30, (byte)1);
                        this.F_Result[this.effectIndex].setVisible(true);
                        this.F_Result_1[this.effectIndex].setPxPy(this.f_Object[hID].getPx() - 20, this.f_Object[hID].getPy(), (byte)0);
                        this.F_Result_1[this.effectIndex].setVisible(true);
                    } else {
                        atkVal = this.getEnemyAtkVal(buff, hID, eID);
                        if (atkVal > 1) {
                            atkVal = Maths.Rand(90, 110) * atkVal / 100;
                        }
                    }
                }

                // A reflect set by initBuffState sends part of the blow back to the enemy and
                // returns it to idle, while the hero still takes the hit.
                if (isFantan) {
                    this.initFantanEffect(hID, eID, true, true, atkVal);
                    this.eToWait(eID);
                }

                if (atkVal != -9999) {
                    this.atkHero(hID, atkVal);
                }
                break;
            case E_ATK_E_ONE:
            case E_ATK_E_ALL:
                if (this.isSprite(this.f_E_ID[eID])) {
                    // Enemy skills scale base damage by column 14 as a percent; for example, 80 at
                    // 150 gives 120, before the random 90-110%.
                    atkVal = this.getEnemyAtkVal(buff, hID, eID) * this.f_E_Pro[eID][14] / 100;
                } else {
                    atkVal = this.getEnemyAtkVal(buff, hID, eID);
                }

                if (atkVal > 1) {
                    atkVal = Maths.Rand(90, 110) * atkVal / 100;
                }

                this.atkHero(hID, atkVal);
                break;
            default:
                // Hero physical attack: the enemy dodges when a roll is below column 4. Otherwise
                // base damage is varied 90-110% and applied only when positive.
                if (this.isSprite(this.f_E_ID[eID])) {
                    if (Maths.Rand(0, 100) < this.f_E_Pro[eID][4]) {
                        atkVal = -9999;
                        this.F_Result[this.effectIndex].setPxPy(this.f_Object[f_M_Max + eID].getPx(), this.f_Object[f_M_Max + eID].getPy() - 40, (byte)1);
                        this.F_Result[this.effectIndex].setVisible(true);
                        this.F_Result_1[this.effectIndex].setPxPy(this.f_Object[f_M_Max + eID].getPx() - 60 < 0 ? 0 : this.f_Object[f_M_Max + eID].getPx() - 60, this.f_Object[f_M_Max + eID].getPy(), (byte)1);
                        this.F_Result_1[this.effectIndex].setVisible(true);
                    } else {
                        atkVal = this.getHeroAtkVal(buff, hID, eID);
                    }
                }

                if (atkVal > 1) {
                    atkVal = Maths.Rand(90, 110) * atkVal / 100;
                }

                if (atkVal > 0) {
                    this.atkEnemy(eID, atkVal);
                }
        }

        return atkVal;
    }

    /**
     * In a boss fight with NeedFail set to 1, any enemy whose HP is not zero sets isFail_Need. The
     * flag stays set until keyLost clears it.
     */
    public boolean isNeedFail() {
        for(int i = 0; i < this.f_E_ID.length; ++i) {
            if (this.f_E_HP_MAX[i] != 0 && this.f_E_Pro[i][2] != 0 && NeedFail == 1 && this.f_E_HP_MAX[i] != 0 && CGame.isBossFightingLoop) {
                this.isFail_Need = true;
                return this.isFail_Need;
            }
        }

        return this.isFail_Need;
    }

    /**
     * Hero damage is atk^2 / (def + atk), with critical raising atk by half and at least 1 point.
     * For example, atk 100 against def 50 gives 10000/150 = 66; with a critical, 150 gives
     * 22500/200 = 112.
     */
    private int getHeroAtkVal(boolean buff, int H_ID, int E_ID) {
        if (buff) {
            this.initBuffState(true, H_ID, E_ID);
        }

        int atk = 0;
        int val = 0;
        if (this.isSprite(this.f_H_ID[H_ID])) {
            atk = Hero.f_heroPro[useHero[H_ID]][0];
            if (isBaoji) {
                atk = atk * 150 / 100;
            }
        }

        int tmp = atk;
        int atkVal;
        if (this.isSprite(this.f_E_ID[E_ID])) {
            if (tmp > 0) {
                val = tmp * tmp / (this.f_E_Pro[E_ID][1] + tmp);
                atkVal = val;
                if (val <= 0) {
                    atkVal = 1;
                }

                this.showLoseHP[this.effectIndex] = false;
                val = atkVal;
            } else {
                this.showLoseHP[this.effectIndex] = false;
                val = 1;
            }
        }

        return val;
    }

    /**
     * Enemy damage uses the same formula with enemy column 0 as attack and hero stat 1 as defense.
     */
    private int getEnemyAtkVal(boolean buff, int H_ID, int E_ID) {
        if (buff) {
            this.initBuffState(false, H_ID, E_ID);
        }

        int atk = 0;
        int val = 0;
        if (this.isSprite(this.f_E_ID[E_ID])) {
            atk = this.f_E_Pro[E_ID][0];
            if (isBaoji) {
                atk = atk * 150 / 100;
            }
        }

        int tmp = atk;
        int atkVal;
        if (this.isSprite(this.f_H_ID[H_ID])) {
            if (tmp > 0) {
                val = tmp * tmp / (Hero.f_heroPro[useHero[H_ID]][1] + tmp);
                atkVal = val;
                if (val <= 0) {
                    atkVal = 1;
                }

                this.showLoseHP[this.effectIndex] = false;
                val = atkVal;
            } else {
                this.showLoseHP[this.effectIndex] = false;
                val = 1;
            }
        }

        return val;
    }

    /**
     * Reflected damage: against an enemy, 15% of the blocked hit, at least 1; for example, 45
     * becomes 6. A non-positive hit shows no number and returns 1.
     */
    private int getFanTanAtkVal(int atk, int ID, boolean isHero) {
        int val;
        if (atk > 0) {
            if (isHero) {
                val = atk * atk / (Hero.f_heroPro[ID][1] + atk);
            } else {
                val = atk * 15 / 100;
            }

            int atkVal = val;
            if (val <= 0) {
                atkVal = 1;
            }

            this.showLoseHP[this.effectIndex] = false;
            val = atkVal;
        } else {
            this.showLoseHP[this.effectIndex] = true;
            val = 1;
        }

        return val;
    }

    /**
     * The battle is won when no flagged enemy has HP above zero.
     */
    private boolean checkWin() {
        for(int i = 0; i < f_E_Max; ++i) {
            if (this.isSprite(this.f_E_ID[i]) && this.f_E_Pro[i][2] > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * The battle is lost when every hero slot is at zero HP or below.
     */
    private boolean checkLost() {
        for(int i = 0; i < f_M_Max; ++i) {
            if (Hero.n_heroPro[useHero[i]][2] > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Moves the enemy cursor from nowEnemy in steps of nextTend, wrapping both ways, until it
     * rests on an enemy with HP above zero.
     */
    private void checkNextEnemy(int nowEnemy, int nextTend) {
        int ENEMY_MAX = f_E_Max;

        while(this.f_E_Pro[nowEnemy][2] <= 0) {
            nowEnemy += nextTend;
            if (nowEnemy < 0) {
                nowEnemy = (byte)(ENEMY_MAX - 1);
            } else if (nowEnemy > ENEMY_MAX - 1) {
                nowEnemy = 0;
            }
        }

        this.nEnemyId = nowEnemy;
    }

    /**
     * Moves the hero cursor to the next living hero, wrapping both ways. While a revive item (312
     * or 316) is selected, it stops on the dead hero instead.
     */
    private void checkNextHero(int nowHero, int nextTend) {
        while(Hero.n_heroPro[useHero[nowHero]][2] <= 0) {
            if (CurItemID == 312 || CurItemID == 316) {
                nHeroId = nowHero;
                return;
            }

            nowHero += nextTend;
            if (nowHero < 0) {
                nowHero = (byte)(f_M_Max - 1);
            } else if (nowHero > f_M_Max - 1) {
                nowHero = 0;
            }
        }

        nHeroId = nowHero;
    }

    /**
     * Advances each living hero's meter by its speed, or a quarter of it while pair 1 has turns
     * left; for example, speed 40 adds 10. When a meter fills, pair 0 damage is applied and pairs
     * 1-5 lose a turn, and a hero killed this way is skipped or ends the battle. The first filled
     * hero becomes the actor, and the enemy cursor moves to the first living enemy.
     */
    private boolean checkHeroCanMove() {
        for(byte i = 0; i < f_M_Max; ++i) {
            if (this.isSprite(this.f_H_ID[i]) && Hero.n_heroPro[useHero[i]][2] > 0) {
                if (this.f_M_Buff[i][3] <= 0) {
                    this.f_M_Move[i << 1] += this.f_M_Speed[i];
                } else {
                    this.f_M_Move[i << 1] += this.f_M_Speed[i] / 4;
                }

                if (this.f_M_Move[i << 1] >= this.f_M_Move[(i << 1) + 1]) {
                    this.f_M_Move[i << 1] = this.f_M_Move[(i << 1) + 1];
                    if (this.f_M_Buff[i][1] > 1) {
                        this.initBuffNum(this.f_Object[i], true, Hero.f_heroPro[useHero[i]][2] * this.f_M_Buff[i][0] / 100, false, i);
                        Hero.n_heroPro[useHero[i]][2] -= Hero.f_heroPro[useHero[i]][2] * this.f_M_Buff[i][0] / 100;
                        --this.f_M_Buff[i][1];
                        if (Hero.n_heroPro[useHero[i]][2] <= 0) {
                            Hero.n_heroPro[useHero[i]][2] = 0;
                            this.f_M_Buff[i][0] = 0;
                            this.f_M_Buff[i][1] = 0;
                            this.f_Object[i].setAction((byte)3);
                            if (this.checkLost()) {
                                this.setState(SET_LOST);
                                return false;
                            }
                            continue;
                        }
                    }

                    for(int j = 0; j < 6; ++j) {
                        if (this.f_M_Buff[i][(j << 1) + 1] > 0 && j != 0) {
                            this.f_M_Buff[i][(j << 1) + 1]--;
                        }
                    }

                    if (this.f_M_Move[i << 1] >= this.f_M_Move[(i << 1) + 1]) {
                        this.nHeroId = i;
                        this.preHeroId = this.nHeroId;
                        this.checkNextEnemy(0, 1);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Advances each living enemy's meter by its speed, or 25% of it while frozen, and counts down
     * pairs 1-5 on every frame the meter advances. When a meter fills, poison takes max HP times
     * its percent; for example, 1000 at 10 loses 100. The enemy then targets the first living hero
     * from a random slot onward.
     */
    private boolean checkEnemyCanMove() {
        for(byte i = 0; i < f_E_Max; ++i) {
            if (this.isSprite(this.f_E_ID[i]) && this.f_E_Pro[i][2] > 0) {
                if (this.f_E_Buff[i][3] <= 0) {
                    this.f_E_Move[i << 1] += this.f_E_Speed[i];
                } else {
                    this.f_E_Move[i << 1] += this.f_E_Speed[i] * 25 / 100;
                }

                for(int j = 0; j < 6; ++j) {
                    if (this.f_E_Buff[i][(j << 1) + 1] > 0 && j != 0) {
                        this.f_E_Buff[i][(j << 1) + 1]--;
                    }
                }

                if (this.f_E_Move[i << 1] >= this.f_E_Move[(i << 1) + 1]) {
                    this.f_E_Move[i << 1] = this.f_E_Move[(i << 1) + 1];
                    if (this.f_E_Buff[i][1] > 0) {
                        this.initBuffNum(this.f_Object[f_M_Max + i], false, this.f_E_HP_MAX[i] * this.f_E_Buff[i][0] / 100, false, i);
                        this.f_E_Pro[i][2] -= this.f_E_HP_MAX[i] * this.f_E_Buff[i][0] / 100;
                        --this.f_E_Buff[i][1];
                        if (this.f_E_Pro[i][2] <= 0) {
                            this.f_E_Pro[i][2] = 0;
                            this.f_Object[f_M_Max + i].setVisible(false);
                            this.f_E_Buff[i][0] = 0;
                            this.f_E_Buff[i][1] = 0;
                            if (this.checkWin()) {
                                this.setState(SET_WIN);
                                return false;
                            }
                            continue;
                        }
                    }

                    this.nEnemyId = i;
                    this.preEnemyId = this.nEnemyId;
                    this.preHeroId = -1;
                    this.checkNextHero(Maths.Rand(0, f_M_Max - 1), 1);
                    this.preHeroId = nHeroId;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Moves the console cursor, stored as the console sprite's action number (7 to 12), with the
     * direction keys. The confirm key maps action 7 to a physical attack, 8 to shop, 9 to escape,
     * 10 to items, 11 to skills and 12 to kill-all, and saves the cursors first.
     */
    private void keyConsole() {
        if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
            switch(this.f_Console.getAction()) {
                case 10:
                    this.f_Console.setAction((byte)7);
                    break;
                default:
                    this.f_Console.setAction((byte)11);
            }
        } else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
            switch(this.f_Console.getAction()) {
                case 11:
                    this.f_Console.setAction((byte)7);
                    break;
                default:
                    this.f_Console.setAction((byte)10);
            }
        } else if (CGame.IsKeyPressed(CGame.GK_UP)) {
            switch(this.f_Console.getAction()) {
                case 8:
                    this.f_Console.setAction((byte)12);
                    break;
                case 9:
                    this.f_Console.setAction((byte)7);
                case 12:
                    break;
                default:
                    this.f_Console.setAction((byte)8);
            }
        } else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
            switch(this.f_Console.getAction()) {
                case 8:
                    this.f_Console.setAction((byte)7);
                    break;
                case 12:
                    this.f_Console.setAction((byte)8);
                    break;
                default:
                    this.f_Console.setAction((byte)9);
            }
        } else if (CGame.IsKeyPressed(196640)) {
            this.preHeroId = nHeroId;
            this.preEnemyId = this.nEnemyId;
            CurConState = this.f_Console.getAction();
            switch(this.f_Console.getAction()) {
                case 7:
                    atkType = H_ATK_PHY;
                    this.setState(SET_ENEMY);
                    break;
                case 8:
                    atkType = ATK_WAIT;
                    this.setState(SET_SHOP);
                    GMenu.setGMenuState(4);
                    CGame.isShop = true;
                    break;
                case 9:
                    atkType = ATK_WAIT;
                    this.setState(SET_ESC);
                    break;
                case 10:
                    atkType = ATK_WAIT;
                    this.setState(SET_ITEM);
                    GMenu.setGMenuState(2);
                    break;
                case 11:
                    atkType = ATK_WAIT;
                    this.setState(SET_SKILL);
                    break;
                case 12:
                    atkType = ATK_WAIT;
                    this.setState(SET_SKILL_MIE);
            }
        } else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
            atkType = ATK_WAIT;
            this.setState(SET_HERO);
        }

    }

    /**
     * Changes attackState and prepares the new state. Entering skill selection restores the hero's
     * saved cursor, rebuilds the usable list and lays out touch rectangles {key, x, y, w, h}: one
     * row for short lists, three for longer. Entering win, loss or item resets their page and item
     * fields, and kill-all builds a one-entry list.
     */
    public void setState(int state) {
        attackState = state;
        switch(attackState) {
            case SET_WAIT:
                this.useSkill_ID = -1;
                break;
            case SET_CONSOLE:
                this.useSkill_ID = -1;
                break;
            case SET_SKILL:
                this.skillNow = SkillMemory[0][useHero[nHeroId]];
                this.skillStart = SkillMemory[1][useHero[nHeroId]];
                this.skillCanUseLen = getCanUseSkill(useHero[nHeroId]);
                Hero.SKILL_MAX_LEN = (byte)Hero.HeroSkill_Id[useHero[nHeroId]].length;
                this.getSkillInfo();
                KeyPad.P_KEY7 = new int[Hero.HeroSkill_Id[useHero[nHeroId]].length + 2][5];
                if (Hero.HeroSkill_Id[useHero[nHeroId]].length < 3) {
                    KeyPad.P_KEY7[0] = new int[]{CGame.GK_SKILL, 240, 130, 150, 30};
                    KeyPad.P_KEY7[1] = new int[]{CGame.GK_SOFT_LEFT, 0, 0, 105, 45};
                    KeyPad.P_KEY7[2] = new int[]{CGame.GK_SOFT_RIGHT, 535, 0, 105, 45};
                } else {
                    KeyPad.P_KEY7[0] = new int[]{CGame.GK_SKILL, 215, 47, 205, 48};
                    KeyPad.P_KEY7[1] = new int[]{CGame.GK_SKILL, 217, 116, 201, 46};
                    KeyPad.P_KEY7[2] = new int[]{CGame.GK_SKILL, 217, 182, 202, 48};
                    KeyPad.P_KEY7[3] = new int[]{CGame.GK_SOFT_LEFT, 0, 0, 105, 45};
                    KeyPad.P_KEY7[4] = new int[]{CGame.GK_SOFT_RIGHT, 535, 0, 105, 45};
                }
                break;
            case SET_ITEM:
                isUseItemHero = -1;
                CurItemID = -1;
                break;
            case SET_WIN:
                this.fightWinBox = true;
                this.showLvUpPage = -1;
                this.newSkillID = -1;
                this.useSkill_ID = -1;
                break;
            case SET_LOST:
                trueLost = false;
                this.useSkill_ID = -1;
                Draw.initErrorMessage("战斗失败", 12758616);
                break;
            case SET_SKILL_MIE:
                this.skillNow = 0;
                this.skillStart = 0;
                this.skillCanUseLen = 1;
                HeroSkill_Id_temp = new byte[1];
                // The kill-all list always holds the first skill of hero id 7, whichever hero is
                // acting.
                HeroSkill_Id_temp[0] = Hero.HeroSkill_Id[7][0];
                Hero.SKILL_MAX_LEN = 1;
                this.getSkillInfo();
                KeyPad.P_KEY7 = new int[Hero.HeroSkill_Id[useHero[nHeroId]].length + 2][5];
                KeyPad.P_KEY7[0] = new int[]{CGame.GK_SHA, 234, 125, 160, 30};
                KeyPad.P_KEY7[1] = new int[]{CGame.GK_SHA, 0, 0, 105, 45};
                KeyPad.P_KEY7[2] = new int[]{CGame.GK_SOFT_RIGHT, 535, 0, 105, 45};
        }

    }

    /**
     * Builds the battle in dependency order. The hero count must exist before the enemy count,
     * which is derived from it. Both counts size the buff, reward and touch arrays before
     * loadFightingObject fills them. The touch table holds one rectangle per fighter plus the two
     * soft keys.
     */
    private void initFightGame() {
        this.f_X = MapCam.getCamX() + 320;
        this.f_Y = MapCam.getCamY() + 180;
        this.getUseHero();
        this.getUseEnemy();
        this.f_M_Buff = new int[f_M_Max][12];
        this.f_E_Buff = new int[f_E_Max][12];
        this.f_WinGet = new int[f_M_Max + 1];
        this.f_WinLvPage = new byte[f_M_Max];
        this.f_LV_INIT = new byte[f_M_Max];
        this.img_Buff = Resourse.createImage("f/b");
        KeyPad.P_KEY6 = new int[f_M_Max + f_E_Max + 2][5];
        KeyPad.P_KEY6[f_M_Max + f_E_Max] = new int[]{CGame.GK_SOFT_LEFT, 0, 0, 105, 45};
        KeyPad.P_KEY6[f_M_Max + f_E_Max + 1] = new int[]{CGame.GK_SOFT_RIGHT, 535, 0, 105, 45};
        this.initFightRes();
        this.loadFightingObject();
    }

    /**
     * Loads the shared battle images, then twelve marker pairs and three flash sprites. Only the
     * first of each is read from resources and the rest are copies.
     */
    public void initFightRes() {
        if (Resourse.img_FCurr == null) {
            Resourse.img_FCurr = Resourse.createImage("u/fjiantou");
        }
        if (img_F_UI == null) {
            img_F_UI = Resourse.createImage("f/fightUI");
        }
        if (GMenu.ui_lifebar == null) {
            GMenu.ui_lifebar = Resourse.createImage("u/ui_lifebar");
        }

        KeyPad.F_Head = Resourse.createImage("f/F_Head");
        KeyPad.F_JI = Resourse.createImage("f/F_JI");
        KeyPad.F_HPMP = Resourse.createImage("f/F_HPMP");
        GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
        GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
        GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
        GMenu.bag_bg = Resourse.createImage("u/bag_bg");
        GMenu.task_menu1 = Resourse.createImage("u/task_menu1");
        GMenu.task_menu2 = Resourse.createImage("u/task_menu2");

        img_f_icon = Resourse.createImage("f/f_icon");

        for (int i = 0; i < F_Result.length; i++) {
            if (i == 0) {
                F_Result[i] = Resourse.loadSpriteArray("302");
                F_Result_1[i] = Resourse.loadSpriteArray("223");
            } else {
                F_Result[i] = MySprite.copy(F_Result[0]);
                F_Result_1[i] = MySprite.copy(F_Result_1[0]);
            }
            F_Result[i].setVisible(false);
            F_Result_1[i].setVisible(false);
        }

        for (byte i = 0; i < 3; i++) {
            if (i == 0) {
                flashM[i] = Resourse.loadSpriteArray("127");
            } else {
                flashM[i] = MySprite.copy(flashM[0]);
            }
            flashM[i].setVisible(false);
        }
    }

    /**
     * Drops every battle sprite and image and calls System.gc, then reloads the dialog background
     * and digit image that the map screen needs.
     */
    public void freeFightingRes() {
        int i;
        for (i = 0; i < f_M_Max + f_E_Max; i++) {
            f_Object[i] = null;
        }
        f_Console = null;
        for (i = 0; i < f_Skill.length; i++) {
            f_Skill[i] = null;
        }

        img_f_icon = null;
        CurConState = -1;
        CurItemID = -1;
        for (i = 0; i < flashM.length; i++) {
            flashM[i] = null;
        }
        Resourse.img_FCurr = null;

        KeyPad.F_Head = null;
        KeyPad.F_JI = null;
        KeyPad.F_HPMP = null;
        GMenu.ui_bg1 = null;
        GMenu.ui_bg4 = null;
        GMenu.ui_bg5 = null;
        GMenu.bag_bg = null;
        GMenu.task_menu1 = null;
        GMenu.task_menu2 = null;
        img_F_UI = null;
        System.gc();

        Draw.imgDialogBG = Resourse.createImage("h/bg");
        Resourse.NumImg[3] = Resourse.createImage("u/n3");
    }

    /**
     * Creates the console, clears all twelve effect slots, loads hero sprites through initHeroPro,
     * then loads each enemy. Meters start at a random 0-1000 against the limit in stat column 7.
     * Normal enemies sharing a sprite number copy the earlier sprite instead of loading it again.
     * After the enemies have added their rewards, each hero's experience is saved and level-ups
     * are counted.
     */
    private void loadFightingObject() {

        f_Console = Resourse.loadSpriteArray("200");
        f_Console.setPxPy(f_X - 1, f_Y + 1, (byte) 7);
        f_Console.setVisible(true);

        int i;

        for (i = 0; i < 12; i++) {
            for (int j = 0; j < f_Damage[i].length; j++) {
                f_Damage[i][j] = 0;
            }
            forceAtk[i] = false;

        }

        effectIndex = 0;

        initHeroPro(false);

        for (byte effIdx = 0; effIdx < 12; effIdx++) {
            if (effIdx == 0) {
                f_Effect[effIdx] = Resourse.loadSpriteArray("222");
            } else {
                f_Effect[effIdx] = MySprite.copy(f_Effect[0]);
            }
            f_Effect[effIdx].setVisible(false);
        }

        f_E_Move = new int[f_E_Max << 1];
        f_E_Speed = new int[f_E_Max];
        f_E_Pro = new int[f_E_Max][];
        f_E_Lv = new byte[f_E_Max];
        f_E_Name = new String[f_E_Max];
        f_E_HP_MAX = new int[f_E_Max];
        f_E_H = new short[f_E_Max];

        for (i = 0; i < f_E_Move.length; i++) {
            f_E_Move[i] = -1;
        }
        for (i = 0; i < f_E_Max; i++) {

            if (CGame.isBossFightingLoop) {
                if (isSprite(f_E_ID[i])) {
                    f_E_Move[i << 1] = Maths.Rand(0, 1000);
                    f_E_Move[(i << 1) + 1] = F_BOSS_PRO[getSpriteID(f_E_ID[i])][7];
                    f_E_Speed[i] = F_BOSS_PRO[getSpriteID(f_E_ID[i])][5];
                    f_Object[f_M_Max + i] = Resourse.loadSpriteArray(F_BOSS_PRO[getSpriteID(f_E_ID[i])][9] + "");
                }

                getBossPro(i);
            } else {
                if (isSprite(f_E_ID[i])) {
                    f_E_Move[i << 1] = Maths.Rand(0, 1000);
                    f_E_Move[(i << 1) + 1] = F_E_LV1_PRO[getSpriteID(f_E_ID[i])][7];
                    f_E_Speed[i] = F_E_LV1_PRO[getSpriteID(f_E_ID[i])][5];
                    if (i > 0) {
                        boolean isExist = false;
                        for (int j = i - 1; j >= 0; j--) {
                            if (F_E_LV1_PRO[getSpriteID(f_E_ID[i])][9] == F_E_LV1_PRO[getSpriteID(f_E_ID[j])][9]) {
                                f_Object[f_M_Max + i] = MySprite.copy(f_Object[f_M_Max + j]);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            f_Object[f_M_Max + i] = Resourse.loadSpriteArray(F_E_LV1_PRO[getSpriteID(f_E_ID[i])][9] + "");
                        }
                    } else {
                        f_Object[f_M_Max + i] = Resourse.loadSpriteArray(F_E_LV1_PRO[getSpriteID(f_E_ID[i])][9] + "");
                    }

                }
                getEnemyPro(i);
            }

            if (isSprite(f_E_ID[i])) {
                f_E_HP_MAX[i] = f_E_Pro[i][2];
                f_E_H[i] = (short) f_E_Pro[i][8];
            }

            if (CGame.isBossFightingLoop) {
                f_Object[f_M_Max + i].setPxPy(f_X + f_BossXY[getSpriteID(f_E_ID[i])][0], f_Y + f_BossXY[getSpriteID(f_E_ID[i])][1], (byte) 0);
            } else {
                f_Object[f_M_Max + i].setPxPy(f_X + f_E_DxDy[f_E_Max - 1][i][0], f_Y + f_E_DxDy[f_E_Max - 1][i][1], (byte) 0);
            }

            KeyPad.P_KEY6[f_M_Max + i] = new int[]{CGame.GK_ENEMY, f_Object[f_M_Max + i].getPx() - 25 - MapCam.getCamX(), f_Object[f_M_Max + i].getPy() - 60 - MapCam.getCamY(), 50, 70};
            f_Object[f_M_Max + i].setVisible(true);
            f_Object_Y[f_M_Max + i] = (byte) (f_M_Max + i);

        }
        for (int j = 0; j < f_M_Max; j++) {
            f_WinGetExp[j] = f_WinGet[j];
            lvReset(j, false);
        }
        f_WinPageMax = (byte) f_WinGet.length;
        f_WinPage = -1;
        resetActorH(-1);
    }

    /**
     * Builds one normal enemy at the base level or one less, minimum 1. Attack, defense and HP
     * come from the growth formulas, and other columns are copied from the type row. Each hero
     * gains (enemy lv - hero lv)*ex/5 + ex experience, or 1 when that is not positive. For
     * example, ex 50 at levels 5 and 7 gives -20+50 = 30.
     */
    private void getEnemyPro(int i) {

        if (isSprite(f_E_ID[i])) {

            f_E_Lv[i] = (byte) (f_Lv + Maths.Rand(-1, 0));

            if (f_E_Lv[i] < 1) {
                f_E_Lv[i] = 1;
            }

            f_E_Pro[i] = new int[F_E_PRO_MAX];

            for (int j = 0; j < F_E_PRO_MAX; j++) {
                if (j == 0) {
                    f_E_Pro[i][j] = enemyAtkVal(getSpriteID(f_E_ID[i]), f_E_Lv[i]);//怪物升级攻击力增长
                } else if (j == 2) {
                    f_E_Pro[i][j] = enemyHpVal(getSpriteID(f_E_ID[i]), f_E_Lv[i]);//怪物升级生命力增长
                } else if (j == 1) {
                    f_E_Pro[i][j] = enemyDEFVal(getSpriteID(f_E_ID[i]), f_E_Lv[i]);//怪物升级防御力增长
                } else {
                    f_E_Pro[i][j] = F_E_LV1_PRO[getSpriteID(f_E_ID[i])][j];
                }
            }

            int tempEnemyEx = 0;
            {

                tempEnemyEx = ((SPRITE_EX[1][A] * (f_E_Lv[i] - 1) * (f_E_Lv[i] - 1) + //怪物经验指数
                        SPRITE_EX[1][B] * (f_E_Lv[i] - 1) + SPRITE_EX[1][C]) / SPRITE_EX[1][N]
                        + M[8][(f_E_Lv[i] - 1) / 10]);//经验等级包
            }

            int tempExp = 0;
            for (int j = 0; j < f_M_Max; j++) {
                int lvSkip = Hero.getLV(useHero[j]);
                // A hero at or above Script.LvMax gains nothing, unless the cap is -1.
                if (lvSkip >= Script.LvMax && Script.LvMax != -1) {
                    tempExp = 0;
                } else {
                    tempExp = (f_E_Lv[i] - lvSkip) * tempEnemyEx / 5 + tempEnemyEx > 0 ? (f_E_Lv[i] - lvSkip) * tempEnemyEx / 5 + tempEnemyEx : 1;
                }
                f_WinGet[j] += tempExp * EXP_MUL;
            }

            // Money is set rather than added for each enemy, from the first enemy's level tier
            // times a random 70-140%. For example, tier 21 with a roll of 100 gives 21.
            f_WinGet[f_M_Max] = getEnemyMoney(f_E_Lv[0]) * Maths.Rand(70, 140) / 100 * EXP_MUL;

            // On a drop roll, f_WinGet grows by one and a random item from the enemy's level band
            // is appended.
            if (Maths.Rand(0, 100) <= f_GetPossible) {
                int[] tmp = f_WinGet;
                int tmplen = tmp.length;
                f_WinGet = new int[f_WinGet.length + 1];
                System.arraycopy(tmp, 0, f_WinGet, 0, tmplen);
                f_WinGet[tmplen] = F_E_ITEM_ID[(f_E_Lv[i] - 1) / 10][Maths.Rand(0, F_E_ITEM_MAX - 1)];
            }

        }
    }

    
    /**
     * Money tier by level: below 10 gives 20, each further ten levels adds 1, and 60 or more gives
     * 26.
     */
    private short getEnemyMoney(int enemyLv) {
        return enemyLv < 10 ? (short) 20 : enemyLv < 20 ? (short) 21 : enemyLv < 30 ? (short) 22 : enemyLv < 40 ? (short) 23 : enemyLv < 50 ? (short) 24 : enemyLv < 60 ? (short) 25 : (short) 26;
    }

    /**
     * Copies a boss row into the stat row, multiplying HP by 100. Each hero's experience is set to
     * column 15 times the boss count times 10, and money to column 16 times 10, both scaled by
     * EXP_MUL. Every item column (17-19) not equal to -1 adds one reward entry.
     */
    private void getBossPro(int i) {
        if (isSprite(f_E_ID[i])) {

            f_E_Name[i] = F_BOSS_NAME_LEST[F_BOSS_ID[i]];

            f_E_Pro[i] = new int[F_BOSS_PRO_MAX];

            for (int j = 0; j < f_E_Pro[i].length; j++) {
                f_E_Pro[i][j] = F_BOSS_PRO[getSpriteID(f_E_ID[i])][j];
                if (j == 2) {
                    f_E_Pro[i][j] *= 100;
                }
            }

            f_E_Lv[i] = (byte) f_E_Pro[i][11];


            int tempEnemyEx = f_E_Pro[i][15] * F_BOSS_NUM * 10;

            for (int j = 0; j < f_M_Max; j++) {
                f_WinGet[j] = EXP_MUL * tempEnemyEx;
            }

            f_WinGet[f_M_Max] = f_E_Pro[i][16] * 10 * EXP_MUL;

            int[] tmp = f_WinGet;
            int tmplen = tmp.length;

            int tmpGetItemNum = 0;

            for (int k = 0; k < 3; k++) {
                if (f_E_Pro[i][k + 17] != -1) {
                    tmpGetItemNum++;
                }
            }

            if (tmpGetItemNum != 0) {
                f_WinGet = new int[f_WinGet.length + tmpGetItemNum];
                System.arraycopy(tmp, 0, f_WinGet, 0, tmplen);
                for (int k = 0; k < tmpGetItemNum; k++) {
                    f_WinGet[tmplen + k] = f_E_Pro[i][k + 17];
                }
            }
        }

    }

    //出现掉落物品几率
    private void getPossible() {
        // Drops are only possible when CGame.smsIdIndex[0] is -100.
        if (CGame.smsIdIndex[0] == -100) {
            f_GetPossible = 15;
        } else {
            f_GetPossible = -1;
        }
    }

    //怪物攻击力增长
    private int enemyAtkVal(int eID, int Lv) {
        // Enemy attack from the growth formula. The row is 8 once task 7 has started, otherwise 7,
        // and the M row 5 bonus is added for the level's band of ten.
        int i;
        if (CGame.taskState[7] != 0) {
            i = 8;
        } else {
            i = 7;
        }
        return (SPRITE_AT[i][A] * (Lv - 1) * (Lv - 1)
                + SPRITE_AT[i][B] * (Lv - 1) + SPRITE_AT[i][C]) / SPRITE_AT[i][N] + M[5][(Lv - 1) / 10];
    }

    //怪物生命力增长
    private int enemyHpVal(int eID, int Lv) {
        // Enemy HP from the same formula with SPRITE_HP and the M row 7 bonus.
        int i;
        if (CGame.taskState[7] != 0) {
            i = 8;
        } else {
            i = 7;
        }
        return (SPRITE_HP[i][A] * (Lv - 1) * (Lv - 1)
                + SPRITE_HP[i][B] * (Lv - 1) + SPRITE_HP[i][C]) / SPRITE_HP[i][N] + M[7][(Lv - 1) / 10];
    }

    //怪物防御力增长
    private int enemyDEFVal(int eID, int Lv) {
        // Enemy defense from the same formula with SPRITE_DF and the M row 6 bonus.
        int i;
        if (CGame.taskState[7] != 0) {
            i = 8;
        } else {
            i = 7;
        }
        return (SPRITE_DF[i][A] * (Lv - 1) * (Lv - 1)
                + SPRITE_DF[i][B] * (Lv - 1) + SPRITE_DF[i][C]) / SPRITE_DF[i][N] + M[6][(Lv - 1) / 10];
    }

    //加载怪物群组
    public static void loadFightMonsterArray(String str) {
        // Reads the monster file "d/<name>.hy" in a fixed order. Each short table is a row count,
        // a column count, then row-major shorts, for the type rows, item bands, then the MP, HP,
        // AT, DF and EX tables. M ends the file with a row count and, per row, its own length
        // followed by ints. An IOException leaves the tables read so far in place.
        try {
            DataInputStream DataDis = new DataInputStream(Util.getInputStream("d/" + str + ".hy"));
            F_E_LV1_PRO = new short[DataDis.readShort()][F_E_PRO_MAX = DataDis.readShort()];
            for (int i = 0; i < F_E_LV1_PRO.length; i++) {
                for (int j = 0; j < F_E_LV1_PRO[i].length; j++) {
                    F_E_LV1_PRO[i][j] = DataDis.readShort();
                }
            }
            F_E_ITEM_ID = new short[DataDis.readShort()][F_E_ITEM_MAX = DataDis.readShort()];
            for (int i = 0; i < F_E_ITEM_ID.length; i++) {
                for (int j = 0; j < F_E_ITEM_ID[i].length; j++) {
                    F_E_ITEM_ID[i][j] = DataDis.readShort();
                }
            }
            SPRITE_MP = new short[DataDis.readShort()][DataDis.readShort()];
            for (int i = 0; i < SPRITE_MP.length; i++) {
                for (int j = 0; j < SPRITE_MP[i].length; j++) {
                    SPRITE_MP[i][j] = DataDis.readShort();
                }
            }
            SPRITE_HP = new short[DataDis.readShort()][DataDis.readShort()];
            for (int i = 0; i < SPRITE_HP.length; i++) {
                for (int j = 0; j < SPRITE_HP[i].length; j++) {
                    SPRITE_HP[i][j] = DataDis.readShort();
                }
            }
            SPRITE_AT = new short[DataDis.readShort()][DataDis.readShort()];
            for (int i = 0; i < SPRITE_AT.length; i++) {
                for (int j = 0; j < SPRITE_AT[i].length; j++) {
                    SPRITE_AT[i][j] = DataDis.readShort();
                }
            }
            SPRITE_DF = new short[DataDis.readShort()][DataDis.readShort()];
            for (int i = 0; i < SPRITE_DF.length; i++) {
                for (int j = 0; j < SPRITE_DF[i].length; j++) {
                    SPRITE_DF[i][j] = DataDis.readShort();
                }
            }
            SPRITE_EX = new short[DataDis.readShort()][DataDis.readShort()];
            for (int i = 0; i < SPRITE_EX.length; i++) {
                for (int j = 0; j < SPRITE_EX[i].length; j++) {
                    SPRITE_EX[i][j] = DataDis.readShort();
                }
            }
            M = new int[DataDis.readShort()][];
            for (int i = 0; i < M.length; i++) {
                M[i] = new int[DataDis.readShort()];
                for (int j = 0; j < M[i].length; j++) {
                    M[i][j] = DataDis.readInt();
                }
            }
            DataDis.close();
            System.gc();
        } catch (IOException e) {
        }
    }

    //加载boss
    public static void loadFightBossArray(String str) {
        // Reads the boss file: a byte count, that many UTF names, a byte column count, then one
        // row of shorts per boss.
        try {
            DataInputStream DataDis = new DataInputStream(Util.getInputStream("d/" + str + ".hy"));
            F_BOSS_NUM_MAX = DataDis.readByte();
            F_BOSS_NAME_LEST = new String[F_BOSS_NUM_MAX];
            for (int k = 0; k < F_BOSS_NUM_MAX; k++) {
                F_BOSS_NAME_LEST[k] = DataDis.readUTF();
            }
            F_BOSS_PRO = new short[F_BOSS_NUM_MAX][F_BOSS_PRO_MAX = DataDis.readByte()];
            for (int i = 0; i < F_BOSS_PRO.length; i++) {
                for (int j = 0; j < F_BOSS_PRO[i].length; j++) {
                    F_BOSS_PRO[i][j] = DataDis.readShort();
                }
            }
            DataDis.close();
            System.gc();
        } catch (IOException e) {
        }
    }

	
	private static void drawHM(Graphics g, int x, int y,int HID) {
		if(Hero.n_heroPro[HID][3]<Hero.f_heroPro[HID][3]/4){
			if ((shIndex+=1) > 8) {
				shIndex = 0;
			}
		}else{
			shIndex=0;
		}
		if(Hero.n_heroPro[HID][2]<Hero.f_heroPro[HID][2]/4){
			if ((smIndex+=1) > 8) {
				smIndex = 0;
			}
		}else{
			smIndex=0;
		}
		int temp=20;
		int temp1=40;
		for (int i = 0; i < 2; i++) {
			
			int tmp=Hero.n_heroPro[HID][i + 2];
			int tmp1=Hero.f_heroPro[HID][i + 2];
			
			if(i==0&&smIndex<4){//多边血量控制闪动
				Draw.drawLifeBar(g,x - 10,temp*i+( y - 32), i, 0, ((tmp>0?tmp:0) * 100)/tmp1, 100);
			}
			if(i==1&&shIndex<4){//法力血量控制闪动
				Draw.drawLifeBar(g,x - 10,temp*i+( y - 32), i, 0, ((tmp>0?tmp:0) * 100)/tmp1, 100);
			}
			
			
			short s=Hero.n_heroPro[HID][i + 2] < 0 ? 0 : Hero.n_heroPro[HID][i + 2];
			tmp=y - temp1+temp*i;
			tmp1=2;
			
			Draw.drawNum(g, 
					s, 
					x+35, 
					tmp, 
					tmp1, 24);// 当前值
			Draw.DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10, 0, x+35, y - temp1+temp*i);

			
			Draw.drawNum(g, 
					Hero.f_heroPro[HID][i + 2], 
					x +40, 
					y - temp1+temp*i, 
					2, 20);// 最大值
		}
		Draw.drawHZ(g,Resourse.hzkIndex[90],x-40,y-35,0xffffff,-1,20);
		Draw.drawHZ(g,Resourse.hzkIndex[91],x-40,y-35+temp,0xffffff,-1,20);
	}
	
	private static void drawHPBG(Graphics g, int x, int y, int color01,
			int color02, int color03, int max) {
		g.setColor(color01);
		g.drawLine(x, y, x + max, y);
		g.setColor(color02);
		g.drawLine(x, y + 1, x + max, y + 1);
		g.setColor(color03);
		g.drawLine(x, y + 2, x + max, y + 2);
	}
	
	
	/**
	 * With open false, hides the finished skill and returns every flagged hero home with a pose
	 * chosen from HP. With open true, plays the caster's skill pose unless column 9 is -1, places
	 * the skill sprite by skill id, and subtracts the MP cost. Skills 4 and 8 use flash sprites on
	 * heroes instead.
	 */
	private void initHeroSkill(boolean open) {
		
		if(!open){
			f_Skill[useSkill_ID].setVisible(false);
			for(byte i=0;i<f_M_Max;i++){
				if(isSprite(f_H_ID[i])){
					f_Object[i].setPxPy(f_X+f_H_DxDy[f_M_Max-1][i][0], 
								f_Y+f_H_DxDy[f_M_Max-1][i][1],
										Hero.n_heroPro[useHero[i]][2]>0?Hero.n_heroPro[useHero[i]][2]*100/Hero.f_heroPro[useHero[i]][2]<=20?(byte)5
												:(byte)0
												:3);
				}
				f_Object[i].setVisible(true);
			}
			this.resetActorH(-1);
			return;
		}
		switch(Hero.Skill_Pro[useSkill_ID][9]){
		
		case -1:
			this.resetActorH(-1);	
			break;
		default:
			f_Object[preHeroId].setAction((byte) Hero.Skill_Pro[useSkill_ID][10]);
			f_Object[preHeroId].setVisible(true);
			this.resetActorH(-1);
			break;
		}
		
		switch (useSkill_ID) {
		case 0:
			f_Skill[useSkill_ID].setPxPy(
					f_Object[f_M_Max + nEnemyId].getPx(), 
					f_Object[f_M_Max + nEnemyId].getPy() - 10, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
		case 1:
			f_Skill[useSkill_ID].setPxPy(f_X-80,
					f_Y-25, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
			
		case 2:
			
			f_Skill[useSkill_ID].setPxPy(
					f_Object[f_M_Max + nEnemyId].getPx(), 
					f_Object[f_M_Max + nEnemyId].getPy() + 20, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
			
		case 3:
			

			f_Skill[useSkill_ID].setPxPy(f_X-140,
					f_Y-60, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
		case 4:
			flashM[flashMIndex].setPxPy(
					f_Object[KeyPad.P_KEY_INDEX].getPx(), 
					f_Object[KeyPad.P_KEY_INDEX].getPy() - 30, 
					(byte) (0));
			flashM[flashMIndex].setVisible(true);
			flashMIndex = ++flashMIndex > 2 ? 0 : flashMIndex;
			break;
		case 5:
			f_Skill[5].setPxPy(
					f_Object[f_M_Max + nEnemyId].getPx(), 
					f_Object[f_M_Max + nEnemyId].getPy() - 60, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
		case 6:
			f_Skill[useSkill_ID].setPxPy(
					f_Object[f_M_Max + nEnemyId].getPx(), 
					f_Object[f_M_Max + nEnemyId].getPy() - 60, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
		case 7:
			f_Skill[useSkill_ID].setPxPy(
					f_Object[f_M_Max + nEnemyId].getPx(), 
					f_Object[f_M_Max + nEnemyId].getPy() + 20, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
		case 8:
			for(byte i=0;i<f_M_Max;i++){
				if(Hero.n_heroPro[useHero[i]][2]>0||useSkill_ID==100){
					
					flashM[flashMIndex].setPxPy(
							f_Object[i].getPx(), 
							f_Object[i].getPy() - 30, 
							(byte) (0));
					flashM[flashMIndex].setVisible(true);
					flashMIndex = ++flashMIndex > 2 ? 0 : flashMIndex;
				}
				if(useSkill_ID==100){
					lvReset(i,true);
				}
			}
			break;
		case 9:
			f_Skill[useSkill_ID].setPxPy(
					f_Object[f_M_Max + nEnemyId].getPx(),
					f_Object[f_M_Max + nEnemyId].getPy() - 10, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;
		case 10:
			f_Skill[useSkill_ID].setPxPy(f_X-80,f_Y-25, 
					(byte) (Hero.Skill_Pro[useSkill_ID][8]));
			f_Skill[useSkill_ID].setVisible(true);
			break;

		default:
			break;
		}
		Hero.n_heroPro[useHero[preHeroId]][3] -= costMpVal > 0 ? costMpVal : 0;
	}

	/**
	 * Collects non-empty party slots into useHero. A party with no HP left is restored to full HP
	 * and MP for its level before the fight. Each hero's chance row is then rebuilt, and every
	 * slot gets the ENEMY_ID flag.
	 */
	public void getUseHero() {
		f_M_Max = 0;
		for (int i = 0; i <= Hero.f_p_Len; i++) {
			if (Hero.f_Id[i] != -1) {
				useHero[f_M_Max] = Hero.f_Id[i];
				f_M_Max++;
			}
		}
		// 全部阵亡时恢复血量与法力
		if (checkHeroDie()) {
			for (int i = 0; i < f_M_Max; i++) {
				Hero.n_heroPro[useHero[i]][2] = Hero.proVal(Hero.heroLv[useHero[i]], useHero[i], 2);
				Hero.n_heroPro[useHero[i]][3] = Hero.proVal(Hero.heroLv[useHero[i]], useHero[i], 3);
			}
		}
		f_H_ID = new int[f_M_Max];
		for (int i = 0; i < f_M_Max; i++) {
			getBuffPro(useHero[i]);
			f_H_ID[i] = ENEMY_ID;
		}
	}

	/**
	 * Boss fights take their count and ids from F_BOSS_NUM and F_BOSS_ID. Otherwise the count is
	 * Maths.Rand(1, 2) for one hero and Maths.Rand(2, 3) for two or more. Each slot picks one of
	 * the first two Hero.enmeyBox types.
	 */
	private void getUseEnemy() {
		if (CGame.isBossFightingLoop) {
			f_E_Max = F_BOSS_NUM;
			f_E_ID = new int[f_E_Max];
			for (int i = 0; i < f_E_ID.length; i++) {
				f_E_ID[i] = F_BOSS_ID[i] | ENEMY_ID;
			}
			return;
		}
		getPossible();
		f_E_Max = (byte) Maths.Rand(f_M_Max < 2 ? 1 : 2, f_M_Max > 2 ? 3 : f_M_Max + 1);
		F_ENEMY_ID = new byte[f_E_Max];
		for (int i = 0; i < f_E_Max; i++) {
			F_ENEMY_ID[i] = Hero.enmeyBox[Maths.Rand(0, 1)];
		}
		f_E_ID = new int[f_E_Max];
		for (int i = 0; i < F_ENEMY_ID.length; i++) {
			f_E_ID[i] = F_ENEMY_ID[i] | ENEMY_ID;
		}
	}
	
	/**
	 * Returns a hero to an idle pose after an action. At zero HP it plays pose 3 and forfeits its
	 * experience and level-ups; at or below 20% of max HP it plays pose 5, otherwise pose 0.
	 */
	private void hToWait(int heroId){
		if(f_Object[heroId].isHide||!isSprite(f_H_ID[heroId])){
			return;
		}
		if (Hero.n_heroPro[useHero[heroId]][2] <= 0) {
			/**已经死亡*/
			Hero.n_heroPro[useHero[heroId]][2] = 0;
			f_WinGet[heroId] = 0;
			f_WinLvPage[heroId] = 0;
			f_Object[heroId].setAction((byte) 3);
		} else {
			if(Hero.n_heroPro[useHero[heroId]][2]*100/Hero.f_heroPro[useHero[heroId]][2]<=20){
				f_Object[heroId].setAction((byte) 5);
			}else{
				f_Object[heroId].setAction((byte) 0);
			}
		}
	}
	/**
	 * Returns an enemy to idle, floors its HP at 0 and plays pose 3 once it is dead.
	 */
	private void eToWait(int enemyId){
		if(f_Object[f_M_Max+enemyId].isHide||!isSprite(f_E_ID[enemyId])){
			return;
		}
		if (f_E_Pro[enemyId][2] <= 0) {
			/**已经死亡*/
			f_E_Pro[enemyId][2] = 0;//血量不低于0
				f_Object[f_M_Max+enemyId].setAction((byte) 3);//死亡
			} else {
				f_Object[f_M_Max+enemyId].setAction((byte) 0);//待机
			}
	}
	
	private boolean isSprite(int ID){
		return (ENEMY_ID&ID)!=0;
	}

	private short getSpriteID(int ID){
		return (short) (0xffff&ID);
	}
	
	/**
	 * Queues a number over a fighter for buff damage. A non-positive value stores -2 in the
	 * current slot without advancing effectIndex. Otherwise the value is stored, raised by 20% on
	 * a critical roll when isHit is set, and the slot advances. The unmodified value is returned.
	 */
	private short initBuffNum(MySprite s,boolean isHero,int n_Val,boolean isHit,int ID){
		int showx = 0, showy =0;
		if(isHero){
			showx=s.getPx()+20;
			showy=s.getPy()-f_E_H[ID];
		}else{
			showx=s.getPx()-5;
			showy=s.getPy()-f_E_H[ID];
		}
		
		f_Damage[effectIndex][0]=30;
		if(n_Val<=0){
			f_Damage[effectIndex][1] = -2;
			f_Damage[effectIndex][2] =  showx -MapCam.getCamX();
			f_Damage[effectIndex][3] =  showy-MapCam.getCamY() ;
			return 0;
		}

		if(isHit){
			if(!isHero){
				if(isSprite(f_H_ID[ID])){
					if(Maths.Rand(0,100)<Hero.n_heroPro[useHero[ID]][6]){
						f_Damage[effectIndex][1] = n_Val * 120 / 100;
						forceAtk[effectIndex]=true;
						F_Result[effectIndex].setPxPy(f_Object[f_M_Max+ID].getPx(),
								f_Object[f_M_Max+ID].getPy()-f_E_H[ID]-20, (byte)0);
						F_Result[effectIndex].setVisible(true);
					}else{
						f_Damage[effectIndex][1] = n_Val;
					}
				}
			}else{
				if(isSprite(f_E_ID[ID])){
					if(Maths.Rand(0, 100)<f_E_Pro[ID][6]){
						f_Damage[effectIndex][1] = n_Val * 120 / 100;
						forceAtk[effectIndex]=true;

						F_Result[effectIndex].setPxPy(f_Object[ID].getPx(),
								f_Object[ID].getPy()-20, (byte)0);
						F_Result[effectIndex].setVisible(true);
					}else{
						f_Damage[effectIndex][1] = n_Val;
					}
				}
			}
		}else{
			f_Damage[effectIndex][1] = n_Val;
		}
		f_Damage[effectIndex][2] = showx-MapCam.getCamX();
		f_Damage[effectIndex][3] = showy-MapCam.getCamY();
		
		effectIndex++;
		if(effectIndex>=12){
			effectIndex=0;
		}
		
		return (short)n_Val;
	}
	
	private byte getEnemyID(int ID){
		int[] tmp=new int[2];
		int tmpIndex=0;
		for(int i=0;i<f_E_Max;i++){
			if(isSprite(f_E_ID[i])){
				tmp[tmpIndex]=i;
				tmpIndex++;
			}
		}
		if(tmpIndex==1){
			return (byte) tmp[0];
		}else if(ID>=tmp[0]&&ID<tmp[1]){
			return (byte) tmp[0];
		}
		return (byte) tmp[1];
	}

	/**
	 * Shows icons for pairs 0-2 that still have turns, each 16 pixels right of the previous one,
	 * with the turn count beside it.
	 */
	private void drawHeroBuff(Graphics g,int ID) {
		if(!this.isSprite(f_H_ID[ID])||Hero.n_heroPro[useHero[ID]][2]<=0){
			return;
		}
		int skip=0;
		for(int i=0;i<3;i++){
			if(f_M_Buff[ID][(i<<1)+1]<=0){
				continue;
			}
			Draw.DrawRegion(g, img_Buff, i*9,0,9,9,0,skip*16+(f_H_DxDy[f_M_Max-1][ID][0]+320+6),
					f_H_DxDy[f_M_Max-1][ID][1]+180-57);
			Draw.DrawRegion(g, Resourse.NumImg[3], 165, 0, 15, 23, 
					0, 
					f_H_DxDy[f_M_Max-1][ID][0]+320+6+ (skip*16+7-20),f_H_DxDy[f_M_Max-1][ID][1]+180-57+3
					);
			Draw.drawNum(g, Math.abs(f_M_Buff[ID][(i<<1)+1]), 
					f_H_DxDy[f_M_Max-1][ID][0]+320+6+ (skip*16+7), 
					f_H_DxDy[f_M_Max-1][ID][1]+180-57+3, 
					3, 20);
			skip++;
		}
		
	}

	/**
	 * Draws every hero's panel. HP fills up to 75 one-pixel slices and MP up to 88; for example,
	 * 60 of 120 HP draws 37 slices. Then the portrait and the current/max numbers are drawn.
	 */
	private static void drawHeroPro(Graphics g, int HID) {
		Draw.SetClip(g);
		for (int i = 0; i < f_M_Max; i++) {
			Draw.DrawRegion(g, KeyPad.F_HPMP, 57, 0, 45, 14, 0, 184+i*155, 306);
			Draw.DrawRegion(g, KeyPad.F_HPMP, 57, 0, 45, 14, 0, 184+i*155, 341);
			Draw.DrawRegion(g, KeyPad.F_HPMP, 15, 0, 40, 14, 0, 145+i*155, 306);
			Draw.DrawRegion(g, KeyPad.F_HPMP, 15, 0, 40, 14, 0, 130+i*155, 341);
			Draw.DrawRegion(g, KeyPad.F_HPMP, 15, 0, 40, 14, 0, 150+i*155, 341);
			
			Draw.SetClip(g);
			/*显示血量*/
			int nowHp = (Hero.n_heroPro[useHero[i]][2] * 75/Hero.f_heroPro[useHero[i]][2]);
			for(int j=0;j<nowHp;j++){
				Draw.DrawRegion(g, KeyPad.F_HPMP, 115, 0, 1, 8, 0, i*155+(j+145), 309);
			}
			/*显示法力*/
			int nowMp = (Hero.n_heroPro[useHero[i]][3] * 88/Hero.f_heroPro[useHero[i]][3]);
			for(int j=0;j<nowMp;j++){
				Draw.DrawRegion(g, KeyPad.F_HPMP, 115, 9, 1, 8, 0, i*155+(j+133), 344);
			}
			
			/*显示头像*/
			if(i==2){
				Draw.DrawRegion(g, KeyPad.F_Head, HeadCoord[i][0], HeadCoord[i][1], 
						HeadCoord[i][2], HeadCoord[i][3], 0, 55+i*160, 261);
			}else{
				Draw.DrawRegion(g, KeyPad.F_Head, HeadCoord[i][0], HeadCoord[i][1], 
						HeadCoord[i][2], HeadCoord[i][3], 0, 55+i*164, 261);
			}
			Draw.DrawRegion(g, KeyPad.F_HPMP, 0, 15, 28, 14, 0, 120+i*158, 295);
			Draw.DrawRegion(g, KeyPad.F_HPMP, 32, 15, 28, 14, 0, 120+i*158, 330);
			
			Draw.SetClip(g);
			//显示血量与法力的数字
			for (int j = 0; j < 2; j++) {
				Draw.drawNum(g, Hero.n_heroPro[useHero[i]][j + 2] < 0 ? 0
						: Hero.n_heroPro[useHero[i]][j + 2], 180 + i * 158,
						297 + j * 33, 2, 24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10,
						0, 180 + i * 158, 297 + j * 33);
				Draw.drawNum(g, Hero.f_heroPro[useHero[i]][j + 2], 180 + 5 + i
						* 158, 297 + j * 33, 2, 20);
			}
		}
	}
	
	/**
	 * Tiles the top strip across 640 pixels: two 4-pixel end caps and 158 tiles covering x 4 to
	 * 635.
	 */
	public static void drawFightBGTop(Graphics g) {
		
		Draw.SetClip(g);
		Draw.DrawRegion(g, img_F_UI, 6,0, 4, 23, 2, 0, 0);
		Draw.DrawRegion(g, img_F_UI, 6,0, 4, 23, 0, 640-4, 0);
		for(int i=0;i<158;i++){
			Draw.DrawRegion(g, img_F_UI, 0,0, 4, 23, 0, 4+i*4, 0);
		}
	}
	

	/**
	 * Draws the chosen enemy's panel with an HP bar of up to 156 slices, current/max HP and the
	 * shared enemy portrait; an all-target cursor draws nothing.
	 */
	public void drawEnemyHp_pro(Graphics g, int EnemyID) {
		if (EnemyID >= f_E_Max) {
			return;
		}
		Draw.DrawRegion(g, KeyPad.F_HPMP, 0, 0, 13, 14, 0, 302, 306);
		Draw.DrawRegion(g, KeyPad.F_HPMP, 57, 0, 45, 14, 0, 425, 306);

		for (int i = 0; i < 3; i++) {
			Draw.DrawRegion(g, KeyPad.F_HPMP, 15, 0, 40, 14, 0, 314+39*i, 306);
		}

		Draw.DrawRegion(g, KeyPad.F_HPMP, 0, 15, 28, 14, 0, 330, 292);
		
		
		Draw.SetClip(g);
		/*显示血量*/
		int nowHp = (f_E_Pro[EnemyID][2] * 156/f_E_HP_MAX[EnemyID]);
		for(int i=0;i<nowHp;i++){
			Draw.DrawRegion(g, KeyPad.F_HPMP, 115, 0, 1, 8, 0,i+305, 309);
		}
		
		Draw.SetClip(g);
		Draw.drawNum(g, f_E_Pro[EnemyID][2] < 0 ? 0
				: f_E_Pro[EnemyID][2], 410, 297, 2, 24);// 当前生命值
		Draw.DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10,
				0, 410, 297);
		Draw.drawNum(g, f_E_HP_MAX[EnemyID], 415, 
				297, 2, 20);// 最大生命值
		
		//敌方头像
		Draw.DrawRegion(g, KeyPad.F_Head, HeadCoord[7][0], HeadCoord[7][1], HeadCoord[7][2], 
				HeadCoord[7][3], 0, 158, 220);
	
	}

	public static void drawFightBGBottom(Graphics g) {
	}

	/**
	 * Shows the kill-all sprite, returns the hero to idle, spends the spirit cost and hands play
	 * to skillLogic.
	 */
	public void killAllEnemy(int nHeroID) {
		f_Skill[f_Skill.length - 1].setVisible(true);
		f_Skill[useSkill_ID].setPxPy(f_X-80, f_Y-25, 
				(byte) (Hero.Skill_Pro[useSkill_ID][8]));
		hToWait(nHeroID);
		GMenu.LingQi -= 10000 / CGame.LQ_COST_MUl;
		setState(SET_KILLALLE);
	}

	/**
	 * On contact, shows each living enemy's remaining HP as its number. When the animation loops
	 * once, every enemy's HP becomes 0, their sprites hide and the battle is won.
	 */
	private void skillLogic() {
		if (Collision.fightCollision(this.f_Skill[(this.f_Skill.length - 1)])) {
			for (int i = 0; i < f_E_Max; i++) {
				if (this.f_E_Pro[i][2] > 0) {
					initEffect(nHeroId, i, true, false, true, true);
				}
			}
		}
		if (this.f_Skill[(this.f_Skill.length - 1)].circleFrame_once_b(1)) {
			for (int i = 0; i < f_E_Max; i++) {
				if (this.f_E_Pro[i][2] > 0) {
					this.f_E_Pro[i][2] = 0;
					f_Object[(f_M_Max + i)].setVisible(false);
				}
			}
			this.f_Skill[(this.f_Skill.length - 1)].setVisible(false);
			f_Object[nHeroId].setAction((byte) 0);
			setState(SET_WIN);
		}
	}

	/**
	 * Builds skill and hero sprites. Slots 0-2 hold hero 0's skills, slots 3-5 hero 1's, and slot
	 * i+4 the first skill of the hero in party slot i from 2 on. Skills with sprite number 127
	 * copy the flash sprite. Empty skill slots get flash copies, and the last slot copies slot 1
	 * for kill-all. With isEnter, the party and enemies are reloaded too.
	 */
	public void initHeroPro(boolean isEnter) {
		if (isEnter) {
			getUseHero();
			this.f_M_Buff = new int[f_M_Max][12];
		}
		this.f_Skill = new MySprite[Hero.Skill_Pro.length];
		this.f_Skill_use[0] = Hero.HeroSkill_Id[0][0];
		this.f_Skill_use[1] = Hero.HeroSkill_Id[0][1];
		this.f_Skill_use[2] = Hero.HeroSkill_Id[0][2];
		this.f_Skill_use[3] = Hero.HeroSkill_Id[1][0];
		this.f_Skill_use[4] = Hero.HeroSkill_Id[1][1];
		this.f_Skill_use[5] = Hero.HeroSkill_Id[1][2];
		for (int i = 2; i <= Hero.f_p_Len; i++) {
			switch (Hero.f_Id[i]) {
			case 2:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[2][0];
				break;
			case 3:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[3][0];
				break;
			case 4:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[4][0];
				break;
			case 5:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[5][0];
				break;
			case 6:
				this.f_Skill_use[(i + 4)] = Hero.HeroSkill_Id[6][0];
				break;
			default:
				break;
			}
		}
		for (int i = 0; i < this.f_Skill_use.length; i++) {
			if (Hero.Skill_Pro[this.f_Skill_use[i]][7] == 127) {
				this.f_Skill[this.f_Skill_use[i]] = MySprite.copy(flashM[0]);
			} else {
				initSkill(i);
			}
			this.f_Skill[this.f_Skill_use[i]].setVisible(false);
		}
		for (int i = 0; i < this.f_Skill.length; i++) {
			if (i == this.f_Skill.length - 1) {
				this.f_Skill[i] = MySprite.copy(this.f_Skill[1]);
				this.f_Skill[i].setVisible(false);
				break;
			}
			if (this.f_Skill[i] == null) {
				this.f_Skill[i] = MySprite.copy(flashM[0]);
				this.f_Skill[i].setVisible(false);
			}
		}

		f_Object = new MySprite[f_M_Max + f_E_Max];
		this.f_Object_Y = new byte[f_M_Max + f_E_Max];
		f_M_Move = new int[f_M_Max * 2];
		this.f_M_Speed = new int[f_M_Max];
		for (int i = 0; i < f_M_Move.length; i++) {
			f_M_Move[i] = -1;
		}
		// Hero sprites use resource number id + 201. Meters start at a random 0-1000, or 2000-3500
		// when smsIdIndex[0] is not -100, against a limit of 4800. For example, a start of 3000
		// needs 1800 more before the first turn.
		for (byte i = 0; i < f_M_Max; i = (byte) (i + 1)) {
			f_Object[i] = Resourse.loadSpriteArray(new StringBuilder(String.valueOf(useHero[i] + 200 + 1)).toString());
			if (CGame.smsIdIndex[0] == -100) {
				f_M_Move[(i * 2)] = Maths.Rand(0, 1000);
			} else {
				f_M_Move[(i * 2)] = Maths.Rand(2000, 3500);
			}
			f_M_Move[(i * 2 + 1)] = 4800;
			this.f_M_Speed[i] = Hero.f_heroPro[useHero[i]][5];
			if (Hero.n_heroPro[useHero[i]][2] <= 0) {
				f_Object[i].setPxPy(
						this.f_X + this.f_H_DxDy[(f_M_Max - 1)][i][0],
						this.f_Y + this.f_H_DxDy[(f_M_Max - 1)][i][1],
						(byte) 3);
			} else if (Hero.n_heroPro[useHero[i]][2] * 100
					/ Hero.f_heroPro[useHero[i]][2] <= 20) {
				f_Object[i].setPxPy(
						this.f_X + this.f_H_DxDy[(f_M_Max - 1)][i][0],
						this.f_Y + this.f_H_DxDy[(f_M_Max - 1)][i][1],
						(byte) 5);
			} else if (Hero.n_heroPro[useHero[i]][2] > 0) {
				f_Object[i].setPxPy(
						this.f_X + this.f_H_DxDy[(f_M_Max - 1)][i][0],
						this.f_Y + this.f_H_DxDy[(f_M_Max - 1)][i][1],
						(byte) 0);
			}
			KeyPad.P_KEY6[i] = new int[] {
					CGame.GK_HERO,
					f_Object[i].getPx() - 25 - MapCam.getCamX(),
					f_Object[i].getPy() - 60 - MapCam.getCamY(), 50, 70 };

			f_Object[i].setVisible(true);
			this.f_Object_Y[i] = i;
		}
		// Re-entry reuses the existing f_E_Pro, so dead enemies stay hidden.
		if (isEnter) {
			for (int i = 0; i < f_E_Max; i++) {
				if (CGame.isBossFightingLoop) {
					f_Object[(f_M_Max + i)] = Resourse
							.loadSpriteArray(new StringBuilder(String.valueOf(
									F_BOSS_PRO[getSpriteID(this.f_E_ID[i])][9]))
									.toString());
					f_Object[(f_M_Max + i)]
							.setPxPy(this.f_X
									+ f_BossXY[getSpriteID(this.f_E_ID[i])][0],
									this.f_Y
											+ f_BossXY[getSpriteID(this.f_E_ID[i])][1],
									(byte) 0);
				} else {
					f_Object[f_M_Max + i] = Resourse
					.loadSpriteArray(new StringBuilder(String.valueOf(
							F_E_LV1_PRO[getSpriteID(this.f_E_ID[i])][9]))
							.toString());
					f_Object[f_M_Max + i].setPxPy(
							this.f_X + this.f_E_DxDy[(f_E_Max - 1)][i][0],
							this.f_Y + this.f_E_DxDy[(f_E_Max - 1)][i][1],
							(byte) 0);
				}
				if (this.f_E_Pro[i][2] > 0) {
					f_Object[(f_M_Max + i)].setVisible(true);
				} else {
					f_Object[(f_M_Max + i)].setVisible(false);
				}
				this.f_Object_Y[(f_M_Max + i)] = (byte) (f_M_Max + i);
			}
			resetActorH(-1);
		}
	}

	/**
	 * Finds a skill sprite: first a preloaded resource with the same number, then an earlier skill
	 * slot with the same number, and only then loads it from resources.
	 */
	private void initSkill(int sectId) {
		int i;
		for (i = 0; i < Resourse.object_length; i++) {
			if (Hero.Skill_Pro[this.f_Skill_use[sectId]][7] == Resourse.PathName[i]) {
				this.f_Skill[this.f_Skill_use[sectId]] = MySprite
						.copy(Resourse.Object[i]);
				return;
			}
		}
		if (sectId > 0) {
			for (i = sectId - 1; i >= 0; i--) {
				if (Hero.Skill_Pro[this.f_Skill_use[sectId]][7] == Hero.Skill_Pro[this.f_Skill_use[i]][7]) {
					this.f_Skill[this.f_Skill_use[sectId]] = MySprite
							.copy(this.f_Skill[this.f_Skill_use[i]]);
					return;
				}
			}
			this.f_Skill[this.f_Skill_use[sectId]] = Resourse
					.loadSpriteArray(new StringBuilder(String.valueOf(
							Hero.Skill_Pro[this.f_Skill_use[sectId]][7]))
							.toString());
		} else {
			this.f_Skill[this.f_Skill_use[sectId]] = Resourse
					.loadSpriteArray(new StringBuilder(String.valueOf(
							Hero.Skill_Pro[this.f_Skill_use[sectId]][7]))
							.toString());
		}
	}

	/**
	 * Places the sign glyph left of the digits. The value returned by Draw.drawNum is multiplied
	 * by 15 and halved, then 15 more is subtracted; for example, a return of 3 puts it at x - 22 -
	 * 15 = x - 37.
	 */
	private static void drawNum(Graphics g, int num, int x, int y,
			int anchor, boolean isAdd) {
		if (isAdd) {
			Draw.DrawRegion(g, Resourse.NumImg[3], 150,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, 3, anchor) * 15 >> 1)
							- 15, y);
		} else {
			Draw.DrawRegion(g, Resourse.NumImg[3], 165,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, 3, anchor) * 15 >> 1)
							- 15, y);
		}
	}

	private static void drawNum(Graphics g, int num, int x, int y,
			int anchor, int imgIndex, boolean isAdd) {
		if (isAdd) {
			Draw.DrawRegion(g, Resourse.NumImg[imgIndex], 150,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, imgIndex, anchor) * 15 >> 1)
							- 15, y);
		} else {
			Draw.DrawRegion(g, Resourse.NumImg[imgIndex], 165,
					0, 15, 23, 0, x
							- (Draw.drawNum(g, num, x, y, imgIndex, anchor) * 15 >> 1)
							- 15, y);
		}
	}

	public static int getBossPro(int index, int nPID) {
		return F_BOSS_PRO[index][nPID];
	}

	public static int getBossNum() {
		return F_BOSS_PRO.length;
	}

	/**
	 * The row is counted from the end of the boss table; for example, with 20 rows, nPID 1 writes
	 * row 19.
	 */
	public static void setBossPro(int index, int value, int nPID) {
		F_BOSS_PRO[(F_BOSS_PRO.length - nPID)][index] = (short) value;
	}

	/**
	 * True when no hero slot has HP above zero.
	 */
	private boolean checkHeroDie() {
		for (int i = 0; i < f_M_Max; i++) {
			if (Hero.n_heroPro[useHero[i]][2] > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Draws the turn bar from x 200 to about 418 and a marker per living fighter at 200 +
	 * 200*meter/limit; for example, 2400 of 4800 lands at 300. In hero selection the acting hero's
	 * marker rises 20 pixels plus the bob, and in enemy selection the targeted enemy's marker
	 * rises 10 more.
	 */
	private void drawRunBar(Graphics g, int y) {
		Draw.SetClip(g);
		Draw.DrawRegion(g, this.img_f_icon, 0, 0, 79, 33, 2,
				280, y - 21);
		Draw.DrawRegion(g, this.img_f_icon, 0, 34, 28, 11, 0,
				200, y + 12);
		int len = 200, tmp = 18;
		for (int i = 0; i < tmp; i++) {
			Draw.DrawRegion(g, this.img_f_icon, 0, 46, 28, 11,
					0, 210 + i * 10, y + 12);
		}
		Draw.DrawRegion(g, this.img_f_icon, 0, 34, 28, 11, 2,
				408, y + 12);
		for (int i = 0; i < f_M_Max; i++) {
			if (Hero.n_heroPro[useHero[i]][2] > 0) {
				Draw.DrawRegion(g, this.img_f_icon, f_iconXY[i][0],
						f_iconXY[i][1], f_iconXY[i][2], f_iconXY[i][3],
						0, 200 + len * f_M_Move[(i * 2)]
								/ f_M_Move[(i * 2 + 1)], y);
			}
		}
		int i;
		switch (attackState) {
		case SET_HERO:
			if (atkType != ATK_WAIT) {
				for (i = 0; i < f_M_Max; i++) {
					if ((nHeroId == i || nHeroId == 100)
							&& Hero.n_heroPro[useHero[i]][2] > 0) {
						if (i == 0) {
							Draw.DrawRegion(g, this.img_f_icon,
									f_iconXY[i][0], f_iconXY[i][1],
									f_iconXY[i][2], f_iconXY[i][3],
									0, 200 + len * f_M_Move[(i * 2)]
											/ f_M_Move[(i * 2 + 1)], y
											- (this.f_vibrate >> 3) - 20);
						} else {
							Draw.DrawRegion(g, this.img_f_icon,
									f_iconXY[1][0], 0, f_iconXY[1][1], 20,
									0, 200 + len * f_M_Move[(i * 2)]
											/ f_M_Move[(i * 2 + 1)], y
											- (this.f_vibrate >> 3) - 20);
						}
					}
				}
			}
			break;
		case SET_WAIT:
			for (i = 0; i < f_E_Max; i++) {
				if (this.f_E_Pro[i][2] > 0) {
					Draw.DrawRegion(g, this.img_f_icon,
							f_iconXY[3][0], f_iconXY[3][1],
							f_iconXY[3][2], f_iconXY[3][3],
							0, 200 + len * this.f_E_Move[(i * 2)]
									/ this.f_E_Move[(i * 2 + 1)], y - 5);
				}
			}
			break;
		case SET_ENEMY:
			for (i = 0; i < f_E_Max; i++) {
				if ((this.f_E_Pro[i][2] > 0) && (this.nEnemyId == i || this.nEnemyId == 100)) {
					Draw.DrawRegion(g, this.img_f_icon,
							f_iconXY[3][0], f_iconXY[3][1],
							f_iconXY[3][2], f_iconXY[3][3],
							0, 200 + len * this.f_E_Move[(i * 2)]
									/ this.f_E_Move[(i * 2 + 1)], y - 15);
				} else if (this.f_E_Pro[i][2] > 0) {
					Draw.DrawRegion(g, this.img_f_icon,
							f_iconXY[3][0], f_iconXY[3][1],
							f_iconXY[3][2], f_iconXY[3][3],
							0, 200 + len * this.f_E_Move[(i * 2)]
									/ this.f_E_Move[(i * 2 + 1)], y - 5);
				}
			}
		}
	}

	private void talDISLogic() {
		if (Tal_Dis.circleFrame_once_b(1)) {
			Tal_Dis.setVisible(false);
			switch (atkType) {
			case H_ATK_PHY:
				if (Tal_Dis.getAction() == 0) {
					f_Object[this.preHeroId].setPxPy(
							f_Object[(f_M_Max + this.nEnemyId)].getPx() + 35,
							f_Object[(f_M_Max + this.nEnemyId)].getPy() + 10,
							(byte) 1);
					setState(SET_FIGHT);
				} else {
					f_Object[(f_M_Max + f_E_Max)].setVisible(true);
					if (checkWin()) {
						setState(SET_WIN);
					} else {
						resetMove(this.preHeroId, true);
					}
				}
				break;
			case H_ATK_E_ONE:
			case H_ATK_E_ALL:
				if (Tal_Dis.getAction() == 0) {
					initHeroSkill(true);
					setState(SET_FIGHT);
				} else {
					f_Object[(f_M_Max + f_E_Max)].setVisible(true);
					if (checkWin()) {
						setState(SET_WIN);
					} else {
						resetMove(this.preHeroId, true);
					}
				}
				break;
			}
		}
	}

	private int getSinXY(int moveDir) {
		return Maths.sin(moveDir) * 15 >> 9;
	}

	private int getCosXY(int moveDir) {
		return Maths.cos(moveDir) * 15 >> 9;
	}

	/**
	 * Hides each visible flash sprite once it completes one loop.
	 */
	public void useMed() {
		for (byte i = 0; i < 3; i = (byte) (i + 1)) {
			if (flashM[i].isVisible() && flashM[i].circleFrame_once_b(1)) {
				flashM[i].setVisible(false);
			}
		}
	}

	public static void DrawHeroHP(Graphics g) {
	}

	/**
	 * Expands a newly aimed item (medproIndex -1) into its effects. Rows longer than four entries
	 * use medType 2; otherwise type 9 picks 0 and anything else picks 1. One initEffect runs per
	 * (type, amount) pair, (length - 2) >> 1 in all; for example, a row of six gives effects with
	 * medproIndex 0 and 1. Later passes of the outer loop do nothing.
	 */
	public void e_UseMed() {
		for (byte i = 0; i < 3; i = (byte) (i + 1)) {
			if (medproIndex == -1) {
				if (Hero.ITEM_LIST[3][CurItemID % 100].length > 4) {
					medType = 2;
					medIndex = 1;
				} else if (Hero.ITEM_LIST[3][CurItemID % 100][2] == 9) {
					medType = 0;
				} else {
					medType = 1;
				}
				medproIndex = -1;
				for (int j = 0; j < Hero.ITEM_LIST[3][CurItemID % 100].length - 2 >> 1; j++) {
					medproIndex++;
					initEffect(KeyPad.P_KEY_INDEX, -1, false, true, false, false);
				}
			}
		}
	}

	/**
	 * Reloads any menu image that freeFightingRes released, then draws the fixed frame for skill
	 * menus.
	 */
	public void drawSkillBG(Graphics g) {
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

		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 172,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 236,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 300,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 364,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 404,
				34);
		Draw.DrawRegion(g, GMenu.ui_bg4, 0, 0, 201, 210, 2, 264,
				127);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 3, 433, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 0, 172, 305);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 2, 433, 305);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 1, 172, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 172, 67);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 172, 219);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 172, 154);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 172, 153);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 462, 67);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 462, 219);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 462, 154);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 462, 153);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 327, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 205, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 305, 34);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 327, 334);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 205, 334);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 305, 334);
	}
}
