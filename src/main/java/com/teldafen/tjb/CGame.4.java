package com.teldafen.tjb;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CGame extends Canvas implements Runnable {

	public static byte isDrawARGB = 2;
	public static boolean smsOn = true;
	private static byte mainMenuIndex = 0;
	public static boolean isHeroFly = false;
	public static boolean openDialog = false;
	public static byte rmsNewIndex = -1;
	public static FightingGame fg;

	/**
	 * 控制播放效果的帧数.
	 */
	public static int s_time = 0;

	/** 系统请求连接网络 */
	private void platformRequest(String url) {
		try {
			// Sound is hidden and hideNotify called before handing the URL to the platform. Any
			// exception is ignored, so a failed request leaves the game running.
			Resourse.hideSoundNotify();

			hideNotify();
			Midlet.s_midlet.platformRequest(url);
		} catch (Exception ex) {
		}
	}

	private void DrawHiScore(Graphics g) {
		drawMenuBG(g);
		drawSaveGame(g, loadIndex);
		Draw.drawCommand(g, true, true);

		switch (loadMax) {
		case 1:
			Draw.drawTransUI(g, 240, 160, 160, 40, 0, 0, 1);
			Draw.SetClip(g);
			Draw.drawString(g, "进入游戏", 320, 180 - Data.FONT_SIZE_H_MID,
					Graphics.TOP | Graphics.HCENTER, 0xF9F7EA);
			break;
		case 2:
			Draw.drawTransUI(g, 242, 140, 156, 80, 0, 0, 1);
			Draw.drawTransUI(g, 260, 150, 120, 28, 0, 0, 1);
			Draw.drawTransUI(g, 260, 182, 120, 28, 0,
					0, 1);
			Draw.SetClip(g);
			Draw.drawString(g, "进入游戏", 320, 180 - Data.FONT_SIZE_H_MID - 16,
					Graphics.TOP | Graphics.HCENTER,
					(interGameIndex == 1) ? 0x91B4CB : 0xF9F7EA);
			Draw.drawString(g, "删除存档", 320, 180 - Data.FONT_SIZE_H_MID + 16,
					Graphics.TOP | Graphics.HCENTER,
					(interGameIndex == 0) ? 0x91B4CB : 0xF9F7EA);
			break;
		case 3:
			Draw.drawTransUI(g, 240, 160, 160, 40, 0, 0, 1);
			Draw.SetClip(g);
			Draw.drawString(g, "确认删除?", 320, 180 - Data.FONT_SIZE_H_MID,
					Graphics.TOP | Graphics.HCENTER, 0xF3EDF7);
			break;
		}

	}

	public static void drawSaveGame(Graphics g, int x, int y, int index) {
		Draw.drawUIbg(g, x, y, 260, 190, 26);
		for (int i = 0; i < 2; i++) {
			Draw.drawUIbg(g, x + 20 + i * 120, 100, 100, 140,
					(index == i) ? 25 : 26);
			if (rmsNewIndex == i) {
				Draw.drawHZ(g,
						Resourse.hzkIndex[102],
						x + 25 + i * 120, 148,
						(index == i) ? 0xFF0000 : 0xFFFF00, -1, 0);
			}
			if (rmsIndex[i][3] != -1) {
				for (int j = 0; j <= 0; j++) {
					Draw
							.drawHZ(
									g,
									Resourse.hzkIndex[Hero.HeroNameIndex[rmsIndex[i][j]]],
									x + 35 + i * 120 + 10, 148 + j * 45,
									(index == i) ? 0xF3EDF7 : 0xFFFFFF, -1, 0);
					Draw.drawHZ(g, Resourse.hzkIndex[8], x + 45 + 120 * i,
							178 + j * 45, (index == i) ? 0xF3EDF7 : 0xFFFFFF,
							-1, 0);
					Draw.drawNum(g, rmsIndex[i][rmsIndex[i][j] + 4],
							x + 94 + 120 * i, 183 + j * 45, 2, 0);
				}
			} else {
				Draw.drawHZ(g, Resourse.hzkIndex[81], x + 40 + i * 140, 188,
						0xF3EDF7, -1, 17);
			}
			Draw.drawHZ(g, Resourse.hzkIndex[67],
					x + 44 + i * 120, 118, 0xF3EDF7, -1, 0);
			Draw.drawNum(g, i + 1, x + 88 + i * 120, 122, 2,
					0);
		}
	}

	public static void drawSaveGame(Graphics g, int index) {
		for (int i = 0; i < 2; i++) {
			Draw.drawBox(g, 238 + i * 84, 115, 80, 140, 7, 0x65F1F5,
					(index == i) ? 0x970757 : 0x340045, 0);
			if (rmsNewIndex == i) {
				Draw.drawHZ(g,
						Resourse.hzkIndex[102],
						243 + i * 84, 148, (index == i) ? 0xFF0000
								: 0xFFFF00, -1, 0);
			}
			// The inner loop runs once, for j = 0. That entry picks the hero name, and the number
			// comes from offset 4 plus that hero index in the same record.
			if (rmsIndex[i][3] != -1) {
				for (int j = 0; j <= 0; j++) {
					Draw.drawHZ(g,
							Resourse.hzkIndex[Hero.HeroNameIndex[rmsIndex[i][j]]],
							238 + i * 84 + 18 + 10, 148 + j * 38,
							(index == i) ? 0xF3EDF7 : 0xC2AE58, -1, 0);
					Draw.drawHZ(g, Resourse.hzkIndex[8], 238 + i * 84 + 10,
							172 + j * 38, (index == i) ? 0xF3EDF7 : 0xC2AE58,
							-1, 0);
					Draw.drawNum(g, rmsIndex[i][rmsIndex[i][j] + 4],
							238 + i * 84 + 54, 178 + j * 28, 2, 0);
				}
			} else {
				Draw.drawHZ(g, Resourse.hzkIndex[81], 238 + i * 84 + 40,
						188, 0xF3EDF7, -1, 17);
			}
			Draw.drawHZ(g, Resourse.hzkIndex[67],
					253 + i * 84, 128, 0xF3EDF7, -1, 0);
			Draw.drawNum(g, i + 1, 293 + i * 84, 130, 2, 0);
		}
	}

	private void KeyHiScore() {
		// loadMax is the dialog level: 0 picks a slot, 1 confirms a new game in an empty slot, 2
		// chooses between entering and deleting a used slot, and 3 confirms deletion. A slot
		// counts as empty when rmsIndex[slot][3] is -1.
		switch (loadMax) {
		case 0:
			if (IsKeyPressed(12368)) {
				loadIndex = (byte) ((loadIndex + 1) % 2);
			} else if (IsKeyPressed(196640)) {
				if (rmsIndex[loadIndex][3] == -1) {
					loadMax = 1;
				} else {
					loadMax = 2;
				}
			} else if (IsKeyPressed(262144)) {
				SetGameStatus(4);
			}
			break;
		case 1:
			if (IsKeyPressed(196640)) {
				newGame = true;
				isSpecialFilm = 1;
				loadGame = false;

				openShutter(7);
			} else if (IsKeyPressed(262144)) {
				loadMax = 0;
			}
			break;
		case 2:
			if (IsKeyPressed(49412)) {
				interGameIndex = (byte) ((interGameIndex + 1) % 2);
			} else if (IsKeyPressed(196640)) {
				// Entering sets loadGame and clears newGame, so KeyLoadGame runs only the load
				// step at 12.
				if (interGameIndex == 0) {
					newGame = false;
					loadGame = true;
					isSpecialFilm = -100;

					openShutter(7);
				} else {
					loadMax = 3;
				}
			} else if (IsKeyPressed(262144)) {
				loadMax = 0;
				interGameIndex = 0;
			}
			break;
		case 3:
			if (IsKeyPressed(196640)) {
				// After deleting, control returns to slot selection with the choice reset to
				// entering.
				deletRMS(loadIndex);
				loadMax = 0;
				interGameIndex = 0;
			} else if (IsKeyPressed(262144)) {
				loadMax = 2;
				interGameIndex = 0;
			}
			break;
		}
	}

	public static String nowHelpAboutStr[];
	private static int nowHelpAboutIndex = 0;
	private static int maxHelpAbout = 0;
	private static int showMaxHelpAbout = 0;
	public static int moveHelpAbout = 0;

	private static void InitHelpAbout() {
		nowHelpAboutIndex = 0;
		switch (MainMenuArray[mainMenuIndex]) {
		case 3:
			nowHelpAboutStr = Data.getHelp;
			break;
		case 4:
			nowHelpAboutStr = Data.getAbout;
			break;
		}
		moveHelpAbout = nowHelpAboutStr.length - 6 + 1;
		if (moveHelpAbout > 0) {
			maxHelpAbout = moveHelpAbout;
			showMaxHelpAbout = 6;
		} else {
			maxHelpAbout = 1;
			showMaxHelpAbout = nowHelpAboutStr.length;
		}
	}

	private void DrawHelpAbout(Graphics g) {
		drawMenuBG(g);
		Draw.drawCommand(g, true, true);
		Draw.SetClip(g);
		for (int i = 0; i < showMaxHelpAbout; i++) {
			Draw.drawString(g, nowHelpAboutStr[nowHelpAboutIndex + i], 313,
					113 + i * 24, Graphics.TOP | Graphics.HCENTER, 0xF3EDF7);
		}
	}

	private void KeyHelpAbout() {
		if (IsKeyHold(16388)) {
			if (nowHelpAboutIndex > 0) {
				nowHelpAboutIndex--;
			}
		} else if (IsKeyHold(33024)) {
			if (nowHelpAboutIndex < maxHelpAbout - 1) {
				nowHelpAboutIndex++;
			}
		} else if (IsKeyPressed(458784)) {
			SetGameStatus(4);
			// The text is cleared on leaving, so InitHelpAbout must run before this screen is
			// drawn again.
			nowHelpAboutStr = null;
		}
	}

	private static int gotoState;
	public static int loadIndex = 0;
	public static int loadMax = 0;
	public static int interGameIndex = 0;
	public static byte nowWorldIndex = 7;
	public static boolean newGame = false;
	public static boolean loadGame = false;
	private static boolean startLoad = false;

	private static void InitLoadGame() {

		if (loading == null) {
			loading = Resourse.createImage("l/jindutiao");
		}

		int TIP_MAX = 6;

		if (!smsOn) {
			TIP_MAX = 6;
		}

		// The tip is copied into a char array because drawStr takes characters. The bar image is
		// created only when absent.
		tips = Data.getLoadingTip(Maths.Rand(0, TIP_MAX));
		tipsArray = new char[tips.length()];
		System.arraycopy(tips.toCharArray(), 0, tipsArray, 0,
				tipsArray.length);
		startLoad = true;
		if (isSpecialFilm == -100 && !isBossFightingLoop) {
			
	
		}
	}

	private void DrawLoadGame(Graphics g) {
		drawTips(g);
		Draw.SetClip(g);
		drawGameLoading(g, 0xC2AE58, s_time);
		Draw.drawString(g, (s_time * 5) + "%", 620, 335, Graphics.BOTTOM
				| Graphics.RIGHT, 0xC2AE58);
	}

	/** 按加载进度分步释放和创建资源 */
	private void KeyLoadGame() {
		// Each step runs on the frame whose s_time matches its case. DrawLoadGame shows s_time * 5
		// percent, so step 20 is 100% and ends loading in every branch. A new game sets
		// isSpecialFilm to 1 and a load sets it to -100, so both take the last branch unless a
		// fight flag is set.
		if (isSpecialFilm == 0) {
			switch (s_time) {
			case 2:
				Resourse.hideSoundNotify();
				if (isDrawARGB == 2 && Draw.senceARGB) {
					Script.initARGB(0, "0", 0, 0, 0);
				}
				if (Weather.isdraw == 2 && Draw.senceWeath) {
					Weather.setEffect(0, 0, 0);
				}
				Draw.senceWeath = true;
				break;
			case 8:
				freeMainMenuRes();
				break;
			case 20:
				closeShutter(6);
				if (loading != null) {
					loading = null;
				}
				break;
			}
		} else if (isBossFightingLoop || isFightingLoop) {
			switch (s_time) {
			case 2:
				Resourse.hideSoundNotify();

				break;
			// World positions are recorded at step 4, before world actors are released at 8. The
			// fight is built at 12, after both.
			case 4:
				Resourse.recordWorldXY();
				break;
			case 8:
				Resourse.releaseWorldActor();
				break;
			case 12:
				fg = new FightingGame();
				fg.initFighting();
				break;

			case 16:
				if (isBossFightingLoop) {
					Resourse.setSound((byte) 0);
				} else {
					Resourse.setSound((byte) 0);
				}
				break;

			case 20:
				closeShutter(8);
				if (loading != null) {
					loading = null;				
				}
				break;
			}
		} else {
			switch (s_time) {
			case 2:
				Resourse.hideSoundNotify();
				break;
			case 8:
				if (isSpecialFilm == -1) {
					freeModeRes();
				}
				Script.resetGameBoolean();
				break;
			// New-game setup runs at 10 and save loading at 12, before the world is freed at 15
			// and rebuilt in 16 to 19. Step 20 picks music from nowWorldIndex, which a new game
			// sets to 1.
			case 10:			

				if (newGame) {
					freeMainMenuRes();
					Hero.initHeroPx = 0;
					Hero.initHeroPy = 0;
					Hero.initHeroAction = 1;
					isBossFightingLoop = false;
					isFightingLoop = false;
					nowWorldIndex = 1;
					tmpTaskId = 0;
					nowNpcNameId = -1;
					isHeroFly = false;
					Hero.initHeroPro();
					Hero.newGameHero();
					newGame = false;
				}
				break;
			case 12:

				if (loadGame) {
					freeMainMenuRes();
					isBossFightingLoop = false;
					isFightingLoop = false;
					Hero.initHeroPro();
					Hero.newGameHero();
					// Slot 0 reads "gqjl_l1" and slot 1 reads "gqjl_l2"; any other index loads
					// nothing. Hero properties are then recomputed for all 7 entries.
					switch (loadIndex) {
					case 0:
						loadRMS("gqjl_l1");
						break;
					case 1:
						loadRMS("gqjl_l2");
						break;
					}
					getSmsIndex();
					for (int i = 0; i < 7; i++) {
						Hero.updateHeroPro(i);
					}
					loadGame = false;
				}
				break;
			case 14:
				if (isDrawARGB == 2 && Draw.senceARGB) {
					Script.initARGB(0, "0", 0, 0, 0);
				}
				if (Weather.isdraw == 2 && Draw.senceWeath) {
					Weather.setEffect(0, 0, 0);
				}
				break;
			case 15:
				Resourse.freeWorld();
				break;
			case 16:
				Resourse.createWorld();
				break;
			case 17:
				Resourse.createWorld0();
				break;
			case 18:
				Resourse.createWorld1();
				break;
			case 19:
				Resourse.createWorld2();
				break;
			case 20:
				Script.checkGameMode(true);

				Resourse.hideSoundNotify();
				if (Draw.isdrawyun == 2 && Draw.senceyun) {
					Draw.isdrawyun = 0;
					Draw.senceyun = false;
				}
				Script.checkYun();
				Draw.InitYun();
				GMenu.initSenceMenu();

				if (Weather.isdraw == 3 && Draw.b_senceWeath) {
					Weather.setEffect(0, 0, 0);
				}
				if (isDrawARGB == 3 && Draw.b_senceARGB) {
					Script.initARGB(0, "0", 0, 0, 0);	
				}

				Draw.b_senceWeath = true;
				Draw.b_senceARGB = true;
				Resourse.setSound(Resourse.getSenceMusic(nowWorldIndex));
	
				nowHeroCollisionActor = -1;
				// The bar image is dropped only at the last step because drawGameLoading reads it
				// every frame until the state changes.
				if (loading != null) {
					loading = null;
				}
				System.gc();
				break;
			}
		}
	}

	public static boolean isBossFightingLoop = false;
	public static boolean isFightingLoop = false;
	public static byte isSpecialFilm = -1;
	private static int timeNow;
	public static boolean isPaintShutter = false;

	/**
	 * The target state is only entered in turnOn, when the cover completes, so the current screen
	 * keeps running until then.
	 */
	public static void openShutter(int state) {
		setScreenDark( -1);
		isPaintShutter = true;
		drawSceneNameTime = 40;
		startLoad = true;
		timeNow = 0;
		gotoState = state;
	}

	/**
	 * Switches state at once, then reveals the new screen from a full cover.
	 */
	public static void closeShutter(int state) {
		setScreenDark(1);
		isPaintShutter = true;
		drawSceneNameTime = 0;
		startLoad = false;
		timeNow = 0;
		SetGameStatus(state);
	}

	private void interludeEffect(Graphics g) {
		int width = 0;
		if (isPaintShutter) {
			g.setClip(0, 0, 640, 380);
			g.setColor(0);
			if (startLoad) {
				// Once progress passes 40 the whole area is filled and the stored target state is
				// entered, without waiting for every square to reach full size.
				if (screenDarkArg[4] > 40) {
					g.fillRect(0, 0, 640, 380);
					isScreenDark = false;
					turnOn();
				} else {
					darwDark(g, width);
				}
			} else {
				// closeShutter already changed the state, so only the overlay is switched off
				// here.
				if (screenDarkArg[4] > 80) {
					isScreenDark = false;
					turnOff();
				} else {
					darwDark(g, width);
				}
			}
		}
	}

	private static int LightOff;

	/** 按方块绘制转场遮罩，每次调用推进一步 */
	public static void darwDark(Graphics g, int width) {
		// Each square's side is the start size plus (its place in the chosen pattern minus
		// progress) times the direction, clamped to 0..80. Example with style 0, type -1, row 2
		// and progress 20: 0 + (2 - 20) * -1 = 18, drawn (80 - 18) >> 1 = 31 pixels into its cell.
		// While an error message is shown nothing is drawn and progress stays put, so the
		// transition pauses.
		if (!Draw.isErrorMessage) {	
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < screenDarkArg[1]; j++) {
					switch (screenDarkArg[2]) {
					case -1:
						width = 0;
						break;
					case 1:
						width = screenDarkArg[0];
						break;
					}
					switch (screenDarkArg[3]) {
					case 0:
						width += (j - screenDarkArg[4]) * screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 1:
						width += (screenDarkArg[1] - j - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 2:
						width += (i - screenDarkArg[4]) * screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 3:
						width += (8 - i - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 4:
						width += (((i + j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 5:
						width += ((((8 - i) + j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 6:
						width += (((screenDarkArg[1] + i - j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					case 7:
						width += (((8 - i + screenDarkArg[1] - j) >> 1) - screenDarkArg[4])
								* screenDarkArg[2];
						if (width < 0) {
							width = 0;
						} else if (width > screenDarkArg[0]) {
							width = screenDarkArg[0];
						}
						break;
					}
					g.fillRect(((screenDarkArg[0] - width) >> 1) + i
							* screenDarkArg[0], ((screenDarkArg[0] - width) >> 1)
							+ j * screenDarkArg[0], width, width);
				} 
			}
			// Progress advances 4 per call. interludeEffect ends a covering transition once it
			// passes 40 and a revealing one once it passes 80.
			screenDarkArg[4] += 4;
		}
	}

	/** 转场参数：方块边长、行数、方向、样式、进度 */
	public static int[] screenDarkArg = new int[5];
	public static boolean isScreenDark = false;

	/**
	 * Sets up the transition grid with 80-pixel squares. 359 / 80 + 1 gives 5 rows, and 5 * 80 =
	 * 400 covers the 380-pixel clip; the 8 columns in darwDark cover 640. Type -1 grows squares
	 * from nothing and type 1 shrinks them from full size.
	 */
	public static void setScreenDark(int type) {
		screenDarkArg[0] = 80;
		screenDarkArg[1] = 359 / screenDarkArg[0] + 1;
		screenDarkArg[2] = type;
		screenDarkArg[3] = Maths.Rand(0, 7);
		screenDarkArg[4] = 0;
		isScreenDark = true;
	}

	private void turnOff() {
		drawSceneNameTime = 0;
		startLoad = false;
		isPaintShutter = false;
		// ClearKey drops keys pressed during the transition so they do not act on the new screen.
		ClearKey();
	}

	private static Image loading;

	public static String tips = null;
	public static char[] tipsArray = null;

	private void drawTips(Graphics g) {
		Draw.fillScreen(g, 0);
		Draw.drawString(g, "天劫变-鬼泣剑灵", 320, 10,
				Graphics.TOP | Graphics.HCENTER, 0xC2AE58);
		int x = 5;
		int y = Data.FONT_SPACE;
		// Leaves a 5-pixel margin on each side: 640 - 10 = 630.
		int w = 640 - (x << 1);
		drawStr(g, x, y + Data.FONT_SPACE, tipsArray, 0, 10, w, 0xFFFFFF,
				Graphics.TOP | Graphics.LEFT);
	}

	private void turnOn() {
		SetGameStatus(gotoState);
		drawSceneNameTime = 0;
		startLoad = false;
		isPaintShutter = false;
		ClearKey();
	}

	public void drawGameLoading(Graphics g, int color, int index) {
		Draw.DrawRegion(g, loading, 0, 0, loading.getWidth() * index / 15,
				loading.getHeight(), 0, 320
						- loading.getWidth() / 2, 180
						- loading.getHeight() / 2);
		Draw.SetClip(g);
		Draw.drawString(g, "读取中", 560,
				335, Graphics.BOTTOM | Graphics.RIGHT, color);
	}

	private static void InitGameFightingLoop() {
		
		
	}

	private static boolean isOptionSet = false;
	private static boolean openTaskBox = false;
	private static int nowHeroCollisionActor = -1;
	public static int nowNpcNameId = -1;
	public static byte drawSceneNameTime = 0;

	private void DrawGameFightingLoop(Graphics g) {
		fg.drawFighting(g);
		// The fight is always drawn, with at most one overlay on top in the same order as input.
		if (openTaskBox) {
			drawTaskBox(g);
		} else if (openDialog) {
			drawDialog(g);
		} else if (isOptionSet) {
			drawOption(g);
		}
	}

	private void KeyGameFightingLoop() {
		// Overlays take input before the fight: the task box only while the win box is closed,
		// then the dialog, then options. An exception from fight logic is printed instead of
		// leaving the key handler.
		if (openTaskBox && !fg.fightWinBox) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyTaskBox();
			}
		} else if (openDialog) {
			if (KeyPad.touchScreen() || IsKeyPressed(196640)) {
				keyDialog();
			}
		} else if (isOptionSet) {
			keyOption();
		} else {
			try {
				fg.logicFighting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static byte[] MainMenuArray;
	
	public static void initWordPlay() {
		img_piantou = Resourse.createImage("u/piantouzi");

		// From the fixed 202 x 130 size: x = 101 + 320 - 25 = 396 and y = 180 - 65 = 115.
		img_X = IMG_WIDTH / 2 + 320 - ONE_WIDTH;
		img_Y = 180 - IMG_HEIGHT / 2;
		LightOff = 0;
	}

	private static Image img_piantou = null;
	private static int IMG_WIDTH = 202, IMG_HEIGHT = 130;
	private static int ONE_WIDTH = 25;
	public static long tmpTaskId = 0;
	private static int img_X;
	private static int img_Y;

}
