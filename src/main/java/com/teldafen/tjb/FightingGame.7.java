package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FightingGame {

	/************UI部分****************/

	private static Image img_F_UI;
	

	/***************动画部分***************/
	
	private static int shIndex = 0, smIndex = 0;

	/**
	 * 出战英雄的ID
	 * */
	private static int[] useHero;

	/**
	 * 英雄的头像坐标
	 */
	public static short HeadCoord[][] = null;
	
	private static void drawHM(Graphics g, int x, int y,int HID) {
		if(Hero.n_heroPro[HID][3]<Hero.f_heroPro[HID][3]/4){
			// Blink counters run from 0 to 8, and the bar is drawn only while the counter is below
			// 4, so it shows on 4 of every 9 frames once the value drops under a quarter of max.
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
			
			// The HP row (i==0) is driven by smIndex and the MP row by shIndex, not the other way
			// round.
			if(i==0&&smIndex<4){//多边血量控制闪动
				// Percentage with the negative value clamped to 0, e.g. 30 of 200 gives 15.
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

	public static int f_M_Max = 0;
	public static int f_E_Max = 0;
	
	public static byte[] F_ENEMY_ID;
	
	private int nEnemyId=-1;
	
	public static int ENEMY_ID = 0x10000;

	// 全部角色动画
	public static MySprite f_Object[] = null;

	// 法术全部动画
	public MySprite f_Skill[] = null;
	private boolean[] forceAtk;
	
	private int [][]f_Damage;
	private int preHeroId=-1;
	
	private byte effectIndex;

	public int useSkill_ID;
	private int costMpVal;

	/**
	 * 我方英雄序列
	 */
	
	public int[] f_H_ID;
	/**
	 *敌方的高度偏移
	 */
	
	private short []f_E_H;
	
	private int []f_E_ID;	
	private int [] f_E_HP_MAX;
	private int [][] f_E_Pro;

	private int f_X, f_Y;

	public static byte F_BOSS_NUM;
	public static byte[] F_BOSS_ID;
	
	private int[][]f_M_Buff;
	
	private int f_WinGet[];
	private byte f_WinLvPage[];

	public static MySprite [] flashM=new MySprite[3];

	private byte flashMIndex = 0;

	MySprite []F_Result=new MySprite[12];

	private Image img_Buff;
	
	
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
			// The flash sprites are cycled through indices 0, 1 and 2.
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
		// MP is charged only when the skill opens, and a negative cost is never applied.
		Hero.n_heroPro[useHero[preHeroId]][3] -= costMpVal > 0 ? costMpVal : 0;
	}

	public void getUseHero() {
		f_M_Max = 0;
		// The loop includes f_p_Len itself, and empty slots (-1) are skipped, so the heroes are
		// packed at the front of useHero.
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
			// Every hero slot gets only the flag bit, so each one passes isSprite with a sprite
			// number of 0.
			f_H_ID[i] = ENEMY_ID;
		}
	}

	private void getUseEnemy() {
		if (CGame.isBossFightingLoop) {
			f_E_Max = F_BOSS_NUM;
			f_E_ID = new int[f_E_Max];
			for (int i = 0; i < f_E_ID.length; i++) {
				// Boss IDs keep their own value in the low bits and get the flag bit added on top.
				f_E_ID[i] = F_BOSS_ID[i] | ENEMY_ID;
			}
			return;
		}
		getPossible();
		// With one hero the lower bound is 1, otherwise 2; the upper bound is f_M_Max + 1, capped
		// at 3.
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

	private final short [][][] f_H_DxDy;
	
	private void hToWait(int heroId){
		if(f_Object[heroId].isHide||!isSprite(f_H_ID[heroId])){
			return;
		}
		// A dead hero has HP clamped to 0 and loses its win reward and level page entry.
		if (Hero.n_heroPro[useHero[heroId]][2] <= 0) {
			/**已经死亡*/
			Hero.n_heroPro[useHero[heroId]][2] = 0;
			f_WinGet[heroId] = 0;
			f_WinLvPage[heroId] = 0;
			f_Object[heroId].setAction((byte) 3);
		} else {
			// 20% or less of max HP switches to the low-health pose (action 5). For example, 40 of
			// 200 gives exactly 20.
			if(Hero.n_heroPro[useHero[heroId]][2]*100/Hero.f_heroPro[useHero[heroId]][2]<=20){
				f_Object[heroId].setAction((byte) 5);
			}else{
				f_Object[heroId].setAction((byte) 0);
			}
		}
	}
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
	
	/**
	 * ENEMY_ID is used as a flag bit (0x10000): any ID with that bit set counts as a sprite,
	 * whether it belongs to a hero or an enemy.
	 */
	private boolean isSprite(int ID){
		return (ENEMY_ID&ID)!=0;
	}

	/**
	 * Keeps the low 16 bits, so 0x10005 gives sprite 5.
	 */
	private short getSpriteID(int ID){
		return (short) (0xffff&ID);
	}
	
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
		// A zero or negative value writes the -2 marker and returns without moving effectIndex, so
		// the next call overwrites this slot.
		if(n_Val<=0){
			f_Damage[effectIndex][1] = -2;
			f_Damage[effectIndex][2] =  showx -MapCam.getCamX();
			f_Damage[effectIndex][3] =  showy-MapCam.getCamY() ;
			return 0;
		}

		if(isHit){
			if(!isHero){
				if(isSprite(f_H_ID[ID])){
					// A critical hit happens when the roll is below the attacker's stat at index
					// 6. It scales the shown damage to 120% (50 becomes 60), but the method still
					// returns the unscaled n_Val.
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
		
		// f_Damage, forceAtk and F_Result are used as a ring of 12 slots that wraps back to 0.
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
		// Collects at most two flagged enemy indices. If none are flagged, tmp[1] is still 0, so
		// slot 0 is returned.
		if(tmpIndex==1){
			return (byte) tmp[0];
		}else if(ID>=tmp[0]&&ID<tmp[1]){
			return (byte) tmp[0];
		}
		return (byte) tmp[1];
	}

	private void drawHeroBuff(Graphics g,int ID) {
		if(!this.isSprite(f_H_ID[ID])||Hero.f_heroPro[ID][2]<=0){
			return;
		}
		int skip=0;
		for(int i=0;i<3;i++){
			// Buff values sit at the odd indices of f_M_Buff. Only positive ones are drawn, and
			// each drawn buff moves the next one 16 px to the right.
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
						: (int) Hero.n_heroPro[useHero[i]][j + 2], 180 + i * 158,
						297 + j * 33, 2, 24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10,
						0, 180 + i * 158, 297 + j * 33);
				Draw.drawNum(g, Hero.f_heroPro[useHero[i]][j + 2], 180 + 5 + i
						* 158, 297 + j * 33, 2, 20);
			}
		}
	}
	
	public static void drawFightBGTop(Graphics g) {
		
		Draw.SetClip(g);
		// The left cap reuses the right cap's region with transform 2.
		Draw.DrawRegion(g, img_F_UI, 6,0, 4, 23, 2, 0, 0);
		Draw.DrawRegion(g, img_F_UI, 6,0, 4, 23, 0, 640-4, 0);
		// 158 tiles of 4 px starting at x=4 fill up to 636, and the two 4 px caps bring the width
		// to 640.
		for(int i=0;i<158;i++){
			Draw.DrawRegion(g, img_F_UI, 0,0, 4, 23, 0, 4+i*4, 0);
		}
	}
	

	public void drawEnemyHp_pro(Graphics g, int EnemyID) {
		// Returns early when the index is past the current enemy count.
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

	public static void drawFightBGBotton(Graphics g) {
	}

	public void killAllEnemy(int nHeroID) {
		// The last f_Skill entry is shown as the kill-all effect.
		f_Skill[f_Skill.length - 1].setVisible(true);
		f_Skill[useSkill_ID].setPxPy(f_X-80, f_Y-25, 
				(byte) (Hero.Skill_Pro[useSkill_ID][8]));
		hToWait(nHeroID);
		// The cost is 10000 divided by the multiplier, so a larger multiplier makes it cheaper.
		GMenu.LingQi -= 10000 / CGame.LQ_COST_MUl;
		setState(13);
	}
}
