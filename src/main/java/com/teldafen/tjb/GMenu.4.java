package com.teldafen.tjb;

/**
 * All menu state lives in static fields shared across the game, so every key handler reads and
 * writes the same cursors and flags.
 */
public class GMenu {
	
	private static int[] pupMFun;   //弹出菜单功能
	private static int pupMIndex;
	
	public static byte menuState;
	public static int LingQi = 0;
	public static int HeroIndex = 0;
	
	// point0:控制背包道具。point1:控制背包页数。point2:控制弹出菜单。
	public static int point0 = -1;
	/**
	 * point2 is the tooltip cursor, where 0 confirms and 1 cancels. point3 is the step of the
	 * stone tooltip: 0 sets the rate and 1 confirms.
	 */
	public static int point1, point2, point3;

	// gMenu_index1:控制装备界面的功能。gMenu_index2:控制背包功能
	public static int gMenu_index2 = -1;

	// ****tmp:中间变量****
	public static int tmpPoint0 = 0;
	public static int tmpPoint1 = 0;

	// 控制镶嵌选择装备控制
	public static boolean isInlay = false;

	public static int gMenu_index1 = 0;

	public static int mainid;

	public static short[][] tmpBag;
	/**
	 * stone_extra_lq is LingQi taken out of LingQi while the rate is raised, and stone_rate is the
	 * success threshold it buys. LingQi plus stone_extra_lq stays constant until the inlay is
	 * confirmed.
	 */
	public static int  stone_rate,stone_extra_lq;


	public static boolean isChooseEqu = false;
	public static boolean drawTooltip = false;

	public static int pet_lq;



	// 按键
	private static void keyTooltip() {
		// Handles keys while a confirmation tooltip is open. The first branch runs when neither
		// equipment choice nor inlay is pending. The second branch handles inlay and uses the
		// bought stone_rate instead of the item's own rate.
		if (!isChooseEqu && !isInlay) {
			// This key closes the tooltip without acting. If pet advancement was pending, the
			// cursor goes to 2 instead of 0.
			if ((CGame.IsKeyPressed(262144))) {
				if(Pet.isPetAndvanced){
					point2 = 2;
			
					Pet.isPetAndvanced=false;
				}else{
					point2 = 0;
				}
				
				drawTooltip = false;
			
			} else if (CGame.IsKeyPressed(131072) | CGame.IsKeyPressed(65568)) {
				switch (point2) {
				case 0:	
					if (isChooseEqu) {
						if (Hero.Inlay_pro[HeroIndex][point0] == -1) {
							// Column 5 of the item row is passed as the LingQi cost and column 4
							// is the success threshold; a roll at or below it succeeds. The stone
							// is removed from the bag whether the roll succeeds or fails.
							if (isEnoughYuanLi(Hero.ITEM_LIST[0][mainid % 100][5])) {
								int id = Maths.Rand(0, 100);
								if (id <=Hero.ITEM_LIST[0][mainid%100][4]) {
									Hero.Inlay_pro[HeroIndex][point0] = (short) (mainid % 100);
									Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
									//很关键，更新戒指buff
									FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
									Hero.removeBag(mainid, 1,
											Hero.Bag, Hero.Bag.length);
									Hero.resetBag();
									Draw.initErrorMessage("镶嵌成功",
											12758616);
								} else {
									Hero.removeBag(mainid, 1,
											Hero.Bag, Hero.Bag.length);
									Hero.resetBag();
									Draw.initErrorMessage("镶嵌失败",
											12758616);
								}

							} else{
								Draw.initErrorMessage("灵气不足",
										12758616);
							}
						} else {
							if (isEnoughYuanLi(Hero.ITEM_LIST[0][mainid % 100][5])) {
								int id = Maths.Rand(0, 100);
								if (id <=Hero.ITEM_LIST[0][mainid%100][4]) {
									Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][point0] = (short) (mainid % 100);
									Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
									//很关键，更新戒指buff
									FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
									Hero.removeBag(mainid, 1,
											Hero.Bag, Hero.Bag.length);
									Hero.resetBag();
									Draw.initErrorMessage("替换成功",
											12758616);
								} else {
									// With openInlaySave off, a failed replacement also empties
									// the slot, so the stone already there is lost. With it on,
									// only the new stone is spent.
									if(CGame.openInlaySave == false){
										Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][point0] = -1;
										Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
										FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
										Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										Draw.initErrorMessage("替换失败，辅助材料破裂",12758616);
									}else{
										Draw.initErrorMessage("替换失败",12758616);
										Hero.removeBag(mainid, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
									}
								}

							} else {
								Draw.initErrorMessage("灵气不足",
										12758616);
							}

							
						}
						// Returns to the bag view and restores the page and item the player had
						// before choosing equipment.
						isChooseEqu = false;
						menuState = 4;
						int[] gitem_str = {48, 49, 51, 52};
						byte[] gitem_icon ={6,2,3,0};
						GMenu.initBagVal( gitem_str, gitem_icon);
						gMenu_index1 = 4;

						gMenu_index2 = 3;
						point1 = tmpPoint1 ;
						point0 = tmpPoint0;

						BagFilter(gMenu_index2, (byte) 0);

					} else if (isInlay) {
						switch (pupMFun[pupMIndex]) {
						case 0x1f:
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] == -1){
								// point1 is a 1-based page of 5 items, so page 2, slot 3 reads
								// tmpBag[8]. The id packs table and row: 205 selects
								// ITEM_LIST[2][5].
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int lv=Maths.Rand(0, 100);
									if(lv<=Hero.ITEM_LIST[id/100][id%100][4]){
										Hero.Inlay_pro[HeroIndex][tmpPoint0] = (short) (id % 100);
										// Inlay_pro must be written before updateHeroPro so the
										// recomputed stats include the new stone, and the buff
										// refresh comes after that.
										Hero.updateHeroPro(HeroIndex);
										//很关键，更新戒指buff
										FightingGame.getBuffPro(HeroIndex);
										Hero.removeBag(id, 1,
												Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										Draw.initErrorMessage("镶嵌成功",
												12758616);

										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										BagFilter(gMenu_index2, (byte) 0);
										Draw.initErrorMessage("镶嵌失败",12758616);
								}
								} else {
									point2 = 0;
									Draw.initErrorMessage("灵气不足",
											12758616);
								}
							} else {
								// Returning here skips clearing drawTooltip, so the tooltip stays
								// open when the slot is already filled.
								return;
							}
							break;
						case 0x20:								
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] != -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int lv=Maths.Rand(0, 100);
									if(lv<=Hero.ITEM_LIST[id/100][id%100][4]){
										Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][tmpPoint0] = (short) (id % 100);
										Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
										//很关键，更新戒指buff
										FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
										Hero.removeBag(id, 1,	Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										Draw.initErrorMessage("替换成功",12758616);
										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										if(CGame.openInlaySave){
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();
											Draw.initErrorMessage("替换失败",12758616);
										}else{
											Hero.Inlay_pro[Hero.f_Id_all[HeroIndex]][tmpPoint0] = -1;
											Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
											FightingGame.getBuffPro(Hero.f_Id_all[HeroIndex]);
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();	
										}
										point2 = 0;
										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}
								}else{
									point2 = 0;
									Draw.initErrorMessage("灵气不足",12758616);
								}
							} else {
								return;
							}
							
							
							break;
						}

					
					} else if (Pet.isChooseLingCao) {
						useLingCao(HeroIndex, mainid, 1);
						Hero.removeBag(mainid, 1,	Hero.Bag, Hero.Bag.length);

						Hero.resetBag();

						Draw.initErrorMessage("喂养成功",12758616);
						Pet.isChooseLingCao = false;
						Pet.gobacktoPet(3);
					} else if (Pet.isPetAndvanced) {	
						// The cost is checked before it is subtracted, so LingQi never goes
						// negative. The cost is integer-divided: pet_lq 300 with a multiplier of 2
						// costs 150.
						if (LingQi >= pet_lq/CGame.LQ_COST_MUl) {	
							LingQi -= pet_lq/CGame.LQ_COST_MUl;
							Hero.petStep[Hero.f_Id_all[HeroIndex]]++;
							
							if(Hero.petStep[Hero.f_Id_all[HeroIndex]] >= 9){								    
								Hero.Skill_Pro[Hero.HeroSkill_Id[Hero.f_Id_all[HeroIndex]][0]][12] = 3;
							}else{
								if(Hero.petStep[Hero.f_Id_all[HeroIndex]] >= 18){
									Hero.Skill_Pro[Hero.HeroSkill_Id[Hero.f_Id_all[HeroIndex]][0]][12] = 2;
								}else{
									Hero.Skill_Pro[Hero.HeroSkill_Id[Hero.f_Id_all[HeroIndex]][0]][12] = 1;
								}
							}

							Hero.updateHeroPro(Hero.f_Id_all[HeroIndex]);
							Draw.initErrorMessage("进阶成功", 16776960);
							
							Pet.isPetAndvanced=false;
							point2 = 2;
						} else{
							Draw.initErrorMessage("灵气不足", 16711680);
							point2 = 2;
						}
			
					} else if (Equ.isEquUp) {
						Equ.isEquUp = false;
						Equ.EquUpdata();

					}

					drawTooltip = false;
					break;
				case 1:
					if(Pet.isPetAndvanced){
						point2 = 2;
						Pet.isPetAndvanced=false;
					}else{
						point2 = 0;
					}
					
					drawTooltip = false;
					break;
				default:
					drawTooltip = false;
					break;
				}
			} else if ((CGame.IsKeyPressed(8256))) {
				if (point2 == 0) {
					point2++;
				}
			} else if ((CGame.IsKeyPressed(4112))) {
				if (point2 == 1) {
					point2--;
				}
			}
		} else {
			switch (point3) {
			case 0:
				if ((CGame.IsKeyPressed(262144))) {
					point2 = 0;
					point3 = 0;
					// Leaving the stone tooltip refunds all LingQi spent on the rate and resets
					// both counters to 0.
					LingQi += stone_extra_lq;
					stone_rate=0;
					stone_extra_lq=0;
					drawTooltip = false;

				} else if ((CGame.IsKeyPressed(4112))) {
					// Each step is worth 150/LQ_COST_MUl LingQi and 5 points of rate. With a
					// multiplier of 3, one step costs 50, and the rate stops at 100 after 20 steps
					// costing 1000.
					if(stone_extra_lq>=150/CGame.LQ_COST_MUl){
						stone_extra_lq-=150/CGame.LQ_COST_MUl;
						stone_rate-=5;
						LingQi+=150/CGame.LQ_COST_MUl;
					}
				} else if ((CGame.IsKeyPressed(8256))) {
					if(stone_rate<100&&LingQi>=150/CGame.LQ_COST_MUl){
						stone_extra_lq+=150/CGame.LQ_COST_MUl;
						stone_rate+=5;
						LingQi-=150/CGame.LQ_COST_MUl;
					}
				} else if ((CGame.IsKeyPressed(33024))) {
					// Moves to the confirm step with the cursor on confirm.
					point3++;
					point2 = 0;
				}
				break;
			case 1:
				
				if ((CGame.IsKeyPressed(262144))) {
					point2 = 0;
					point3 = 0;
					LingQi += stone_extra_lq;
					stone_rate=0;
					stone_extra_lq=0;
					drawTooltip = false;

				} else if (CGame.IsKeyPressed(131072) | CGame.IsKeyPressed(65568)) {
					switch (point2) {
					case 0:	
						switch (pupMFun[pupMIndex]) {
						case 0x1f:
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] == -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int lv=Maths.Rand(0, 100);
									// The roll is compared against the bought stone_rate, not
									// column 4 of the item row, so the rate depends only on the
									// LingQi added.
									if(lv<=stone_rate){
										// 主角两人共用镶嵌，宠物单独镶嵌
										if (HeroIndex > 1) {
											Hero.Inlay_pro[HeroIndex][tmpPoint0] = (short) (id % 100);
											Hero.updateHeroPro(HeroIndex);
											FightingGame.getBuffPro(HeroIndex);
										} else {
											// Heroes 0 and 1 are written together so both keep
											// identical inlays.
											for (int i = 0; i < 2; i++) {
												Hero.Inlay_pro[i][tmpPoint0] = (short) (id % 100);
												Hero.updateHeroPro(i);
												FightingGame.getBuffPro(i);
											}
										}
										Hero.removeBag(id, 1,
												Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										Draw.initErrorMessage("镶嵌成功",
												12758616);

										if (HeroIndex > 1) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										point2 = 0;
										BagFilter(gMenu_index2, (byte) 0);
										Draw.initErrorMessage("镶嵌失败",12758616);
									}
								} else {
									point2 = 0;
									Draw.initErrorMessage("灵气不足",
											12758616);
								}
							} else {
								return;
							}
							break;
						case 0x20:								
							if(Hero.Inlay_pro[HeroIndex][tmpPoint0] != -1){
								int id = tmpBag[(point1 - 1) * 5
										+ point0][0];
								if (isEnoughYuanLi(Hero.ITEM_LIST[id / 100][id % 100][5])) {
									int lv=Maths.Rand(0, 100);
									if(lv<=stone_rate){
										if (HeroIndex > 1) {
											Hero.Inlay_pro[HeroIndex][tmpPoint0] = (short) (id % 100);
											Hero.updateHeroPro(HeroIndex);
											FightingGame.getBuffPro(HeroIndex);
										} else {
											for (int i = 0; i < 2; i++) {
												Hero.Inlay_pro[i][tmpPoint0] = (short) (id % 100);
												Hero.updateHeroPro(i);
												FightingGame.getBuffPro(i);
											}
										}
										Hero.removeBag(id, 1,	Hero.Bag, Hero.Bag.length);
										Hero.resetBag();
										Draw.initErrorMessage("替换成功",12758616);
										if (HeroIndex > 1) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}else{
										if(CGame.openInlaySave){
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();
											Draw.initErrorMessage("替换失败",12758616);
										}else{
											if (HeroIndex > 1) {
												Hero.Inlay_pro[HeroIndex][tmpPoint0] = -1;
												Hero.updateHeroPro(HeroIndex);
												FightingGame.getBuffPro(HeroIndex);
											} else {
												for (int i = 0; i < 2; i++) {
													Hero.Inlay_pro[i][tmpPoint0] = -1;
													Hero.updateHeroPro(i);
													FightingGame.getBuffPro(i);
												}
											}
											StoneCompare(Hero.f_Id_all[HeroIndex], tmpPoint0, mainid);
											Hero.removeBag(id, 1, Hero.Bag, Hero.Bag.length);
											Hero.resetBag();	
											Draw.initErrorMessage("替换失败，辅助材料破裂",12758616);
										}
										point2 = 0;
										if (HeroIndex > 0) {
											gobacktoPet(3);
										} else {
											gobacktoEqu(2);
										}
									}
								}else{
									point2 = 0;
									Draw.initErrorMessage("灵气不足",12758616);
								}
							} else {
								return;
							}
							break;
						}

						drawTooltip = false;
						break;
					case 1:
						point2 = 0;
						point3 = 0;
						LingQi += stone_extra_lq;
						stone_rate=0;
						stone_extra_lq=0;
					
						drawTooltip = false;
						break;
					default:
						drawTooltip = false;
						break;
					}
				} else if ((CGame.IsKeyPressed(16388))) {
					// Goes back to the rate step and keeps the LingQi already moved into
					// stone_extra_lq.
					point3--;
				} else if ((CGame.IsKeyPressed(8256))) {
					if (point2 == 0) {
						point2++;
					}
				} else if ((CGame.IsKeyPressed(4112))) {
					if (point2 == 1) {
						point2--;
					}
				}

				break;
			}
		}
	}

}
