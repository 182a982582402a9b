package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
	private static final short F_Result_ID = 302;
	private static final short F_Result_1_ID = 223;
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
	public static byte[] F_ENEMY_ID;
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

	private static Image img_F_UI = null;
	private static int F_UI_W = 11;

	public static int[][] M;

	public static byte[] HeroSkill_Id_temp;
	public static short[][] SPRITE_AT;
	public static short[][] SPRITE_DF;
	public static short[][] SPRITE_EX;
	public static short[][] SPRITE_HP;
	public static short[][] SPRITE_MP;

	private static int[] HM = new int[] { 0xd04308, 0xff6434, 0xb8110a,
			0x0960bf, 0x20b3e1, 0x0719ad };
	private static int shIndex = 0;
	private static int smIndex = 0;

	/** 一次使用技能的类型 */
	public static int atkType;
	/** 战斗的状态 */
	public static int attackState;
	private static int[] useHero = new int[3];
	public static MySprite[] f_Object;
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
	private byte hittime = 1;
	private int f_X;
	private int f_Y;
	private byte[] f_Object_Y;
	public int[] f_H_ID;
	public static int nHeroId = -1;
	private int preHeroId = -1;
	private int nEnemyId = -1;
	private int preEnemyId = -1;
	private int f_vibrate = 0;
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
	private int counter = 0;

	public static MySprite[] flashM = new MySprite[3];
	private byte flashMIndex = 0;
	public static byte medproIndex = 0;
	public static byte medType = 0;
	public static byte medIndex = 0;
	public static MySprite Tal_Dis = null;
	/** 特效索引,最多12个动画 */
	private byte effectIndex = 0;
	private boolean[] forceAtk = new boolean[12];
	private MySprite[] f_Effect = new MySprite[12];
	public int[] f_M_Speed;
	public static int[] f_M_Move;
	private int[] f_E_Move;
	private int[][] f_Damage = new int[12][4];
	private int[] f_E_Speed;
	private short[] f_E_H;
	private int[] f_E_HP_MAX;
	private int[][] f_E_Pro;

	private int[] f_E_ID;
	private byte[] f_E_Lv;
	private boolean[] showLoseHP = new boolean[12];
	private int[][] f_M_Buff = new int[3][12];
	public static short[][] buff_val = new short[7][7];
	private int[][] f_E_Buff = new int[3][12];

	private String[] f_E_Name;
	private Image img_Buff;
	private Image img_f_icon;
	private byte skillStart;
	private byte skillNow;
	private byte skillCanUseLen;
	public MySprite[] f_Skill = null;
	public byte[] f_Skill_use = new byte[7];
	public static short buff_NONE = -1;
	private MySprite f_Console = null;
	/** 非战斗下使用药品ID */
	public static short CurItemID = -1;
	public static byte CurConState = -1;
	private int[] f_WinGet;
	private int[] f_WinGetExp = new int[3];
	private byte f_GetPossible = 0;
	private byte f_WinPage;
	private byte f_WinPageMax;
	private byte[] f_WinLvPage;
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
	public static byte f_Lv = 0;
	public static int ENEMY_ID = 0X10000;
	public static short EXP_MUL = 1;
	public static int isUseItemHero = -1;
	private boolean isShan=false;
	private int SIndex;
	/**
	 * The outer index is the number of bodies minus one. Each row holds that many x,y offsets, one
	 * per body.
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
	 * The selection ids are reset to 0 before initFightGame runs. The battle then always starts in
	 * the waiting state.
	 */
	public void initFighting() {
		fightWinBox = false;
		Draw.isErrorMessage = false;
		this.nEnemyId = 0;
		nHeroId = 0;
		initFightGame();
		setState(SET_WAIT);
	}

	public void drawFighting(Graphics g) {
		Draw.fillScreen(g, 0x443153);
		g.drawImage(FightingGame.img_FightBG, 0, 0, 0);

		drawActor(g);
		switch (FightingGame.attackState) {
		case SET_WAIT:
			drawFightBGBotton(g);
			drawRunBar(g, 20);
			break;
		case SET_HERO:
			drawSetArrow(g, true, false);
			// Any nHeroId above 3 falls back to the waiting view instead of the hero panel.
			if (nHeroId > 3) {
				drawFightBGBotton(g);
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
			drawFightBGBotton(g);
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
				// The screen alternates red on even SIndex and white on odd SIndex. The flash
				// stops once SIndex passes 8.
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
	 * Runs once per frame. While an error message is up, all battle logic is frozen, including key
	 * handling and the counters below.
	 */
	public void logicFighting() {
		if (Draw.isErrorMessage) {
			return;
		}
		// f_vibrate cycles 0..15 and wraps to 0 on the frame it would reach 16.
		f_vibrate++;
		if (f_vibrate > 15)
			f_vibrate = 0;

		// counter only ever holds 1, 2 or 0: it goes 0→1, 1→2, 2→3, and 3 resets to 0. So counter
		// == 1 is true on one frame in three.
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
			keyColosle();
			break;
		case SET_ENEMY:
			keySetEnemy();
			break;
		case SET_SKILL:
			keySetSkill();
			break;
		case SET_ESC:
			// Boss fights can never be fled. The state goes back to hero selection without
			// rolling.
			if (CGame.isBossFightingLoop) {
				Draw.initErrorMessage("无法逃跑", 0xC2AE58);
				setState(SET_HERO);
				return;
			}

			// Fleeing succeeds only when the roll is above 50.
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
			// -1 means no hero used an item this turn, so control goes back to hero selection with
			// no attack pending.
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

	private void drawFightNum(Graphics g, int id) {
		// -9999 in slot 1 marks an entry with no number to show.
		if (f_Damage[id][1] == -9999) {
			return;
		}

		// Values of zero or below get a medType-specific style. Positive values are drawn with the
		// last flag false.
		if (f_Damage[id][1] <= 0) {
			if (medType == 0) {
				// The y position is slot 3 - 50 + slot 0. Slot 0 counts down each frame, so the
				// number rises. For example, slot 0 = 30 gives slot 3 - 20, and slot 0 = 10 gives
				// slot 3 - 40.
				drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
						f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11, 4,
						true);
			} else if (medType == 1) {
				drawNum(g, Math.abs(f_Damage[id][1]), f_Damage[id][2],
						f_Damage[id][3] - 20 - 30 + f_Damage[id][0], 0x11, 5,
						true);
			} else if (medType == 2) {
				// medIndex steps 1, 0, then -1, which resets to 1. Style 5 - medIndex therefore
				// alternates between 4 and 5 on every call.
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
	 * Draws every battle sprite for one frame: actors, skills, HP bars, effects, damage numbers,
	 * hero buffs and the flashM sprites.
	 */
	private void drawActor(Graphics g) {
		int i;
		int id;
		// Actors are painted from the last f_Object_Y slot down to slot 0, so slot 0 ends up on
		// top. Each actor has its own try, so one failing entry does not stop the rest from
		// drawing.
		for (id = f_M_Max + f_E_Max - 1; id >= 0; id--) {
			try {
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

		// Walks all 12 effect and damage slots, the same count as MAX_EFFECT and the array sizes.
		// One-shot effects are hidden once their animation finishes.
		for (i = 0; i < 12; i++) {
			if (f_Effect[i].circleFrame_once_b(1)) {
				f_Effect[i].setVisible(false);
			}

			// A number is shown while its slot-0 countdown is 0 or more and showLoseHP is false
			// for that slot.
			if (f_Damage[i][0] >= 0 && !showLoseHP[i]) {

				drawFightNum(g, i);
				F_Result_1[i].drawSprite(g);
				F_Result[i].drawSprite(g);
				f_Damage[i][0]--;

				// The result sprites vanish once the countdown reaches 15 or less. The number
				// itself keeps drawing until the countdown drops below 0.
				if (f_Damage[i][0] <= 15) {
					F_Result[i].setVisible(false);
					F_Result_1[i].setVisible(false);
				}
			}
			f_Effect[i].drawSprite(g);
		}

		for (i = 0; i < f_M_Max; i++) {
			// Hero buffs are hidden while an attack is playing out.
			if (FightingGame.attackState != SET_FIGHT) {
				drawHeroBuff(g, i);
			}
		}
		for (byte b = 0; b < 3; b++) {
			flashM[b].drawSprite(g);
		}

	}

	/**
	 * Puts id into f_Object_Y slot 0, which drawActor paints last, so that actor appears in front
	 * of the others.
	 */
	private void resetActorH(int id) {
		byte index = 0;
		int I = 0;
		if (id == -1)
			return;

		for (int i = 0; i < f_M_Max + f_E_Max; i++) {
			if (id == f_Object_Y[i] && id != index) {
				f_Object_Y[i] = index;
				f_Object_Y[I] = (byte) id;
			}
		}

	}
}
