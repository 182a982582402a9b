/*
 * Holds the game's shared constants: on-screen Chinese text, resource folder prefixes, menu,
 * state, direction and fight ids, object type bit flags, colors and font metrics. It also has a
 * small text-layout helper with mutable static state. setStrIntro resets the row cursor and stores
 * the wrap width. initStrIfo and strIntro_add then each cut a char array into rows in strIntro,
 * starting at the current str_row and advancing it. strIntro_add reads str_width, so setStrIntro
 * must run before it; the font metrics both rely on are computed once, when the class is loaded.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Font;

/**
 * Every member is static, and the class declares no constructor or instance fields.
 */
public class Data {
	public static final String 	GameNameStr 			= "天劫变-鬼泣剑灵";
	public static final String  LoadingStr 				= "读取中";
	public static final String  YesStr 					= "点播";
	public static final String  NoStr  					= "返回";
	public static final String  Yes1Str 				= "确定";			
	/**
	 * Folder prefixes for resource files; each ends with a slash so a file name can be appended
	 * directly, as in MAPPATH + name.
	 */
	public static final String 	MAPPATH  				= "m/";
	public static final String 	SCRIPTPATH 				= "s/";
	public static final String 	WORLDPATH 				= "w/"; //世界纪略
	
	public static final String 	DATAPATH 				= "d/";
	public static final String 	FIGHTPATH 				= "f/";
	public static final String 	UIPATH 					= "u/";
	public static final String 	LOGOPATH 				= "l/";
	public static final String 	NPCPATH 				= "n/";

	public static final String 	HEADPATH 				= "h/";
	
	public static final String  SoundStr 				= "是否开启音乐?";
	public static final String  SoundYesStr 			= "是";
	public static final String  SoundNoStr 				= "否";

	public static final String  SOFT_RIGHT 				= "右软键";
	public static final String  SOFT_LEFT 				= "左软键";						
	/** Labels of the keypad's map keys: task hint, quick save, training, flight. */
	public static final String[] PadKeyStr				= {"任务", "存档", "练体", "飞行"};
	/** Words on the fight's command buttons (KeyPad.FIGHT): kill-all, shop, attack, escape, skill, item. */
	public static final String[] FightKeyStr			= {"杀", "商", "攻", "逃", "技", "药"};
	
	/**
	 * Byte switch values, 1 for open and 0 for closed.
	 */
	public static final byte 	SET_OPEN 				= 1;
	public static final byte 	SET_CLOSE 				= 0;

	/**
	 * Menu entry ids. Ids 0 to 5 index MenuStr directly, while 6 to 8 lie past its six entries and
	 * so have no label in that array.
	 */
	public static final byte 	MENU_START 				= 0;
	public static final byte 	MENU_MORE 				= 1;
	public static final byte 	MENU_SOUND 				= 2;
	public static final byte 	MENU_HELP 				= 3;
	public static final byte 	MENU_ABOUT 				= 4;
	public static final byte 	MENU_EXIT 				= 5;
	public static final byte 	MENU_OTHER_MORE 		= 6;
	public static final byte 	MENU_QQ_POINT 			= 7;
	public static final byte 	MENU_QQ_REC 			= 8;
	/** Main-menu labels by MENU_* id, MENU_START to MENU_EXIT; the sound entry adds its state. */
	public static final String[] MenuStr				= {"开始游戏", "更多游戏", "音乐", "帮助", "关于", "退出"};
	/**
	 * Both suffixes begin with a full-width colon so they read naturally after a Chinese label.
	 */
	public static final String  SoundOnStr 				= "：开";
	public static final String  SoundOffStr 			= "：关";
	
	public static final String 	NEW_FREE_WAP_GAME_ID	= "61"; // 免费游戏ID
	
	// 屏幕场景状态
	public static final byte	GAMEMODE_SCENE			= 0x00;
	public static final byte	GAMEMODE_FILM			= 0x01;
	public static final byte	GAMEMODE_FIGHTING		= 0x02;

	public static final byte 	LIFEBAR_MAXLENGTH 		= 50;
	
    /**
     * Marks "no id"; -1 can never equal a real id counted from 0.
     */
    public static final byte	NULL_ID					= -1;	//没有ID
    
	/**
	 * Eleven consecutive bytes from -120 up to -110. All are negative, so none equals NULL_ID (-1)
	 * or any id of 0 and up.
	 */
	public static final byte[] 	npctemp 				= { -120, -119, -118, -117,
																-116, -115, -114, -113,
																-112, -111, -110 };
	
	public static final String  NoMoneyStr   			= "灵石不足";
	public static final String  NoYuanLiStr   			= "灵气不足";
	public static final String  ErrorRunStr 			= "这里不能降落";
	public static final String  DeletGameStr 			= "删除存档";
	public static final String  DeletNowStr 			= "确认删除?";
	
	public static final String  NewGameStr  			= "进入游戏";
	public static final String  PauseStr  				= "游戏暂停";
	public static final String 	saverms 				= "存档成功";
	public static final String  NoneStr 				= "空";
	public static final String  BuySucceedStr 			= "购买成功";
	
	/**
	 * Hero poses come in groups of four (stand 0-3, run 4-7, fly 8-11), each in the DIR_* order
	 * up, down, left, right. So group base + direction gives the pose, e.g. HERO_UP_RUN 4 +
	 * DIR_LEFT 2 = 6 = HERO_LEFT_RUN; HERO_DEAD follows the last group at 12.
	 */
	public static final byte 	HERO_UP_STAND 			= 0;
	public static final byte 	HERO_DOWN_STAND 		= 1;
	public static final byte 	HERO_LEFT_STAND 		= 2;
	public static final byte 	HERO_RIGHT_STAND 		= 3;
	public static final byte 	HERO_UP_RUN 			= 4;
	public static final byte 	HERO_DOWN_RUN 			= 5;
	public static final byte 	HERO_LEFT_RUN 			= 6;
	public static final byte 	HERO_RIGHT_RUN 			= 7;
	public static final byte 	HERO_UP_FLY 			= 8;
	public static final byte 	HERO_DOWN_FLY 			= 9;
	public static final byte 	HERO_LEFT_FLY 			= 10;
	public static final byte 	HERO_RIGHT_FLY 			= 11;
	public static final byte 	HERO_DEAD 				= 12;
	
	/**
	 * Direction order matches the hero pose groups above; DIR_NULL (-1) lies outside 0-3 to mean
	 * no direction.
	 */
	public static final byte 	DIR_UP 					= 0;
	public static final byte 	DIR_DOWN 				= 1;
	public static final byte 	DIR_LEFT 				= 2;
	public static final byte 	DIR_RIGHT 				= 3;
	public static final byte 	DIR_NULL 				= -1;
	/**
	 * ENEMY_PATROL and ENEMY_BACK share the values 0 and -1 with DIR_UP and DIR_NULL, so they
	 * cannot be told apart if stored in the same variable.
	 */
	public static final byte 	ENEMY_PATROL 			= 0;
	public static final byte 	ENEMY_BACK 				= -1;
	public static final byte 	HERO_SPEED              = 7;        // 行走速度
	public static final byte 	FLY_SPEED               = 16;       // 飞行速度

	/**
	 * Entries 1 to 5 equal COLOR_WHITE, COLOR_BLACK, COLOR_RED, COLOR_GREEN and COLOR_BLUE; entry
	 * 0 is the value 1.
	 */
	public static final int[] 	colorTemp 				= { 1, 0xFFFFFF, 0, 0xFF0000,
																0x00FF00, 0x0000FF };
	public static final short 	FlashM 					= 127;
	public static final short 	Yun_ID 					= 304;
	public static final short 	Face_ID 				= 300;
	public static final short 	LuoPan 					= 303;
	public static final short 	F_Fog_ID 				= 223;
	public static final short 	Fog_ID 					= 301;
	public static final short 	SWORD_ID 				= 225;

	/**
	 * Keypad digit characters; the user and plain shortcut pairs hold the same chars, '0' for task
	 * and '9' for flight.
	 */
	public static final char 	ShortKeyUser_Task = '0';
	public static final char 	ShortKeyUser_Fly  = '9';
	public static final char 	ShortKey_Task = '0';
	public static final char 	ShortKey_Fly = '9';
	
	public static final String 	NpcNameSystem = "提示";
	public static final String 	NpcNameTask = "任务提示";

	// 控制台选项
	public static final byte 	CONSOLE_ATK 			= 2;
	public static final byte 	CONSOLE_SHOP 			= 3;
	public static final byte 	CONSOLE_ESC 			= 4;
	public static final byte 	CONSOLE_ITEM 			= 5;
	public static final byte 	CONSOLE_SKILL 			= 6;
	/**
	 * Each ...1 option is its base option plus 5: ATK 2 to 7, SHOP 3 to 8, ESC 4 to 9, ITEM 5 to
	 * 10, SKILL 6 to 11. CONSOLE_SMS follows at 12.
	 */
	public static final byte 	CONSOLE_ATK1 			= 7;
	public static final byte 	CONSOLE_SHOP1 			= 8;
	public static final byte 	CONSOLE_ESC1 			= 9;
	public static final byte 	CONSOLE_ITEM1 			= 10;
	public static final byte 	CONSOLE_SKILL1 			= 11;
	public static final byte 	CONSOLE_SMS 			= 12;

	// 任务状态
	public static final byte 	TASK_INTRO 				= -2;
	/**
	 * Task states: the two negative values are intro and completed, 0 is not yet received and 1 is
	 * received.
	 */
	public static final byte 	TASK_STATE_COMP 		= -1;
	public static final byte 	TASK_STATE_NOREC 		= 0;
	public static final byte 	TASK_STATE_RECED 		= 1;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 事件id拓展
	public static final int 属性 		= 0;		//玩家属性拓展
	/**
	 * These ids run from 0 at 属性 to 135 at the last entry, one per line with no gaps or repeats.
	 * Some meanings appear twice under different ids, such as 生命_ (9) and 生命 (90), or 增加 (56) and
	 * 增加_ (109), so pick the id by its number, not by its wording.
	 */
	public static final int 肖云		= 1;		//肖云属性拓展
	public static final int 雪烟 		= 2;		//雪烟属性拓展
	public static final int 鹿蜀 		= 3;		//鹿蜀属性拓展
	public static final int 蛮蛮 		= 4;		//蛮蛮属性拓展
	public static final int 朱厌 		= 5;		//朱厌属性拓展
	public static final int 虎蛟 		= 6;		//虎蛟属性拓展
	public static final int 陆吾 		= 7;		//陆吾属性拓展
	public static final int 等级_		= 8;		//等级√
	public static final int 生命_		= 9;		//生命√
	public static final int 灵力_		= 10;		//灵力√
	public static final int 经验_		= 11;		//经验√
	public static final int 攻击_		= 12;		//攻击√
	public static final int 防御_		= 13;		//防御√
	public static final int 暴击_		= 14;		//暴击√，概率属性
	public static final int 连击_		= 15;		//连击√，概率属性
	public static final int 闪避_		= 16;		//闪避√，概率属性
	public static final int 速度_		= 17;				//速度√
	public static final int 中毒_		= 18;		//中毒√
	public static final int 冰冻_		= 19;		//冰冻√
	public static final int 反弹_		= 20;		//反弹√
	public static final int 腐蚀_		= 21;		//腐蚀√
	public static final int 吞噬_		= 22;		//吞噬√
	public static final int 灵气_		= 23;		//灵气√
	public static final int 灵石_		= 24;				//灵石
	public static final int 确定 		= 25;				//对话或系统信息确定选项
	public static final int 返回		= 26;				//对话或系统信息返回选项
	public static final int 法宝 		= 27;		//法宝对话选项名
	public static final int 详情 		= 28;		//详情选项名
	public static final int 灵气 		= 29;		//灵气对话选项名
	public static final int 进阶 		= 30;		//进阶对话选项名
	public static final int 镶嵌 		= 31;		//镶嵌对话选项名
	public static final int 替换 		= 32;		//替换对话选项名
	public static final int 当前阶_		= 33;				//当前阶               进阶提示字段
	public static final int 下一阶_		= 34;		//下一阶               进阶提示字段			
	public static final int 当前镶嵌_	= 35;		//当前镶嵌             镶嵌提示字段
	public static final int 作用_		= 36;		//效果                 物品堪用提示字段
	public static final int 一级 		= 37;		//一级                 法宝等级字段
	public static final int 二级 		= 38;		//二级
	public static final int 三级 		= 39;		//三级
	public static final int 四级 		= 40;		//四级
	public static final int 五级 		= 41;		//五级
	public static final int 六级 		= 42;		//六级
	public static final int 七级 		= 43;		//七级
	public static final int 八级 		= 44;		//八级
	public static final int 九级 		= 45;		//九级
	public static final int 宠物 		= 46;		//宠物                 菜单选项
	public static final int 包裹 		= 47;		//包裹                 菜单选项
	public static final int 装备 		= 48;		//装备                 菜单选项
	public static final int 内丹 		= 49;		//内丹                 进阶物品字段
	public static final int 灵草 		= 50;		//灵草                 进阶物品字段
	public static final int 药品 		= 51;		//药品                 进阶物品字段
	public static final int 宝石 		= 52;		//宝石                 进阶物品字段
	public static final int 使用 		= 53;		//使用（选项）
	public static final int 丢弃 		= 54;		//丢弃（选项）
	public static final int 成功率 		= 55;		//成功率               进阶提示字段
	public static final int 增加 		= 56;		//增加                 属性加减字段
	public static final int 是 			= 57;		//是（道具提示）		
	public static final int 否 			= 58;		//否（道具提示）		
	public static final int 将消耗 		= 59;		//将消耗               进阶提示字段
	public static final int 成功 		= 60;		//成功                 属性值变化字段
	public static final int 失败 		= 61;		//失败                 属性值变化字段
	public static final int 当前 		= 62;		//当前                 进阶提示字段
	public static final int 总计 		= 63;		//总计                 进阶提示字段
	public static final int 不足 		= 64;		//不足                 进阶或装备提示字段
	public static final int 任务 		= 65;		//任务菜单名
	public static final int 系统 		= 66;				//系统字段
	public static final int 存档 		= 67;		//存档选项名
	public static final int 音乐控制 		= 68;		//音乐控制选项
	public static final int 帮助 		= 69;				//帮助字段
	public static final int 返回主菜单 		= 70;		//返回主菜单
	public static final int 确认返回主菜单_		= 71;		//确认返回主菜单
	public static final int 确认退出游戏_		= 72;		//确认退出游戏
	public static final int 确认存档_		= 73;				//确认保存游戏
	public static final int 确认覆盖存档_		= 74;		//确认覆盖游戏
	public static final int 读取存档 		= 75;				//读取存档
	public static final int 存档成功 		= 76;				//存档成功
	public static final int 存档失败 		= 77;				//存档失败
	public static final int 数量 		= 78;		//数量                 交易数量字段
	public static final int 价格_		= 79;				//价格
	public static final int _获得物品 		= 80;				//获得物品，物品字段
	public static final int 空 			= 81;		//空，无法宝字段
	public static final int 使用后 		= 82;		//使用后（道具提示）	
	public static final int _任务更新 		= 83;				//任务更新
	public static final int _习得技能 		= 84;				//习得技能
	public static final int _获得灵石 		= 85;				//获得灵石
	public static final int _未知技能 		= 86;				//未知技能
	public static final int 类型 		= 87;		//类型
	public static final int 单攻 		= 88;		//单攻（技能类型）		
	public static final int 群攻 		= 89;		//群攻（技能类型）		
	public static final int 生命 		= 90;				//生命，重复字段
	public static final int 灵力 		= 91;				//灵力，重复字段
	public static final int 耗灵 		= 92;		//耗灵（进阶提示字段）	
	public static final int 攻击 		= 93;				//攻击，重复字段
	public static final int 防御 		= 94;				//防御，重复字段
	public static final int 生命上限 		= 95;		//生命最大值           属性加减字段
	public static final int 灵力上限 		= 96;		//灵力最大值           属性加减字段
	public static final int 商店 		= 97;		//商店等菜单名
	public static final int _任务完成 		= 98;				//任务完成
	public static final int _接受任务 		= 99;				//接受任务
	public static final int 购买 		= 100;		//购买（选项）
	public static final int 出售 		= 101;		//出售（选项）
	public static final int 新 			= 102;		//新
	public static final int _获得经验 		= 103;				//获得经验
	public static final int 技能 		= 104;		//技能菜单名
	public static final int 经验增加 		= 105;				//经验增加
	public static final int  使用等级	= 106;				//使用等级
	public static final int 生命增加 		= 107;		//生命增加             属性加减字段
	public static final int 灵力增加 		= 108;		//灵力增加             属性加减字段
	public static final int 增加_		= 109;				//增加,重复字段
	public static final int 暴击 		= 110;		//暴击
	public static final int 获得技能_		= 111;				//获得技能
	public static final int 单体攻击 		= 112;		//单体攻击（技能类型）	
	public static final int 群体攻击 		= 113;		//群体攻击（技能类型）	
	public static final int 单体回血 		= 114;		//单体回血（技能类型）	
	public static final int 群体回血 		= 115;		//群体回血（技能类型）	
	public static final int 无 			= 116;				//无
	public static final int 卸下 		= 117;		//卸下（选项）		
	public static final int 获得灵石 		= 118;				//获得灵石        对话或系统信息
	public static final int 完成 		= 119;				//完成（任务完成提示）
	public static final int 喂养 		= 120;		//喂养（宠物系统）		
	public static final int 融合六合玉 		= 121;		//融合六合玉           属性加减字段
	public static final int 六合玉 		= 122;		//六合玉（进阶提示）	
	public static final int 出战 		= 123;		//出战（宠物选项）		
	public static final int 休息 		= 124;		//休息（宠物选项）		
	public static final int _获得灵气 		= 125;				//获得灵气
	public static final int _失去灵石 		= 126;				//失去灵石
	public static final int 融合 		= 127;		//融合（进阶界面）		
	public static final int 阶级_		= 128;				//阶级                   属性加减字段
	public static final int 人阶 		= 129;		//人阶                 阶级字段
	public static final int 地级 		= 130;		//地级                 阶级字段
	public static final int 天级 		= 131;		//天级                 阶级字段
	public static final int 至尊 		= 132;		//至尊                 阶级字段
	public static final int _失去灵气 		= 133;				//失去灵气
	public static final int 装备了 		= 134;		//（已）装备了         装备字段
	public static final int 消耗灵气提高成功率 		= 135;		// 消耗灵气提高成功率
	
	// 对象类型标志
	public static final short IS_GAME    = 0x100;
	/**
	 * Each object type flag is a distinct single bit, from 0x01 (IS_HIDE) up to 0x100 (IS_GAME),
	 * so several can be ORed into one short and tested with &. For example, a hidden NPC is 0x08 |
	 * 0x01 = 0x09. IS_GAME needs a short because 0x100 is beyond byte range.
	 */
	public static final short IS_ENEMY   = 0x04;    // 敌人
	public static final short IS_HERO    = 0x10;    // 主角
	public static final short IS_NPC     = 0x08;    // NPC
	public static final short IS_TRIGGER = 0x40;    // 触发

	public static final short IS_BUILD   = 0x02;    // 建筑
	public static final short IS_YUANLI  = 0x80;    // 灵气

	public static final short IS_BOX     = 0x20;    // 宝箱
	
	/**
	 * As an int, -1 has every bit set, so ANDing it with any flag here yields that flag; it only
	 * works as a marker when compared with ==.
	 */
	public static final byte IS_NULL   = -1;
	public static final short IS_HIDE   = 0x01;
	
	// 脚本操作
	public static final byte GAME_START_FILM             = 0;
	public static final byte GAME_FINISH_FILM            = 1;
	/**
	 * GAME_FREE_FILM sits far from the other film operations at -100, so it cannot collide with
	 * small ids.
	 */
	public static final byte GAME_FREE_FILM              = -100;
	public static final byte GAME_REMOVE_FILM            = -1;
	// 颜色
	public static final int  COLOR_BLACK  			= 0x000000;
	/**
	 * Colors are 24-bit 0xRRGGBB values with no alpha byte.
	 */
	public static final int  COLOR_WHITE  			= 0xFFFFFF;
	public static final int  COLOR_RED    			= 0xFF0000;
	public static final int  COLOR_GREEN   			= 0x00FF00;
	public static final int  COLOR_BLUE   			= 0x0000FF;
	public static final int  COLOR_YELLOW 			= 0xFFFF00;
	public static final int  COLOR_BG_SKY 			= 0x78b0f9;
	public static final int  COLOR_STRING_02 		= 0xd8ddb4;
	public static final int  COLOR_UI_BOX_01 		= 0x0088b5;
	public static final int  COLOR_UIBOX01   		= 0x28e1c8;
	public static final int  COLOR_UIBOX02   		= 0x043845;
	public static final int  COLOR_UIBOX03   		= 0xe44e01;
	public static final int  COLOR_UIBOX04   		= 0x761b36;
	public static final int  COLOR_UIBOX05   		= 0x250919;
	public static final int  COLOR_UIBOX06   		= 0xf6ffd3;
	public static final int  COLOR_UIBOX07   		= 0xcf822c;
	public static final int  COLOR_UIBOX09   		= 0x4b6882;
	public static final int  COLOR_ORANGE   		= 0xD59800;
	public static final int  COLOR_M_B2      		= 0x741286;
	public static final int  COLOR_CHAR 			= 0xc2ae58;
	public static final int  COLOR_CHAR1 			= 0x8eade1;
	public static final int  COLOR_UIBOX010 		= 0xc4b220;
	public static final int  COLOR_UIBOX011 		= 0x811E01;
	public static final int  COLOR_UIBOX012 		= 0x3399ff;
	public static final int  COLOR_UIBOX013 		= 0x2bc1c6;
	public static final int  COLOR_UIBOX014 		= 0x65f1f5;
	public static final int  COLOR_UIBOX015 		= 0x043846;
	/**
	 * Four colors; 0x3366 and 0x6666 are 0x003366 and 0x006666, with the red byte zero.
	 */
	public static final int[] COLOR_JQS 			= {0x660033 ,0x3366 ,0x6666 ,0xa73102} ;

	public static final byte  CAMERA_FOLLOW 		= 0;		// 相机居中
	public static final byte  CAMERA_STOP 			= 1;		// 不跟随

	// game status mode
	public static final		byte 	GS_BBX_LOAD              = -1;

	/**
	 * Game state ids are all distinct across -5 to 19. The positive ones match the numbers in
	 * their comments, and GS_HEAD_ACTION (19) is declared out of numeric order below.
	 */
	public static final		byte 	GS_LOAD_RES              = 2;           // 2:加载资源

	public static final		byte 	GS_QQ_OPINT              = -4;
	public static final		byte 	GS_MORE_OPTION           = -3;           // 其他精彩游戏界面
	public static final		byte 	GS_SOUND_OPTION          = 3;            // 3:声音管理

	public static final		byte 	GS_OUR_LOGO              = 1;            // 1:logo
	public static final		byte 	GS_HELP_ABOUT            = 5;            // 5:HELP/关于

	public static final		byte 	GS_MAIN_MENU             = 4;            // 4:菜单处理

	public static final		byte 	GS_MODE_MENU             = 6;            // 6:模式选择

	// 常用数据
	public static final		byte 	GS_GAME_LOAD             = 7;            // 7:初始化数据
	public static final		byte 	GS_GAME_FIGHTING_LOOP    = 8;            // 8:主循环处理---------战斗
	public static final		byte 	GS_GAME_FILM_LOOP        = 9;            // 9:脚本游戏------剧情
	public static final		byte 	GS_GAME_SCENE_LOOP       = 10;           // 10:游戏进程-------控制
	public static final		byte 	GS_HEAD_ACTION           = 19;           // 出场换人
	
	public static final		byte 	GS_GAME_PAUSE            = 11;           // 11:暂停进程
	public static final		byte 	GS_CALL_PAUSE            = -5;           // 来电话打断游戏
	
	public static final		byte 	GS_GAME_FREE             = 12;           // 12:游戏状态
	public static final		byte 	GS_GAME_BUY              = -2;           // 游戏购买模块

	public static final		byte 	GS_GAME_NEXT             = 13;           // 13:初始化数据
	public static final		byte 	GS_GAME_FIGHT_END        = 14;           // 14:战斗完成

	public static final		byte 	GS_GAME_FINISH           = 15;           // 15:游戏功能

	public static final		byte 	GS_HIGHT_SCORE           = 16;           // 16:高分

	// 游戏数据
	public static final		byte 	GS_GAME_TITLE            = 17;           // 游戏标题数据
	public static final		byte 	GS_GAME_SCRIPT_LOAD      = 18;

	/**
	 * Face expression ids, numbered 0 to 7 in declaration order.
	 */
	public final static byte	FACE_h汗			=	0;
	public final static byte	FACE_n怒			=	1;
	public final static byte	FACE_j惊			=	2;
	public final static byte	FACE_w问			=	3;
	public final static byte	FACE_g歌			=	4;
	public final static byte	FACE_a爱			=	5;
	public final static byte	FACE_x想			=	6;
	public final static byte	FACE_t桃			=	7;

	// 英雄信息
	public final static byte	Hero1_ID				= 0;

	// 战斗状态
	public final static byte	FIGHTING_WAIT	=	0;		// 等待
	/**
	 * Fight states run 0 to 5 in declaration order.
	 */
	public final static byte	FIGHTING_HIT	=	1;		// 攻击
	public final static byte	FIGHTING_HURT	=	2;	    // 受击
	public final static byte	FIGHTING_DEAD	=	3;	    // 死亡
	public final static byte	FIGHTING_MAGIC	=	4;		// 使法术&状态
	public final static byte	FIGHTING_WEAK	=	5;		//虚弱状态

	/**
	 * FIGHT_HITHERO and FIGHT_ENEMYDIE reuse 4 and 5, the same values as FIGHTING_MAGIC and
	 * FIGHTING_WEAK, so one variable holding both kinds cannot tell them apart.
	 */
	public final static byte	FIGHT_HITHERO	=	4;
	public final static byte	FIGHT_ENEMYDIE	=	5;

	// 事件list
	public final static byte	GET_PRISE_ITEM		= 0;
	/**
	 * Reward kinds jump from 2 to 5, so the values 3 and 4 have no constant here.
	 */
	public final static byte	GET_PRISE_MONEY		= 1;
	public final static byte	GET_PRISE_SKILL		= 2;
	public final static byte	GET_PRISE_STONE		= 5;
	public final static byte	GET_PRISE_MAT		= 6;
	public final static byte	GET_PRISE_NEIDAN	= 7;
	public final static byte	GET_PRISE_LINGQI	= 8;
	public final static byte	GET_PRISE_EQUIP		= 9;

	// ///////////////////////////////////////////////////////////////////
	// //自定义提示
	public final static String	LvUpStr			=	"等级提升至";
	public final static String	LvStr			=	"级";
	public final static String	FinishUseStr	=	"使用成功";
	// //自定义提示结束
	public final static String  InlayUseStr			= "镶嵌成功";
	public final static String  ReplaceUseStr		= "替换成功";
	public final static String  InlayFailUseStr		= "镶嵌失败";
	public final static String  ReplaceFailUseStr	= "替换失败，辅助材料破裂";

	public final static String	PressAnyKeyStr	=	"-点击屏幕继续-";

	public final static String	Box0Str			=	"宝箱";
	public final static String	Box1Str			=	"灵草种子";
	public final static String	Box3Str			=	"上古宝箱";
	public final static String 	LandLvUp		= 	"灵草生长速度加倍";
	
	public final static String  swordOpen       =   "未开启";
	public final static String  growSucess      =   "种植成功";
	public final static String  petEat          =   "喂养成功";
	public final static String  NoGrow          =   "尚未开垦，不能种植";
	public final static String  alreadyGrow     =   "种植中，不能种植";
	public final static String  MaxPetStep      =   "宠物为至尊，不可升级";
	public final static String  MaxSwordIndex   =   "已升至满级";
	public final static String  dislevel        =   "等级不足";
	public final static String  taskfailure     =   "任务失败";
	public final static String  reclaimSucess   =   "开垦成功";
	public final static String  petNotOpen      =   "宠物系统尚未开启";
	public final static String  MaxFightHeroNUM =   "最多1只灵宠出战";

	// 字体
	public static final Font FONT_DEF = Font.getDefaultFont();
	/**
	 * A small plain system font whose metrics drive all the text layout values below.
	 */
	public static final Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int FONT_SIZE_H = FONT_SMALL.getHeight();
	/**
	 * Cell width is measured on one CJK character, since the shown text is almost all full-width.
	 */
	public static final int FONT_SIZE_W = FONT_SMALL.charWidth('我');
	/**
	 * Shifting right by one halves the height and rounds down, e.g. 15 becomes 7.
	 */
	public static final int FONT_SIZE_H_MID = FONT_SIZE_H >> 1;
	/**
	 * Line pitch: font height plus 4 pixels of gap.
	 */
	public static final int FONT_SPACE = FONT_SIZE_H + 4;

	// //////////////////////////////////////////////////////////////////
	// 帮助页
	public static short Strindex = 0;//行序号暂存
	/**
	 * Set only by setStrIntro: how many rows fit on one screen page.
	 */
	public static byte str_pageRowNum;//一屏最大行数
	/**
	 * Wrap limit that strIntro_add compares its running width estimate against; it stays 0 until
	 * setStrIntro runs.
	 */
	public static short str_width;//
	/**
	 * Index of the next free row in strIntro; both row writers advance it.
	 */
	public static byte str_row;//行序号
	/**
	 * Only reset to 0 in this class.
	 */
	public static byte str_rowPoint;//	
	/**
	 * Help page text, already broken into lines of about six full-width characters. Full-width
	 * spaces pad short lines, empty strings give blank lines and angle-bracketed entries are
	 * headings.
	 */
	public static String[]     getHelp = { 
		"<游戏简介>", 
		"无忧少年，却",
		"逃不开宿命的",
		"安排，神秘身",
		"世暗藏玄机，",
		"惊天阴谋蓄势",
		"待发。一场百",
		"年浩劫即将席",
		"卷整个渊州大",
		"陆，仇恨，背",
		"叛，情殇…少",
		"年毅，倾城红",
		"颜相伴，绝世",
		"宠物相助，斩",
		"妖除魔，踏上",
		"拯救渊州之路",
		"",
		"<操作说明>",
		"方向键：　　",
		"控制移动方向",
		"确定键：　　",
		"确定、对话、",
		"宝箱　　　　",
		"任务键：",
		"查看任务",
		"飞行键：",
		"御剑飞行",
		"练体键：",
		"练体",
		"",
		"左软键：菜单",
		"右软键：商店",
		"",
	};
	
	/**
	 * About page text, laid out the same way as getHelp, with empty strings as blank lines.
	 */
	public static String[]     getAbout = { 
		"<游戏名称>", 
		"天劫变",
		"鬼泣剑灵",
		"",
		"<游戏开发商>",
		"示例游戏开发",
		"工作室",
		"",
		"",
		"<客服电话>",
		"000-0000",
		"0000-000",
		"<客服邮箱>",
		"support@",
		"studio.example",
		"",
		};
	
	/**
	 * Three groups, each holding two lines of verse.
	 */
	public static String[][]     getCGStr = { 
		{"眉如翠羽肌如雪。佳人一顾醉人心。","谁家清荷落人间？天生红素荡心塘。"},
		{"篮落叮叮滴心头，美人嗤嗤落眼眸。","风浅吹，月华繁。芳泽迷人，懵心茫茫。"},
		{"斩剑错千殇，残痕红颜伤。","惜惜顾相伶，咫尺却天涯。"}
		}
	;	

	/**
	 * Two long paragraphs, each starting with two ASCII spaces. Unlike getHelp they are not
	 * pre-broken, so they must be wrapped before being drawn line by line.
	 */
	public static String     getWorldStr[]={ 
	"  天柱山一役后，叶桑执掌了云阳宫，并将其与袁风的一切罪行都推委到了肖云身上。肖云虽因雪烟不惜耗尽法力的施救而保住了性命，但因为重伤所致，一身功力尽数废去。如今，几个月过去了……",			
	"  由于叶桑身死，静逸接任了掌门之位，云阳宫为兽族及肖云正名之后，重新回归了正道。人兽两族也在各自族长的带领下，欣欣向荣，逐渐恢复了元气。然而，云海一役，天际裂缝虽然被重新封印，使渊州百姓暂时脱离了来自天界鬼族的威胁，但此情此景能否长久却依然犹未可知。尤其是那拯救渊州的英雄，在补天之后音信全无，连云阳宫和新任兽族族长都寻他不到……预知后事如何，敬请期待后续作品……",			
	};
	
	/**
	 * Up to 50 rows, each null until written. Neither writer checks the bound, so the rows written
	 * since the last reset must stay below 50.
	 */
	public static char[][] strIntro = new char[50][];	
	public static byte smsIndex = 0;

	// 读取界面提示
	public static String getLoadingTip(int index) {
		// Indexes 0 to 5 each pick a fixed tip. Any other value, including negatives or 6 and up,
		// falls to the default branch, so 9 returns the same tip as 6.
		String tip;
		switch (index) {
		case 0:
			tip = "关闭音乐可以使游戏更加流畅";
			break;
		case 1:
			tip = "游戏系统中可以即时保存游戏";
			break;
		case 2:
			tip = "游戏中飞行键使用御剑飞行，穿越障碍不触敌";
			break;
		case 3:
			tip = "游戏中任务键可以快速查看任务";
			break;
		case 4:
			tip = "使用绝，轻松秒杀本次战斗全部怪";
			break;
		case 5:
			tip = "英雄死亡后，可以使用回灵丹复活";
			break;
		default:
			tip = "如果低于怪物等级，可以在适合地点打怪练级";
			break;
		}
		return tip;
	}

	/**
	 * Resets the row cursor and the row pointer and stores the wrap width. The old strIntro rows
	 * are kept, so new rows overwrite them from row 0.
	 */
	public static void setStrIntro(short width) {
		str_row = 0;
		// Rows per page is 310 divided by the line pitch FONT_SIZE_H + 5, using integer division.
		// For example, a 16-pixel font gives 310 / 21 = 14 rows.
		str_pageRowNum = (byte) (310 / (FONT_SIZE_H + 5));
		str_width = width;
		str_rowPoint = 0;
	}

	// 按每行12个字符分行
	public static void initStrIfo(char[] info) {
		// Cuts info into rows of 12 chars, with the last row taking the remainder, appended from
		// str_row on. For example, 30 chars give rows of 12, 12 and 6 covering 0-11, 12-23 and
		// 24-29. Empty input writes no rows.
		int index = 0;
		int len = 0;
		// Strindex counts alongside str_row so it records the same row total; copying it back at
		// the end leaves both equal.
		Strindex = str_row;
		for (int i = 0; i < info.length; i++) {
			// len counts chars in the current row and is reset after each cut; the second test
			// flushes a final partial row shorter than 12.
			if (++len == 12 || i == info.length - 1) {
				// Each row gets its own new array, so later changes to info do not alter stored
				// rows.
				strIntro[str_row] = new char[i - index + 1];
				for (int j = 0; j < strIntro[str_row].length; j++) {
					strIntro[str_row][j] = info[index + j];
				}
				len = 0;
				index = i + 1;
				str_row++;
				Strindex++;
			}
		}
		// The short is narrowed back to byte; values stay intact while the row count remains under
		// the 50 rows strIntro allows.
		str_row = (byte) Strindex;
	}

	// 按显示宽度分行追加
	public static void strIntro_add(char[] charArray) {
		// Wraps by an estimated pixel width instead of a char count. len starts at two character
		// widths and grows by a fixed 20 per char, whatever the real glyph width, and a row is cut
		// once len reaches str_width. For example, with FONT_SIZE_W 12 and str_width 200, len
		// starts at 24 and reaches 204 after 9 chars, so rows hold 9 chars.
		int index = 0;
		int len = FONT_SIZE_W << 1;
		for (int i = 0; i < charArray.length; i++) {
			len += 20;
			// If str_width is still 0 because setStrIntro never ran, every char meets the test and
			// each row holds a single char; the last-index test flushes a shorter final row.
			if (len >= str_width || i == charArray.length - 1) {
				strIntro[str_row] = new char[i - index + 1];
				for (int j = 0; j < strIntro[str_row].length; j++) {
					strIntro[str_row][j] = charArray[index + j];
				}
				// The two-width starting offset is restored for each new row. Unlike initStrIfo,
				// this method leaves Strindex unchanged.
				len = FONT_SIZE_W << 1;
				index = i + 1;
				str_row++;
			}
		}
	}
}
