/*
 * Draws and drives the pet page of the game menu: drawPet renders the chosen pet's portrait,
 * stats, inlaid stones and three action buttons, and keyPet reads keys and moves the shared GMenu
 * cursor fields point0 to point3 and HeroIndex. Cursor row point1 picks the area: row 0 switches
 * pets, row 1 acts on the buttons, and row 2 walks the stone slots. The second button hands
 * control to gotoLingCao, whose bag cursor keyChooseLingCao moves, and gobacktoPet restores the
 * saved cursor. Fight state lives in Hero.f_Id and Hero.f_p_Len, which setPetFight, setPetRest and
 * isFightNow read or change.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;

public class Pet {

	/**
	 * Set true by gotoLingCao and cleared when keyChooseLingCao backs out with the right soft key.
	 */
	public static boolean isChooseLingCao = false;
	/**
	 * Set true by gotoPetAndvanced; nothing here clears it.
	 */
	public static boolean isPetAndvanced = false;
	/**
	 * Position among owned pets, from 0 to f_Len_pet-1; drawPet adds 2 to it to get the row in
	 * Hero.f_heroPro, so PetIndex 1 reads stats row 3.
	 */
	public static int PetIndex = 0;

	public static void drawPet(Graphics g) {
		// With no pets only the notice is drawn; the money display is drawn in both cases.
		if(Hero.f_Len_pet>0){
			drawPetHeadPro(g, PetIndex);
			drawPetPro(g, PetIndex+2);
			drawPetFirght(g);
		}else{
			Draw.SetClip(g);
			g.setColor(0x00ffffff);
			g.drawString("宠物系统尚未开启", 370, 180, 17);
		}
		GMenu.drawMoney(g);
	}
		
	public static void keyPet(){
		switch (GMenu.point1) {
		case 0:
			if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				GMenu.freeGMenu();
				Resourse.setSound(Resourse.nCurrentSoundIndex);
			} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				// Left and right stop at the ends instead of wrapping, and HeroIndex moves in step
				// so it keeps the same offset from PetIndex.
				if (PetIndex > 0) {
					PetIndex--;
					GMenu.HeroIndex--;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
				if (PetIndex < Hero.f_Len_pet-1) {
					PetIndex++;
					GMenu.HeroIndex++;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
				GMenu.point1++;GMenu.point2 = 0;
			}
			break;
		case 1:
			if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) ||
			  	CGame.IsKeyPressed(CGame.GK_A)) {
				// point3 is the highlighted button, from 0 to 2, the same value drawPetFirght
				// highlights.
				choosePetFightOrRest(GMenu.point3);
			}else if(CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)){
				GMenu.point1--;
				GMenu.point2 = 0;
				GMenu.point0 = 0;
			}
			break;
		case 2:
			if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT) ||
			  	CGame.IsKeyPressed(CGame.GK_A)) {
				// An inlay value of -1 marks an empty slot, so a filled slot opens use option 32
				// and an empty one option 31.
				if (Hero.Inlay_pro[Hero.f_Id_pet[PetIndex]][GMenu.point0]!=-1) {
					GMenu.initUse(new int[]{32},GMenu.point0);
				}else{
					GMenu.initUse(new int[]{31},GMenu.point0);
				}
			} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
				// There are six stone slots, so point0 stays between 0 and 5.
				if(GMenu.point0<5){
					GMenu.point0++;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				if(GMenu.point0>0){
					GMenu.point0--;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_UP)) {
				GMenu.point1--;GMenu.point0 = 0;
				GMenu.point2 = 0;
			} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				GMenu.point1--;
				GMenu.point2 = 0;
			}
			break;
		}
	}

	private static void drawPetHeadPro(Graphics g,int PetID){
		
		drawPetNum(g, 285, 102,PetIndex);
		
		// Portraits sit side by side 89 px wide, so PetID 2 is read from x 178.
		Draw.DrawRegion(g, GMenu.ui_pet_head,89*(PetID), 0, 89, 87,0,160,40);
		Draw.DrawRegion(g, GMenu.pet_menu, 0, 0, 53, 32, 0, 210, 125);
		
		Draw.DrawRegion(g, GMenu.pet_menu, 0, 0, 53, 32, 2, 157, 125);
		Draw.drawHZ(g, Resourse.hzkIndex[PetID + 3], 210, 142,0xc2ae58,-1,3);
	}

	public static void drawPetNum(Graphics g,int x,int y,int index){
		
		// All five slots are drawn whatever the pet count; slot i checks f_Id_all entry i+2,
		// matching the +2 offset used for pets.
		for (int i = 0; i < 5; i++) {
			if (isFightNow(i+2)) {
				// Each slot frame is built from two 28 px pieces of bg_petbag; a fighting pet uses
				// the piece at x 28, others the piece at x 0.
				Draw.DrawRegion(g, GMenu.bg_petbag, 28, 0, 28, 56, 0,GMenu.IconW*i + x + 28+ i * 20, y);
				Draw.DrawRegion(g, GMenu.bg_petbag, 28, 0, 28, 56, 2,GMenu.IconW*i + x+ i * 20, y);
			}else{
				Draw.DrawRegion(g, GMenu.bg_petbag, 0, 0, 28, 56, 0,GMenu.IconW*i + x + 4+ i * 20, y);
				Draw.DrawRegion(g, GMenu.bg_petbag, 0, 0, 28, 56, 2,GMenu.IconW*i + x + 28+ i * 20, y);
			}
			// Slots past the owned count take the second row of the small-head sheet, at y 41.
			if (i<Hero.f_Len_pet) {
				Draw.DrawRegion(g, GMenu.ui_pet_HeadSmall,38*i, 0, 38, 41,0, i * 69+x + 9, y + 7);
			}else{
				Draw.DrawRegion(g, GMenu.ui_pet_HeadSmall,38*i, 41, 38, 41,0, i * 69+x + 9, y + 7);
			}
		}
	}
	
	public static void drawPetPro(Graphics g,int HID){
		GMenu.drawHeroLv(g,295,20,HID);
		Draw.drawHeroHpMp(g,295,50,HID,100);
		Draw.drawExpBar(g,475,20,HID);
		// The talisman cursor is passed only while the stone row is active; otherwise -1 is
		// passed.
		GMenu.drawTalisman(g, 160, 168,GMenu.point1==2?GMenu.point0:-1,HID);
		
		Draw.DrawRegion(g, GMenu.e_button, 0,0, 41, 50,0,180,230);
		Draw.DrawRegion(g, GMenu.e_button, 0,0, 41, 50,2,221,230);
		Draw.drawHZ(g, Resourse.hzkIndex[31], 205, 245,0xffffff,-1,20);
		
		Draw.drawUIbg(g, 280, 230, 330, 80, 21);
		// The lower panel shows stone details on row 2, the skill name on row 0 and the attribute
		// list on row 1.
		if(GMenu.point1==2){
			drawStone_Pro(g,HID);
		}else if(GMenu.point1==0){
			GMenu.drawSkillName(g,HID);
		}else{
		GMenu.drawATK(g, 300, 245,HID);
		GMenu.drawDEF(g, 410, 245,HID);
		
		// Entry 5 has a fixed spot; later entries fill a grid of three columns 110 px apart and
		// rows 20 px apart, so i=7 lands at (300,264) and i=9 at (520,284).
		for( int i = 5 ; i<Hero.f_heroPro[HID].length ; i++ ){
			if(i == 5){
				Draw.drawHZ(g, Resourse.hzkIndex[GMenu.p_Str[i-5]],  520,245,0xc2ae58,-1,20);
				Draw.drawNum(g, Hero.f_heroPro[HID][5], 568,249,2,20);
			}else{
				Draw.drawHZ(g, Resourse.hzkIndex[GMenu.p_Str[i-5]],  300 + ( ((i-1)%3==0?0:((i-1)%3==1?1:2) )* 110),  (i - 6)/3*20+264 ,0xc2ae58,-1,20);
				GMenu.drawNum(g, Hero.f_heroPro[HID][i], 300 +( ((i-1)%3==0?0:((i-1)%3==1?1:2) )* 110) + 48,  (i-6)/3*20+266 ,2);
			}
		}
		}
	}
	private static void drawStone_Pro(Graphics g,int HID){
		Draw.drawHZ(g, Resourse.hzkIndex[35], 400, 235 , 0xffffff ,-1 ,20);
		// This check uses HID, while the detail lines below index the inlay table by
		// GMenu.HeroIndex.
		if(Hero.Inlay_pro[HID][GMenu.point0]==-1){
			Draw.drawHZ(g, Resourse.hzkIndex[116], 420, 265 , 0xffffff ,-1 ,20);
		}else{
			// The item row's column 2 gives the name, column 3 (offset by 36) a label, and column
			// 6 the attribute label.
			Draw.drawHZ(g, Hero.ITEM_NAME[0][Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][2]], 365, 255 , 0xffffff ,-1 ,24);
			Draw.drawHZ(g, Resourse.hzkIndex[Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][3]+36], 395, 255 , 0xffffff ,-1 ,20);
			Draw.drawHZ(g, Resourse.hzkIndex[GMenu.pro[Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][6]]], 315,  275 , 0xffffff ,-1 ,20);
			Draw.drawHZ(g, Resourse.hzkIndex[51+5], 384, 275 , 0xffffff ,-1 ,20);
			
			// A nonzero column 7 is drawn with an extra glyph from NumImg[2]; otherwise the column
			// 8 value is drawn.
			if(Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][7]!=0){
				Draw.drawNum(g,Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][7], 446, 279,2,24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 84,0,8,70, 0, 446,279);
			}else{
				Draw.drawNum(g,Hero.ITEM_LIST[0][Hero.Inlay_pro[GMenu.HeroIndex][GMenu.point0]][8], 446, 279,2,24);
			}
		}
	}
	
	public static void drawPetFirght(Graphics g){
		Draw.SetClip(g);
		//三个按钮的底图
		for (int i = 0; i < 3; i++) {
			// Buttons are 80 px apart from x 285; the highlighted one uses the right half of
			// pet_menu2 and the others the left half.
			if(i == GMenu.point3){
				Draw.DrawRegion(g, GMenu.pet_menu2, (GMenu.pet_menu2.getWidth()/2) * 1, 0 , GMenu.pet_menu2.getWidth()/2, GMenu.pet_menu2.getHeight(),2,285 + (i * 80),70);
				Draw.DrawRegion(g, GMenu.pet_menu2, (GMenu.pet_menu2.getWidth()/2) * 1, 0 , GMenu.pet_menu2.getWidth()/2, GMenu.pet_menu2.getHeight(),0,(GMenu.pet_menu2.getWidth()/2)+285 + (i * 80),70);
			}else{
				Draw.DrawRegion(g, GMenu.pet_menu2, 0, 0 , GMenu.pet_menu2.getWidth()/2, GMenu.pet_menu2.getHeight(),0,285 + (i * 80),70);
				Draw.DrawRegion(g, GMenu.pet_menu2, 0, 0 , GMenu.pet_menu2.getWidth()/2, GMenu.pet_menu2.getHeight(),2,(GMenu.pet_menu2.getWidth()/2)+285 + (i * 80),70);
			}
		}
		
		//按钮文字
		if(isFightNow(GMenu.HeroIndex)){
			// A pet that is out gets label 124 and the ui_chuzhan badge; otherwise it gets label
			// 123.
			Draw.drawHZ(g, Resourse.hzkIndex[124], 300, 77 , 0xffffff ,-1 ,20);
			Draw.DrawRegion(g, GMenu.ui_chuzhan, 0, 0, GMenu.ui_chuzhan.getWidth(), GMenu.ui_chuzhan.getHeight(), 0, 180*2/2, 120-60);
		}else{
			Draw.drawHZ(g, Resourse.hzkIndex[123], 300, 77 , 0xffffff ,-1 ,20);
		}
		Draw.drawHZ(g, Resourse.hzkIndex[120], 380, 77 , 0xffffff ,-1 ,20);
		Draw.drawHZ(g, Resourse.hzkIndex[30], 460, 77 , 0xffffff ,-1 ,20);
		
		
	}
	public static void choosePetFightOrRest(int button){
		// Button 0 toggles fight and rest, button 1 opens the bag in menu state 4, and any other
		// value tries to advance the pet.
		if (button==0) {
			if(isFightNow(GMenu.HeroIndex)){
				setPetRest();
			}else{
				setPetFight();
			}
		} else if(button==1){
			gotoLingCao(4);
		} else{
			gotoPetAndvanced();
		}
		
	}
		
	public static void gotoPetAndvanced(){
		// Only a petStep below 27 allows advancing; the tooltip then opens with cursor row 1.
		if (Hero.petStep[Hero.f_Id_all[GMenu.HeroIndex]]<27) {
			isPetAndvanced = true;
			GMenu.point1 = 1;
			GMenu.point2 = 0;
			GMenu.drawTooltip = true;
			GMenu.getTipHZ(0x79,0,8);
		}else{
			Draw.initErrorMessage("宠物为至尊，不可升级", 0xff0000);
		}
	}
	public static void setPetFight(){//招宠物
		// A count of 2 blocks a new fighter; otherwise the pet takes the first of f_Id slots 1 and
		// 2 that holds -1, and the loop returns at once so only one slot is filled.
		if (Hero.f_p_Len==2) {
			Draw.initErrorMessage("最多1只灵宠出战", 0xc2ae58);
		}else {
			if(Hero.checkAddHero((byte) GMenu.HeroIndex)){
				for (byte i = 1; i < 3; i++) {
					if(Hero.f_Id[i]==-1){
						Hero.f_Id[i] = (byte) GMenu.HeroIndex;
						Hero.f_p_Len++;
						Hero.resetAddHero();
						return;
					}
				}
			}			
		}
	}
	public static void setPetRest(){//收宠物
		// Scans from f_p_Len down to 0, clearing each slot that matches HeroIndex and lowering the
		// count once per match.
		for (byte i = Hero.f_p_Len; i >=0 ; i--) {
			if(Hero.f_Id[i]==GMenu.HeroIndex){
				Hero.f_Id[i] = -1;
				Hero.f_p_Len--;
			}
		}
	}
	
	public static boolean isFightNow(int petID){
		// Slots 0 through f_p_Len are checked, which is f_p_Len+1 entries.
		for (int i = 0; i < Hero.f_p_Len+1; i++) {
			if(Hero.f_Id[i]==Hero.f_Id_all[petID]){
				return true;
			}
		}
		return false;
	}

	public static void keyChoosePet() {
		// With point3 at 0, left and right wrap HeroIndex within 2..f_Len_all; with f_Len_all 4,
		// left from 2 gives 4 and right from 4 gives 2.
		if (GMenu.point3 == 0) {
			if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				GMenu.isShowLingCaoUSe = false;
				GMenu.point3 = 0;
				GMenu.point2 = 0;
			} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
				GMenu.HeroIndex--;
				if (GMenu.HeroIndex < 2) {
					GMenu.HeroIndex = Hero.f_Len_all;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
				GMenu.HeroIndex++;
				if (GMenu.HeroIndex > Hero.f_Len_all) {
					GMenu.HeroIndex = 2;
				}
			} 
		} else {
			if (CGame.IsKeyPressed(CGame.GK_A)
					|| CGame.IsKeyPressed(CGame.GK_SOFT_LEFT)) {
				// point2 0 confirms: the item is applied, the bag entry at (point1-1)*5+point0 is
				// used up and the bag is refiltered, so point1 2 and point0 3 use entry 8; any
				// other point2 just closes.
				if (GMenu.point2==0) {
					GMenu.useLingCao(GMenu.HeroIndex,GMenu.mainid,GMenu.countMum);
					Hero.useGoods((GMenu.point1 - 1) * 5 + GMenu.point0);
					GMenu.BagFilter(GMenu.gMenu_index2, (byte) 1);
					Draw.initErrorMessage("使用成功", 0xc2ae58);
					GMenu.isShowLingCaoUSe = false;
					GMenu.point2 = 0;
					GMenu.point3 = 0;
				}else{
					GMenu.isShowLingCaoUSe = false;
					GMenu.point2 = 0;
					GMenu.point3 = 0;
				}
			} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
				GMenu.isShowLingCaoUSe = false;
				GMenu.point2 = 0;
				GMenu.point3 = 0;
			}
		}
	}
	public static void gotoLingCao(int State){
		GMenu.menuState = (byte) State;
		// The bag is filtered to type 50 and the pet cursor is saved so gobacktoPet can restore
		// it.
		GMenu.initBagVal(new int[]{50}, new byte[]{1});
		GMenu.Bag_Show_Start = 0;
		GMenu.gMenu_index1 = 3;
		GMenu.gMenu_index2 = 0;
		//保存光标位置
		GMenu.tmpPoint0 = GMenu.point0;
		GMenu.tmpPoint1 = GMenu.point1;
		// Bag rows start at point1 1, so entry index is (point1-1)*5+point0.
		GMenu.point1 = 1;
		GMenu.point0 = 0;
		GMenu.point2 = 0;
		isChooseLingCao = true;

		GMenu.BagFilter(GMenu.gMenu_index2, (byte) 1);
	}
	public static void gobacktoPet(int State) {
		GMenu.menuState = (byte) State;
		GMenu.gMenu_index1 =2;
		GMenu.gMenu_index2 =0;
		//恢复光标位置
		GMenu.point0 = GMenu.tmpPoint0;
		GMenu.point1 = GMenu.tmpPoint1;
		GMenu.point2 = 1;
	}
	
	public static void keyChooseLingCao() {
		//先判断错误信息显示是否存在
		if(!Draw.isErrorMessage){
		if (CGame.IsKeyPressed(CGame.GK_RIGHT)) {
			if(GMenu.point0<4){
				GMenu.point0++;
			}
		} else if (CGame.IsKeyPressed(CGame.GK_LEFT)) {
			if(GMenu.point0>0){
				GMenu.point0--;
			}
		} else if (CGame.IsKeyPressed(CGame.GK_UP)) {
			// point1 never drops below 1, and the view scrolls up once the cursor row goes above
			// the first visible row.
			if(GMenu.point1>1){GMenu.point1--;}
			//上
			if (GMenu.point1 >0 && 
				GMenu.point1-1 < GMenu.Bag_Show_Start) {
				GMenu.Bag_Show_Start--;
			}
		} else if (CGame.IsKeyPressed(CGame.GK_DOWN)) {
			//下
			if(GMenu.point1-1<19){GMenu.point1++;}
			// point1 rises to at most 20; the view shows three rows, so with Bag_Show_Start 0,
			// moving to point1 4 makes row 3 and scrolls the start to 1.
			if (GMenu.Bag_Show_Start+3<=(GMenu.point1-1)) {
				GMenu.Bag_Show_Start++;
			}
		} else if (CGame.IsKeyPressed(CGame.GK_SOFT_RIGHT)) {
			//返回
			isChooseLingCao = false;
			gobacktoPet(3);
		}  else if (CGame.IsKeyPressed(CGame.GK_SOFT_LEFT | CGame.GK_A)) {
			// Picks past the filled entries, counted by tmpBagLen, are ignored.
			if(!(GMenu.tmpBagLen-1 >= (GMenu.point1-1)*5+GMenu.point0)){return;}
			// Column 0 of the bag entry is the item id shown in the tooltip.
			GMenu.mainid = GMenu.tmpBag[(GMenu.point1-1)*5+GMenu.point0][0];
			GMenu.drawTooltip = true;

			GMenu.getTipHZ(GMenu.mainid,0,6);
		}
		}
	}
	
}
