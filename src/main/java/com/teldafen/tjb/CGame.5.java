package com.teldafen.tjb;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CGame extends Canvas implements Runnable {
	public static int s_time = 0;
	public static int s_keyPressed = 0;
	public static short[] shopMenu = { 101, 100, 26 };
	public static int shopMenuIndex = 0;
	private static Image img_piantou = null;
	private static int img_X;
	private static int img_Y;
	private static int IMG_WIDTH = 202;
	private static int ONE_WIDTH = 25;
	private static int ONE_HEIGHT = 19;
	private static int k;
	private static int LightOff; 
	private static short[] boxHzIndex;
	public static long tmpTaskId = 00000;
	public static byte[] taskState = new byte[taskMax];
	public static long[] nowLingQiOpen = new long[40];
	public static long[] nowBoxOpen = new long[40];
	public static long[] nowTriggerOpen = new long[40];
	public static long[] nowFilmOpen = new long[40];
	public static long nowOptionOpen = 0;
	public static int nowOptionSet = 0;
	private static boolean isOptionSet = false;
	private static int optionNum = 0;
	private static int optionShowNum = 0;
	private static int optionStart = 0;
	private static String[] optStr = null;
	private static int optH = 0;
	private static int optTime = 0;
	private static boolean openTaskBox = false;
	private static int boxType = -100;
	public static byte nowTaskID = -99;
	private static byte getPriseType = -1;
	private static byte getPriseId = -1;
	private static int getPriseNmu = -1;
	private static int getItemBagIndex = 0;
	private static int taskBoxTime = 0;
	public static boolean isShop = false;
	public static boolean openDialog = false;
	private static byte qqPointAD = 0;
	private static int qqPointADList = 0;
	
	
	
	// Reveals the intro image tile by tile, seven tiles per column, right to left
	public static void drawWordPlay(Graphics g) {
		if (img_piantou != null) {
			LightOff = 40;
			if (LightOff >= 40) {
				Draw.fillARGB(g, 0x000000, 5 * LightOff);
				for (int i = 0; i < k; i++) {
					// Tile i sits in column i / 7 and row i % 7; columns run right to left. For i
					// = 8 the source is x 152, y 19 and the target is img_X - 25, img_Y + 19.
					Draw.DrawRegion(g, img_piantou, IMG_WIDTH - ONE_WIDTH - (i / 7) * ONE_WIDTH, ONE_HEIGHT * (i % 7),
							ONE_WIDTH, ONE_HEIGHT, 0, img_X - (i / 7) * ONE_WIDTH, img_Y + ONE_HEIGHT * (i % 7));
				}
				if (s_time % 3 == 0) {
					k++;
				}
				// After 90 tiles, about 270 frames since k grows every third frame, the image is
				// dropped and the script resumes, so this branch runs only once per image.
				if (k >= 90) {
					img_piantou = null;
					Script.runScript();
				}
			} else {
				if (LightOff > 10) {
					Draw.fillARGB(g, 0x000000, 5 * LightOff);
				} else {
					Draw.fillARGB(g, 0x000000, 0);
				}
				if (s_time % 2 == 0) {
					LightOff++;
				}
				
			}
		}
	}

	private static void InitGameFilmLoop() {
		
	}

	private void DrawGameFilmLoop(Graphics g) {
		if (Script.flash == false) {
			MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
			Draw.drawSceneSprite(g, 9);
			DrawGetLingQi(g);
		} else {
			if (Script.FlashColor[(Script.FlashColorIndex) % (Script.FlashColor.length)] == 1) {
				MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
				Draw.drawSceneSprite(g, 9);
			} else {
				Draw.fillScreen(g, Script.FlashColor[(Script.FlashColorIndex) % (Script.FlashColor.length)]);
				if (Script.FlashAction) {
					for (int n = 0; n < Script.FlashActionID.length; n++) {
						if (Script.FlashActionID[n] != (byte) 0) {
							Resourse.Object[Script.FlashActionID[n]].drawSprite(g);
						}
					}
				}
			}
		}
		drawSceneName(g);
		if (Script.scriptGMenu) {
			GMenu.drawGMenu(g);
		}
		if (openTaskBox) {
			drawTaskBox(g);
		} else if (openDialog) {
			drawDialog(g);
		} else if (isOptionSet) {
			drawOption(g);
		}
		drawWordPlay(g);
		drawPlayWord(g);
	}

	private void KeyGameFilmLoop() {
		// Objects are re-sorted before anything moves, so the next frame draws them in the updated
		// order.
		Resourse.showObjectIndex = Maths.bubbleUp(Resourse.showObjectIndex);
		Script.updateFilmCam();
		Script.vibCam();
		Script.flashScreen();
		Script.moveFilmNpc();
		Script.actionFilmNpc();
		Script.faceShow();
		Script.heroMove();
		Script.fogShow();
		// Only the topmost overlay takes input: task box, then dialog, then option list.
		if (openTaskBox) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyTaskBox();
			}
		} else if (openDialog) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyDialog();
			}
		} else if (isOptionSet) {
			keyOption();
		}
	}

	public static void closeTmpTask(byte tmpTask) {
		// A negative id sets no bit, and it also fails the reward check below.
		if (tmpTask > -1) {
			tmpTaskId |= (1L << tmpTask);
		}
		// Each of ids 1, 2, 3, 4 and 16 adds to qqPointAD only the first time, because
		// qqPointADList remembers which ones have counted. The count is saved at once.
		if ((tmpTask == 1 || tmpTask == 2 || tmpTask == 3 || tmpTask == 4 || tmpTask == 16)
				&& (qqPointADList & (1 << tmpTask)) == 0) {
			qqPointADList |= (1 << tmpTask);
			qqPointAD++;
			saveQQPoint(false);
		}
	}

	public static void openTmpTask(byte tmpTask) {
		if (tmpTask > -1) {
			tmpTaskId &= (~(1L << tmpTask));
		}
	}
	
	/**
	 * Returns the first task with a positive state. Otherwise it returns the last -1 in a run of
	 * -1 states that is followed by a different state. If neither exists it returns -2.
	 */
	public static int getNowTaskId() {
		int i;
		
		for (i = 0; i < taskState.length; i++) {
			if (taskState[i] > 0) {
				return i;
			}
		}
		
		for (i = 0; i < taskState.length - 1; i++) {
			if (taskState[i] == -1) {
				if (taskState[i + 1] != -1) {
					return i;
				}
			}
		}
		
		return -2;
	}
	
	public static int getTaskLength() {
		int length = 0;
		
		for (int i = 0; i < taskState.length; i++) {
			if (taskState[i] != 0) {
				length++;
			}
		}
		// Never returns 0; with no task started the length is reported as 1.
		return length == 0 ? 1 : length;
	}
	
	public static void setTaskState(byte taskid, byte state) {
		taskState[taskid] = state;
	}

	public static boolean isTmpTaskClose(byte tmpTask) {
		// No negative check here, and the shift uses only the low six bits of the id.
		return (tmpTaskId & (1L << tmpTask)) != 0;
	}

	// A set bit marks the trigger as closed
	public static void closeTrigger(byte closeTriggerId) {
		if (closeTriggerId > -1) {
			nowTriggerOpen[closeTriggerId / 64] |= (1L << (closeTriggerId % 64));
		}
	}

	public static void openTrigger(byte TriggerId) {
		if (TriggerId > -1) {
			nowTriggerOpen[TriggerId / 64] &= (~(1L << (TriggerId % 64)));
		}
	}

	/**
	 * Open means the bit is clear, so every trigger starts open. Negative ids are not filtered
	 * here as they are in close and open.
	 */
	public static boolean isTriggerOpen(byte triggerId) {
		return (nowTriggerOpen[triggerId / 64] & (1L << (triggerId % 64))) == 0;
	}

	public static void closeFilm(byte closeFilmId) {
		if (closeFilmId > -1) {
			nowFilmOpen[closeFilmId / 64] |=(1L << (closeFilmId % 64));
		}
	}

	public static void openFilm(byte FilmId) {
		if (FilmId > -1) {
			nowFilmOpen[FilmId / 64] &= (~(1L << (FilmId % 64)));
		}
	}

	public static boolean isFilmOpen(byte FilmId) {
		return (nowFilmOpen[FilmId / 64] & (1L << (FilmId % 64))) == 0;
	}

	public static void closeOption(byte closeOptionId) {
		if (closeOptionId > -1) {
			nowOptionOpen |= 1L << closeOptionId;
		}
	}

	public static void openOption(byte closeOptionId) {
		if (closeOptionId > -1) {
			nowOptionOpen &= (~(1L << closeOptionId));
		}
	}

	public static boolean isOptionOpen(byte optionId) {
		return (nowOptionOpen & (1L << optionId)) == 0;
	}

	public static boolean getBoxOpen(short boxId) {
		// Unlike triggers, a set bit here means the box is already open; short ids can use all 40
		// words, up to 2559.
		return (nowBoxOpen[boxId / 64] & (1L << (boxId % 64))) != 0;
	}

	private void setBoxOpen(short boxId) {
		nowBoxOpen[boxId / 64] |= (1L << (boxId % 64));
	}

	public static boolean getLingQiOpen(short LQId) {
		return (nowLingQiOpen[LQId / 64] & (1L << (LQId % 64))) != 0;
	}

	public static void setLingQipen(short YLId) {
		nowLingQiOpen[YLId / 64] |= (1L << (YLId % 64));
	}

	/**
	 * At most six rows show at once; the height gives 28 px per row plus 15, so 3 options give 99.
	 */
	public static void initOption(String[] str) {
		isOptionSet = true;
		nowOptionSet = 0;
		optionStart = 0;
		
		optStr = str;
		optionNum = optStr.length;
		if (optionNum > 6) {
			optionShowNum = 6;
		} else {
			optionShowNum = optionNum;
		}
		
		optH = optionShowNum * 28 + 15;
		// Resetting optTime replays the opening animation, during which keys are ignored.
		optTime = 0;
	}
	
	private static void drawOption(Graphics g) {
		// For four frames the panel widens by 40 px, centred on x 320, before the list appears.
		if (optTime < 4) {
			optTime++;
			Draw.drawUIbg(g, 320 - (optTime * 20), 180 - (optH >> 1),
					optTime * 40, optH, 23);
		} else {
			Draw.drawUIbg(g, 234, 180 - (optH >> 1), 172, optH + 20, 23);
			final int listTop = 180 - (optH >> 1) + 8;
			Draw.drawUIbg(g, 242,
					nowOptionSet * 28 + listTop, 146
							, 27, 23);

			for (int visibleIndex = 0; visibleIndex < optionShowNum; visibleIndex++) {
				Draw.drawString(g, optStr[optionStart + visibleIndex], 315,
						visibleIndex * 28 + listTop + 14 - Data.FONT_SIZE_H_MID, 17,
						nowOptionSet == (optionStart + visibleIndex) ? 0x00ff00
								: 0xffff00);
			}
		}
	}

	private static void keyOption() {
		// Input waits until the panel has fully opened.
		if (optTime >= 4) {
			if (IsKeyPressed(16388)) {
				if (optionShowNum > 1) {
					nowOptionSet--;
					
					// Scrolls the window up when the selection moves above its top row.
					if (optionStart > 0 && nowOptionSet - optionStart < 0) {
						optionStart--;
					}
					
					// Moving back from the first entry wraps to the last and shows the final page,
					// with the start clamped at 0 when everything fits.
					if (nowOptionSet < 0) {
						nowOptionSet = optionNum - 1;
						optionStart = optionNum - optionShowNum;
						if (optionStart < 0) {
							optionStart = 0;
						}
					}
				}
			} else if (IsKeyPressed(33024)) {
				if (optionShowNum > 1) {
					nowOptionSet++;
					
					// Scrolls down only while entries remain below the window.
					if (optionStart + optionShowNum < optionNum
							&& nowOptionSet - optionStart > (optionShowNum - 1)) {
						optionStart++;
					}
					
					if (nowOptionSet > optionNum - 1) {
						nowOptionSet = 0;
						optionStart = 0;
					}
				}
			} else if (IsKeyPressed(196640)) {
				// The script continues first and reads nowOptionSet, then the list closes.
				Script.runScript();
				isOptionSet = false;
			}
		}
	}

	private static void InitGameSceneLoop() {
		Resourse.setSound(Resourse.nCurrentSoundIndex);
	}

	private void DrawGameSceneLoop(Graphics g) {
		MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
		Draw.drawSceneSprite(g);
		drawSceneName(g);
		DrawGetLingQi(g);
		GMenu.drawSenceMenu(g);
		Hero.drawHeroUpdata(g);
		// At most one overlay is drawn, in the same priority as input; the NPC name shows only
		// when none is open.
		if (openTaskBox) {
			drawTaskBox(g);
		} else if (openDialog) {
			drawDialog(g);
		} else if (isOptionSet) {
			drawOption(g);
		} else if (Hero.h_isOptionSet) {
			Hero.drawOption(g);
		} else if (isShop) {
			drawGameBuyBG(g, 0, 0);
			// The button frame shifts 44 px right while its key is held.
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == 16388 ? 44 : 0, 0, 44, 55, 0,
					405, 100 );
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == 33024 ? 44 : 0, 0, 44, 55,
					1, 405,
					200);
			for (int i = 0; i < shopMenu.length; i++) {
				if (shopMenuIndex == i) {
					Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 320 - 36, i * 55 + 96);
					Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 220,
							i * 55 + 96);
				} else {
					Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 320 - 36, i * 55 + 96);
					Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 220,
							i * 55 + 96);
				}
				Draw.SetClip(g);
				Draw.drawHZ(g, Resourse.hzkIndex[shopMenu[i]], 305, i * 55 + 116, 
						shopMenuIndex == i ? 0xffffff : 0x71fffb, -1, 3);
			}
		} else {
			drawNpcName(g);
		}
	}

	private int[][] LingQiState;
	private int LingQiIndex;

	private void DrawGetLingQi(Graphics g) {
		if (Resourse.LingQiObject.getAction() == 1) {
			if (Resourse.LingQiObject.circleFrame_once_b(1)) {
				Resourse.LingQiObject.setAction((byte) 0);
			}
		}
		
		// Ten slots for rising numbers: [0] active, [1] rise in pixels, [2] value. Each rises one
		// pixel per frame and clears after 15.
		for (int i = 0; i < 10; i++) {
			if (LingQiState[i][0] != 0) {
				GMenu.drawNum(
						g,
						LingQiState[i][2],
						Resourse.Object[Hero.f_Id[0]].getPx() - MapCam.getCamX() - 20,
						Resourse.Object[Hero.f_Id[0]].getPy() - LingQiState[i][1] - MapCam.getCamY()
								- 50, 4);
				LingQiState[i][1]++;
				if (LingQiState[i][1] > 15) {
					LingQiState[i][0] = 0;
				}
			}
		}
		if (Resourse.Ob_Flash.isVisible()) {
			Resourse.Ob_Flash.setPx(Resourse.Object[Hero.f_Id[0]].getPx() + 5);
			Resourse.Ob_Flash.setPy(Resourse.Object[Hero.f_Id[0]].getPy() - 20);
		}
		Resourse.Ob_Flash.drawSprite(g);
		if (Resourse.Ob_Flash.isVisible()) {
			if (Resourse.Ob_Flash.circleFrame_once_b(1)) {
				Resourse.Ob_Flash.setVisible(false);
			}
		}
	}

	public void initLingQi(int valuse) {
		Resourse.Ob_Flash.setVisible(true);
		LingQiState[LingQiIndex][0] = 1;
		LingQiState[LingQiIndex][1] = 1;
		LingQiState[LingQiIndex][2] = valuse;
		// Wraps at 10, so an eleventh gain overwrites the oldest slot even if it is still showing.
		LingQiIndex = ++LingQiIndex >= 10 ? 0 : LingQiIndex;
		GMenu.LingQi += valuse;
	}

	public static void initTaskBox(byte taskId, byte taskState) {
		openTaskBox = true;
		boxType = -1;
		nowTaskID = taskId;
		switch (taskState) {
		case -1:
			boxHzIndex = Resourse.hzkIndex[98];
			break;
		case 0:
			boxHzIndex = Resourse.hzkIndex[99];
			break;
		default:
			boxHzIndex = Resourse.hzkIndex[83];
			break;
		}
		// Opening the box also records the new task state.
		setTaskState(taskId, taskState);
		taskBoxTime = 0;
	}

	public static void initBXBox(byte type, byte id, int num, byte boxtype) {
		openTaskBox = true;
		boxType = boxtype;
		getPriseId = id;
		getPriseType = type;
		getPriseNmu = num;
		Hero.addBag(type * 100 + id, num, Hero.Bag, 100);
		Hero.resetBag();
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	public static void initEquipBox(byte type, byte Equtype, byte id, int num, byte boxtype) {
		openTaskBox = true;
		boxType = boxtype;
		getPriseId = id;
		getPriseType = type;
		getPriseNmu = num;
		Equip.addEquipBag(type * 100 + id, Equtype, num);
		Equip.equipTrim();
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	public static void initEquipBag(byte id, byte boxtype) {
		openTaskBox = true;
		boxType = boxtype;
		getPriseId = id;
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	public static void initMoneyBox(int Money) {
		openTaskBox = true;
		boxType = -5;
		getPriseNmu = Money;
		Hero.changeMoney(Money);
		// A negative amount is still applied but shown with a different text.
		if (Money >= 0) {
			boxHzIndex = Resourse.hzkIndex[85];
		} else {
			boxHzIndex = Resourse.hzkIndex[126];
		}
		taskBoxTime = 0;
	}

	public static void initLingQiBox(int valuse) {
		openTaskBox = true;
		boxType = -8;
		getPriseNmu = valuse;
		GMenu.LingQi += valuse;
		if (valuse >= 0) {
			boxHzIndex = Resourse.hzkIndex[125];
		} else {
			boxHzIndex = Resourse.hzkIndex[133];
		}
		taskBoxTime = 0;
	}

	public static void initPriseBox(byte Type, byte id, int num) {
		openTaskBox = true;
		boxType = -4;
		getPriseType = Type;
		getPriseId = id;
		getPriseNmu = num;
		getItemBagIndex = Hero.addBag(Type * 100 + id, num, Hero.Bag, 100);
		Hero.resetBag();
		boxHzIndex = Resourse.hzkIndex[80];
		taskBoxTime = 0;
	}

	// itemID / 100 is the item type, itemID % 100 the id within that type
	public static void initPriseBox2(int itemID, int num) {
		if (itemID / 100 == 3) {
			initPriseBox((byte) (itemID / 100), (byte) (itemID % 100), num);
		} else if (itemID / 100 == 0) {
			initBXBox((byte) (itemID / 100), (byte) (itemID % 100), num, (byte) -9);
		} else {
			initPriseBox((byte) 3, (byte) (itemID % 100), num);
		}
	}

	public static void initSkillBox(int heroId, byte skillId) {
		openTaskBox = true;
		boxType = -3;
		getPriseId = skillId;
		int hLen = Resourse.hzkIndex[Hero.HeroNameIndex[heroId]].length;
		int sLen = Resourse.hzkIndex[84].length;
		// The box text is the hero's name followed by text 84.
		boxHzIndex = new short[hLen + sLen];
		System.arraycopy(Resourse.hzkIndex[Hero.HeroNameIndex[heroId]], 0, boxHzIndex, 0, hLen);
		System.arraycopy(Resourse.hzkIndex[84], 0, boxHzIndex, hLen, sLen);
		taskBoxTime = 0;
		// A skill marked -1 becomes 0 when granted; other values are left unchanged.
		if (Hero.Skill_Pro[skillId][13] == -1) {
			Hero.Skill_Pro[skillId][13] = 0;
		}
	}

	public static void initExpBox(int heroId, int Exp) {
		openTaskBox = true;
		boxType = -2;
		getPriseNmu = Exp;
		Hero.addExp(heroId, Exp);
		int hLen = Resourse.hzkIndex[Hero.HeroNameIndex[heroId]].length;
		int sLen = Resourse.hzkIndex[103].length;
		boxHzIndex = new short[hLen + sLen];
		System.arraycopy(Resourse.hzkIndex[Hero.HeroNameIndex[heroId]], 0, boxHzIndex, 0, hLen);
		System.arraycopy(Resourse.hzkIndex[103], 0, boxHzIndex, hLen, sLen);
		taskBoxTime = 0;
	}

	public static void initFightLvUpBox(int heroId, int lv) {
		openTaskBox = true;
		boxType = -6;
		getPriseNmu = lv;
		boxHzIndex = Resourse.hzkIndex[Hero.HeroNameIndex[heroId]];
		taskBoxTime = 0;
	}
}
