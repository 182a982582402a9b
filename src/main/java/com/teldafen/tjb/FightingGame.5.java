package com.teldafen.tjb;
import java.lang.reflect.Array;
import javax.microedition.lcdui.Image;

public class FightingGame {
    public static byte medproIndex = 0;
    public static byte CurConState = -1;
    public static short CurItemID = -1;
    public static int nHeroId = -1;
    private int preHeroId = -1;
    private int nEnemyId = -1;
    private int preEnemyId = -1;
    private static int[] useHero;
    public int[] f_H_ID;
    private int[] f_E_ID;
    public static int f_M_Max;
    public static int f_E_Max;
    public static int[] f_M_Move;
    private int[] f_E_Move;
    public int[] f_M_Speed;
    private int[] f_E_Speed;
    public static byte[][] SkillMemory;
    private byte skillNow;
    private byte skillCanUseLen;
    public int useSkill_ID;
    private byte skillStart;
    private Image img_Buff;
    private int[][] f_M_Buff;
    private int[][] f_E_Buff;
    public static MySprite[] f_Object;
    private MySprite f_Console;
    MySprite[] F_Result = new MySprite[12];
    MySprite[] F_Result_1 = new MySprite[12];
    private int[] f_E_HP_MAX;
    public static int atkType = 0;
    private static boolean isBaoji = false;
    private static boolean isFantan = false;
    private int f_X;
    private int f_Y;
    public static int attackState;
    private int[][] f_E_Pro;
    private boolean[] showLoseHP;
    public static boolean trueLost = false;
    public static byte NeedFail = 0;
    public boolean fightWinBox;
    private int[] f_WinGet;
    private byte[] f_WinLvPage;
    private byte[] f_LV_INIT;
    private byte newSkillID;
    private byte showLvUpPage;
    public boolean isFail_Need;
    private byte effectIndex;
    private boolean[] forceAtk;
    public static int isUseItemHero = -1;
    public static byte[] HeroSkill_Id_temp;

    private int getAtkVal(int hID, int eID, boolean buff) {
        int atkVal = 0;
        forceAtk[effectIndex] = false;
        switch(atkType) {
            case -2:
            case -1:
                int tmpAtkVal = 0;
                if (CurItemID != -1) {
                    switch(Hero.ITEM_LIST[3][CurItemID % 100][(medproIndex << 1) + 2]) {
                        case 9:
                        case 13:
                            tmpAtkVal = Hero.f_heroPro[useHero[hID]][2] - Hero.n_heroPro[useHero[hID]][2];
                            break;
                        case 10:
                        case 14:
                            tmpAtkVal = Hero.f_heroPro[useHero[hID]][3] - Hero.n_heroPro[useHero[hID]][3];
                    }

                    // Item path: the result is negative, the gap between the two hero values,
                    // capped at the item's amount. For example, a gap of 120 and an item amount of
                    // 80 return -80. Effect codes other than 9, 10, 13 and 14 leave the gap at 0.
                    // This returns early, so aidHero is not called for items.
                    atkVal = -(tmpAtkVal > Hero.ITEM_LIST[3][CurItemID % 100][(medproIndex << 1) + 2 + 1] ? (int) Hero.ITEM_LIST[3][CurItemID % 100][(medproIndex << 1) + 2 + 1] : tmpAtkVal);
                    return atkVal;
                }

                tmpAtkVal = Hero.f_heroPro[useHero[hID]][2] - Hero.n_heroPro[useHero[hID]][2];
                // Skill path: the cap is a percentage of the hero's value, read from the skill row
                // at the column given by column 12. For example, 500 at 30 percent caps the result
                // at 150. The negative result is passed to aidHero as a positive amount.
                atkVal = -(tmpAtkVal > Hero.f_heroPro[hID][2] * Hero.Skill_Pro[this.useSkill_ID][Hero.Skill_Pro[this.useSkill_ID][12] + 4 - 1] / 100 ? Hero.f_heroPro[hID][2] * Hero.Skill_Pro[this.useSkill_ID][Hero.Skill_Pro[this.useSkill_ID][12] + 4 - 1] / 100 : tmpAtkVal);
                this.aidHero(hID, -atkVal);
                break;
            case 1:
            case 2:
                // Skill percent is added to 100. For example, a base of 40 with a 50 percent skill
                // gives 40 * 150 / 100 = 60 before the spread.
                atkVal = this.getHeroAtkVal(buff, hID, eID) * (Hero.Skill_Pro[this.useSkill_ID][Hero.Skill_Pro[this.useSkill_ID][12] + 4 - 1] + 100) / 100;
                // The 90 to 110 percent spread is applied only above 1, because 1 * 90 / 100 would
                // truncate the minimum damage to 0.
                if (atkVal > 1) {
                    atkVal = Maths.Rand(90, 110) * atkVal / 100;
                }

                this.atkEnemy(eID, atkVal);
                break;
            case 10:
                if (this.isSprite(this.f_H_ID[hID])) {
                    if (Maths.Rand(0, 100) < Hero.f_heroPro[hID][8]) {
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

                if (isFantan) {
                    this.initFantanEffect(hID, eID, true, true, atkVal);
                    this.eToWait(eID);
                }

                if (atkVal != -9999) {
                    this.atkHero(hID, atkVal);
                }
                break;
            case 11:
            case 12:
                if (this.isSprite(this.f_E_ID[eID])) {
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
                if (this.isSprite(this.f_E_ID[eID])) {
                    if (Maths.Rand(0, 100) < this.f_E_Pro[eID][4]) {
                        atkVal = -9999;
                        this.F_Result[this.effectIndex].setPxPy(this.f_Object[f_M_Max + eID].getPx(), this.f_Object[hID].getPy() - 40, (byte)1);
                        this.F_Result[this.effectIndex].setVisible(true);
                        // The popup sits 60 pixels left of the enemy and is clamped to x = 0 so it
                        // stays on screen.
                        this.F_Result_1[this.effectIndex].setPxPy(this.f_Object[f_M_Max + eID].getPx() - 60 < 0 ? 0 : this.f_Object[f_M_Max + eID].getPx() - 60, this.f_Object[f_M_Max + eID].getPy(), (byte)1);
                        this.F_Result_1[this.effectIndex].setVisible(true);
                    } else {
                        atkVal = this.getHeroAtkVal(buff, hID, eID);
                    }
                }

                if (atkVal > 1) {
                    atkVal = Maths.Rand(90, 110) * atkVal / 100;
                }

                // Only positive values reach atkEnemy. A dodge (-9999) or a 0 from a non-sprite
                // enemy deals nothing.
                if (atkVal > 0) {
                    this.atkEnemy(eID, atkVal);
                }
        }

        return atkVal;
    }

    public boolean isNeedFail() {
        for(int i = 0; i < this.f_E_ID.length; ++i) {
            // Once set, isFail_Need is never cleared here, so later calls keep returning true.
            if (this.f_E_HP_MAX[i] != 0 && this.f_E_Pro[i][2] != 0 && NeedFail == 1 && this.f_E_HP_MAX[i] != 0 && CGame.isBossFightingLoop) {
                this.isFail_Need = true;
                return this.isFail_Need;
            }
        }

        return this.isFail_Need;
    }

    private int getHeroAtkVal(boolean buff, int H_ID, int E_ID) {
        if (buff) {
            this.initBuffState(true, H_ID, E_ID);
        }

        int atk = 0;
        int val = 0;
        if (this.isSprite(this.f_H_ID[H_ID])) {
            atk = Hero.f_heroPro[useHero[H_ID]][0];
            if (isBaoji) {
                // Critical hits multiply attack by 1.5 before defence is applied.
                atk = atk * 150 / 100;
            }
        }

        int tmp = atk;
        int atkVal;
        if (this.isSprite(this.f_E_ID[E_ID])) {
            if (tmp > 0) {
                // Damage is atk squared over (defence + atk). For example, atk 100 against defence
                // 50 gives 10000 / 150 = 66. Any positive atk deals at least 1, an atk of 0 or
                // less deals exactly 1, and a non-sprite enemy gives 0.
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
                // Same formula as getHeroAtkVal with the roles swapped. Defence is read from the
                // hero's row in Hero.f_heroPro.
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

    private int getFanTanAtkVal(int atk, int ID, boolean isHero) {
        int val;
        if (atk > 0) {
            if (isHero) {
                val = atk * atk / (Hero.f_heroPro[ID][1] + atk);
            } else {
                // Reflected damage onto an enemy is a flat 15 percent. For example, 200 reflects
                // as 30, with a minimum of 1.
                val = atk * 15 / 100;
            }

            int atkVal = val;
            if (val <= 0) {
                atkVal = 1;
            }

            this.showLoseHP[this.effectIndex] = false;
            val = atkVal;
        } else {
            // The HP-loss display is switched on only when the reflected attack was 0 or less.
            this.showLoseHP[this.effectIndex] = true;
            val = 1;
        }

        return val;
    }

    private boolean checkWin() {
        // With no living sprite enemies, including when f_E_Max is 0, the fight counts as won.
        for(int i = 0; i < f_E_Max; ++i) {
            if (this.isSprite(this.f_E_ID[i]) && this.f_E_Pro[i][2] > 0) {
                return false;
            }
        }

        return true;
    }

    private boolean checkLost() {
        // Sprite state is not checked here; only HP decides the loss. With f_M_Max at 0, the fight
        // counts as lost.
        for(int i = 0; i < f_M_Max; ++i) {
            if (Hero.n_heroPro[useHero[i]][2] > 0) {
                return false;
            }
        }

        return true;
    }

    private void checkNextEnemy(int nowEnemy, int nextTend) {
        int ENEMY_MAX = f_E_Max;

        // Precondition: at least one enemy must have HP above zero, or this loop never ends. The
        // search wraps both ways, so a start of 0 with a step of 1 picks the first living enemy in
        // order.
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

    private void checkNextHero(int nowHero, int nextTend) {
        // Precondition: unless the current item is 312 or 316, at least one hero must be alive, or
        // this loop never ends. With either of those items, the first dead hero checked stays
        // selected instead of being skipped.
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

    private boolean checkHeroCanMove() {
        for(byte i = 0; i < f_M_Max; ++i) {
            if (this.isSprite(this.f_H_ID[i]) && Hero.n_heroPro[useHero[i]][2] > 0) {
                // A nonzero value in buff slot 3 cuts gauge gain to a quarter. f_M_Move holds
                // pairs: [2i] is the current gauge and [2i+1] is the threshold to act.
                if (this.f_M_Buff[i][3] <= 0) {
                    this.f_M_Move[i << 1] += this.f_M_Speed[i];
                } else {
                    this.f_M_Move[i << 1] += this.f_M_Speed[i] / 4;
                }

                if (this.f_M_Move[i << 1] >= this.f_M_Move[(i << 1) + 1]) {
                    this.f_M_Move[i << 1] = this.f_M_Move[(i << 1) + 1];
                    // Buff pair 0 is damage over time: [0] is the percent of max HP lost per turn
                    // and [1] is the turns left. For example, 500 max HP at 10 percent loses 50.
                    // Here it applies only while more than one turn remains.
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
                                this.setState(12);
                                return false;
                            }
                            // A hero killed by damage over time gets no turn, and the scan moves
                            // on to the next hero.
                            continue;
                        }
                    }

                    // Durations of pairs 1 to 5 tick down only when the hero's gauge fills. Pair
                    // 0's count is reduced only by the damage tick above.
                    for(int j = 0; j < 6; ++j) {
                        if (this.f_M_Buff[i][(j << 1) + 1] > 0 && j != 0) {
                            this.f_M_Buff[i][(j << 1) + 1]--;
                        }
                    }

                    if (this.f_M_Move[i << 1] >= this.f_M_Move[(i << 1) + 1]) {
                        // The first ready hero in index order acts, so lower indexes win ties.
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

    private boolean checkEnemyCanMove() {
        for(byte i = 0; i < f_E_Max; ++i) {
            if (this.isSprite(this.f_E_ID[i]) && this.f_E_Pro[i][2] > 0) {
                if (this.f_E_Buff[i][3] <= 0) {
                    this.f_E_Move[i << 1] += this.f_E_Speed[i];
                } else {
                    this.f_E_Move[i << 1] += this.f_E_Speed[i] * 25 / 100;
                }

                // Enemy buff durations tick on every call while the enemy is alive, not only when
                // its gauge fills.
                for(int j = 0; j < 6; ++j) {
                    if (this.f_E_Buff[i][(j << 1) + 1] > 0 && j != 0) {
                        this.f_E_Buff[i][(j << 1) + 1]--;
                    }
                }

                if (this.f_E_Move[i << 1] >= this.f_E_Move[(i << 1) + 1]) {
                    this.f_E_Move[i << 1] = this.f_E_Move[(i << 1) + 1];
                    // Enemies take damage-over-time while at least one turn remains, using
                    // f_E_HP_MAX as the base.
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
                                this.setState(11);
                                return false;
                            }
                            continue;
                        }
                    }

                    this.nEnemyId = i;
                    this.preEnemyId = this.nEnemyId;
                    this.preHeroId = -1;
                    // The enemy's target is found by starting at a random hero slot and walking
                    // forward to the next living one.
                    this.checkNextHero(Maths.Rand(0, f_M_Max - 1), 1);
                    this.preHeroId = nHeroId;
                    return true;
                }
            }
        }

        return false;
    }

    private void keyColosle() {
        if (CGame.IsKeyPressed(4112)) {
            // f_Console's action is the cursor over commands 7 to 12. Each key pair moves the
            // cursor between them.
            switch(this.f_Console.getAction()) {
                case 10:
                    this.f_Console.setAction((byte)7);
                    break;
                default:
                    this.f_Console.setAction((byte)11);
            }
        } else if (CGame.IsKeyPressed(8256)) {
            switch(this.f_Console.getAction()) {
                case 11:
                    this.f_Console.setAction((byte)7);
                    break;
                default:
                    this.f_Console.setAction((byte)10);
            }
        } else if (CGame.IsKeyPressed(16388)) {
            switch(this.f_Console.getAction()) {
                case 8:
                    this.f_Console.setAction((byte)12);
                    break;
                case 9:
                    // Case 9 falls through to 12's break, so it moves the cursor to 7 and stops.
                    this.f_Console.setAction((byte)7);
                case 12:
                    break;
                default:
                    this.f_Console.setAction((byte)8);
            }
        } else if (CGame.IsKeyPressed(33024)) {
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
            // CurConState keeps the chosen command before the state change. Every command except 7
            // sets atkType to -100 so that no attack branch of getAtkVal matches.
            CurConState = this.f_Console.getAction();
            switch(this.f_Console.getAction()) {
                case 7:
                    atkType = 0;
                    this.setState(2);
                    break;
                case 8:
                    atkType = -100;
                    this.setState(6);
                    GMenu.setGMenuState(4);
                    CGame.isShop = true;
                    break;
                case 9:
                    atkType = -100;
                    this.setState(10);
                    break;
                case 10:
                    atkType = -100;
                    this.setState(5);
                    GMenu.setGMenuState(2);
                    break;
                case 11:
                    atkType = -100;
                    this.setState(3);
                    break;
                case 12:
                    atkType = -100;
                    this.setState(14);
            }
        } else if (CGame.IsKeyPressed(262144)) {
            atkType = -100;
            this.setState(0);
        }

    }

    public void setState(int state) {
        attackState = state;
        switch(attackState) {
            case -1:
                this.useSkill_ID = -1;
                break;
            case 1:
                this.useSkill_ID = -1;
                break;
            case 3:
                this.skillNow = SkillMemory[0][useHero[nHeroId]];
                this.skillStart = SkillMemory[1][useHero[nHeroId]];
                this.skillCanUseLen = getCanUseSkill(useHero[nHeroId]);
                Hero.SKILL_MAX_LEN = (byte)Hero.HeroSkill_Id[useHero[nHeroId]].length;
                this.getSkillInfo();
                // Rows hold five ints each, sized for the current hero's skills plus two. Fewer
                // than three skills use the one-row layout.
                KeyPad.P_KEY7 = new int[Hero.HeroSkill_Id[useHero[nHeroId]].length + 2][5];
                if (Hero.HeroSkill_Id[useHero[nHeroId]].length < 3) {
                    KeyPad.P_KEY7[0] = new int[]{134217728, 240, 130, 150, 30};
                    KeyPad.P_KEY7[1] = new int[]{131072, 0, 0, 105, 45};
                    KeyPad.P_KEY7[2] = new int[]{262144, 535, 0, 105, 45};
                } else {
                    KeyPad.P_KEY7[0] = new int[]{134217728, 215, 47, 205, 48};
                    KeyPad.P_KEY7[1] = new int[]{134217728, 217, 116, 201, 46};
                    KeyPad.P_KEY7[2] = new int[]{134217728, 217, 182, 202, 48};
                    KeyPad.P_KEY7[3] = new int[]{131072, 0, 0, 105, 45};
                    KeyPad.P_KEY7[4] = new int[]{262144, 535, 0, 105, 45};
                }
                break;
            case 5:
                // Opening the item menu clears any previous item and target, so getAtkVal does not
                // take the item path by mistake.
                isUseItemHero = -1;
                CurItemID = -1;
                break;
            case 11:
                this.fightWinBox = true;
                this.showLvUpPage = -1;
                this.newSkillID = -1;
                this.useSkill_ID = -1;
                break;
            case 12:
                trueLost = false;
                this.useSkill_ID = -1;
                Draw.initErrorMessage("战斗失败", 12758616);
                break;
            case 14:
                this.skillNow = 0;
                this.skillStart = 0;
                // State 14 always uses hero 7's first skill and limits the list to one entry, but
                // P_KEY7 is still sized from the current hero.
                this.skillCanUseLen = Hero.HeroSkill_Id[7][0];
                HeroSkill_Id_temp = new byte[1];
                HeroSkill_Id_temp[0] = Hero.HeroSkill_Id[7][0];
                Hero.SKILL_MAX_LEN = 1;
                this.getSkillInfo();
                KeyPad.P_KEY7 = new int[Hero.HeroSkill_Id[useHero[nHeroId]].length + 2][5];
                KeyPad.P_KEY7[0] = new int[]{2097152, 234, 125, 160, 30};
                KeyPad.P_KEY7[1] = new int[]{2097152, 0, 0, 105, 45};
                KeyPad.P_KEY7[2] = new int[]{262144, 535, 0, 105, 45};
        }

    }

    private void initFightGame() {
        this.f_X = MapCam.getCamX() + 320;
        this.f_Y = MapCam.getCamY() + 180;
        this.getUseHero();
        this.getUseEnemy();
        // The arrays below are sized from f_M_Max and f_E_Max, so the two calls above must come
        // first. Each buff row holds 6 (value, turns) pairs.
        this.f_M_Buff = new int[f_M_Max][12];
        this.f_E_Buff = new int[f_E_Max][12];
        // f_WinGet has one slot per hero plus one extra.
        this.f_WinGet = new int[f_M_Max + 1];
        this.f_WinLvPage = new byte[f_M_Max];
        this.f_LV_INIT = new byte[f_M_Max];
        this.img_Buff = Resourse.createImage("f/b");
        // There is one touch row per combatant, plus the two fixed rows set at the end.
        KeyPad.P_KEY6 = new int[f_M_Max + f_E_Max + 2][5];
        KeyPad.P_KEY6[f_M_Max + f_E_Max] = new int[]{131072, 0, 0, 105, 45};
        KeyPad.P_KEY6[f_M_Max + f_E_Max + 1] = new int[]{262144, 535, 0, 105, 45};
        this.initFightRes();
        this.loadFightingObject();
    }
}
