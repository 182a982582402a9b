package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;

/**
 * Static state and drawing for the in-game bag and shop menus; all fields are shared, so every
 * menu screen reads and writes the same cursor and list.
 */
public class GMenu {
	public static byte curMax;

	public static byte menuState;

	public static int GMenu_Type= -1,
					  HeroIndex = 0;

	public static int point0 = -1, tmpPoint0=0,
					  point1,
					  point3;
	
	public static  int gMenu_index2 = -1;
	
	/**
	 * Tab codes indexed by gMenu_index2 (0..3); 48 picks the equipment branch in BagFilter and
	 * shopFilter, 49 to 52 the item branch.
	 */
	public static int[] gBag_WZ = {48,51,49,52};

	public static int[]  pro;

	/**
	 * Must be allocated with enough rows beforehand; filters only overwrite rows, so only the
	 * first tmpBagLen entries are current.
	 */
	public static short[][] tmpBag;
	
	public static int tmpBagLen;

	public static int Bag_Show_Start;

	public static int countMum;

	public static boolean isInlay;

	public static boolean isChooseEqu;

	public static short[][] StoneProCompare;
	
	private static void drawMedPro(Graphics g,int x,int y,int type, int mainId){		
		int  
		   skiph = 0,
		   skipw = 0;
		  
		
		int tmpNum = Hero.ITEM_LIST[type][mainId].length;
	
	   
		Draw.drawHZ(g, Hero.ITEM_NAME[type][mainId], 400, y + 15, 0xc2ae58, -1, 3);
		skiph = skiph + 30;
		skipw = skipw + 10;
		// 属性成对存放：类型、数值
		for (int i = 0; i < (tmpNum - 2) >> 1; i++) {
			// Two columns 95 px apart; a new row starts on every even pair.
			if (i % 2 == 0) {
				skiph += 15;
				skipw += 10;
			}

			switch (Hero.ITEM_LIST[type][mainId][(i << 1) + 2]) {
			case 4:
				Draw.drawHZ(g, Resourse.hzkIndex[105], x + 15 + i % 2 * 95, y + 5
						+ skiph, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3],
						x + 64 + i % 2 * 95 + 20, y + skiph + 4, 1);
				break;
			case 11:
				Draw.drawHZ(g, Resourse.hzkIndex[95], x + 15 + i % 2 * 95, y + 5
						+ skiph, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3],
						x + 64 + i % 2 * 95 + 20, y + skiph + 4, 1);
				break;
			case 12:
				Draw.drawHZ(g, Resourse.hzkIndex[96], x + 15 + i % 2 * 95, y + 5
						+ skiph, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3],
						x + 64 + i % 2 * 95 + 20, y + skiph + 4, 1);
				break;
			case 9:
				Draw.drawHZ(g, Resourse.hzkIndex[107], x - 10 + skiph, y + 10
						+ skipw, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3], x + 64
						+ skiph, y+9+skipw, 1);
				break;
			case 13:
				Draw.drawHZ(g, Resourse.hzkIndex[107], x - 10 + skiph, y + 10
						+ skipw, 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3], x + 64
						+ skiph, y+9+skipw, 1);
				break;

			case 10:
			case 14:
				Draw.drawHZ(g, Resourse.hzkIndex[108], x - 10 + skiph, y + 10
						+ skipw * ((tmpNum - 2) >> 1), 0xc2ae58, -1, 20);
				drawNum(g, Hero.ITEM_LIST[type][mainId][(i << 1) + 3], x + 64
						+ skiph, y+9+skipw * ((tmpNum - 2) >> 1)-1, 1);
				break;

			default:
				break;
			}

		}
		if(CGame.isShop){
			Draw.drawHZ(g, Resourse.hzkIndex[79], x+30+200,y + 30+20,0xc2ae58 , -1, 20);
         	int tmpPrise = Hero.ITEM_LIST[type][mainId][0];
			// 按当前状态调整显示价格
			if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
				tmpPrise<<=1;	
			}else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
				tmpPrise>>=1;
			}
			Draw.drawNum(g, tmpPrise,x+30+250, y + 30+25, 2, 0);	
		}
	
	}
	
	public static void drawPlantPro(Graphics g,int type,int MainId,int x,int y){
		
		Draw.drawHZ(g, Hero.ITEM_NAME[type][MainId], x, y, 0xc2ae58, -1, 3);
    	Draw.drawHZ(g, Resourse.hzkIndex[pro[Hero.ITEM_LIST[type][MainId][3]]], x-100, y+15, 0xc2ae58, -1, 20);
    	Draw.drawHZ(g, Resourse.hzkIndex[56], x-50, y+15, 0xc2ae58, -1, 20);
    	Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][4], x, y+15+2, 2, 0);
    	
    	if(CGame.isShop){
			Draw.drawHZ(g, Resourse.hzkIndex[79], x+50,y + 15+20,0xc2ae58 , -1, 20);
         	int tmpPrise = Hero.ITEM_LIST[type][MainId][0];
			if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
				tmpPrise<<=1;	
			}else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
				tmpPrise>>=1;
			}
			Draw.drawNum(g, tmpPrise,x+48+60, y + 20+20, 2, 0);	
		}
	
	}
	
	public static void drawNeiDanPro(Graphics g,int type, int MainId){
	
		Draw.drawHZ(g, Hero.ITEM_NAME[type][MainId], 400, 255, 0xc2ae58, -1, 3);
    	Draw.drawHZ(g, Resourse.hzkIndex[pro[Hero.ITEM_LIST[type][MainId][4]]], 260, 275, 0xc2ae58, -1, 20);
    	Draw.drawHZ(g, Resourse.hzkIndex[56], 310, 275, 0xc2ae58, -1, 20);
    	Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][5], 350, 277, 2, 0);
    	
      if(CGame.isShop){
	        Draw.drawHZ(g, Resourse.hzkIndex[79], 450,290,0xc2ae58 , -1, 20);
	        int tmpPrise = Hero.ITEM_LIST[type][MainId][0];
	        if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
	         	tmpPrise<<=1;	
	        }else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
	        	tmpPrise>>=1;
	        	}
	        Draw.drawNum(g, tmpPrise,498, 296, 2, 0);	
      }
	}
	
	public static void drawLingQiPro(Graphics g,int x,int y,int type, int MainId){
		Draw.drawHZ(g, Resourse.hzkIndex[29], 400, y+55-35, 0xc2ae58, -1, 3);
    	Draw.drawHZ(g, Resourse.hzkIndex[79], x+200-185,y + 60-10,0xc2ae58, -1, 20);
    	Draw.drawNum(g, 2,x+200+48-185, y + 55+1, 2, 0);
	}
	
	
	private static void drawStonePro(Graphics g,int x,int y,int type,int MainId){
		// Slot 2 is an id into row 0 of ITEM_NAME, not into this item's own type.
		Draw.drawHZ(g,Hero.ITEM_NAME[0][Hero.ITEM_LIST[type][MainId][2]], 400, y+15-2, 0xffffff, -1, 24);
    	Draw.drawHZ(g, Resourse.hzkIndex[Hero.ITEM_LIST[type][MainId][3]+36], 400, y+15-2, 0xffffff, -1, 20);
    	Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(type,MainId,6)]], x+15, y+30, 0xffffff, -1, 20);
    	Draw.DrawRegion(g,Resourse.NumImg[2],77,0,7,10,0,x+5+64+32,y+30+1);
    	// A nonzero slot 7 is drawn with an extra glyph; otherwise slot 8 is drawn alone.
    	if(Hero.ITEM_LIST[type][MainId][7]!=0){
    	    Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][7], x+5+64+32+30, y+30+1, 2, 24);
    	    Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+5+64+32+30,y+30+2);
    	}else{
    		Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][8], x+5+64+32+30, y+30+1, 2, 24);
    	}
    	Draw.drawHZ(g, Resourse.hzkIndex[55], x+15, y+50, 0xffffff, -1, 20);
    	Draw.drawNum(g, Hero.ITEM_LIST[type][MainId][4], x+15+64+32+20, y+50+1, 2, 24);
    	Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+15+64+32+20,y+50+1);
    	if(isInlay)
    	drawStoneProCompare(g,x+180,y+30,MainId,(byte)0);
    	
    	if(CGame.isShop){
			Draw.drawHZ(g, Resourse.hzkIndex[79], x+200,y + 30+30,0xc2ae58, -1, 20);
         	int tmpPrise = Hero.ITEM_LIST[type][MainId][0];
			if(FightingGame.CurConState == 3 || FightingGame.CurConState == 8){
				tmpPrise<<=1;	
			}else if(CGame.shopMenu[CGame.shopMenuIndex]==101){
				tmpPrise>>=1;
			}
			Draw.drawNum(g, tmpPrise,x+200+48, y + 65+1, 2, 0);	
		}
	}
	
	public static void drawStoneProCompare(Graphics g,int x,int y,int MainId,byte type){
		if(StoneProCompare[0]!=null){
    	     Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(0,MainId,6)]], x, y, 0xffffff, -1, 20);
    	     y+=5;
    	     // Slot 1 picks one of three icons: 0, 2, or any other value.
    	     if(StoneProCompare[0][1]==0){
    	         Draw.DrawRegion(g,Resourse.img_Curr,14,0,11,11,0,x+30+18,y);
    	     }else if(StoneProCompare[0][1]==2){
    	    	 Draw.DrawRegion(g,Resourse.img_Curr,36,0,11,11,0,x+30+18,y);
    	     }else{
    	    	 Draw.DrawRegion(g,Resourse.img_Curr,25,0,11,11,0,x+30+18,y);	 
    	     }	                    
          	Draw.drawNum(g, StoneProCompare[0][2],x+30+18+40+16, y+1, 2, 24);
          	// Only the last two digits of MainId select the row.
          	if(Hero.ITEM_LIST[0][MainId%100][7]!=0){
          		Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+30+18+40+16,y+1); 
          	}
    
    	}
    	 
    	if(StoneProCompare[1]!=null){
    		// With neither flag set the label is skipped, but the icon and number below are still
    		// drawn.
    		if(isInlay){
    			 Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][tmpPoint0],6)]], x, y+15, 0xffffff, -1, 20);
    		}else if(isChooseEqu){
    			Draw.drawHZ(g, Resourse.hzkIndex[pro[checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][point0],6)]], x, y+15, 0xffffff, -1, 20);    
    		}
	        if(StoneProCompare[1][1]==0){
	          Draw.DrawRegion(g,Resourse.img_Curr,14,0,11,11,0,x+30+18,y+15);
	          }else if(StoneProCompare[1][1]==2){
	            Draw.DrawRegion(g,Resourse.img_Curr,36,0,11,11,0,x+30+18,y+15);
	        }else{
	            Draw.DrawRegion(g,Resourse.img_Curr,25,0,11,11,0,x+30+18,y+15);	 
	        }	                    
	    	Draw.drawNum(g, StoneProCompare[1][2],x+30+18+40+16, y+15+1, 2, 24);  	
	    	// The inlay cursor is tmpPoint0 while inlaying, else point0; results 6 to 11 get the
	    	// extra glyph.
	    	if(checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==11||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==6||
	    		checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==7||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==8
	    			||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==9||checkStonePro(0,Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][isInlay?tmpPoint0:point0],6)==10){
	    	    Draw.DrawRegion(g,Resourse.NumImg[2],84,0,8,10,0,x+30+18+32+33,y+15+1);	
	    	}
    	}
	}
	
	public static void BagFilter(int index,byte type){
		// Reset first so an unmatched tab code leaves an empty list.
		tmpBagLen = 0;
		switch(gBag_WZ[index]){
		case 48:
			for(int i=0;i<Hero.EQUIP_BAG.length;i++){
				for(int j=0;j<Hero.EQUIP_BAG[i].length;j++){
					// A first slot of -1 or less marks an empty slot.
					if(Hero.EQUIP_BAG[i][j][0]>-1){
						tmpBag[tmpBagLen] = new short[Hero.EQUIP_BAG[i][j].length+2];
						// 装备编号加 600 后放入列表
						tmpBag[tmpBagLen][0] = (short) (Hero.EQUIP_BAG[i][j][4]+600);
						tmpBag[tmpBagLen][1] = 1;
						System.arraycopy(Hero.EQUIP_BAG[i][j],0,tmpBag[tmpBagLen], 2,Hero.EQUIP_BAG[i][j].length);
						tmpBagLen++;
					}
				}
			}
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		for(int i=0;i<Hero.Bag.length;i++){
			// The hundreds digit of an item id is its type.
			if(Hero.Bag[i][0]>-1&& Hero.Bag[i][0]/100== type){
				tmpBag[tmpBagLen] = new short[Hero.Bag[i].length];
				System.arraycopy(Hero.Bag[i], 0, tmpBag[tmpBagLen] , 0, Hero.Bag[i].length);
				tmpBagLen++;
			}
		  }
		  break;
		}
		
	}
	
	private static short[] getShopItemPro(int index){
		// Ids encode type and index, e.g. 305 reads ITEM_LIST[3][5].
		return Hero.ITEM_LIST[index/100][index%100]; 
	}
	
	private static short[] getShopEquipPro(int index){	
      // The hundreds digit is dropped, e.g. 612 reads EQUIP_LIST[12].
      return (Hero.EQUIP_LIST[index%100]);
		
	}
	/**
	 * 按类型筛选商店物品到 tmpBag
	 * @param index
	 * @param type
	 * @param shop
	 */
	private static void shopFilter(int index,byte type,short[][] shop){
		tmpBagLen = 0;
		switch(gBag_WZ[index]){
		case 29:
			for(int i=0;i<shop.length;i++){
				// Shop rows keep only id and slot 1; no item data is copied.
				if(shop[i][0]/100== type){
					tmpBag[tmpBagLen] = new short[2]; 
					tmpBag[tmpBagLen][0] = shop[i][0];
					tmpBag[tmpBagLen][1] = shop[i][1];
					tmpBagLen++;
				}
			}
			break;
		case 48:
			for(int i=0;i<shop.length;i++){
				if(shop[i][0]/100== type){
					
					//角色大于90级有特殊要求
					
					if(!Hero.ismShop){
						// From level 90, only equipment whose slot 5 is 60 or more is listed.
						if(Hero.getLV(0)>=90){
							if(Hero.EQUIP_LIST[shop[i][0]%100][5]/30>=2){
								
								tmpBag[tmpBagLen] = new short[getShopEquipPro(shop[i][0]).length+2]; 
								tmpBag[tmpBagLen][0] = shop[i][0];
								tmpBag[tmpBagLen][1] = 1;
								System.arraycopy(getShopEquipPro(shop[i][0]),0, tmpBag[tmpBagLen], 2, getShopEquipPro(shop[i][0]).length);
								tmpBagLen++;
							}	
						}else if(Hero.getLV(0)/30 == Hero.EQUIP_LIST[shop[i][0]%100][5]/30){
							
							tmpBag[tmpBagLen] = new short[getShopEquipPro(shop[i][0]).length+2]; 
							tmpBag[tmpBagLen][0] = shop[i][0];
							tmpBag[tmpBagLen][1] = 1;
							System.arraycopy(getShopEquipPro(shop[i][0]),0, tmpBag[tmpBagLen], 2, getShopEquipPro(shop[i][0]).length);
							tmpBagLen++;
						}
						
					}else{
						tmpBag[tmpBagLen] = new short[getShopEquipPro(shop[i][0]).length+2]; 
						tmpBag[tmpBagLen][0] = shop[i][0];
						tmpBag[tmpBagLen][1] = 1;
						System.arraycopy(getShopEquipPro(shop[i][0]),0, tmpBag[tmpBagLen], 2, getShopEquipPro(shop[i][0]).length);
						tmpBagLen++;
					}
			
				}
			}
			break;
		case 49:
		case 50:
		case 51:
		case 52:
			for(int i=0;i<shop.length;i++){
				if(shop[i][0]/100== type){
					tmpBag[tmpBagLen] = new short[getShopItemPro(shop[i][0]).length+2]; 
					tmpBag[tmpBagLen][0] = shop[i][0];
					tmpBag[tmpBagLen][1] = 1;
					System.arraycopy(getShopItemPro(shop[i][0]), 0, tmpBag[tmpBagLen] , 2, getShopItemPro(shop[i][0]).length);
					tmpBagLen++;
				}
					
			}
			break;
		}
		
	}
	
	/**
	 * Sets cursors for the new state; the default branch also rebuilds tmpBag for GMenu_Type.
	 */
	public static void menuStateChange(int State){
		menuState = (byte) State;
		switch(State){
		case 0:
			point0 = -1;
			gMenu_index2 = -1;
			break;
		case 1:
			point0 = 0;
			Equip.chooseIndex = 0;
			break;
		case 2:
			point0 = 0;
			gMenu_index2 = 0;
			point1 = 0;
			point3 = -1;
			break;
		case 3:
			point0 = 0;
			point1 = 0;
			point3 = -1;
			// HeroIndex moves to 2 only when pets exist.
			if(Hero.f_Len_pet>0){
				Pet.PetIndex = 0;
				HeroIndex = 2;			
			}
			break;
		case 5:
		case 6:
			countMum = 1;
			curMax = 1;
			point0 = 0;
			point3 = 0;
			break;
		case 8:
			point0 = 0;
			point1 = 0;
			gMenu_index2 = 0;
			break;
		default:
			Bag_Show_Start =0;
			gMenu_index2 = 0;
			// gMenu_index2 is 0 here, so every refilter starts on tab 48.
			point0 = 0;
			switch(GMenu_Type){
			case 0:
				curMax = 5;
				BagFilter(gMenu_index2,(byte) 2);
				break;
			case 1:
				// Shop menu 100 lists shop stock; any other lists the bag.
				if(CGame.shopMenu[CGame.shopMenuIndex] == 100){
					shopFilter(gMenu_index2,(byte) 3,Hero.Shop);
				}else{
					BagFilter(gMenu_index2,(byte) 2);
				}
				break;
			case 2:
				curMax = 1;
				BagFilter(gMenu_index2,(byte) 3);
				break;
				
			case 4:
				shopFilter(gMenu_index2,(byte) 3,Hero.fightShop);
				break;
			case 5:
				if(CGame.shopMenu[CGame.shopMenuIndex] == 100){
					shopFilter(gMenu_index2,Hero.ITEM_mshop_ID,Hero.mShop);
				}else{
					BagFilter(gMenu_index2,(byte) 2);
				}
				break;
			}
			break;
		}
		// point1 is cleared for every state, after the switch.
		point1 = 0;
	}
	
}
