/*
 * Runs the sword equipment screen: it draws six sword icons and two buttons, handles keys for an
 * upgrade row and a row of six inlay slots, charges for sword upgrades, then shows result panels
 * one hero at a time. All state is static and shared with GMenu and Hero. An upgrade calls
 * EquUpdata, which raises swordIndex and sets isEquUpdata. drawEquUpdata and keyEquUpdata then
 * show the stat gains per hero. Closing that panel calls getSkill, which sets skill levels and
 * opens the skill panel handled by drawSkillUpdata and keySkillUpdata.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;

public class Equ {
	public static final byte SWORD_MAX=6;//剑的最大图片数量
	public static final byte SWORD_PRO_MAX=4;//属性数量
	/**
	 * Stat gains per upgrade level, read as sword_pro[swordIndex-1] with SWORD_PRO_MAX columns; it
	 * starts null, so it must be filled before drawEquUpdata runs.
	 */
	public static short[][]sword_pro=null;
	public static int[][] f_temp_sword=new int[SWORD_MAX][];
	 /**
	  * Two rows per sword, each as {srcX, srcY, width, height, destX, destY}: row i*2 is a region
	  * of ui_sword2 and row i*2+1 a region of ui_sword1, so the 12 rows cover the SWORD_MAX
	  * swords.
	  */
	 public static int[][] f_sword=
	    {
	    		{0,0,28,51,165,91},
	    		{108,59,63,58,162,89},
	    		{0,52,22,50,375,91},
	    		{154,0,50,57,372,88},
	    		{69,3,21,37,275,30},
	    		{52,0,50,50,273,22},
	    		{28,1,20,47,215,36},
	    		{0,0,48,56,211,30},
	    		{48,1,21,45,338,36},
	    		{103,1,46,55,336,30},
	    		{23,54,50,40,246,95},
	    		{5,60,102,46,246,92},
	    }; 
	 /**
	  * Number of upgrades done, from 0 to 6; it picks which swords use ui_sword1, the upgrade
	  * cost, the sword_pro row and the skill level passed to getSkill.
	  */
	 public static int swordIndex=0;//剑的最大索引
	 /**
	  * Shows the per-hero stat panel; set by EquUpdata and cleared by keyEquUpdata after the last
	  * hero.
	  */
	 public static boolean isEquUpdata=false;//是否打开升级UI
	 /**
	  * Unlock flags read by keyEqu in two ways: with swordIndex, to allow the next upgrade, and
	  * with GMenu.point0, to allow an inlay slot; index 6 is never read, because swordIndex 6 is
	  * refused first and point0 stops at 5.
	  */
	 public static boolean isOpenUpdata[]=new boolean[6];
	 /**
	  * Shows the skill panel; getSkill sets it unless called from a script, and keySkillUpdata or
	  * getSkill at level 6 clears it.
	  */
	 public static boolean isSkillUpData=false;
	 public static boolean isEquUp=false;
	 public static boolean isEquInly=false;
	public Equ() {
		
	}
	//-------------------------------------------------
	public static void drawEquip(Graphics g){
		GMenu.drawTalisman(g, 160, 160, GMenu.point3, 0);
		drawSword(g);
		drawEquUpdate(g);
		switch(GMenu.menuState){
			case GMenu.menu_Equ:
				if(GMenu.point1==0)
				GMenu.drawPro(g, 8,0);
				else
				GMenu.drawPro(g, 7,0);	
			break;
		}
		Draw.drawCommand(g, true, true);
		GMenu.drawMoney(g);
	}
	/**
	 * Each button is two 41-wide halves of e_button, the second drawn with transform 2 at x+41
	 * (484 and 525), with its label drawn over them.
	 */
	public static void drawEquUpdate(Graphics g){
		Draw.DrawRegion(g, GMenu.e_button, 0, 0, 41, 50, 0, 484, 62);//按钮
		Draw.DrawRegion(g, GMenu.e_button, 0, 0, 41, 50, 2, 525, 62);//按钮
		Draw.drawHZ(g,Resourse.hzkIndex[127],510,77,0xffffff,-1,20);
		Draw.DrawRegion(g, GMenu.e_button, 0, 0, 41, 50, 0, 163, 229);//按钮
		Draw.DrawRegion(g, GMenu.e_button, 0, 0, 41, 50, 2, 204, 229);//按钮
		Draw.drawHZ(g,Resourse.hzkIndex[31],189,244,0xffffff,-1,20);
		Draw.drawUIbg(g, 270, 220, 300, 90, 21);
	}
	/**
	 * Walks the swords from the last to the first. A sword below swordIndex uses row i*2+1 from
	 * ui_sword1. Any other uses row i*2 from ui_sword2, drawn once with transform 2 at destX and
	 * once with transform 0 at destX plus the region width; sword 0, for example, is drawn 28 wide
	 * at x 165, then again at x 193.
	 */
	public static void drawSword(Graphics g)
	{
		Draw.SetClip(g);
		for(int i=SWORD_MAX-1;i>=0;i--)
		{
			Draw.DrawRegion(g, swordIndex>i?GMenu.ui_sword1:GMenu.ui_sword2, 
				swordIndex>i?f_sword[i*2+1][0]:f_sword[i*2][0], 
				swordIndex>i?f_sword[i*2+1][1]:f_sword[i*2][1], 
				swordIndex>i?f_sword[i*2+1][2]:f_sword[i*2][2], 
				swordIndex>i?f_sword[i*2+1][3]:f_sword[i*2][3], 
				swordIndex>i?0:2, 
				swordIndex>i?f_sword[i*2+1][4]:f_sword[i*2][4], 
				swordIndex>i?f_sword[i*2+1][5]:f_sword[i*2][5]);
			Draw.DrawRegion(g, swordIndex>i?GMenu.ui_sword1:GMenu.ui_sword2, 
				swordIndex>i?f_sword[i*2+1][0]:f_sword[i*2][0], 
				swordIndex>i?f_sword[i*2+1][1]:f_sword[i*2][1], 
				swordIndex>i?f_sword[i*2+1][2]:f_sword[i*2][2], 
				swordIndex>i?f_sword[i*2+1][3]:f_sword[i*2][3], 
				0, 
				swordIndex>i?f_sword[i*2+1][4]:f_sword[i*2][4]+f_sword[i*2][2], 
				swordIndex>i?f_sword[i*2+1][5]:f_sword[i*2][5]);
		}
	}
	public static void drawEquPro(Graphics g)
	{
	}
	/**
	 * Shows the stone in inlay slot GMenu.point0: the empty-slot text when the slot holds -1,
	 * otherwise the stone's data. The stone id indexes Hero.ITEM_LIST[0], whose row gives the name
	 * index [2], the quality offset [3] into hzkIndex from 36, the property [6] through GMenu.pro,
	 * a percent value [7] and a flat value [8].
	 */
	public static void drawStone_Pro(Graphics g,int HID)
	{
		Draw.drawHZ(g, Resourse.hzkIndex[35], 370, 230, 12758616, -1, 20);
		if(Hero.Inlay_pro[HID][GMenu.point0]==-1)
		{
			Draw.drawHZ(g, Resourse.hzkIndex[116], 360, 250, 12758616, -1, 20);
		}else
		{
			Draw.drawHZ(g, Hero.ITEM_NAME[0][Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][2]], 340, 250, 12758616, -1, 24);//物品名字
			Draw.drawHZ(g, Resourse.hzkIndex[36+Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][3]], 370, 250, 12758616, -1, 20);//物品品质
			Draw.drawHZ(g, Resourse.hzkIndex[GMenu.pro[Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][6]]], 300, 275, 12758616, -1, 20);//增加属性
			Draw.drawHZ(g, Resourse.hzkIndex[56], 372, 275, 12758616, -1, 20);
			// A nonzero [7] is drawn as a number followed by a glyph cut from NumImg[2] at x 84;
			// otherwise the flat value [8] is drawn.
			if(Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][7]!=0){
				Draw.drawNum(g, Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][7], 434, 278, 2, 24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 12*7, 0, 8, 70, 0, 434, 278);//百分比
			}else
				Draw.drawNum(g, Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][8], 434, 278, 2, 24);//增加属性值
		}
	}
	/**
	 * GMenu.point1 picks the row: 0 is the upgrade row, 1 is the row of six inlay slots, with the
	 * slot chosen by GMenu.point0.
	 */
	public static void keyEqu(){
		switch(GMenu.point1){
			case 0:
				if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)){
					GMenu.freeGMenu();		
					Resourse.setSound(Resourse.nCurrentSoundIndex);
				}else if(CGame.IsKeyPressed(CGame.GK_DOWN)){
					GMenu.point1++;//进入灵剑
					GMenu.point2=0;
				}else if((CGame.IsKeyPressed(CGame.GK_SOFT_LEFT))|(CGame.IsKeyPressed(CGame.GK_A))){
					if(swordIndex<6)
					{
						if(isOpenUpdata[swordIndex]){
							isEquUp=true;
							GMenu.drawTooltip=true;
							GMenu.getTipHZ(1, 0, 9);
						}else{
							Draw.initErrorMessage("未开启", 0xff0000);
							break;
						}						
					}else
					{
						Draw.initErrorMessage("已升至满级", 0xff0000);
						break;
					}
				}	
			break;
			case 1:
				if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)|CGame.IsKeyPressed(CGame.GK_UP)){
					//返回灵剑升级到灵剑
					GMenu.point1--;
				}else if(CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)|CGame.IsKeyPressed(CGame.GK_A)){
					//点击激活升级界面 
					if(isOpenUpdata[GMenu.point0])
					{
						isEquInly=true;
						// Hero row 0's slot decides the action list: 32 when the slot holds a
						// stone, 31 when it is empty (-1); the slot index is passed along.
						if(Hero.Inlay_pro[0][GMenu.point0]!=-1)
						{
							GMenu.initUse(new int[]{32},GMenu.point0);
						}
						else
						{
							GMenu.initUse(new int[]{31},GMenu.point0);
						}
					}else
					{
						Draw.initErrorMessage("未开启", 0xff0000);
						break;
					}	
				}else if(CGame.IsKeyPressed(CGame.GK_RIGHT)){
					//镶嵌移动
					if(GMenu.point0<5)
						GMenu.point0++;		
				}
				else if(CGame.IsKeyPressed(CGame.GK_LEFT)){
					//镶嵌移动
					if(GMenu.point0>0)
					GMenu.point0--;
				}
			break;
		}
	}
	/**
	 * Charges 1000 while swordIndex is below 3 and 10000 after that. For example, at swordIndex 2
	 * it takes 1000 and leaves 3, so the next call costs 10000. With too little money it shows an
	 * error and changes nothing.
	 */
	public static void EquUpdata(){
		if(swordIndex<3)
		{
			if(Hero.heroMoney>=1000)
			{
				Hero.heroMoney-=1000;
				// Caps swordIndex at 6, matching the six sword pairs in f_sword.
				if(swordIndex<6)
				swordIndex++;
				// The bound is inclusive, so Hero.f_Len is the last hero index, not a count; every
				// hero's properties are recomputed after the change.
				for(int i=0;i<=Hero.f_Len;i++){
					Hero.updateHeroPro(i);
				}
				isEquUpdata=true;
			}else
			{
				Draw.initErrorMessage("灵石不足", 0xff0000);
				return;
			}		
		}else
		if(Hero.heroMoney>=10000)
		{
			Hero.heroMoney-=10000;
			if(swordIndex<6)
			swordIndex++;
			for(int i=0;i<=Hero.f_Len;i++){
				Hero.updateHeroPro(i);
			}
			isEquUpdata=true;
		}	
		else
		{
			Draw.initErrorMessage("灵石不足", 0xff0000);
			return;
		}	
	}
	/**
	 * Reads sword_pro[swordIndex-1], so it needs swordIndex of at least 1; EquUpdata ensures this
	 * before it sets isEquUpdata.
	 */
	public static void drawEquUpdata(Graphics g)
	{
		if(isEquUpdata){
			Draw.drawUIbg(g,240, 115, 140, 120, 23);
			for(int i=0;i<=Hero.f_Len;i++)
			{
				Draw.drawHZ(g,Resourse.hzkIndex[GMenu.HeroIndex+1],290,125,0xffffff,-1,24);
				Draw.drawHZ(g,Resourse.hzkIndex[0],320+2,125,0xffffff,-1,24);
				Draw.drawHZ(g,Resourse.hzkIndex[56],320+2,125,0xffffff,-1,20);
				
				Draw.drawHZ(g,Resourse.hzkIndex[90],260,150,0xffffff,-1,20);
				Draw.drawNum(g, sword_pro[swordIndex-1][0], 360, 150+2, 2, 24);
				Draw.drawHZ(g,Resourse.hzkIndex[91],260,170,0xffffff,-1,20);
				Draw.drawNum(g, sword_pro[swordIndex-1][1], 360, 170+2, 2, 24);
				Draw.drawHZ(g,Resourse.hzkIndex[93],260,190,0xffffff,-1,20);
				Draw.drawNum(g, sword_pro[swordIndex-1][2], 360, 190+2, 2, 24);
				Draw.drawHZ(g,Resourse.hzkIndex[94],260,210,0xffffff,-1,20);
				Draw.drawNum(g, sword_pro[swordIndex-1][3], 360, 210+2, 2, 24);
			}
			
			// One icon per stat row: y = i*20+152 gives 152, 172, 192 and 212, the same offsets as
			// the numbers drawn above.
			for(int i=0;i<SWORD_PRO_MAX;i++)
				Draw.DrawRegion(g, Resourse.img_Curr, 13+1, 0, 11, 11, 0, 290+18, i*20+150+2);
		}
	}
	/**
	 * Each A press or touch steps GMenu.HeroIndex through heroes 0 to Hero.f_Len, so the panel
	 * shows each hero in turn. After the last hero it closes the panel, resets the index and calls
	 * getSkill with the new level, which opens the skill panel.
	 */
	public static void keyEquUpdata()
	{
		if(CGame.IsKeyPressed(CGame.GK_A)||KeyPad.touchScreen())
		{
			if(GMenu.HeroIndex<Hero.f_Len)
				GMenu.HeroIndex++;
			else
			{
				isEquUpdata=false;
				GMenu.HeroIndex=0;
				getSkill(swordIndex, false);
			}
		}
	}
	/**
	 * Sets column 13 to 1 and column 12 to a level for the three skills of hero rows 0 and 1. Each
	 * step in index raises one skill by one, in the order skill 0, 1, 2: index 0 gives 1,1,1,
	 * index 1 gives 2,1,1, index 3 gives 2,2,2 and index 6 gives 3,3,3. Values outside 0 to 6
	 * change no skill.
	 */
	public static void getSkill(int index,boolean isScript)
	{
		// Script calls apply the levels without opening the panel.
		if(!isScript)
		isSkillUpData=true;
		switch(index)
		{
			case 0:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=1;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=1;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=1;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=1;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=1;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=1;
			break;
			case 1:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=1;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=1;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=1;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=1;
			break;
			case 2:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=1;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=1;
			break;
			case 3:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=2;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=2;
			break;
			case 4:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=2;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=2;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=2;
			break;
			case 5:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=2;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=2;
			break;
			case 6:
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]=3;
				
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][1]][12]=3;
				Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][13]=1;Hero.Skill_Pro[Hero.HeroSkill_Id[1][2]][12]=3;
				// At level 6 the flag set above is cleared again, so the skill panel stays closed.
				isSkillUpData=false;
			break;		
		}
	}
	/**
	 * Lists up to two skills for the current swordIndex, each with its level text at
	 * hzkIndex[36+level]; swordIndex 0 or 6 draws only the header.
	 */
	public static void drawSkillUpdata(Graphics g)
	{
		if(isSkillUpData){
			Draw.drawUIbg(g,240, 115, 160, 120, 23);
			Draw.drawHZ(g,Resourse.hzkIndex[GMenu.HeroIndex+1],280,125,0xffffff,-1,17);
			Draw.drawHZ(g,Resourse.hzkIndex[84],340,125,0xffffff,-1,17);
			switch(swordIndex)
			{
				case 1:
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][0]],260,150,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[GMenu.HeroIndex][0]][12]],330,150,0xffffff,-1,20);
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][2]],260,170,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[GMenu.HeroIndex][2]][12]],330,170,0xffffff,-1,20);
					break;
				case 2:
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][0]],260,150,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[GMenu.HeroIndex][0]][12]],330,150,0xffffff,-1,20);
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][1]],260,170,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[GMenu.HeroIndex][1]][12]],330,170,0xffffff,-1,20);
				break;
				// Cases 3 and 4 read the level from hero row 0; getSkill writes equal levels to
				// rows 0 and 1, so the value matches either hero.
				case 3:
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][1]],260,150,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[0][1]][12]],330,150,0xffffff,-1,20);
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][2]],260,170,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[0][2]][12]],330,170,0xffffff,-1,20);
				break;
				case 4:
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][0]],260,150,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][12]],330,150,0xffffff,-1,20);
				break;
				case 5:
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][2]],260,150,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[GMenu.HeroIndex][2]][12]],330,150,0xffffff,-1,20);
					Draw.drawHZ(g,Hero.Skill_Name[Hero.HeroSkill_Id[GMenu.HeroIndex][1]],260,170,0xffffff,-1,20);
					Draw.drawHZ(g,Resourse.hzkIndex[36+Hero.Skill_Pro[Hero.HeroSkill_Id[GMenu.HeroIndex][1]][12]],330,170,0xffffff,-1,20);
				break;
			
			}
		}
	}
	/**
	 * Walks the skill panel through the heroes like keyEquUpdata. Each step calls getSkill again
	 * with the same level, which rewrites the same values and keeps isSkillUpData set below level
	 * 6.
	 */
	public static void keySkillUpdata()
	{
		if(CGame.IsKeyPressed(CGame.GK_A)||KeyPad.touchScreen())
		{
			if(GMenu.HeroIndex<Hero.f_Len){
				GMenu.HeroIndex++;
				getSkill(swordIndex, false);
			}
			else
			{
				isSkillUpData=false;
				GMenu.HeroIndex=0;
			}
		}
	}
}
