/*
 * Keeps the party's shared static state for the game: per-hero levels, experience and stat tables,
 * the party, pet and roster slot arrays, the item bag, equipment stores, stone inlays and money,
 * plus readers that fill item, equipment, weapon, skill, task and shop tables from ".hy"
 * resources. newGameHero loads the tables and then either builds a fresh party or rebuilds stats
 * from loaded levels, so initHeroPro must already have allocated the stat arrays. Stats flow one
 * way: proVal gives level-based values, heroLvPro stores them in m_heroPro, and updateHeroPro
 * stacks weapon, pet-step, stone, body-upgrade and equipment bonuses into the maximum row
 * f_heroPro and then syncs the current row n_heroPro. On the map each follower replays the
 * position its leader had three heroFollow calls earlier. Two small panels, body upgrade and an
 * option list, are driven by paired key and draw methods over shared static cursor fields.
 */
package com.teldafen.tjb;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Util;

public class Hero {

	// 最大等级
	public static final byte MAX_LV = 99;
	// 初始化等级
	public static final byte INIT_LV = 1;
	// 角色最大数量
	public static final byte MAX_HERO = 7;
	public static final byte MAX_USER_HERO = 3;
	public static final byte MAX_USER_PET = 1;
	// 最大宠物数量
	public static final byte MAX_PET = 5;
	// 武器最大类型数量
	public static final byte EQU_MAX = 6;
	/**
	 * Count of leading stat columns (attack, defense, HP, MP) that updateHeroPro recomputes from
	 * the level formulas; each hero's Inlay_pro row has PROMAX + 2 = 6 stone slots, the same six
	 * that Stone_Order scans.
	 */
	private static final byte PROMAX = 4;
	public static final byte InlayNum = 6;
	public static final byte[] HeroNameIndex = { 1, 2, 3, 4, 5, 6, 7 };
	public static final String[] HeroName = { "肖云", "雪烟", "陆吾", "蛮蛮", "朱厌", "虎蛟", "陆吾" };
	public static String[] xiuWwei = new String[] {};

	// 英雄属性表
	public static final byte p_ATK = 0;
	public static final byte p_DEF = 1;
	public static final byte p_HP = 2;
	public static final byte p_MP = 3;
	public static final byte p_EXP = 4;
	public static final byte p_SPE = 5;
	public static final byte p_HIT = 6;
	public static final byte p_CD_TIAME = 7;
	public static final byte p_ESC = 8;
	public static final byte p_RE_HP = 9;
	public static final byte p_RE_MP = 10;
	public static final byte p_LIFE_HP = 11;
	public static final byte p_LIFE_MP = 12;
	public static final byte p_LIFE_RE_HP = 13;// 保留
	public static final byte p_LIFE_RE_MP = 14;// 保留
	public static final byte p_MAX = 13;

	// 神兵属性表
	public static final byte weaponsPro_MAX = 13;

	// 灵草属性表
	public static final byte ITEM_LingCao_ID = 1;
	// 物品公共属性表
	public static final byte ITEM_PRISE = 0;
	/**
	 * Columns of one ITEM_LIST entry; addBag copies them into bag columns two places higher
	 * (ITEM_PRISE 0 to BAG_PRISE 2, up to ITEM_SHOW 8 to BAG_SHOW 10) because a bag row keeps the
	 * item id and count in columns 0 and 1.
	 */
	public static final byte ITEM_ICON = 1;
	public static final byte ITEM_Name = 2;
	public static final byte ITEM_LV = 3;
	public static final byte ITEM_RATE = 4;
	public static final byte ITEM_YUANLI = 5;
	public static final byte ITEM_PRO = 6;
	public static final byte ITEM_PRO_VAL = 7;
	/**
	 * For stones, updateHeroPro treats ITEM_SHOW as a switch: 0 means ITEM_PRO_VAL is added as a
	 * flat amount, any other value means ITEM_PRO_VAL is a percentage and ITEM_SHOW itself is
	 * added after scaling.
	 */
	public static final byte ITEM_SHOW = 8;
	private static final byte ITEM_MAX = 4;

	// 内丹属性表
	public static final byte ITEM_NeiDan_ID = 2;
	// 医疗属性表
	public static final byte ITEM_medical_ID = 3;
	// 灵器属性表
	public static final byte ITEM_LingQi_ID = 4;
	// 装备物品属性表
	public static final byte ITEM_Equip_ID = 6;
	// 宝石属性表
	public static final byte ITEM_Stone_ID = 0;

	// 装备属性表
	public static final byte EQUIP_TYPE = 0;
	/**
	 * Columns of an equipment row; updateHeroPro reads the two bonus pairs
	 * EQUIP_PRO1/EQUIP_PRO1_VAL (7, 8) and EQUIP_PRO2/EQUIP_PRO2_VAL (9, 10) of each worn row,
	 * where the stat code is one of the p_ column indices.
	 */
	public static final byte EQUIP_LEVEL = 1;
	public static final byte EQUIP_ICON = 2;
	public static final byte EQUIP_PRICE = 3;
	public static final byte EQUIP_ID = 4;
	public static final byte EQUIP_USELEVEL = 5;
	public static final byte EQUIP_HOLES = 6;
	public static final byte EQUIP_PRO1 = 7;
	public static final byte EQUIP_PRO1_VAL = 8;
	public static final byte EQUIP_PRO2 = 9;
	public static final byte EQUIP_PRO2_VAL = 10;
	/**
	 * Width of each EQUIP_ONUSE row, one column per index 0..10 above.
	 */
	public static final byte EQUIP_NUM = 11;
	/**
	 * Filled by loadEquip with one variable-length row per entry.
	 */
	public static short[][] EQUIP_LIST;

	// 状态
	public static final byte BUFF_ZHONGDU = 0;
	public static final byte BUFF_BINGDONG = 1;
	public static final byte BUFF_FUSHI = 2;
	public static final byte BUFF_TUANSHI = 3;
	public static final byte BUFF_LIANJI = 4;
	public static final byte BUFF_FANTAN = 5;
	public static final byte BUFF_MAX = 6;
	public static final byte BUFF_ZHONGDU_CD = 3;
	public static final byte BUFF_ZHONGDU_VAL = 10;
	public static final byte BUFF_BINGDONG_CDVAL = 40;
	public static final byte BUFF_BINGDONG_SPEVAL = 25;
	public static final byte BUFF_FUSHI_CD = 99;
	public static final byte BUFF_FUSHI_VAL = 7;
	public static final byte BUFF_FANTAN_VAL = 15;

	// 商店
	public static final byte SHOP_ID = 0;
	public static final byte SHOP_ADD_ID = 1;
	public static final byte SHOP_PRICE = 2;
	public static final byte SKILL_GET = 13;// 读取位置

	// 技能
	public static final byte SKILL_ATK_TYPE = 0;
	/**
	 * Columns of a Skill_Pro row; getSkillHitVal uses the value in SKILL_STATE to pick a column at
	 * or after SKILL_HIT_VAL.
	 */
	public static final byte SKILL_COST_MP = 1;
	public static final byte SKILL_HIT_VAL = 4;
	public static final byte SKILL_PIC_ID = 7;
	public static final byte SKILL_PIC_ACTION = 8;
	public static final byte SKILL_HERO_STATE = 9;
	public static final byte SKILL_HERO_ACTION = 10;
	public static final byte SKILL_ATK_ADD = 11;
	public static final byte SKILL_STATE = 12;
	public static final byte SKILL_BUFF_VAL = 14;
	public static byte SKILL_MAX_LEN = 0;
	public static final byte RELIFE_SKILL = 100;

	public static final byte S_HERO_FOLLOW = 1;// 跟随
	public static final byte S_HERO_CENTER = 2;// 聚集
	public static final byte S_HERO_STOP = 0;// 停止
	public static final byte S_HERO_FREE = -1;// 自由行动

	// 宠物进阶
	public static int[][] J_PM = new int[][] { // 初始进阶属性百分比
	{ 10 * 1, 20 * 1, 40 * 1 }, { 10 * 1, 20 * 1, 30 * 1 }, { 10 * 1, 30 * 1, 50 * 1 }, { 10 * 1, 20 * 1, 30 * 1 } };
	/**
	 * D_PM gives per-step stat gains for pet advancement tiers 0..2 (rows) and attack, defense,
	 * HP, MP (columns); J_PM above gives, per stat (rows) and tier boundary (columns), the
	 * percentage stepProAdd adds as a pet enters tiers 1, 2 and 3.
	 */
	public static int[][] D_PM = new int[][] { // 每单位属性基础值
	{ 8, 6, 10, 6 }, { 16, 12, 20, 12 }, { 24, 18, 30, 18 } };

	public static final byte RanShaoTime = 10;

	/**
	 * Most option rows shown at once; initOption clamps optionShowNum to this and keyOption
	 * scrolls optionStart through the rest.
	 */
	public static final int optionNmu_Max = 6;

	// 初始化英雄属性
	public static short[][] m_heroPro;
	/**
	 * Current stat values per hero; updateHeroPro overwrites every column from f_heroPro except HP
	 * and MP, which are only lowered to the maximum, so a reduced current HP or MP survives a
	 * recompute.
	 */
	public static short[][] n_heroPro;
	public static short[][] f_heroPro;// 以装备提升的属性
	/**
	 * Row width of the stat tables, set by initHeroPro from the row literals (12 columns).
	 */
	public static int heroPro_Len;
	public static short[][] Skill_Name = null;
	public static short[][] Skill_Pro = null;
	public static short[][] ShenBing_Name = null;
	/**
	 * Six inlay slots per hero, each holding a stone's entry index inside ITEM_LIST[ITEM_Stone_ID]
	 * or -1 when empty.
	 */
	public static short[][] Inlay_pro = new short[MAX_HERO][PROMAX + 2];// 宝石属性值

	// 场景切换时英雄的初始位置与动作
	public static int initHeroPx = -1;
	/**
	 * Spawn point used by showHeroChangeSceneXY when reset is true; the leader goes exactly there
	 * and each further slot one pixel higher.
	 */
	public static int initHeroPy = -1;
	public static byte initHeroAction = 1;

	// 跟随英雄、宠物与全部角色列表
	public static byte[] f_Id = new byte[MAX_USER_HERO];
	/**
	 * f_Id above holds the party slots: slot 0 is the leader and -1 marks an empty slot. f_Len
	 * counts members with id 0 or 1 beyond the leader, and the map loops walk slots 0..f_Len.
	 */
	public static byte f_Len = 0;
	/**
	 * Index of the last filled f_Id slot, counting every member whatever its id; resetAddHero
	 * sorts slots 0..f_p_Len.
	 */
	public static byte f_p_Len = 0;
	/**
	 * Number of filled f_Id_pet slots; checkNextPet keeps pets packed at the front.
	 */
	public static byte f_Len_pet = 0;
	public static byte[] f_Id_pet = new byte[MAX_PET];
	/**
	 * Roster indexed by hero id, each entry equal to its index once that hero has joined and -1
	 * otherwise; f_Len_all counts the calls to addFollowHero.
	 */
	public static byte[] f_Id_all = new byte[MAX_HERO];
	public static byte f_Len_all = 0;

	/**
	 * Indexed [item type][entry][column] for types 0..3 read by loadItemListArray; item ids
	 * elsewhere are type * 100 + entry.
	 */
	public static short[][][] ITEM_LIST = null;
	public static short[][][] ITEM_NAME = null;
	public static final int[] p_Str = new int[] { 12, 13, 9, 10, 16, 17, 14, 11 };
	public static final byte[][] ITEM_ADDPRO = new byte[][] { { 1, 8, 6, 2, 5, 3 }, { 5, 8, 6, 2, 1, 3 },
			{ 3, 8, 6, 2, 1, 5 } };
	/**
	 * Six, the width of each ITEM_ADDPRO row.
	 */
	public static final int ADDPRO_MAX = ITEM_ADDPRO[0].length;
	public static short[][] EQUIP_NAME = null;
	/**
	 * Worn equipment indexed [hero 0 or 1][slot 0..5][EQUIP_NUM columns]; initEqu allocates it
	 * with every cell -1.
	 */
	public static short[][][] EQUIP_ONUSE = null;
	/**
	 * Indexed [6][40][12] and filled with -1 by initEqu.
	 */
	public static short[][][] EQUIP_BAG = null;
	public static short[][][] WEAPEN_EQUIP_BAG = null;
	public static final byte[] HeroPhy_AtkRound = new byte[] { 1, 1, 1 };
	public static final byte[] BUFF_TIME = new byte[] { 50, 50, 100, 100, 100, -1, -1, 100 };
	public static final byte[][] HeroSkill_Id = new byte[][] { { 0, 1, 2 }, { 3, 4, 5 }, { 6 }, { 7 }, { 8 }, { 9 },
			{ 10 }, { 11 } };
	/**
	 * Three text lines for one skill, rewritten by getSkillInfo.
	 */
	public static final String[] SKILL_INFO = new String[3];
	public static byte[] enmeyBox;
	public static byte enmeyBoxLen = 0;

	/**
	 * Must run after initHeroPro, which allocates the stat arrays. The three table loads come
	 * first because initEqu's addBag reads ITEM_LIST and updateHeroPro can read Equ.sword_pro and
	 * stone entries. CGame.newGame is checked before CGame.loadGame.
	 */
	public static void newGameHero() {
		loadItemListArray("i");
		loadWeaponAndSkill("wk");
		loadEquip("e");
		FightingGame.img_FightBG = Resourse.createImage(Data.FIGHTPATH + "F_BG");
		if (CGame.newGame) {
			Script.LvMax = -1;
			// 开始出现的武器等级
			Equ.swordIndex = 0;
			// 灵力初始值
			GMenu.LingQi = 300;
			// Clears the per-hero extra bonuses that proVal adds into HP, MP, attack and defense,
			// so new-game stats come from the formulas alone.
			for (byte i = 0; i < MAX_HERO; i++) {
				GMenu.HPAdd[i] = 0;
				GMenu.MPAdd[i] = 0;
				GMenu.GoodsHPAdd[i] = 0;
				GMenu.GoodsMPAdd[i] = 0;
				GMenu.GoodsATKAdd[i] = 0;
				GMenu.GoodsDEFAdd[i] = 0;
			}

			CGame.nowOptionOpen = 0;
			CGame.taskState = new byte[CGame.taskMax];
			CGame.nowBoxOpen = new long[40];
			CGame.nowLingQiOpen = new long[40];
			CGame.nowTriggerOpen = new long[40];
			CGame.nowFilmOpen = new long[40];
			// The bag must hold -1 before initEqu adds the starting items, since addBag only
			// treats rows whose id is -1 as free; the inlays must also read -1 before
			// updateHeroPro runs, or Stone_Order would take slot value 0 as an inlaid stone.
			initBag();
			initInlay_pro();
			newGameFollowHero();
			initMoney(300);// 初始金钱
		} else if (CGame.loadGame) {
			// initEqu(true) also makes the equipment stores; the load that follows
			// (CGame.KeyLoadGame, step 12) fills them, the levels and the bag from the slot.
			initEqu(true);
			// Rebuilds the level-based base row and then the full stats of all seven heroes;
			// current HP and MP are only capped here, not refilled.
			for (byte i = 0; i < MAX_HERO; i++) {
				heroLvPro(i, heroLv[i] - INIT_LV);
				updateHeroPro(i);
			}
		}
	}

	/**
	 * Allocates the base, current and maximum stat tables with one identical starting row per hero
	 * id 0..6, columns in p_ order; it must run before any level or stat method writes to them.
	 */
	public static void initHeroPro() {
		m_heroPro = new short[][] {
				// 攻击, 防御, 血值, 法力, 经验, 速度
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 36, 24, 56, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 44, 16, 64, 100, 100, 120, 0, 0, 0, 0, 0, 0 },
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 36, 24, 56, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 44, 16, 64, 100, 100, 120, 0, 0, 0, 0, 0, 0 },
		};
		// 初始化英雄属性
		n_heroPro = new short[][] {
				// 攻击, 防御, 血值, 法力, 经验, 速度
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 36, 24, 56, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 44, 16, 64, 100, 100, 120, 0, 0, 0, 0, 0, 0 },
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 36, 24, 56, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 44, 16, 64, 100, 100, 120, 0, 0, 0, 0, 0, 0 }, };

		f_heroPro = new short[][] { // 以装备提升的属性
		// 攻击, 防御, 血值, 法力, 经验, 速度
				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 }, { 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 36, 24, 56, 100, 100, 100, 0, 0, 0, 0, 0, 0 },

				{ 44, 16, 64, 100, 100, 120, 0, 0, 0, 0, 0, 0 },

				{ 40, 20, 60, 100, 100, 100, 0, 0, 0, 0, 0, 0 }, { 36, 24, 56, 100, 100, 100, 0, 0, 0, 0, 0, 0 },
				{ 44, 16, 64, 100, 100, 120, 0, 0, 0, 0, 0, 0 },

		};
		heroPro_Len = n_heroPro[0].length;
	}

	// 新游戏角色设定
	private static void newGameFollowHero() {
		// 跟随人物的第一个
		f_Id[0] = 0;
		// Only hero 0 starts in the party; every other party, roster and pet slot is -1 and the
		// counts are 0, so the map loops cover slot 0 alone.
		f_Id[1] = -1;
		f_Id[2] = -1;

		f_Id_all[0] = 0;
		f_Id_all[1] = -1;
		f_Id_all[2] = -1;
		f_Id_all[3] = -1;
		f_Id_all[4] = -1;
		f_Id_all[5] = -1;
		f_Id_all[6] = -1;

		f_Id_pet[0] = -1;
		f_Id_pet[1] = -1;
		f_Id_pet[2] = -1;
		f_Id_pet[3] = -1;
		f_Id_pet[4] = -1;

		f_Len_pet = 0;
		f_Len = 0;
		f_Len_all = 0;
		f_p_Len = f_Len;

		for (int i = 0; i < Equ.isOpenUpdata.length; i++) {
			Equ.isOpenUpdata[i] = false;
		}
		// 初始化装备
		initEqu(true);
	}

	// 初始化等级、装备栏与初始物品
	public static void initEqu(boolean isSpec) {
		// True resets levels to fixed starting values, clears pet steps and the body-upgrade
		// level, rebuilds empty equipment stores, zeroes experience, recomputes full stats and
		// adds the starting items; false only records firstFight.
		if (isSpec) {
			heroLv[0] = 30;
			heroLv[1] = 30;
			heroLv[2] = 15;
			heroLv[3] = 20;
			heroLv[4] = 30;
			heroLv[5] = 40;
			heroLv[6] = 45;
			petStep[0] = 0;
			petStep[1] = 0;
			petStep[2] = 0;
			petStep[3] = 0;
			petStep[4] = 0;
			petStep[5] = 0;
			petStep[6] = 0;
			heroupLv = 0;
			EQUIP_BAG = new short[EQU_MAX][40][EQU_MAX + 6];
			for (int i = 0; i < EQUIP_BAG.length; i++) {
				for (int j = 0; j < EQUIP_BAG[i].length; j++) {
					for (int k = 0; k < EQUIP_BAG[i][j].length; k++) {
						EQUIP_BAG[i][j][k] = -1;
					}
				}
			}
			// Allocated before the stat loop below because updateHeroPro reads EQUIP_ONUSE for
			// heroes 0 and 1.
			EQUIP_ONUSE = new short[2][EQU_MAX][EQUIP_NUM];
			for (int i = 0; i < EQUIP_ONUSE.length; i++) {
				for (int j = 0; j < EQUIP_ONUSE[i].length; j++) {
					for (int k = 0; k < EQUIP_ONUSE[i][j].length; k++) {
						EQUIP_ONUSE[i][j][k] = -1;
					}
				}
			}

			// heroLvPro fills the base row from the level, then fullHeroLvUpPro computes the
			// maximum row and tops HP and MP up to it.
			for (byte i = 0; i < MAX_HERO; i++) {
				heroExp[i] = 0;
				heroLvPro(i, heroLv[i] - INIT_LV);
				fullHeroLvUpPro(i);
			}

			// 初始物品
			addBag(300, 5, Bag, 100);
			// Item ids are type * 100 + entry, so 300 and 304 are entries 0 and 4 of type 3
			// (ITEM_medical_ID); five of each go into Bag through addBag's stacking branch.
			addBag(304, 5, Bag, 100);
		}
		// firstFight mirrors the argument: true after a fresh setup, false after the load path.
		CGame.firstFight = isSpec;
	}

	// 切换场景时显示英雄，reset为true时重置位置与镜头
	public static void showHeroChangeSceneXY(boolean reset) {
		// On foot, each slot 0..f_Len is placed at the spawn point one pixel higher per slot index
		// and shown; when flying only sprite 0 is used, with an action 8 above initHeroAction.
		if (!CGame.isHeroFly) {
			for (byte i = 0; i <= f_Len; i++) {
				if (reset)
					Resourse.Object[f_Id[i]].setPxPy(initHeroPx, initHeroPy - i, initHeroAction);

				Resourse.Object[f_Id[i]].setVisible(true);
			}
			// Refills the follow trail from the new positions so the next heroFollow does not drag
			// followers back to the old scene, then centres the camera on the spawn point by
			// subtracting half the screen size.
			if (reset) {
				resetFollowArray();
				MapCam.setCameraXY(initHeroPx - DScreen.SCREEN_WIDTH_MID, initHeroPy - DScreen.SCREEN_HEIGHT_MID);
			}
			Resourse.Object[f_Id[0]].setDir(Data.DIR_NULL);

		} else {
			if (reset) {
				Resourse.Object[0].setPxPy(initHeroPx, initHeroPy, (byte) (initHeroAction + 8));
				resetFollowArray();
				MapCam.setCameraXY(initHeroPx - DScreen.SCREEN_WIDTH_MID, initHeroPy - DScreen.SCREEN_HEIGHT_MID);
			}
			Resourse.Object[0].setVisible(true);
			Resourse.Object[0].setDir(initHeroAction);
		}
	}

	/**
	 * Clears every pet slot holding cut_Hero_ID, scanning from the end so the left shift only
	 * moves slots already visited; f_Len_pet drops once per match.
	 */
	public static void removePet(byte cut_Hero_ID, boolean isVisible) {
		for (byte i = MAX_PET - 1; i >= 0; i--) {
			if (f_Id_pet[i] == cut_Hero_ID) {
				f_Id_pet[i] = -1;
				checkNextPet(i);
				f_Len_pet--;
			}
		}

	}

	// 移除队伍
	public static void removeFollowHero(byte cut_Hero_ID, boolean isVisible) {
		// Scans from f_p_Len down so the left shift in checkNextHero only moves slots already
		// visited. Sprite visibility is set from isVisible, f_p_Len and f_Len_all drop for any
		// match, and f_Len only for ids 0 and 1, matching how addFollowHero counts them.
		for (byte i = f_p_Len; i >= 0; i--) {
			if (f_Id[i] == cut_Hero_ID) {
				f_Id[i] = -1;
				Resourse.Object[cut_Hero_ID].setVisible(isVisible);
				checkNextHero(i);
				f_p_Len--;
				if (cut_Hero_ID < 2)
					f_Len--;
				f_Len_all--;
			}
		}

	}

	/**
	 * Shifts the slots above index one place left across the three f_Id slots; for index 1 slot 2
	 * moves into slot 1 and slot 2 becomes -1, while for index 2 the loop does nothing because the
	 * caller already cleared that slot.
	 */
	private static void checkNextHero(byte index) {
		for (byte i = index; i < 2; i++) {
			f_Id[i] = f_Id[i + 1];
			f_Id[i + 1] = -1;
		}

	}

	/**
	 * Shifts the pet slots left from index and leaves -1 at the end.
	 */
	private static void checkNextPet(byte index) {
		for (byte i = index; i < MAX_PET - 1; i++) {
			f_Id_pet[i] = f_Id_pet[i + 1];
			f_Id_pet[i + 1] = -1;
		}
	}

	/**
	 * Same left shift over the seven roster slots of f_Id_all.
	 */
	private static void checkNextAllHero(byte index) {
		for (byte i = index; i < MAX_HERO - 1; i++) {
			f_Id_all[i] = f_Id_all[i + 1];
			f_Id_all[i + 1] = -1;
		}

	}

	/**
	 * Searches slots 0..f_Len only, the range the map loops walk.
	 */
	public static boolean checkFollowHero(byte HeroId) {
		for (byte i = f_Len; i >= 0; i--) {
			if (f_Id[i] == HeroId) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Joins the party when f_Len is not yet 2 and the id is not in slots 0..f_Len, taking the
	 * first empty of slots 1 and 2; ids 0 and 1 are shown and counted in f_Len, others only in
	 * f_p_Len. Separately, ids 2 and up join the pet list if absent and there is room. f_Len_all
	 * and f_Id_all change on every call, and f_Id_all is indexed by the id, so it must be below
	 * MAX_HERO.
	 */
	public static void addFollowHero(byte add_Hero_ID) {
		if (f_Len != 2 && checkAddHero(add_Hero_ID)) {
			for (byte i = 1; i < 3; i++) {
				if (f_Id[i] == -1) {
					f_Id[i] = add_Hero_ID;
					if (add_Hero_ID < 2) {// 仅玩家角色显示并计入跟随
						Resourse.Object[add_Hero_ID].setVisible(true);
						f_Len++;
					}
					f_p_Len++;

					resetAddHero();
					break;
				}
			}
		}
		if (f_Len_pet != MAX_PET && checkAddPet(add_Hero_ID)) {
			for (byte i = 0; i < MAX_PET; i++) {
				if (f_Id_pet[i] == -1) {
					f_Id_pet[i] = add_Hero_ID;
					f_Len_pet++;
					break;
				}
			}
		}
		f_Len_all++;
		f_Id_all[add_Hero_ID] = add_Hero_ID;
	}

	// 增加后重新排序
	public static void resetAddHero() {
		// Exchange sort of slots 0..f_p_Len into ascending id order. Example: f_Id {0, 3, -1};
		// adding 1 fills slot 2 and makes f_p_Len 2, giving {0, 3, 1}, sorted to {0, 1, 3}, so
		// player characters come before companions.
		int temp;
		for (int i = 0; i < f_p_Len; i++) {
			for (int j = i + 1; j <= f_p_Len; j++) {
				if (f_Id[j] < f_Id[i]) {
					temp = f_Id[j];
					f_Id[j] = f_Id[i];
					f_Id[i] = (byte) temp;
				}
			}
		}

	}

	// 检车添加是否一致
	public static boolean checkAddHero(byte add_Hero_ID) {
		// Only slots 0..f_Len are compared.
		for (byte i = 0; i <= f_Len; i++) {
			if (f_Id[i] == add_Hero_ID) {
				return false;
			}
		}
		return true;
	}

	// 检车添加是否一致
	public static boolean checkAddPet(byte add_Pet_ID) {
		// Ids 0 and 1 are never pets. The inclusive bound reads slot f_Len_pet, one past the last
		// filled pet; addFollowHero calls this only while f_Len_pet is below MAX_PET, which keeps
		// the index within the five slots.
		if (add_Pet_ID >= 2) {
			for (byte i = 0; i <= f_Len_pet; i++) {
				if (f_Id_pet[i] == add_Pet_ID) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Length of each follow trail; a follower stands where its leader was followStep - 1 = 3
	 * heroFollow calls earlier.
	 */
	private static final byte followStep = 4;

	/**
	 * The cases fall through so outer slots move first: with f_Len 2, slot 2 is put on slot 1's
	 * trail before slot 1 is put on the leader's, so each follower uses its leader's position from
	 * before this frame's move.
	 */
	public static void heroFollow() {
		switch (f_Len) {
		case 3:
			passFollowArray(2);
		case 2:
			passFollowArray(1);
		case 1:
			passFollowArray(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Ages slot n's trail by one entry, records the current position, action and direction of slot
	 * n's sprite at entry 0, then puts the sprite in slot n + 1 on entry 3, the oldest record.
	 */
	private static void passFollowArray(int n) {
		Resourse.Object[f_Id[n]].setVisible(true);
		for (byte i = (byte) (followStep - 1); i > 0; i--) {
			heroTrackX[i][n] = heroTrackX[i - 1][n];
			heroTrackY[i][n] = heroTrackY[i - 1][n];
			heroAction[i][n] = heroAction[i - 1][n];
			heroDir[i][n] = heroDir[i - 1][n];

		}
		heroTrackX[0][n] = Resourse.Object[f_Id[n]].getPx();
		heroTrackY[0][n] = Resourse.Object[f_Id[n]].getPy();
		heroAction[0][n] = Resourse.Object[f_Id[n]].getAction();
		heroDir[0][n] = Resourse.Object[f_Id[n]].getDir();

		Resourse.Object[f_Id[n + 1]].setPx(heroTrackX[followStep - 1][n]);
		Resourse.Object[f_Id[n + 1]].setPy(heroTrackY[followStep - 1][n]);
		if (Resourse.Object[f_Id[n + 1]].getAction() != heroAction[followStep - 1][n])
			Resourse.Object[f_Id[n + 1]].setAction(heroAction[followStep - 1][n]);
		Resourse.Object[f_Id[n + 1]].setDir(heroDir[followStep - 1][n]);
	}

	/**
	 * Trail buffers indexed [age][leader slot]; column n is written by passFollowArray(n) and by
	 * resetFollowArray.
	 */
	private static short[][] heroTrackX = new short[followStep][2];
	private static short[][] heroTrackY = new short[followStep][2];
	private static byte[][] heroAction = new byte[followStep][2];
	private static byte[][] heroDir = new byte[followStep][2];

	/**
	 * Fills all four trail entries of slots 0..f_Len with the sprites' current positions and
	 * actions, so following resumes from where everyone stands instead of stale spots; each
	 * sprite's direction is also set to its action value.
	 */
	public static void resetFollowArray() {
		for (byte i = 0; i < followStep; i++) {
			for (byte j = 0; j <= f_Len; j++) {
				heroTrackX[i][j] = Resourse.Object[f_Id[j]].getPx();
				heroTrackY[i][j] = Resourse.Object[f_Id[j]].getPy();
				heroAction[i][j] = Resourse.Object[f_Id[j]].getAction();
				Resourse.Object[f_Id[j]].setDir(Resourse.Object[f_Id[j]].getAction());
			}
		}
	}

	/**
	 * Starts flight by putting sprite 0 at the centre of the leader's 16-pixel tile, 4 pixels
	 * lower: px 37, py 50 give tile (2, 3) and position (40, 60). The fly action follows the
	 * leader's facing, and with no facing the leader is turned down. Sprite 1 is hidden while
	 * sprite 0 flies.
	 */
	public static void heroFly() {
		setFrameBegin();
		CGame.isHeroFly = true;
		int tile_x = Resourse.Object[f_Id[0]].getPx() / 16;
		int tile_y = Resourse.Object[f_Id[0]].getPy() / 16;
		switch (Resourse.Object[f_Id[0]].getDir()) {
		case Data.DIR_UP:
			Resourse.Object[0].setPxPy(tile_x * 16 + 8, tile_y * 16 + 8 + 4, Data.HERO_UP_FLY);
			break;
		case Data.DIR_DOWN:
			Resourse.Object[0].setPxPy(tile_x * 16 + 8, tile_y * 16 + 8 + 4, Data.HERO_DOWN_FLY);
			break;

		case Data.DIR_LEFT:
			Resourse.Object[0].setPxPy(tile_x * 16 + 8, tile_y * 16 + 8 + 4, Data.HERO_LEFT_FLY);

			break;

		case Data.DIR_RIGHT:
			Resourse.Object[0].setPxPy(tile_x * 16 + 8, tile_y * 16 + 8 + 4, Data.HERO_RIGHT_FLY);
			break;

		default:
			Resourse.Object[0].setPxPy(tile_x * 16 + 8, tile_y * 16 + 8 + 4, Data.HERO_DOWN_FLY);
			Resourse.Object[f_Id[0]].setDir(Data.DIR_DOWN);
			break;
		}
		for (byte i = 0; i <= f_Len; i++) {
			Resourse.Object[f_Id[i]].setFrame((byte) 0);
		}
		Resourse.Object[0].setVisible(true);
		Resourse.Object[1].setVisible(false);
	}

	/**
	 * Lands only if Collision.heroFallCollision reports no block for sprite 0; sprites 0 and 1
	 * then go to the tile's top-left corner, so flying at (40, 60) lands at (32, 48), occupied
	 * slots are shown and the trail is refilled. When blocked, flight continues and an error
	 * message is shown.
	 */
	public static void heroRun() {
		setFrameBegin();
		if (!Collision.heroFallCollision(Resourse.Object[0])) {

			int tile_x = Resourse.Object[0].getPx() / 16;
			int tile_y = Resourse.Object[0].getPy() / 16;

			CGame.isHeroFly = false;
			switch (Resourse.Object[f_Id[0]].getDir()) {
			case Data.DIR_UP:
				Resourse.Object[0].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_UP_STAND);
				Resourse.Object[1].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_UP_STAND);
				break;
			case Data.DIR_DOWN:
				Resourse.Object[0].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_DOWN_STAND);
				Resourse.Object[1].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_DOWN_STAND);
				break;
			case Data.DIR_LEFT:
				Resourse.Object[0].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_LEFT_STAND);
				Resourse.Object[1].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_LEFT_STAND);
				break;
			case Data.DIR_RIGHT:
				Resourse.Object[0].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_RIGHT_STAND);
				Resourse.Object[1].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_RIGHT_STAND);
				break;
			default:
				Resourse.Object[0].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_DOWN_STAND);
				Resourse.Object[1].setPxPy(tile_x * 16, tile_y * 16, Data.HERO_DOWN_STAND);
				Resourse.Object[f_Id[0]].setDir(Data.DIR_DOWN);
				if (f_Id[1] != -1)
					Resourse.Object[f_Id[1]].setDir(Data.DIR_DOWN);
				break;
			}
			for (byte i = 0; i <= f_Len; i++) {
				if (f_Id[i] != -1)
					Resourse.Object[f_Id[i]].setVisible(true);
			}
			resetFollowArray();
		} else {
			// 被阻挡无法降落，保持飞行
			CGame.isHeroFly = true;
			Draw.initErrorMessage(Data.ErrorRunStr, Data.COLOR_CHAR);
		}
	}

	// 强行降落
	public static void heroForceRun() {

		// Lands without heroRun's collision check: sprites 0..f_Len, taken by slot index, go to
		// sprite 0's tile corner facing down, each one pixel higher than the one before, and each
		// occupied slot's sprite is shown.
		CGame.isHeroFly = false;
		setFrameBegin();
		int tile_x = Resourse.Object[0].getPx() / 16;
		int tile_y = Resourse.Object[0].getPy() / 16;
		for (byte i = 0; i <= f_Len; i++) {// 移动
			if (f_Id[i] != -1) {
				Resourse.Object[i].setPxPy(tile_x * 16, tile_y * 16 - i, Data.HERO_DOWN_STAND);
				Resourse.Object[f_Id[i]].setVisible(true);
			}
		}
		resetFollowArray();
	}

	/**
	 * Rewinds the animation of every party sprite in slots 0..f_Len to frame 0.
	 */
	public static void setFrameBegin() {
		for (byte i = 0; i <= f_Len; i++) {
			Resourse.Object[f_Id[i]].setFrame((byte) 0);
		}
	}

	public static void resetHeroDir(MySprite s) {
		if (!s.isDir(Data.DIR_NULL)) {
			s.setDir(Data.DIR_NULL);
		}
	}

	public static boolean isHeroAndvanced = false;

	/**
	 * Opens the pet advancement tooltip: sets isHeroAndvanced, resets GMenu.point2 and turns on
	 * GMenu.drawTooltip before loading its text.
	 */
	public static void gotoPetAndvanced() {
		isHeroAndvanced = true;
		GMenu.point2 = 0;
		GMenu.drawTooltip = true;
		GMenu.getTipHZ(121, 0, 8);
	}

	/**
	 * Rebuilds one hero's maximum row f_heroPro in a fixed order, then syncs the current row. The
	 * order matters: pet step bonuses read f_heroPro just after the level values are written, and
	 * percentage stones scale whatever was added before them, so moving a step changes the
	 * results.
	 */
	public static void updateHeroPro(int H_ID) {
		int i;
		for (i = 0; i < heroPro_Len; i++) {
			// Columns 0..3 come from the level formulas at the current level; the later columns
			// are copied unchanged from the base row m_heroPro.
			if (i < PROMAX) {
				if (i == p_HP) {
					f_heroPro[H_ID][i] = proVal(heroLv[H_ID], H_ID, p_HP);
				} else if (i == p_MP) {
					f_heroPro[H_ID][i] = proVal(heroLv[H_ID], H_ID, p_MP);
				} else {
					f_heroPro[H_ID][i] = proVal(heroLv[H_ID], H_ID, i);
				}

			} else {
				f_heroPro[H_ID][i] = m_heroPro[H_ID][i];
			}

		}
		// 加武器属性
		if (H_ID < 2) {
			// Heroes 0 and 1 get the sum of weapon rows 0..swordIndex-1; each Equ.sword_pro row
			// lists HP, MP, attack and defense in columns 0..3.
			if (Equ.swordIndex >= 1) {
				for (i = 0; i < Equ.swordIndex; i++) {
					f_heroPro[H_ID][p_ATK] += Equ.sword_pro[i][2];
					f_heroPro[H_ID][p_DEF] += Equ.sword_pro[i][3];
					f_heroPro[H_ID][p_HP] += Equ.sword_pro[i][0];
					f_heroPro[H_ID][p_MP] += Equ.sword_pro[i][1];
				}
			}
		}
		// 加进阶属性
		if (H_ID >= 2) {
			// Ids 2 and up get the advancement bonus for their petStep, computed from the
			// level-based values already in f_heroPro.
			for (i = 0; i < 4; i++) {
				f_heroPro[H_ID][i] += stepProAdd(petStep[H_ID], H_ID, i);
			}
		}
		// 加宝石
		int j;
		int Order[];
		// For each stat, the stones aimed at it are applied in the slot order Stone_Order returns;
		// the ITEM_LIST row is the stone entry stored in Inlay_pro.
		for (i = 0; i < heroPro_Len; i++) {
			Order = Stone_Order(i, H_ID);
			if (Order != null) {
				for (j = 0; j < Order.length; j++) {
					if (ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][Order[j]]][ITEM_SHOW] == 0) {// 0加数值 其他加百分比
						f_heroPro[H_ID][i] += ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][Order[j]]][ITEM_PRO_VAL];
					} else {
						// Percentage case: value * (PRO_VAL + 100) / 100 + SHOW, so 100 attack
						// with PRO_VAL 10 and SHOW 5 becomes 100 * 110 / 100 + 5 = 115.
						f_heroPro[H_ID][i] = (short) (f_heroPro[H_ID][i]
								* (ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][Order[j]]][ITEM_PRO_VAL] + 100) / 100 + ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][Order[j]]][ITEM_SHOW]);
					}
				}
			}
		}

		// 加体质强化属性
		f_heroPro[H_ID][p_HP] += heroupLv * 200;
		// With the HP line above, each body-upgrade level adds 200 HP, 100 MP, 80 attack and 50
		// defense to every hero; level 3 gives 600 HP.
		f_heroPro[H_ID][p_MP] += heroupLv * 1 * 100;
		f_heroPro[H_ID][p_ATK] += heroupLv * 4 * 20;
		f_heroPro[H_ID][p_DEF] += heroupLv * 5 * 10;

		// 加装备属性
		if (H_ID < 2) {
			// Heroes 0 and 1 add both bonus pairs of each of the six worn slots; an empty slot
			// holds -1 as its stat code, and codes outside the listed cases, such as p_EXP, match
			// nothing and add nothing.
			for (j = 0; j < EQUIP_ONUSE[H_ID].length; j++) {
				switch (EQUIP_ONUSE[H_ID][j][9]) {
				case p_ATK:
					f_heroPro[H_ID][p_ATK] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_DEF:
					f_heroPro[H_ID][p_DEF] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_HP:
					f_heroPro[H_ID][p_HP] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_MP:
					f_heroPro[H_ID][p_MP] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_SPE:
					f_heroPro[H_ID][p_SPE] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_HIT:
					f_heroPro[H_ID][p_HIT] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_CD_TIAME:
					f_heroPro[H_ID][p_CD_TIAME] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_ESC:
					f_heroPro[H_ID][p_ESC] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_RE_HP:
					f_heroPro[H_ID][p_RE_HP] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_RE_MP:
					f_heroPro[H_ID][p_RE_MP] += EQUIP_ONUSE[H_ID][j][10];
					break;
				case p_LIFE_HP:
					f_heroPro[H_ID][p_LIFE_HP] += EQUIP_ONUSE[H_ID][j][10];
					break;
				default:
					break;
				}
				switch (EQUIP_ONUSE[H_ID][j][7]) {
				case p_ATK:
					f_heroPro[H_ID][p_ATK] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_DEF:
					f_heroPro[H_ID][p_DEF] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_HP:
					f_heroPro[H_ID][p_HP] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_MP:
					f_heroPro[H_ID][p_MP] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_SPE:
					f_heroPro[H_ID][p_SPE] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_HIT:
					f_heroPro[H_ID][p_HIT] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_CD_TIAME:
					f_heroPro[H_ID][p_CD_TIAME] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_ESC:
					f_heroPro[H_ID][p_ESC] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_RE_HP:
					f_heroPro[H_ID][p_RE_HP] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_RE_MP:
					f_heroPro[H_ID][p_RE_MP] += EQUIP_ONUSE[H_ID][j][8];
					break;
				case p_LIFE_HP:
					f_heroPro[H_ID][p_LIFE_HP] += EQUIP_ONUSE[H_ID][j][8];
					break;
				default:
					break;
				}

			}
		}
		// 当前血魔不超过上限，其余属性直接同步
		for (i = 0; i < heroPro_Len; i++) {
			// HP and MP are only lowered to the new maximum, keeping any reduction; every other
			// current column is overwritten with the maximum.
			if (i == Hero.p_HP || i == Hero.p_MP) {
				if (n_heroPro[H_ID][i] > f_heroPro[H_ID][i]) {
					n_heroPro[H_ID][i] = f_heroPro[H_ID][i];
				}
			} else {
				n_heroPro[H_ID][i] = f_heroPro[H_ID][i];
			}
		}
	}

	/**
	 * 英雄升级后满血，满魔，修改最大生命/魔力
	 */
	public static void fullHeroLvUpPro(int H_ID) {
		// updateHeroPro only caps current HP and MP, so these lines raise them to the new maximum
		// after a level gain.
		updateHeroPro(H_ID);
		n_heroPro[H_ID][p_HP] = f_heroPro[H_ID][p_HP];
		n_heroPro[H_ID][p_MP] = f_heroPro[H_ID][p_MP];
	}

	public static void fullHeroHpMp() {
		// Refills heroes 0..3 from the maximum rows already computed, without recomputing them.
		for (byte i = 0; i <= Hero.MAX_USER_HERO; i++) {
			n_heroPro[i][p_HP] = f_heroPro[i][p_HP];
			n_heroPro[i][p_MP] = f_heroPro[i][p_MP];

		}
	}

	public static void fullHeroHpMp(int HID) {
		// Same as fullHeroLvUpPro: recompute, then refill HP and MP.
		updateHeroPro(HID);
		n_heroPro[HID][p_HP] = f_heroPro[HID][p_HP];
		n_heroPro[HID][p_MP] = f_heroPro[HID][p_MP];
	}

	/**
	 * 英雄升级升的属性
	 * 
	 * @param H_ID
	 *            英雄ID
	 */
	public static void heroLvPro(int H_ID, int lvSkip) {
		// Writes base columns 0..3 from proVal at the hero's current level; lvSkip is not read,
		// and a level of 0 leaves the row unchanged.
		if (heroLv[H_ID] != 0) {
			for (int i = 0; i < 4; i++) {
				m_heroPro[H_ID][i] = proVal(heroLv[H_ID], H_ID, i);
			}
		}
	}

	/**
	 * Pet advancement bonus for stat spite at a step. Steps group into tiers of nine: step / 9 is
	 * the tier and step % 9 the units within it. Tier 0 gives D_PM[0] per unit; each later tier
	 * adds the completed lower tiers (8 units each), a J_PM percentage and its own per-unit gain.
	 * Steps 36 and above reach the default and return 0.
	 */
	public static int stepProAdd(int step, int H_ID, int spite) {
		int val = 0;
		switch (step / 9) {
		case 0:
			val = D_PM[0][spite] * (step % 9);
			break;
		case 1:
			// Tier 1 example for attack with 100 in f_heroPro: step 10 gives 8 * 8 = 64, plus (100
			// + 64) * 10 / 100 = 16, plus 16 * 1 = 16, total 96; step 9 gives 64 + 16 = 80.
			if (step % 9 != 0) {
				val = D_PM[0][spite] * 8 + (f_heroPro[H_ID][spite] + D_PM[0][spite]
						* 8)
						* J_PM[spite][0] / 100 + D_PM[1][spite] * (step % 9);
			} else {
				val = D_PM[0][spite] * 8 + (f_heroPro[H_ID][spite] + D_PM[0][spite]
						* 8)
						* J_PM[spite][0] / 100;
			}
			break;
		// Tier 2 builds tempval as finished tier 1 (8 units of each of the two lower rows plus the
		// first percentage), adds the second percentage of it, and adds D_PM[2] per unit when step
		// is not a multiple of 9.
		case 2:
			int tempval = D_PM[0][spite] * 8 + (f_heroPro[H_ID][spite] + D_PM[0][spite]
					* 8)
					* J_PM[spite][0] / 100 + D_PM[1][spite] * 8;
			if (step % 9 != 0) {
				val = tempval + J_PM[spite][1] * tempval / 100 + D_PM[2][spite] * (step % 9);
			} else {
				val = J_PM[spite][1] * tempval / 100 + tempval;
			}
			break;
		// Tier 3 has no per-unit gain: it finishes tier 2 with 8 units of D_PM[2] and applies the
		// third J_PM percentage to that total.
		case 3:
			tempval = D_PM[0][spite] * 8 + (f_heroPro[H_ID][spite] + D_PM[0][spite]
					* 8)
					* J_PM[spite][0] / 100 + D_PM[1][spite] * 8;
			int tempval1 = J_PM[spite][1] * tempval / 100 + tempval + D_PM[2][spite] * 8;
			val = tempval1 + J_PM[spite][2] * tempval1 / 100;
			break;
		default:
			break;
		}
		return val;
	}

	/**
	 * 任意等级血量 mp 攻击，防御值
	 * 
	 * @param lvSkip
	 *            任意等级
	 * @param H_ID
	 *            精灵ID
	 * @param sprite
	 *            精灵属性0,1,2,3对应攻防血魔
	 */
	public static short proVal(int lvSkip, int H_ID, int sprite) {
		// Quadratic in the level: (A * (L - 1)^2 + B * (L - 1) + C) / N from the hero's row of the
		// stat's table, plus that stat's per-hero GMenu bonuses and M[stat][(L - 1) / 10]. Levels
		// 1..10 use M column 0, 11..20 column 1, 99 column 9. If A, B, C, N were 1, 2, 30, 1,
		// level 11 would give 100 + 20 + 30 = 150 before the bonuses. The integer sum is cast to
		// short.
		short val = 0;
		// 根据等级加减算法 生成
		int m = FightingGame.M[sprite][(lvSkip - 1) / 10];
		if (sprite == p_ATK) {
			val = (short) (((FightingGame.SPRITE_AT[H_ID][FightingGame.A] * (lvSkip - 1) * (lvSkip - 1))
					+ (FightingGame.SPRITE_AT[H_ID][FightingGame.B] * (lvSkip - 1)) + FightingGame.SPRITE_AT[H_ID][FightingGame.C])
					/ FightingGame.SPRITE_AT[H_ID][FightingGame.N] + GMenu.GoodsATKAdd[H_ID] + m);
		} else if (sprite == p_DEF) {
			val = (short) (((FightingGame.SPRITE_DF[H_ID][FightingGame.A] * (lvSkip - 1) * (lvSkip - 1))
					+ (FightingGame.SPRITE_DF[H_ID][FightingGame.B] * (lvSkip - 1)) + FightingGame.SPRITE_DF[H_ID][FightingGame.C])
					/ FightingGame.SPRITE_DF[H_ID][FightingGame.N] + GMenu.GoodsDEFAdd[H_ID] + m);
		} else if (sprite == p_HP) {
			val = (short) (((FightingGame.SPRITE_HP[H_ID][FightingGame.A] * (lvSkip - 1) * (lvSkip - 1))
					+ (FightingGame.SPRITE_HP[H_ID][FightingGame.B] * (lvSkip - 1)) + FightingGame.SPRITE_HP[H_ID][FightingGame.C])
					/ FightingGame.SPRITE_HP[H_ID][FightingGame.N] + GMenu.HPAdd[H_ID] + GMenu.GoodsHPAdd[H_ID] + m);
		} else if (sprite == p_MP) {
			val = (short) (((FightingGame.SPRITE_MP[H_ID][FightingGame.A] * (lvSkip - 1) * (lvSkip - 1))
					+ (FightingGame.SPRITE_MP[H_ID][FightingGame.B] * (lvSkip - 1)) + FightingGame.SPRITE_MP[H_ID][FightingGame.C])
					/ FightingGame.SPRITE_MP[H_ID][FightingGame.N] + GMenu.MPAdd[H_ID] + GMenu.GoodsMPAdd[H_ID] + m);
		}
		return val;
	}

	// 升级里用 加英雄等级
	private static int lvUpHero(int H_ID) {
		// Below MAX_LV, spends stored experience one threshold at a time, raising the level for
		// each; the remainder stays in heroExp. A Script.LvMax other than -1 caps the level after
		// the loop. If the level rose, base and full stats are rebuilt, HP and MP refilled and the
		// gain returned, otherwise 0. At MAX_LV experience is pinned to the threshold.
		if (heroLv[H_ID] < MAX_LV) {
			byte tmp = heroLv[H_ID];

			while (getLvNowExp(H_ID) >= getLvMaxExp(heroLv[H_ID])) {
				heroExp[H_ID] -= getLvMaxExp(heroLv[H_ID]);
				heroLv[H_ID]++;
			}

			if (Script.LvMax != -1 && heroLv[H_ID] >= Script.LvMax) {
				heroLv[H_ID] = (byte) Script.LvMax;
			}

			if (tmp < heroLv[H_ID]) {

				heroLvPro(H_ID, heroLv[H_ID] - tmp);
				fullHeroLvUpPro(H_ID);
				return heroLv[H_ID] - tmp;
			}
		} else {
			heroLv[H_ID] = MAX_LV;
			heroExp[H_ID] = getLvMaxExp(heroLv[H_ID]);
		}
		return 0;
	}

	public static void addExp(int HERO_ID, int val) {
		heroExp[HERO_ID] += val;
		lvUpHero(HERO_ID);
	}

	// 计算增加经验后可升的等级数
	public static int checklvUpHero(int H_ID, int val) {
		// Dry run of lvUpHero on local copies: returns how many levels val experience would add,
		// with the same LvMax cap, without changing any state; 0 at MAX_LV.
		byte tmp;
		int exp;
		if (heroLv[H_ID] < MAX_LV) {
			tmp = heroLv[H_ID];
			exp = heroExp[H_ID] + val;
			while (exp >= getLvMaxExp(tmp)) {
				exp = exp - getLvMaxExp(tmp);
				tmp++;
			}
			if (Script.LvMax != -1 && tmp >= Script.LvMax) {
				tmp = (byte) Script.LvMax;
			}
			return (tmp > heroLv[H_ID]) ? tmp - heroLv[H_ID] : 0;
		} else {
			return 0;
		}
	}

	/* 获得等级上限的经验值 */
	public static int getLvMaxExp(int lv) {
		// Experience needed to leave level lv, the same for every hero since row 0 of SPRITE_EX is
		// used; the M term is indexed by lv / 10, so level 10 already uses column 1, unlike
		// proVal's (lv - 1) / 10.
		return (((FightingGame.SPRITE_EX[0][FightingGame.A] * (lv - 1) * (lv - 1)) + (FightingGame.SPRITE_EX[0][FightingGame.B] * (lv - 1)) + FightingGame.SPRITE_EX[0][FightingGame.C])
				/ FightingGame.SPRITE_EX[0][FightingGame.N] + FightingGame.M[4][lv / 10]);
	}

	/**
	 * 获取当前英雄的经验值
	 * 
	 * @param HERO_ID
	 *            返回当前ID的经验
	 */
	public static int getLvNowExp(int HERO_ID) {
		return heroExp[HERO_ID];
	}

	public static byte getLV(int HERO_ID) {
		return heroLv[HERO_ID];
	}

	public static void setLV(int lv, int HID) {
		heroLv[HID] = (byte) lv;
		// heroLvPro ignores its second argument and reads the new level itself; updateHeroPro then
		// only caps current HP and MP, without refilling them.
		heroLvPro(HID, heroLv[0]);
		updateHeroPro(HID);
	}

	// 增加英雄等级,重置英雄属性
	public static void addLV(int HERO_ID, int add) {
		// Raises the level by add, then rebuilds base and full stats and refills HP and MP.
		heroLv[HERO_ID] += add;
		heroLvPro((byte) HERO_ID, add);
		fullHeroLvUpPro((byte) HERO_ID);
	}

	public static int heroMoney = 0;
	public static byte ITEM_mshop_ID = 0;

	// 玩家物品栏
	public static final byte BAG_MAX = 100;

	/**
	 * Bag row layout: column 0 holds the item id (-1 when the row is free), column 1 the count,
	 * and columns 2..10 the item's ITEM_LIST columns 0..8 shifted by two.
	 */
	public static final byte BAG_COUNT = 1;
	public static final byte BAG_YUANLI = 7;
	public static final byte BAG_NAME = 4;
	public static final byte BAG_ID = 0;
	public static final byte BAG_LV = 5;
	public static final byte BAG_ICON = 3;
	public static final byte BAG_SHOW = 10;
	public static final byte BAG_PRISE = 2;
	public static final byte BAG_PRO = 8;
	public static final byte BAG_PRO_VAL = 9;
	public static final byte BAG_RATE = 6;
	public static final byte BAG_PRO_MAX = 19;
	/**
	 * 100 rows of 19 columns; initBag sets every cell to -1 for a new game.
	 */
	public static short[][] Bag = new short[BAG_MAX][BAG_PRO_MAX];

	// 新游戏
	private static void initBag() {
		for (int i = 0; i < BAG_MAX; i++) {
			for (int j = 0; j < BAG_PRO_MAX; j++) {
				Bag[i][j] = -1;
			}
		}
	}

	private static void initInlay_pro() {
		for (int i = 0; i < MAX_HERO; i++) {
			for (int j = 0; j < PROMAX + 2; j++) {
				Inlay_pro[i][j] = -1;
			}
		}
	}

	public static boolean ismShop = false;

	public static int addBag(int I_ID, int val, short[][] tmpBag, int BagMax) {
		// Splits the id into type and entry: 304 gives type 3, entry 4. Returns the row used, or
		// -1 for a negative part, a count of zero or less, a full bag, or a type other than 0..3.
		byte itemType = (byte) (I_ID / 100);
		byte itemID = (byte) (I_ID % 100);
		if (itemID < 0 || itemType < 0 || val <= 0) {
			return -1;
		}
		// Rows are checked in order and the first row that holds the same id or is free wins, so a
		// stack sitting after a free row is not reached; resetBag's compaction keeps free rows at
		// the end.
		for (int i = 0; i < BagMax; i++) {
			// Stones copy nine named columns one by one; ITEM_LingCao_ID, ITEM_NeiDan_ID and
			// ITEM_medical_ID entries copy their whole ITEM_LIST row from column 2 on, which needs
			// the row to fit in the 17 remaining columns.
			if (itemType == ITEM_Stone_ID) {
				if (tmpBag[i][BAG_ID] == I_ID) {
					tmpBag[i][BAG_COUNT] += val;
					return i;
				} else if (tmpBag[i][BAG_ID] == -1) {
					tmpBag[i][BAG_ID] = (short) I_ID;
					tmpBag[i][BAG_COUNT] = (short) val;
					tmpBag[i][BAG_PRISE] = ITEM_LIST[itemType][itemID][ITEM_PRISE];
					tmpBag[i][BAG_ICON] = ITEM_LIST[itemType][itemID][ITEM_ICON];
					tmpBag[i][BAG_NAME] = ITEM_LIST[itemType][itemID][ITEM_Name];
					tmpBag[i][BAG_LV] = ITEM_LIST[itemType][itemID][ITEM_LV];
					tmpBag[i][BAG_RATE] = ITEM_LIST[itemType][itemID][ITEM_RATE];
					tmpBag[i][BAG_YUANLI] = ITEM_LIST[itemType][itemID][ITEM_YUANLI];
					tmpBag[i][BAG_PRO] = ITEM_LIST[itemType][itemID][ITEM_PRO];
					tmpBag[i][BAG_PRO_VAL] = ITEM_LIST[itemType][itemID][ITEM_PRO_VAL];
					tmpBag[i][BAG_SHOW] = ITEM_LIST[itemType][itemID][ITEM_SHOW];
					return i;
				}
			} else if (itemType == ITEM_LingCao_ID || itemType == ITEM_medical_ID
					|| itemType == ITEM_NeiDan_ID) {
				if (tmpBag[i][BAG_ID] == I_ID) {
					tmpBag[i][BAG_COUNT] += val;
					return i;
				} else if (tmpBag[i][BAG_ID] == -1) {
					tmpBag[i][BAG_ID] = (short) I_ID;
					tmpBag[i][BAG_COUNT] = (short) val;
					for (int j = 0; j < ITEM_LIST[itemType][itemID].length; j++) {
						tmpBag[i][j + 2] = ITEM_LIST[itemType][itemID][j];
					}
					return i;
				}
			}
		}
		return -1;
	}

	public static void setBagNull(int index, short[][] tmpBag) {
		for (int i = 0; i < tmpBag[index].length; i++) {
			tmpBag[index][i] = -1;
		}
	}

	/**
	 * Compacts Bag: filled rows (id above -1) move to the front in their old order as the same row
	 * arrays, and the tail gets fresh rows of -1. Only Bag is compacted, not other stores passed
	 * to addBag.
	 */
	public static void resetBag() {
		short[][] tempBag = new short[Hero.BAG_MAX][Hero.BAG_PRO_MAX];
		int tempIndex = 0;
		for (int i = 0; i < tempBag.length; i++) {
			for (int j = 0; j < tempBag[0].length; j++) {
				tempBag[i][j] = -1;
			}
		}

		for (int i = 0; i < Hero.BAG_MAX; i++) {
			if (Bag[i][0] > -1) {
				tempBag[tempIndex] = Bag[i];
				tempIndex++;
			}

		}
		Bag = tempBag;
	}

	public static void useGoods(int bagIndex) {
		// bagIndex is a menu position translated by GMenu.getEquipIndex; a count of 1 or less
		// frees the row, otherwise one is taken, and when a row is freed the compaction shifts
		// every later row up.
		if (Bag[GMenu.getEquipIndex(bagIndex)][BAG_COUNT] <= 1) {
			setBagNull(GMenu.getEquipIndex(bagIndex), Bag);
		} else {
			Bag[GMenu.getEquipIndex(bagIndex)][BAG_COUNT]--;
		}
		resetBag();
	}

	public static void removeBag(int ID, int num, short[][] tmpBag, int bagMax) {
		for (int i = 0; i < bagMax; i++) {
			// Every row with this id loses num, not only the first; a row that reaches 0 or below
			// is freed, so removing more than is held just empties it.
			if (tmpBag[i][BAG_ID] != -1 && ID == tmpBag[i][BAG_ID]) {
				tmpBag[i][BAG_COUNT] -= num;
				if (tmpBag[i][BAG_COUNT] <= 0) {
					tmpBag[i][BAG_COUNT] = 0;
				}
				if (tmpBag[i][BAG_COUNT] <= 0) {
					setBagNull(i, tmpBag);
				}
			}
		}
	}

	public static boolean isBagNum(int ID, short[][] tmpBag, int bagMax) {
		for (int i = 0; i < bagMax; i++) {
			// Reports whether any row holds the id, whatever its count.
			if (ID == tmpBag[i][BAG_ID]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * △修改玩家金钱
	 * 
	 * @param val
	 *            存入/支出
	 */
	public static boolean changeMoney(int val) {
		// Deposits always succeed. A payment that would make the balance negative is undone and
		// returns false: 50 with val -80 goes to -30, then back to 50.
		heroMoney += val;
		if (val < 0 && heroMoney < 0) {
			heroMoney -= val;
			return false;
		} else {
			return true;
		}

	}

	public static int getMoney() {
		return heroMoney;
	}

	/**
	 * ^初始化玩家金钱
	 * 
	 * @param val
	 *            初始金钱
	 */
	public static void initMoney(int val) {
		heroMoney = val;
	}

	private static void loadItemListArray(String str) {
		// File layout, repeated for each of four item types: a signed byte count of names, each
		// name a short length and that many shorts; then a signed byte count of entries, each an
		// unsigned byte length and that many shorts. An IOException ends the read quietly, leaving
		// the tables as far as they were filled.
		try {
			ITEM_LIST = new short[4][][];
			ITEM_NAME = new short[4][][];
			DataInputStream DataDis = new DataInputStream(Util.getInputStream(Data.DATAPATH + str + ".hy"));
			int Len1;
			int Len2;
			for (int t = 0; t < 4; t++) {
				Len1 = DataDis.readByte();
				ITEM_NAME[t] = new short[Len1][];
				for (int i = 0; i < Len1; i++) {
					Len2 = DataDis.readShort();
					ITEM_NAME[t][i] = new short[Len2];
					for (int j = 0; j < Len2; j++) {
						ITEM_NAME[t][i][j] = DataDis.readShort();
					}
				}
				Len1 = DataDis.readByte();
				ITEM_LIST[t] = new short[Len1][];
				for (int i = 0; i < Len1; i++) {
					Len2 = DataDis.readUnsignedByte();
					ITEM_LIST[t][i] = new short[Len2];
					for (int j = 0; j < Len2; j++) {
						ITEM_LIST[t][i][j] = DataDis.readShort();
						// Column 10 of an item entry is clamped so it is never negative.
						if (j == 10) {
							if (ITEM_LIST[t][i][j] < 0) {
								ITEM_LIST[t][i][j] = 0;
							}
						}
					}
				}
			}
			DataDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	public static void loadEquip(String str) {
		try {
			// Layout: a byte count of name strings, each a short length and shorts, then a byte
			// count of equipment rows, each a byte length and shorts.
			DataInputStream DataDis = new DataInputStream(Util.getInputStream(Data.DATAPATH + str + ".hy"));
			int Len1;
			int Len2;
			Len1 = DataDis.readByte();
			EQUIP_NAME = new short[Len1][];
			for (int i = 0; i < Len1; i++) {
				Len2 = DataDis.readShort();
				EQUIP_NAME[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					EQUIP_NAME[i][j] = DataDis.readShort();
				}
			}

			Len1 = DataDis.readByte();
			EQUIP_LIST = new short[Len1][];
			for (int i = 0; i < Len1; i++) {
				Len2 = DataDis.readByte();
				EQUIP_LIST[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					EQUIP_LIST[i][j] = DataDis.readShort();
				}
			}

			DataDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	public static void loadWeaponAndSkill(String str) {
		try {
			DataInputStream DataDis = new DataInputStream(Util.getInputStream(Data.DATAPATH + str + ".hy"));
			int Len1;
			int Len2;

			// Weapon rows come first (byte count, unsigned byte lengths), then skill names with
			// short lengths.
			Len1 = DataDis.readByte();
			Equ.sword_pro = new short[Len1][];
			for (int i = 0; i < Len1; i++) {
				Len2 = DataDis.readUnsignedByte();
				Equ.sword_pro[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					Equ.sword_pro[i][j] = DataDis.readShort();
				}
			}

			Len1 = DataDis.readByte();
			Skill_Name = new short[Len1][];
			for (int i = 0; i < Len1; i++) {
				Len2 = DataDis.readShort();
				Skill_Name[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					Skill_Name[i][j] = DataDis.readShort();
				}
			}

			// Skill_Pro has one row per skill name, so its count reuses Len1 and the file holds no
			// second count; each row has an unsigned byte length.
			Skill_Pro = new short[Len1][];
			for (int i = 0; i < Len1; i++) {
				Len2 = DataDis.readUnsignedByte();
				Skill_Pro[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					Skill_Pro[i][j] = DataDis.readShort();
				}
			}

			DataDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	public static short[][] TASK = null;

	public static void loadTaskHzk(String str) {
		try {
			DataInputStream DataDis = new DataInputStream(Util.getInputStream(Data.DATAPATH + str + ".hy"));

			int Len1;
			int Len2;

			// An unsigned byte count (up to 255 rows), each row a short length and that many
			// shorts.
			Len1 = DataDis.readUnsignedByte();
			TASK = new short[Len1][];
			for (int i = 0; i < Len1; i++) {
				Len2 = DataDis.readShort();
				TASK[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					TASK[i][j] = DataDis.readShort();
				}
			}

			DataDis.close();
			System.gc();
		} catch (IOException e) {
		}
	}

	public static void freeArray() {
		// After this, addBag, Stone_Order and updateHeroPro need the item tables loaded again
		// before use.
		ITEM_LIST = null;
		ITEM_NAME = null;
	}

	public static void loadFightShopArray(String str) {
		try {
			DataInputStream DataDis = new DataInputStream(Util.getInputStream(Data.DATAPATH + str + ".hy"));
			int Len,Len1 ;
			// Short row count, each row a short length and that many shorts.
			Len = DataDis.readShort();
			fightShop = new short[Len][];
			for (int i = 0; i < Len; i++) {
				Len1 = DataDis.readShort();
				fightShop[i] = new short[Len1];
				for (int j = 0; j < Len1; j++) {
					fightShop[i][j] = DataDis.readShort();
				}
			}
			DataDis.close();
			System.gc();
		} catch (IOException e) {
		}

	}

	public static int getSkillHitVal(int skID) {
		// Column SKILL_STATE holds a value s and the result is column s + SKILL_HIT_VAL - 1: s = 1
		// reads column 4, s = 2 column 5.
		return Skill_Pro[skID][Skill_Pro[skID][SKILL_STATE] + SKILL_HIT_VAL - 1];

	}

	public static void getSkillInfo(int skID, int costMp) {
		// Fills the three SKILL_INFO lines with the effect kind, the strength from getSkillHitVal
		// as a percentage, and the cost. -1 blanks all three; ids not listed leave the previous
		// text; skill 11 shows fixed text and ignores costMp.
		switch (skID) {
		case -1:
			SKILL_INFO[0] = "";
			SKILL_INFO[1] = "";
			SKILL_INFO[2] = "";

			break;
		case 0:
		case 2:
		case 5:
		case 6:
		case 7:
		case 9:
			SKILL_INFO[0] = "单体攻击";
			SKILL_INFO[1] = "伤害" + getSkillHitVal(skID) + "%";
			SKILL_INFO[2] = "耗灵：" + costMp;
			break;
		case 1:
		case 3:
		case 10:
			SKILL_INFO[0] = "群体攻击";
			SKILL_INFO[1] = "伤害：" + getSkillHitVal(skID) + "%";
			SKILL_INFO[2] = "耗灵：" + costMp;
			break;
		case 4:
			SKILL_INFO[0] = "单体恢复";
			SKILL_INFO[1] = "恢复：" + getSkillHitVal(skID) + "%生命";
			SKILL_INFO[2] = "耗灵：" + costMp;
			break;
		case 8:
			SKILL_INFO[0] = "群体恢复";
			SKILL_INFO[1] = "恢复：" + getSkillHitVal(skID) + "%生命";
			SKILL_INFO[2] = "耗灵：" + costMp;
			break;
		case 11:
			SKILL_INFO[0] = "群体攻击";
			SKILL_INFO[1] = "秒杀一切敌人";
			SKILL_INFO[2] = "消耗灵气：10000";
			break;
		default:
			break;
		}
	}

	public static short[][] fightShop;
	public static short[][] Shop;
	public static short[][] mShop;

	public static void loadShopArray(String str) {
		try {
			DataInputStream DataDis = new DataInputStream(Util.getInputStream(Data.DATAPATH + str + ".hy"));
			int Len,Len1, Len2;
			// The file starts with a fight shop section in the same layout as loadFightShopArray,
			// then the Shop section, so one call replaces both tables.
			Len = DataDis.readShort();
			fightShop = new short[Len][];
			for (int i = 0; i < Len; i++) {
				Len1 = DataDis.readShort();
				fightShop[i] = new short[Len1];
				for (int j = 0; j < Len1; j++) {
					fightShop[i][j] = DataDis.readShort();
				}
			}

			Len = DataDis.readShort();
			Shop = new short[Len][];
			for (int i = 0; i < Len; i++) {
				Len2 = DataDis.readShort();
				Shop[i] = new short[Len2];
				for (int j = 0; j < Len2; j++) {
					Shop[i][j] = DataDis.readShort();
				}
			}

			DataDis.close();
			System.gc();
		} catch (IOException e) {
		}

	}

	public static void loadmShopArray(String str) {
	}

	/**
	 * 检查英雄属性上限，目前均返回0
	 * 
	 * @param pro
	 *            属性
	 * @return 属性值
	 */
	public static short checkHeroPro(int pro) {
		if (pro < heroPro_Len) {
			switch (pro) {
			}
		} else {
			switch (pro) {
			case p_ATK:
				break;
			case p_DEF:
				break;
			case p_HP:
				break;
			case p_MP:
				break;
			case p_EXP:
				break;
			case p_SPE:
				break;
			}
		}
		return 0;
	}

	public static int[] Stone_Order(int pro, int H_ID) {
		// Returns the inlay slots whose stone targets stat pro, grouped by stone level in the
		// order Maths.Up leaves the levels, or null when no slot matches.
		int len1 = 0;
		int len2 = 0;
		int Order1[] = new int[6];
		int Order2[] = new int[6];
		int Order3[];
		// Order1 gets the level of each matching stone and Order2 its slot; the unused tail of
		// Order1 stays 0.
		for (int i = 0; i < 6; i++) {
			if (Inlay_pro[H_ID][i] != -1) {
				if (ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][i]][ITEM_PRO] == pro) {
					Order1[len1] = ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][i]][ITEM_LV];
					Order2[len1] = i;
					len1++;
				}
			}
		}
		if (len1 != 0) {
			// The sort covers all six entries including the zero padding; zero entries are passed
			// over in the matching loop below.
			Maths.Up(Order1, Order1.length);
			Order3 = new int[len1];
			for (int i = 0; i < Order1.length; i++) {
				for (int k = 0; k < len1; k++) {
					if (Order1[i] == 0) {
						continue;
					}
					if (Order2[k] == -1) {
						continue;
					}
					// For each level, every unused slot whose stone has that level is taken and
					// marked -1 in Order2, so two stones of equal level are both placed on the
					// first pass and not again.
					if (Order1[i] == ITEM_LIST[ITEM_Stone_ID][Inlay_pro[H_ID][Order2[k]]][ITEM_LV]) {
						Order3[len2] = Order2[k];
						Order2[k] = -1;
						len2++;
					}
				}
			}
			return Order3;
		}
		return null;
	}

	public static void setInlayStone(byte HID, byte ItemIndex, short StoneID) {
		if (StoneID < 0) {
		} else {
			// Stores the entry part of the stone id (id % 100); a negative id leaves the slot as
			// it is, but stats and buffs are still recomputed.
			Inlay_pro[HID][ItemIndex] = (short) (StoneID % 100);
		}
		updateHeroPro(HID);
		FightingGame.getBuffPro(HID);
	}

	public static void disInlayStone(byte HID, byte ItemIndex, short StoneID) {
		if (StoneID < 0) {
		} else {
			// Clears the slot only when it holds this stone.
			if (Inlay_pro[HID][ItemIndex] == (short) (StoneID % 100)) {
				Inlay_pro[HID][ItemIndex] = -1;
			}
		}
		updateHeroPro(HID);
		FightingGame.getBuffPro(HID);
	}

	// 设置武器等级，并恢复主角生命魔法
	public static void setEquGet(int swordIndex) {
		// Caps the weapon index at EQU_MAX (6); updateHeroPro(0) then adds weapon rows 0..index-1
		// to hero 0, whose HP and MP are refilled at the end.
		Equ.swordIndex = (swordIndex >= Hero.EQU_MAX) ? Hero.EQU_MAX : swordIndex;
		updateHeroPro(0);
		Equ.getSkill(Equ.swordIndex, true);
		// 武器更新时生命魔法全部恢复
		n_heroPro[0][p_HP] = f_heroPro[0][p_HP];
		n_heroPro[0][p_MP] = f_heroPro[0][p_MP];
	}

	public static byte heroupLv = 0;
	public static byte[] heroLv = new byte[Hero.MAX_HERO];
	public static byte[] petStep = new byte[Hero.MAX_HERO];
	public static int[] heroExp = new int[Hero.MAX_HERO];

	// 消耗灵气提升全体角色属性
	public static void HreoUpdata() {
		// Costs 3000 / CGame.LQ_COST_MUl LingQi per press, for example 1500 when that divisor is
		// 2. Payment and a level happen only while heroupLv is at most 30, so it stops at 31; once
		// LingQi is enough, all seven heroes are recomputed and the panel opens either way.
		if (GMenu.LingQi >= 3000 / CGame.LQ_COST_MUl) {
			if (heroupLv <= 30) {
				GMenu.LingQi -= 3000 / CGame.LQ_COST_MUl;
				heroupLv++;
			}
			for (int i = 0; i < MAX_HERO; i++)
				updateHeroPro(i);
			// heroUpdataPage counts the panel pages down from f_Len_all; keyHreoUpdata closes the panel after
			// f_Len_all + 1 presses.
			heroUpdataPage = f_Len_all;
			isHreoUpdata = true;
		} else {
			Draw.initErrorMessage(Data.NoYuanLiStr, Data.COLOR_RED);
		}

	}

	public static byte heroUpdataPage;
	public static boolean isHreoUpdata = false;

	public static void drawHeroUpdata(Graphics g) {

		if (isHreoUpdata) {
			Draw.drawTransUI(g, 240, 110, 162, 105, 0, 0, 1);
			Draw.drawHZ(g, Resourse.hzkIndex[0], 350, 125, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.RIGHT);
			Draw.drawHZ(g, Resourse.hzkIndex[56], 350, 125, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.LEFT);
			// The index runs from 1 to f_Len_all + 1 as heroUpdataPage falls to 0.
			Draw.drawHZ(g, Resourse.hzkIndex[f_Len_all + 1 - heroUpdataPage], 270, 125, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.LEFT);
			Draw.drawHZ(g, Resourse.hzkIndex[90], 260, 150, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.LEFT);
			// The four figures 200, 100, 80 and 50 equal the per-level HP, MP, attack and defense
			// gains updateHeroPro applies for heroupLv.
			Draw.drawNum(g, 200, 360, 152, 2, 24);
			Draw.drawHZ(g, Resourse.hzkIndex[91], 260, 165, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.LEFT);
			Draw.drawNum(g, 100, 360, 167, 2, 24);
			Draw.drawHZ(g, Resourse.hzkIndex[93], 260, 180, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.LEFT);
			Draw.drawNum(g, 80, 360, 182, 2, 24);
			Draw.drawHZ(g, Resourse.hzkIndex[94], 260, 195, Data.COLOR_CHAR, -1, Graphics.TOP | Graphics.LEFT);
			Draw.drawNum(g, 50, 360, 197, 2, 24);

			// One icon per figure row, at the same 15-pixel pitch from y 150.
			for (int i = 0; i < 4; i++) {
				Draw.DrawRegion(g, Resourse.img_Curr, 14, 0, 11, 11, 0, 308, 150 + i * 15);

			}
		}
	}

	public static void keyHreoUpdata() {
		if (CGame.IsKeyPressed(CGame.GK_A) || CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) || CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			heroUpdataPage--;
			// Past the last page the counter is reset for the next opening and the panel closes.
			if (heroUpdataPage < 0) {
				heroUpdataPage = f_Len_all;
				isHreoUpdata = false;
			}
		}
	}

	public static int nowOptionSet = 0;
	public static boolean h_isOptionSet = false;
	public static int optionNum = 0;
	public static int optionShowNum = 0, optionStart = 0;
	public static String[] optStr = null;
	public static int optH = 0;

	public static void initOption(String[] str) {
		// Opens the list at the first entry. optH allows 28 pixels per visible row plus 45: three
		// options give 129, eight give 6 * 28 + 45 = 213.
		h_isOptionSet = true;
		nowOptionSet = 0;
		optionStart = 0;
		optStr = str;
		optionNum = optStr.length;
		if (optionNum > optionNmu_Max) {
			optionShowNum = optionNmu_Max;
		} else {
			optionShowNum = optionNum;
		}
		optH = optionShowNum * 28 + 15 + 30;
	}

	public static void drawOption(Graphics g) {
		// The panel is centred on y 180: its top is 180 - optH / 2, so optH 129 puts it at 116;
		// rows start 8 pixels lower, 28 pixels apart, and the selected row gets a highlight and
		// green text.
		Draw.drawUIbg(g, 234, 180 - (optH >> 1), 172, optH + 20, 23);
		for (int i = 0; i < optionShowNum; i++) {
			if (nowOptionSet == optionStart + i) {
				Draw.drawUIbg(g, 242, i * 28 + ((180 - (optH >> 1)) + 8), 146, 27, 21);
			}
			Draw.drawString(g, optStr[optionStart + i], 315, i * 28
					+ ((180 - (optH >> 1)) + 8 + 28 / 2 - Data.FONT_SIZE_H_MID), Graphics.TOP | Graphics.HCENTER,
					(nowOptionSet == optionStart + i) ? Data.COLOR_GREEN : Data.COLOR_YELLOW);
		}
		Draw.drawString(g, "消耗" + 3000 / CGame.LQ_COST_MUl, 320, 195, Graphics.TOP | Graphics.HCENTER,
				Data.COLOR_WHITE);
		Draw.drawString(g, "灵气凝练体质", 320, 220, Graphics.TOP | Graphics.HCENTER, Data.COLOR_WHITE);
	}

	public static void keyOption() {
		// Up and down move the cursor and slide the six-row window to keep it in view; both wrap.
		// With eight options, up from 0 goes to 7 with optionStart 2, and down from 7 returns to 0
		// with optionStart 0. A single option ignores both keys.
		if (CGame.IsKeyPressed(CGame.GK_UP)) {
			if (optionShowNum > 1) {
				nowOptionSet--;
				if (optionStart > 0) {
					if (nowOptionSet - optionStart < 0) {
						optionStart--;
					}
				}
				if (nowOptionSet < 0) {
					nowOptionSet = optionNum - 1;
					optionStart = optionNum - optionShowNum;
					if (optionStart < 0) {
						optionStart = 0;
					}
				}
			}
		} else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
			if (optionShowNum > 1) {
				nowOptionSet++;
				if (optionStart + optionShowNum < optionNum) {
					if (nowOptionSet - optionStart > optionShowNum - 1) {
						optionStart++;
					}
				}
				if (nowOptionSet > optionNum - 1) {
					nowOptionSet = 0;
					optionStart = 0;
				}
			}
		} else if (CGame.IsKeyPressed(CGame.GK_A | CGame.GK_SOFT_LEFT)) {
			// Confirming the first option runs HreoUpdata; any other option, like the right soft
			// key, just closes the list.
			if (nowOptionSet == 0) {
				HreoUpdata();
				h_isOptionSet = false;
			} else {
				h_isOptionSet = false;
			}
		} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			h_isOptionSet = false;
		}
	}
}
