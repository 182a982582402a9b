package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;

public class FightingGame {
    private byte f_WinPageMax;
    private byte f_WinPage = 0;
    private int[] f_WinGet;
    private int[] f_WinGetExp;
    private byte[] f_WinLvPage;
    public static int atkType;//攻击类型
    public static MySprite[] f_Object;
    public static boolean trueLost;
    private static int[] useHero;
    public static byte[] FightMemory;
    public static byte[][] SkillMemory;

    /**
     * 100 stands for a whole side and -1 for none.
     */
    public static int nHeroId = -1;
    private int nEnemyId = -1;
    private int preHeroId = -1;
    private int preEnemyId = -1;

    public static int f_M_Max;
    public static int f_E_Max;

    public int[] f_H_ID;
    private byte f_LV_INIT[];

    private byte newSkillID;
    private byte showLvUpPage;
    public boolean isFail_Need;

    // 技能
    private byte skillStart;
    private byte skillNow;
    private byte skillCanUseLen;
    public int useSkill_ID;
    private int costMpVal;

    public static short CurItemID = -1;

    private void keySetEnemy() {
        if (CGame.IsKeyPressed(67108864)) {
            System.out.println("选中怪1");
            if (KeyPad.ifChoose) {
                System.out.println("nEnemyId==" + nEnemyId);
                if (nEnemyId < f_E_Max) {
                    // Touching the enemy that is already selected confirms the action. Touching a
                    // different one only moves the selection and stays in state 2.
                    if (nEnemyId == (KeyPad.P_KEY_INDEX - f_M_Max)) {
                        // When an item is selected it forces atkType 1, so the item follows the
                        // skill path and not the plain attack.
                        if (CurItemID != -1) {
                            atkType = 1;
                        }
                        switch (atkType) {
                            case 0:
                                if (useHero[nHeroId] == 0) {
                                    // The attacker is moved next to the target: x + 35 when
                                    // useHero is 0 and x + 40 for any other hero, with y + 10 in
                                    // both cases.
                                    f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 35, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                                    setState(7);
                                } else {
                                    f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 40, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                                    setState(7);
                                }
                                FightMemory[useHero[nHeroId]] = 2;
                                break;
                            case 1:
                            case 2:
                                if (useHero[nHeroId] == 0) {
                                    if (isSprite(f_H_ID[nHeroId])) {
                                        initHeroSkill(true);
                                        setState(7);
                                    }
                                } else {
                                    initHeroSkill(true);
                                    setState(7);
                                }
                                // FightMemory and SkillMemory are written even when isSprite fails
                                // and the state stays unchanged. SkillMemory row 0 keeps the
                                // cursor and row 1 keeps the scroll start, both per hero index.
                                FightMemory[useHero[nHeroId]] = 6;
                                SkillMemory[0][useHero[nHeroId]] = skillNow;
                                SkillMemory[1][useHero[nHeroId]] = skillStart;
                                break;
                        }
                        KeyPad.ifChoose = false;
                    } else {//点其他怪, 回退到敌我人物选择的返回状态
                        nEnemyId = KeyPad.P_KEY_INDEX - f_M_Max;
                        setState(2);
                        KeyPad.ifChoose = false;
                    }
                } else {
                    // This branch is reached when nEnemyId is not a single enemy, such as 100 for
                    // skills that hit the whole side. Any touch then confirms.
                    if (useHero[nHeroId] == 0) {
                        if (isSprite(f_H_ID[nHeroId])) {
                            initHeroSkill(true);
                            setState(7);
                        }
                    } else {
                        initHeroSkill(true);
                        setState(7);
                    }
                    FightMemory[useHero[nHeroId]] = 6;
                    SkillMemory[0][useHero[nHeroId]] = skillNow;
                    SkillMemory[1][useHero[nHeroId]] = skillStart;
                    KeyPad.ifChoose = false;
                }
            } else {
                setState(2);
            }
        } else if (CGame.IsKeyPressed(262144)) {
            // Cancel from target selection only works when isSprite accepts the hero. It also
            // drops any chosen item.
            if (isSprite(f_H_ID[nHeroId])) {
                nHeroId = preHeroId;
                nEnemyId = preEnemyId;
                CurItemID = -1;
                atkType = -100;
                setState(0);
            }
        } else if (CGame.IsKeyPressed(131072)) {
            if (CurItemID != -1) {
                atkType = 1;
            }
            switch (atkType) {
                case 0:
                    if (useHero[nHeroId] == 0) {
                        f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 35, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                        setState(7);
                    } else {
                        f_Object[preHeroId].setPxPy(f_Object[f_M_Max + nEnemyId].getPx() + 40, f_Object[f_M_Max + nEnemyId].getPy() + 10, (byte) 1);
                        setState(7);
                    }
                    FightMemory[useHero[nHeroId]] = 2;
                    break;
                case 1:
                case 2:
                    if (useHero[nHeroId] == 0) {
                        if (isSprite(f_H_ID[nHeroId])) {
                            initHeroSkill(true);
                            setState(7);
                        }
                    } else {
                        initHeroSkill(true);
                        setState(7);
                    }
                    FightMemory[useHero[nHeroId]] = 6;
                    SkillMemory[0][useHero[nHeroId]] = skillNow;
                    SkillMemory[1][useHero[nHeroId]] = skillStart;
                    break;
            }
        }
    }

    private void drawWin(Graphics g) {
        if (!Draw.isErrorMessage) {
            if (f_WinPage < 0) {
                // The box is centred on y 180. With FONT_SPACE 20 the top is 154 and the height is
                // 52, so it spans 154 to 206. It spans x 240 to 400, which is centred on the
                // text's x of 320.
                Draw.drawUIbg(g, 240, 180 - Data.FONT_SPACE - 6, 160, (Data.FONT_SPACE + 6) << 1, 0);
                Draw.drawString(g, "战斗胜利", 320, 180, Graphics.HCENTER | Graphics.VCENTER, 0xc2ae58);
            } else if (f_WinPage < f_WinPageMax) {
                CGame.drawFightBox(g);
            }
        }
    }

    private void keyWin() {
        if (KeyPad.touchScreen() || CGame.IsKeyPressed(196640)) {
            if (CGame.keyFightBox()) {
                // Each confirm shows one gained level. It bumps f_LV_INIT first and then builds
                // that level's page, until showLvUpPage reaches 0.
                if (showLvUpPage > 0) {
                    f_LV_INIT[f_WinPage]++;
                    CGame.initFightLvUpBox(useHero[f_WinPage], f_LV_INIT[f_WinPage]);
                    newSkillID = getNewSkill(useHero[f_WinPage], f_LV_INIT[f_WinPage]);
                    showLvUpPage--;
                } else {
                    // Page order is one exp page per hero (0 to f_M_Max - 1), then the money page
                    // at f_M_Max, then prize pages up to f_WinPageMax - 1, then the shutter.
                    // f_WinGet is indexed by page, so it needs f_WinPageMax entries.
                    f_WinPage++;
                    if (f_WinPage < f_M_Max) {
                        CGame.initExpBox(useHero[f_WinPage], f_WinGet[f_WinPage]);
                        if (f_WinLvPage[f_WinPage] > 0) {
                            showLvUpPage = f_WinLvPage[f_WinPage];
                        }
                    } else if (f_WinPage == f_M_Max) {
                        CGame.initMoneyBox(f_WinGet[f_WinPage]);
                    } else if (f_WinPage < f_WinPageMax) {
                        // Boss fights always give a count of 1. Other fights take the count from
                        // Maths.Rand(1, 3).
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

    private void keyLost() {
        if (isNeedFail()) {//主角英雄满血复活
            // HP is restored by slot index i here, not through useHero.
            for (int i = 0; i < f_M_Max; i++) {
                Hero.n_heroPro[i][2] = Hero.f_heroPro[i][2];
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

    public static byte HeroSkill_Id_temp[];
    public void reliveHero() {//买活
        trueLost = false;
        resetMove(preEnemyId, false);
        for (int i = 0; i < f_M_Max; i++) {
            f_WinGet[i] = f_WinGetExp[i];
            // HP (column 2) and MP (column 3) are restored before lvReset, so each hero counts as
            // alive and gets the full exp back.
            Hero.n_heroPro[useHero[i]][2] = Hero.f_heroPro[useHero[i]][2];
            Hero.n_heroPro[useHero[i]][3] = Hero.f_heroPro[useHero[i]][3];
            f_WinGetExp[i] = f_WinGet[i];
            lvReset(i, false);
            f_Object[i].setAction((byte) 0);
        }
    }

    public void lvReset(int Hero_ID, boolean heroActoin) {
        // A hero with HP at or below 0 gets no exp, no level-up pages and level 0.
        if (Hero.n_heroPro[useHero[Hero_ID]][2] > 0) {
            f_WinGet[Hero_ID] = f_WinGetExp[Hero_ID];
            f_WinLvPage[Hero_ID] = (byte) Hero.checklvUpHero(useHero[Hero_ID], f_WinGet[Hero_ID]);
            f_LV_INIT[Hero_ID] = Hero.getLV(useHero[Hero_ID]);
        } else {
            f_WinGet[Hero_ID] = 0;
            f_WinLvPage[Hero_ID] = 0;
            f_LV_INIT[Hero_ID] = 0;
        }
        if (heroActoin) {
            f_Object[Hero_ID].setAction((byte) 0);
        }

    }

    // 筛选出英雄当前可用的技能
    public static byte getCanUseSkill(int H_ID) {
        // Two passes: first count the skills with column 13 equal to 1, then fill an array of
        // exactly that size. When none qualify the array stays null and 0 is returned. The byte
        // counters limit the list to 127 entries.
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

    private void getSkillInfo() {
        if (HeroSkill_Id_temp == null) {
            useSkill_ID = -1;
            costMpVal = 0;
        } else if (HeroSkill_Id_temp[0] == 11) {
            useSkill_ID = HeroSkill_Id_temp[skillNow];
            costMpVal = 0;
        } else {
            useSkill_ID = HeroSkill_Id_temp[skillNow];
            // The MP cost is read from the column whose index is stored in column 12 of the skill.
            costMpVal = Hero.Skill_Pro[useSkill_ID][Hero.Skill_Pro[useSkill_ID][12] + 1 - 1];
        }
        Hero.getSkillInfo(useSkill_ID, costMpVal);
    }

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
                // The top line sits at 246 - FONT_SIZE_H_MID, and each further line is 27 px
                // lower. With FONT_SIZE_H_MID 12 the lines are at 234, 261 and so on.
                Draw.drawString(g, Hero.SKILL_INFO[i], 320, startY + 3 + 81 + 64 - Data.FONT_SIZE_H_MID + (i * 27),
                        Graphics.HCENTER | Graphics.TOP, 0xc2ae58);
            }
        }
    }

    private void drawSetSkill(Graphics g, int H_ID) {
        final int startY = 98;
        Draw.SetClip(g);
        drawSkillBG(g);
        // With fewer than 3 skills the rows are 47 px apart. With 3 or more, a window of 3 rows
        // starts at skillStart, 67 px apart. For example, the third row's frame sits at 2 * 67 +
        // 48 = 182.
        if (Hero.HeroSkill_Id[H_ID].length < 3) {
            for (int i = skillStart; i < skillStart + Hero.HeroSkill_Id[H_ID].length; i++) {
                if (skillNow == i) {
                    Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 317, 115);
                    Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 213, 115);
                }

                // Slots at or past skillCanUseLen are the ones key handling rejects as not yet
                // learned.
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

    private void keySetSkill() {
        if (CGame.IsKeyPressed(134217728)) {
            if (KeyPad.ifChoose) {
                System.out.println("选中某个技能");
                // The first touch moves the cursor and refreshes costMpVal. The second touch on
                // the same slot uses the skill, so the cost check always matches skillNow.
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
        } else if (CGame.IsKeyPressed(262144)) {
            // Cancel restores the ids saved in getHeroSkillData and uses atkType -100 to mark that
            // no action was chosen.
            nHeroId = preHeroId;
            nEnemyId = preEnemyId;
            atkType = -100;
            setState(0);
        } else if (CGame.IsKeyPressed(131072)) {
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
        if (CGame.IsKeyPressed(2097152)) {
            if (KeyPad.ifChoose) {
                System.out.println("选中某个技能");
                if (skillNow == (byte) KeyPad.P_KEY_INDEX) {
                    if (skillNow < skillCanUseLen) {
                        // This is integer division. With LQ_COST_MUl 4 the threshold is 2500, and
                        // with LQ_COST_MUl 0 it throws ArithmeticException.
                        if (GMenu.LingQi < (10000 / CGame.LQ_COST_MUl)) {//判断是否灵气不足
                            Draw.initErrorMessage("灵气不足", 0xff0000);
                        } else {
                            // nEnemyId 100 marks the whole enemy side as the target, and it also
                            // sends later touches in keySetEnemy into the branch that confirms on
                            // any touch.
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
        } else if (CGame.IsKeyPressed(262144)) {
            nHeroId = preHeroId;
            nEnemyId = preEnemyId;
            atkType = -100;
            setState(0);
        }
    }

    private void getHeroSkillData() {
        atkType = Hero.Skill_Pro[useSkill_ID][0];
        // The current ids are saved before the switch, so cancel can restore them. Values other
        // than -2, -1, 1 and 2 change no state.
        preHeroId = nHeroId;
        preEnemyId = nEnemyId;
        // Column 0 of the skill sets the target. -2 is every ally (100), -1 is an ally pick in
        // state 0, 1 is one enemy in state 2, and 2 is every enemy (100).
        switch (atkType) {
            case -2:
                nHeroId = 100;
                setState(0);
                break;
            case -1:
                nHeroId = preHeroId;
                setState(0);
                break;
            case 1:
                nEnemyId = preEnemyId;
                setState(2);
                break;
            case 2:
                nEnemyId = 100;
                setState(2);
                break;
        }
    }
}
