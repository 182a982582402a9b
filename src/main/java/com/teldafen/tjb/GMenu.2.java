package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GMenu {
	public static Image bag_bg = null;

	public static Image pet_menu2 = null;

	public static Image task_menu1 = null; // 任务背景框

	public static Image task_menu2 = null; // 任务菜单条

	public static Image bg_equip = null; // 符

	public static Image bg_equipbag = null; // 符背包

	public static Image button = null;

	public static Image ItmeIcon;

	public static boolean isCountMenu;

	public static boolean isPupMenu; // 是否显示弹出菜单

	public static boolean isShowMedUse; // 是否显示使用药品

	public static boolean isShowLingCaoUSe; // 是否显示使用灵草

	public static boolean isShowNeiDanUSe; // 是否显示使用内丹

	public static boolean isInlay;

	public static boolean isChooseEqu;// 是否是选择装备

	public static boolean drawTooltip;

	public static boolean isShowDetail = false;

	public static byte menuState;

	public static byte gM_vibrate;// 界面动画帧

	public static byte IconWLength = 7;

	public static int taskLength;

	private static int SHOW_TASK_MAX = 5;

	public static int IconW = 48;

	public static int point1;

	public static int point3;

	public static int GMenu_Type = -1;

	public static int HeroIndex = 0;

	public static int point0 = -1;

	public static int gMenu_index2 = -1;

	public static short[][] tmpBag;

	public static int tmpBagLen;

	public static final int[] p_Str;

	/**
	 * 任务列表，按当前选中位置滚动显示
	 */
	private static void drawTask(Graphics g) {
		// Each bar is two 104 px pieces, the second drawn with flag 2 at x 260. Since 260 + 104 =
		// 364, the pieces meet.
		Draw.DrawRegion(g, button, 0, 0, 44, 55, 0, 520, 60);
		Draw.DrawRegion(g, button, 0, 0, 44, 55, 1, 520, 230);
		// With SHOW_TASK_MAX = 5 the half-window is 2. Up to 2 tasks draw all five rows from index
		// 0, and rows past taskLength show the placeholder text.
		if (taskLength <= SHOW_TASK_MAX >> 1) {
			for (int i = 0; i < SHOW_TASK_MAX; i++) {
				// point1 is compared with the absolute task index i, not the row number.
				if (point0 != -1 && point1 == i) {
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, i * 55
							+ 40);
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, i * 55
							+ 40);
				} else {
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, i * 55
							+ 40);
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, i * 55
							+ 40);
				}
				if (i < taskLength) {
					Draw.SetClip(g);
					// A negative state gets badge text 119, a positive state gets 62, and zero
					// gets no badge.
					if (CGame.taskState[i] < 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, i * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, i * 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[119], 195, i * 55 + 55,
								0xffffff, -1, 0);
					} else if (CGame.taskState[i] > 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, i * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, i * 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[62], 195, i * 55 + 55,
								0xffffff, -1, 0);
					}
					Draw.drawHZ(g, Hero.TASK[i], 365, i * 55 + 62, 0xffffff,
							-1, 3);
				} else {
					Draw.drawHZ(g, Resourse.hzkIndex[81], 365, i * 55 + 62,
							0xffffff, -1, 3);
				}
			}
		} else if (point3 >= Hero.TASK.length - (SHOW_TASK_MAX >> 1)) {
			// The window is pinned to the end of the list. With 10 tasks and point3 = 8, tmp = 5,
			// so rows show tasks 5 to 9.
			int tmp = (Hero.TASK.length - SHOW_TASK_MAX);
			for (int i = tmp; i < Hero.TASK.length; i++) {
				if (point0 != -1 && point1 == i) {
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				} else {
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				}
				if (i < taskLength) {
					if (CGame.taskState[i] < 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[119], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					} else if (CGame.taskState[i] > 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[62], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					}
					Draw.drawHZ(g, Hero.TASK[i], 365, (i - tmp) * 55 + 62,
							0xffffff, -1, 3);
				} else {
					Draw.drawHZ(g, Resourse.hzkIndex[81], 365, (i - tmp) * 55
							+ 62, 0xffffff, -1, 3);
				}
			}
		} else {
			int tmp;
			// Near the top the window starts at 0. Otherwise it starts at the cursor, point3.
			if (point3 <= SHOW_TASK_MAX >> 1) {
				tmp = 0;
			} else {
				tmp = point3;
			}
			for (int i = tmp; i < SHOW_TASK_MAX + tmp; i++) {
				if (point0 != -1 && point1 == i) {
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu1, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				} else {
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 0, 364, (i - tmp)
							* 55 + 40);
					Draw.DrawRegion(g, task_menu2, 0, 0, 104, 53, 2, 260, (i - tmp)
							* 55 + 40);
				}
				if (i < taskLength) {
					Draw.SetClip(g);
					if (CGame.taskState[i] < 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[119], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					} else if (CGame.taskState[i] > 0) {
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								0, 180, (i - tmp) * 55 + 50);
						Draw.DrawRegion(g, pet_menu2, 0, 0,
								pet_menu2.getWidth() / 2, pet_menu2.getHeight(),
								2, pet_menu2.getWidth() / 2 + 180, (i - tmp)
										* 55 + 50);
						Draw.drawHZ(g, Resourse.hzkIndex[62], 195, (i - tmp)
								* 55 + 55, 0xffffff, -1, 0);
					}
					Draw.drawHZ(g, Hero.TASK[i], 365, (i - tmp) * 55 + 62,
							0xffffff, -1, 3);
				} else {
					Draw.drawHZ(g, Resourse.hzkIndex[81], 365, (i - tmp) * 55
							+ 62, 0xffffff, -1, 3);
				}
			}
		}
	}

	public static void keyGMenu() {
		if (!Draw.isErrorMessage) {
			// The frame counter runs 0 to 15 and advances only while no error message is shown.
			gM_vibrate++;
			if (gM_vibrate > 15) {
				gM_vibrate = 0;
			}
			// The first raised overlay flag takes all input. menuState handlers run only when none
			// is set, and states 7 and above 9 do nothing.
			if (isShowDetail) {
				keyShowDetail();
			} else if (isPupMenu) {
				keyPupMenu();
			} else if (isCountMenu) {
				keyCountMenu();
			} else if (drawTooltip) {
				keyTooltip();
			} else if (isInlay) {
				keyChooseStone();
			} else if (isChooseEqu) {
				keyChooseEqu();
			} else if (Pet.isChooseLingCao) {
				Pet.keyChooseLingCao();
			} else if (Equ.isEquUpdata) {
				Equ.keyEquUpdata();
			} else if (Equ.isSkillUpData) {
				Equ.keySkillUpdata();
			} else if (isShowLingCaoUSe) {
				Pet.keyChoosePet();
			} else if (isShowNeiDanUSe) {
				keyUseNeiDan();
			} else if (isShowMedUse) {
				keyShowUseMed();
			} else if (Equip.isDrawMes) {
				Equip.keyMessage();
			} else {
				switch (menuState) {
				case 0:
					keyMenuChoose();
					break;
				case 1:
					keyHeroPro();
					break;
				case 2:
					Equ.keyEqu();
					break;
				case 3:
					Pet.keyPet();
					break;
				case 4:
					keyBag();
					break;
				case 5:
					keyTask();
					break;
				case 6:
					keySystem();
					break;
				case 8:
					Equip.keyEquip();
					break;
				case 9:
					Equip.keyChooseEquip();
					break;
				}
			}
		}
	}

	/**
	 * 绘制物品属性
	 */
	public static void drawPro(Graphics g, int type, int MainId) {
		// Cases 0 to 6 clear the info box first. Cases 7 and 8 draw without it.
		switch (type) {
		case 0:
			// 灵石
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawStonePro(g, 250, 230, type, MainId);
			break;
		case 1:
			// 灵草
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawPlantPro(g, type, MainId, 400, 255);
			break;
		case 2:
			// 内丹
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawNeiDanPro(g, type, MainId);
			break;
		case 3:
			// 药品
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawMedPro(g, 240, 240, type, MainId);
			break;
		case 4:
			// 灵气
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			drawLingQiPro(g, 445, 240, type, MainId);
			break;
		case 5:
			// 装备
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			Equ.drawEquPro(g);
			break;
		case 6:
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
			Equip.drawEquipPro(g, 390, 225, 30, 150, 1, point0, point1, 2);
			break;
		case 7:
			Equ.drawStone_Pro(g, MainId);
			break;
		case 8:
			// 技能
			if (Hero.Skill_Pro[Hero.HeroSkill_Id[0][0]][13] == 1
					&& Hero.Skill_Pro[Hero.HeroSkill_Id[1][0]][13] == 1) {
				// When both heroes' first skills have flag 13 set, the view swaps every 50 ticks.
				// s_time % 100 in 51 to 99 shows hero 0, and 0 to 50 shows hero 1.
				if (CGame.s_time % 100 > 50) {
					drawSkillName(g, 0);
				} else {
					drawSkillName(g, 1);
				}
			} else {
				drawSkillName(g, 0);
			}
			break;
		}
	}

	public static void drawTalisman(Graphics g, int x, int y, int index, int HID) {
		int tmp = 32;
		Draw.DrawRegion(g, bg_equip, 0, 0, 243, 64, 0, x - 23, y - 8);
		Draw.DrawRegion(g, bg_equip, 0, 0, 243, 64, 2, x + 220, y - 8);
		// Slots step 80 px. The icon step (IconW + 32) matches that only while IconW is 48.
		for (int i = 0; i < 6; i++) {
			if (i == index) {
				Draw.DrawRegion(g, bg_equipbag, 52, 0, 52, 53, 0, x + i * 80, y);
			} else {
				Draw.DrawRegion(g, bg_equipbag, 0, 0, 52, 53, 0, x + i * 80, y);
			}
			// -1 marks an empty inlay slot.
			if (Hero.Inlay_pro[HID][i] != -1) {
				// The icon atlas is IconWLength = 7 cells wide, with 38 px cells. Icon 10 maps to
				// column 3, row 1, at source (114, 38).
				Draw.DrawRegion(g, ItmeIcon,
						Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][1] % IconWLength * 38,
						Hero.ITEM_LIST[0][Hero.Inlay_pro[HID][i]][1] / IconWLength * 38,
						38, 38, 0, (IconW + tmp) * i + (x + 7), y + 5);
			}
		}
	}

	public static int getEquipIndex(int index) {
		// Only the first 100 bag slots are searched. No match also returns 0, the same value as a
		// match in slot 0.
		for (int i = 0; i < 100; i++) {
			if (Hero.Bag[i][0] == tmpBag[index][0]) {
				return i;
			}
		}
		return 0;
	}

	public static void checkFightShop() {
		// The length is reset before refilling, so stale entries past the new length are never
		// read through tmpBagLen.
		tmpBagLen = 0;
		for (int i = 0; i < Hero.fightShop.length; i++) {
			// Only rows whose id falls in category 3 are kept. tmpBag holds the same row arrays as
			// fightShop, not copies, and must have room for every match.
			if (Hero.fightShop[i][0] / 100 == 3) {
				tmpBag[tmpBagLen] = Hero.fightShop[i];
				tmpBagLen++;
			}
		}
	}

	private static void drawActor(Graphics g) {
		drawHeroHeadPro(g, HeroIndex);
		drawHeroPro(g, HeroIndex);
		Equip.drawEquip(g, HeroIndex);
	}

	public static void drawHeroPro(Graphics g, int HID) {
		drawHeroLv(g, 320, 30, HID);
		Draw.drawHeroHpMp(g, 320, 60, HID, 100);
		Draw.drawExpBar(g, 460, 30, HID);
		drawATK(g, 320, 90, HID);
		drawDEF(g, 440, 90, HID);
		for (int i = 5; i < Hero.f_heroPro[HID].length; i++) {
			// Field 5 has its own slot on the first line. For later fields, (i - 1) % 3 picks the
			// column: i = 6 goes right at x 560, i = 7 left at 320, and i = 10 left on the second
			// line at y 143.
			if (i == 5) {
				Draw.drawHZ(g, Resourse.hzkIndex[p_Str[i - 5]], 560, 90,
						12758616, -1, 20);
				Draw.drawNum(g, Hero.f_heroPro[HID][5], 600, 95, 2, 20);
			} else {
				// 其余属性按每行三列排列
				Draw.drawHZ(g, Resourse.hzkIndex[p_Str[i - 5]],
						((i - 1) % 3 == 0 ? 0 : (i - 1) % 3 == 1 ? 1 : 2) * 120 + 320,
						(i - 6) / 3 * 28 + 115, 12758616, -1, 20);
				drawNum(g, Hero.f_heroPro[HID][i],
						((i - 1) % 3 == 0 ? 0 : (i - 1) % 3 == 1 ? 1 : 2) * 120 + 330 + 32 + 5,
						(i - 6) / 3 * 28 + 117, 2);
			}
		}
	}

	public static void drawSkillName(Graphics g, int HID) {
		if (Hero.Skill_Pro[Hero.HeroSkill_Id[HID][0]][13] == 1) {
			Draw.drawHZ(g, Resourse.hzkIndex[HID + 1], 400, 242, 12758616, -1, 3);
			Draw.drawHZ(g, Resourse.hzkIndex[104], 450, 242, 12758616, -1, 3);
		}
		int tmp = 0;
		int tmp1 = 18;
		for (byte i = 0; i < Hero.HeroSkill_Id[HID].length; i++) {
			// Only skills with flag 13 set are listed, one per 18 px line, so tmp counts listed
			// skills, not i.
			if (Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][13] == 1) {
				Draw.drawHZ(g, Hero.Skill_Name[Hero.HeroSkill_Id[HID][i]], 305,
						tmp * tmp1 + 254, 12758616, -1, 20);
				// The value column is entry 12 plus 3. When entry 12 is 2 this reads column 5, and
				// the text below uses index 38.
				Draw.drawNum(g,
						Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][12] + 4 - 1],
						406, tmp * tmp1 + 254 + 2, 2, 24);
				Draw.DrawRegion(g, Resourse.NumImg[2], 84, 0, 8, 10, 0, 406,
						tmp * tmp1 + 254 + 2);
				switch (Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][0]) {
				case -2:
					Draw.drawHZ(g, Resourse.hzkIndex[115], 416, tmp * tmp1 + 254,
							12758616, -1, 20);
					break;
				case -1:
					Draw.drawHZ(g, Resourse.hzkIndex[114], 416, tmp * tmp1 + 254,
							12758616, -1, 20);
					break;
				case 1:
					Draw.drawHZ(g, Resourse.hzkIndex[112], 416, tmp * tmp1 + 254,
							12758616, -1, 20);
					break;
				case 2:
					Draw.drawHZ(g, Resourse.hzkIndex[113], 416, tmp * tmp1 + 254,
							12758616, -1, 20);
					break;
				}
				Draw.drawHZ(g,
						Resourse.hzkIndex[Hero.Skill_Pro[Hero.HeroSkill_Id[HID][i]][12] + 36],
						500, tmp * tmp1 + 254, 12758616, -1, 20);
				tmp++;
			}
		}
	}

	private static void drawBag(Graphics g) {
		Draw.drawCommand(g, true, true);
		drawMoney(g);
		switch (GMenu_Type) {
		case 1:
		case 2:
		case 4:
		case 5:
			// The side background is drawn only for menu types 1, 2, 4 and 5.
			Draw.DrawRegion(g, bag_bg, 0, 0, 128, 360, 0, 0, 0);
			break;
		}
		drawBagMenu(g, gMenu_index2);
		drawHeroBag(g, 85 * 2, 60, point1);
		// The grid holds five items per row and point1 is 1-based. point1 = 2 with point0 = 3
		// gives slot 8. Slots at or past tmpBagLen show only the empty info box.
		if (point1 > 0 && tmpBagLen > (point1 - 1) * 5 + point0) {
			// An item id packs category and sub id as category * 100 + sub. For example, 305 gives
			// type 3 and MainId 5.
			int tmp = tmpBag[(point1 - 1) * 5 + point0][0];
			drawPro(g, tmp / 100, tmp % 100);
		} else {
			Draw.drawUIbg(g, 240, 240, 350, 70, 21);
		}
	}
}
