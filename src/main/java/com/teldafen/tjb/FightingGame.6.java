package com.teldafen.tjb;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

public class FightingGame {

    MySprite[] F_Result = new MySprite[12];
    MySprite[] F_Result_1 = new MySprite[12];
    public static MySprite[] flashM = new MySprite[3];
    public static byte CurConState = -1;
    public static short CurItemID = -1;
    public static short EXP_MUL = 1;

    public void initFightRes() {
        // These three images load only if absent. The rest are reloaded on every call.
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

        // Only slot 0 loads from the resource; the other slots are copies of it.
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
        // References are dropped and gc is requested before the dialog background and number image
        // are loaded.
        System.gc();

        Draw.imgDialogBG = Resourse.createImage("h/bg");
        Resourse.NumImg[3] = Resourse.createImage("u/n3");
    }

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

        // Each enemy has two move slots: [2i] starts at a random 0-1000 and [2i+1] comes from
        // table column 7. Slots of non-sprite entries stay -1.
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
                    // An enemy whose resource column 9 matches an earlier enemy copies that sprite
                    // instead of loading the resource again.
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
                // Column 2 of the properties becomes max HP and column 8 becomes f_E_H.
                f_E_HP_MAX[i] = f_E_Pro[i][2];
                f_E_H[i] = (short) f_E_Pro[i][8];
            }

            if (CGame.isBossFightingLoop) {
                f_Object[f_M_Max + i].setPxPy(f_X + f_BossXY[getSpriteID(f_E_ID[i])][0], f_Y + f_BossXY[getSpriteID(f_E_ID[i])][1], (byte) 0);
            } else {
                // Regular enemy offsets are looked up by group size (f_E_Max - 1) and then by
                // slot. Bosses use a per-sprite offset table instead.
                f_Object[f_M_Max + i].setPxPy(f_X + f_E_DxDy[f_E_Max - 1][i][0], f_Y + f_E_DxDy[f_E_Max - 1][i][1], (byte) 0);
            }

            // The touch rectangle is 50x70, placed 25 left of and 60 above the sprite's anchor,
            // and converted to screen coordinates with the camera.
            KeyPad.P_KEY6[f_M_Max + i] = new int[]{1 << 26, f_Object[f_M_Max + i].getPx() - 25 - MapCam.getCamX(), f_Object[f_M_Max + i].getPy() - 60 - MapCam.getCamY(), 50, 70};
            f_Object[f_M_Max + i].setVisible(true);
            // The draw order starts as the identity mapping.
            f_Object_Y[f_M_Max + i] = (byte) (f_M_Max + i);

        }
        int swordIndex = Equ.swordIndex;
        for (int j = 0; j < f_M_Max; j++) {
            // Keep the exp totals before lvReset runs.
            f_WinGetExp[j] = f_WinGet[j];
            lvReset(j, false);
        }
        f_WinPageMax = (byte) f_WinGet.length;
        f_WinPage = -1;
        resetActorH(-1);
    }

    private void getEnemyPro(int i) {

        if (isSprite(f_E_ID[i])) {

            // The level is f_Lv shifted by Maths.Rand(-1, 0) and then raised to at least 1. The
            // growth formulas and decade indexes all count from level 1.
            f_E_Lv[i] = (byte) (f_Lv + Maths.Rand(-1, 0));

            if (f_E_Lv[i] < 1) {
                f_E_Lv[i] = 1;
            }

            f_E_Pro[i] = new int[F_E_PRO_MAX];

            // Columns 0, 1 and 2 (attack, defence, HP) scale with level. Every other column is
            // copied unchanged from the level-1 table.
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
                int lvSkip = Hero.getLV(j);
                // Heroes at or above Script.LvMax get no exp; a LvMax of -1 turns this cap off.
                if (lvSkip >= Script.LvMax && Script.LvMax != -1) {
                    tempExp = 0;
                } else {
                    // The ternary tests the whole sum, since + binds tighter than >. The exp is
                    // base + base*(enemyLv - heroLv)/5, with 1 as the floor. With base 50, an
                    // enemy at level 8 and a hero at 10 give -20 + 50 = 30; a hero at 25 gets -170
                    // + 50 < 0, so 1.
                    tempExp = (f_E_Lv[i] - lvSkip) * tempEnemyEx / 5 + tempEnemyEx > 0 ? (f_E_Lv[i] - lvSkip) * tempEnemyEx / 5 + tempEnemyEx : 1;
                }
                // This adds to the total for each enemy, so exp is summed over the whole group.
                f_WinGet[j] += tempExp * EXP_MUL;
            }

            // Money always uses the first enemy's level, and each enemy overwrites it. Multiplying
            // before dividing keeps the precision: at level 25 with a roll of 70, 22*70/100 = 15.
            f_WinGet[f_M_Max] = getEnemyMoney(f_E_Lv[0]) * Maths.Rand(70, 140) / 100 * EXP_MUL;

            if (Maths.Rand(0, 100) <= f_GetPossible) {
                // f_WinGet holds exp per hero in [0, f_M_Max), money at f_M_Max, then dropped item
                // IDs. Each drop grows the array by one, and f_WinPageMax is later taken from its
                // length.
                int[] tmp = f_WinGet;
                int tmplen = tmp.length;
                f_WinGet = new int[f_WinGet.length + 1];
                System.arraycopy(tmp, 0, f_WinGet, 0, tmplen);
                // The item table row is the enemy's level decade: levels 1-10 use row 0 and 11-20
                // use row 1.
                f_WinGet[tmplen] = F_E_ITEM_ID[(f_E_Lv[i] - 1) / 10][Maths.Rand(0, F_E_ITEM_MAX - 1)];
            }

        }
    }

    
    private short getEnemyMoney(int enemyLv) {
        // Money is 20 below level 10 and rises by 1 per decade, up to 26 from level 60.
        return enemyLv < 10 ? (short) 20 : enemyLv < 20 ? (short) 21 : enemyLv < 30 ? (short) 22 : enemyLv < 40 ? (short) 23 : enemyLv < 50 ? (short) 24 : enemyLv < 60 ? (short) 25 : (short) 26;
    }

    private void getBossPro(int i) {
        if (isSprite(f_E_ID[i])) {

            f_E_Name[i] = F_BOSS_NAME_LEST[F_BOSS_ID[i]];

            f_E_Pro[i] = new int[F_BOSS_PRO_MAX];

            for (int j = 0; j < f_E_Pro[i].length; j++) {
                f_E_Pro[i][j] = F_BOSS_PRO[getSpriteID(f_E_ID[i])][j];
                // The boss HP column is stored divided by 100.
                if (j == 2) {
                    f_E_Pro[i][j] *= 100;
                }
            }

            f_E_Lv[i] = (byte) f_E_Pro[i][11];


            int tempEnemyEx = f_E_Pro[i][15] * F_BOSS_NUM * 10;

            for (int j = 0; j < f_M_Max; j++) {
                // A boss assigns its exp rather than adding it, so the last boss sprite processed
                // sets the value. With column 15 = 12 and F_BOSS_NUM = 3, each hero gets 360 *
                // EXP_MUL.
                f_WinGet[j] = EXP_MUL * tempEnemyEx;
            }

            f_WinGet[f_M_Max] = f_E_Pro[i][16] * 10 * EXP_MUL;

            int[] tmp = f_WinGet;
            int tmplen = tmp.length;

            int tmpGetItemNum = 0;

            // Item columns 17-19 hold -1 when empty.
            for (int k = 0; k < 3; k++) {
                if (f_E_Pro[i][k + 17] != -1) {
                    tmpGetItemNum++;
                }
            }

            if (tmpGetItemNum != 0) {
                f_WinGet = new int[f_WinGet.length + tmpGetItemNum];
                System.arraycopy(tmp, 0, f_WinGet, 0, tmplen);
                for (int k = 0; k < tmpGetItemNum; k++) {
                    f_WinGet[tmplen + k] = f_E_Pro[0][k + 17];
                }
            }
        }

    }

    //出现掉落物品几率
    private void getPossible() {
        if (CGame.smsIdIndex[0] == -100) {
            f_GetPossible = 15;
        } else {
            f_GetPossible = -1;
        }
    }

    //怪物攻击力增长
    private int enemyAtkVal(int eID, int Lv) {
        int i;
        if (CGame.taskState[7] != 0) {
            i = 8;
        } else {
            i = 7;
        }
        // Growth is (A*(L-1)^2 + B*(L-1) + C)/N plus a per-decade bonus from M. At level 11 that
        // is (A*100 + B*10 + C)/N + M[5][1]. At level 1 only C/N + M[5][0] remains. A non-zero
        // taskState[7] switches to coefficient row 8.
        return (SPRITE_AT[i][A] * (Lv - 1) * (Lv - 1)
                + SPRITE_AT[i][B] * (Lv - 1) + SPRITE_AT[i][C]) / SPRITE_AT[i][N] + M[5][(Lv - 1) / 10];
    }

    //怪物生命力增长
    private int enemyHpVal(int eID, int Lv) {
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
        int i;
        if (CGame.taskState[7] != 0) {
            i = 8;
        } else {
            i = 7;
        }
        return (SPRITE_DF[i][A] * (Lv - 1) * (Lv - 1)
                + SPRITE_DF[i][B] * (Lv - 1) + SPRITE_DF[i][C]) / SPRITE_DF[i][N] + M[6][(Lv - 1) / 10];
    }

    public static byte F_BOSS_NUM;
    private static String[] F_BOSS_NAME_LEST;
    public static byte[] F_BOSS_ID;
    private static int F_BOSS_NUM_MAX;
    private static int F_BOSS_PRO_MAX;
    private static short[][] F_BOSS_PRO;
    private static Image img_F_UI;
    private static short[][] f_BossXY;

    private static short F_E_PRO_MAX;
    private static short F_E_ITEM_MAX;
    private static short[][] F_E_LV1_PRO;
    private static short[][] F_E_ITEM_ID;
    public static int f_E_Max;
    public static int f_M_Max;
    public static MySprite[] f_Object;
    public static byte f_Lv;
    private int[] f_E_HP_MAX;
    private short[] f_E_H;
    private int[] f_E_ID;
    private int[] f_E_Speed;
    private byte[] f_E_Lv;//等级
    private String[] f_E_Name;
    private int[][] f_E_Pro;
    private int[] f_E_Move;
    private byte effectIndex;
    private MySprite[] f_Effect;
    private MySprite f_Console;
    public MySprite[] f_Skill;
    private int[][] f_Damage;
    private boolean[] forceAtk;
    private byte[] f_Object_Y;
    private int[] f_WinGetExp;
    private int[] f_WinGet;
    private byte f_WinPage;
    private byte f_WinPageMax;
    private byte f_GetPossible;
    private int f_X;
    private int f_Y;
    private Image img_f_icon;
    private final short[][][] f_E_DxDy;

    public static short[][] SPRITE_AT;
    public static short[][] SPRITE_DF;
    public static short[][] SPRITE_HP;
    public static short[][] SPRITE_EX;
    public static short[][] SPRITE_MP;
    public static int[][] M;
    // indices of the quadratic, linear and constant coefficients and of the divisor in the growth tables
    public static byte A, B, C, N;

    //加载怪物群组
    public static void loadFightMonsterArray(String str) {
        try {
            DataInputStream DataDis = new DataInputStream(Util.getInputStream("d/" + str + ".hy"));
            // File layout is row count, column count, then row-major shorts. Reads must stay in
            // this order. F_E_PRO_MAX is set from the column count.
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
            // M rows have their own lengths and hold ints, not shorts.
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
        try {
            DataInputStream DataDis = new DataInputStream(Util.getInputStream("d/" + str + ".hy"));
            F_BOSS_NUM_MAX = DataDis.readByte();
            F_BOSS_NAME_LEST = new String[F_BOSS_NUM_MAX];
            for (int k = 0; k < F_BOSS_NUM_MAX; k++) {
                F_BOSS_NAME_LEST[k] = DataDis.readUTF();
            }
            // The boss file holds a byte count, that many UTF names, a byte column count and then
            // the shorts.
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
}
