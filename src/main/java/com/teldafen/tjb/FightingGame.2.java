package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightingGame {
    public static byte medproIndex = 0;
    public static int f_M_Max, f_E_Max;
    public static short CurItemID = -1;
    public static int nHeroId = -1;
    public static short buff_NONE = -1;
    public static short[][] buff_val;

    public static MySprite[] f_Object;
    public static int atkType;
    public static int attackState;
    public static int[] f_M_Move;
    private byte hittime = 1;
    private int preHeroId = -1;
    private int nEnemyId = -1;

    private int f_vibrate = 0;

    private static short[][] f_BossXY;

    private static boolean isFantan;

    private static boolean isBaoji;

    private static int[] useHero;

    private short[] f_E_H;
    private int[] f_E_HP_MAX;
    private int[] f_E_ID;
    private int[] f_E_Move;
    private int[][] f_E_Pro;
    public int[] f_H_ID;
    private int f_X;
    private int f_Y;

    private Image img_Buff;

    MySprite[] F_Result = new MySprite[12];
    MySprite[] F_Result_1 = new MySprite[12];

    // ////////////////////////////////////////////////////
    // 伤害数字以及特效缓存
    // ////////////////////////////////////////////////////
    private byte effectIndex;
    private MySprite[] f_Effect;
    private int[][] f_Damage;
    private int[][] f_E_Buff;

    private boolean[] forceAtk;

    private final short[][][] f_H_DxDy;

    private final short[][][] f_E_DxDy;

    /*
     * 添加特效
     */
    private void initEffect(int heroID, int enemyID, boolean EnemyHert, boolean showEffect, boolean isbuff,boolean isDie) {
	int showx, showy;
	if (EnemyHert) { // 敌方被攻击
	    // An id of 100 targets every enemy. Sprites already in action 3 keep that action instead
	    // of being switched to the hit pose.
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
		    if ((atkType == -2 || atkType == -1) && !f_Object[heroID].isHide) {
		    } else if (isSprite(f_H_ID[i]) && f_Object[i].getAction() != 3) {
			f_Object[i].setAction((byte) 2);
			f_Object[i].setFrame((byte) 1);
		    }
		}
	    } else {
		if ((atkType == -2 || atkType == -1) && !f_Object[heroID].isHide) {
		} else if (isSprite(f_H_ID[heroID]) && f_Object[heroID].getAction() != 3) {
		    f_Object[heroID].setAction((byte) 2);
		    f_Object[heroID].setFrame((byte) 1);
		}
	    }
	    showx = f_Object[heroID].getPx();
	    showy = f_Object[heroID].getPy();
	}
	// A death entry shows the enemy's remaining HP from f_E_Pro[enemyID][2] instead of computing
	// an attack value.
	if (isDie) {
	    f_Damage[effectIndex][0] = 30;
	    f_Damage[effectIndex][1] = f_E_Pro[enemyID][2];
	    f_Damage[effectIndex][2] = showx - MapCam.getCamX();
	    f_Damage[effectIndex][3] = showy - MapCam.getCamY() - f_E_H[enemyID] + 30;
	} else {
	    int tmpatk = getAtkVal(heroID, enemyID, isbuff);
	    f_Damage[effectIndex][0] = 30;
	    f_Damage[effectIndex][1] = tmpatk;
	    if (!EnemyHert) { // 我方被攻击
		if ((atkType == -2 || atkType == -1) && !f_Object[heroID].isHide) {
		    // Any other medproIndex leaves this slot's previous screen coordinates in place.
		    if (medproIndex == 0) {
			f_Damage[effectIndex][2] = showx - MapCam.getCamX();
			// Coordinates are stored relative to the camera. For example, showy 200 with camY 0
			// gives 200 - 100 + 30 = 130.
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
	    if (!EnemyHert) {
		if ((atkType == -2 || atkType == -1) && !f_Object[heroID].isHide) {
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
	// When effectIndex wraps, the oldest damage number and effect are overwritten. That is why
	// every per-effect array here has 12 entries.
	if (effectIndex >= 12) {
	    effectIndex = 0;
	}
    }

    /*
     * 添加反弹特效
     */
    private void initFantanEffect(int HID, int EID, boolean EnemyHert, boolean showEffect, int atkVal) {
	int showx, showy;
	int tmpatk;
	if (EnemyHert) {
	    f_Object[f_M_Max + EID].setAction((byte) 2);
	    f_Object[f_M_Max + EID].setFrame((byte) 1);
	    showx = f_Object[f_M_Max + EID].getPx() + 10;
	    showy = f_Object[f_M_Max + EID].getPy();
	    // Unlike initEffect, this also applies the reflected damage right away through
	    // atkEnemy/atkHero.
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
	if (!EnemyHert) {
	    f_Damage[effectIndex][2] = showx - MapCam.getCamX();
	    f_Damage[effectIndex][3] = showy - MapCam.getCamY() - 100;
	} else {
	    // Enemy positions come from the formation table selected by enemy count (row f_E_Max - 1),
	    // not from the sprite.
	    f_Damage[effectIndex][2] = f_X + f_E_DxDy[f_E_Max - 1][EID][0];
	    
	    f_Damage[effectIndex][3] = f_E_DxDy[f_E_Max - 1][EID][1] + 180 - f_E_H[EID];
	}
	if (showEffect) {
	    if (!EnemyHert) {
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

    private void drawEnemyHp(Graphics g) {
	for (int i = 0; i < f_E_Max; i++) {
	    // Dead enemies (HP <= 0) get no bar or buff icons.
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
			    // f_E_Buff rows hold three (value, remaining) pairs. Pair j is drawn only while
			    // its remaining count is positive, using icon j at x = j*9 in img_Buff.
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
				// Each active buff shifts the next icon 16 px right, so there are no gaps for
				// inactive ones.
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
			    // Outside the boss loop, the icons sit 10 px lower than in the boss branch.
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

    private void drawSetArrow(Graphics g, boolean My, boolean Enemy) {
	Draw.SetClip(g);
	if (Enemy) {
	    // An id at or beyond the count (such as 100) marks every living enemy. The heroes use the
	    // same rule.
	    if (nEnemyId < f_E_Max) {
		if(CGame.isBossFightingLoop){
		    // f_vibrate >> 3 << 2 shakes the arrow in 4 px steps. For example, f_vibrate 20 gives
		    // 8.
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

    private void waitLogic() {
	// The state can still be overwritten below in the same call after a win is detected.
	if (checkWin()) {
	    setState(11);
	}

	// Hero turns are checked before enemy turns.
	if (checkHeroCanMove()) {
	    if (isSprite(f_H_ID[nHeroId])) {
		setState(0);
		atkType = -100;
	    }
	} else if (checkEnemyCanMove()) {
	    if (CGame.isBossFightingLoop) {
		f_Object[nEnemyId + f_M_Max].setAction((byte) 1);
		atkType = 10;
		resetActorH(-1);
	    } else{
		// A non-boss attacker is placed 30 px left of the hero in preHeroId. Boss attackers are
		// not moved.
		if (isSprite(f_E_ID[nEnemyId])) {
		    f_Object[nEnemyId + f_M_Max].setPxPy(
			    f_Object[preHeroId].getPx() - 30,
			    f_Object[preHeroId].getPy(), (byte) 1);
		    atkType = 10;
		    resetActorH(-1);
		}
	    }
	    // atkType 10 marks an enemy attack, which is the only case where the reflect buff (11) can
	    // fire.
	    setState(7);
	} 
    }

    private void initBuffState(boolean isHero, int hID, int eID) {
	if (isHero) {
	    short buff;
	    buff = getAtkBuff(hID);
	    if (buff != buff_NONE) {
		switch (buff) {
		case 6:
		    isBaoji = true;
		    // These writes use the current effectIndex, so this must run before the matching
		    // initEffect advances the ring.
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
		case 7:
		    hittime = 2;
		    break;
		case 9:
		    // Status buffs apply only when the pair is not already active. A new hit never
		    // refreshes or stacks them.
		    if (f_E_Buff[eID][3] <= 0) {
			f_E_Buff[eID][2] = 25;
			f_E_Buff[eID][3] = 40;
		    }
		    break;
		case 10:
		    if (f_E_Buff[eID][1] <= 0) {
			f_E_Buff[eID][0] = 10;
			f_E_Buff[eID][1] = 3;
		    }
		    break;
		case 12:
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
	    case 11:
		if (atkType == 10) {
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
    
    public static void cleanBuff_val(int HID) {
	for (int j = 0; j < buff_val[HID].length; j++) {
	    buff_val[HID][j] = 0;
	}
    }

    public static void getBuffPro(int HID) {
	cleanBuff_val(HID);
	for (int i = 0; i < 6; i++) {
	    if (Hero.Inlay_pro != null 
		    && Hero.Inlay_pro[HID][i]!=-1) {
		switch (Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][6]) {
		case 6:
		    buff_val[HID][0] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case 7:
		    buff_val[HID][2] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case 9:
		    buff_val[HID][4] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case 10:
		    buff_val[HID][3] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case 11:
		    buff_val[HID][5] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7];
		    break;
		case 12:
		    buff_val[HID][6] += Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][7] > 100 ? (short) 100
			    : buff_val[HID][6];
		    break;
		default:
		    break;
		}
	    }
	}
	// Slots 0 and 1 are taken from the hero's stats, replacing anything summed above.
	buff_val[HID][0] = Hero.f_heroPro[HID][6];
	buff_val[HID][1] = Hero.f_heroPro[HID][8];
    }

    // Rolls each attack buff in turn and returns the first one that triggers.
    private static short getAtkBuff(int HID) {
	short s;
	int buff=Maths.Rand(0,100);
	// buff_val is indexed by roster id (useHero), not by battle slot. The > 0 check means a zero
	// chance never fires even when the roll is 0.
	if(buff<=buff_val[useHero[HID]][0]&&buff_val[useHero[HID]][0]>0){
	    s=6;
	}else{
	    // Each later buff gets a fresh roll only if the previous one missed, so the order sets
	    // priority: 6, 7, 10, 9, 12.
	    buff=Maths.Rand(0,100);
	    if(buff<=buff_val[useHero[HID]][2]&&buff_val[useHero[HID]][2]>0){
		s=7;
	    }else{
		buff=Maths.Rand(0,100);
		if(buff<=buff_val[useHero[HID]][3]&&buff_val[useHero[HID]][3]>0){
		    s=10;
		}else{
		    buff=Maths.Rand(0,100);
		    if(buff<=buff_val[useHero[HID]][4]&&buff_val[useHero[HID]][4]>0){
			s=9;
		    }else{
			buff=Maths.Rand(0,100);
			if(buff<=buff_val[useHero[HID]][5]&&buff_val[useHero[HID]][5]>0){
			    s=12;
			}else{
			    s=buff_NONE;
			}
		    }
		}
	    }
	}
	return s;
    }
    private static short getDEFBuff(int HID) {
	short s=buff_NONE;
	int buff=Maths.Rand(0,100);
	if(buff<=buff_val[useHero[HID]][5]&&buff_val[useHero[HID]][5]>0){
	    s=11;
	}
	return s;
    }
    private void resetMove(int index,boolean isHero) {
	attackState = -1;
	CurItemID = -1;
	if(isHero){
	    // Moves are stored as (counter, limit) pairs. The counter restarts at 0 once it reaches
	    // the limit.
	    if (f_M_Move[index << 1] >= f_M_Move[(index << 1) + 1]) {
		f_M_Move[index << 1] = 0;
	    }
	}else{
	    if (f_E_Move[index << 1] >= f_E_Move[(index << 1) + 1]) {
		f_E_Move[index << 1] = 0;
	    }
	}
    }

}
