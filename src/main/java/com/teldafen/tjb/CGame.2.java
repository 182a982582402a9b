package com.teldafen.tjb;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Util;
import javax.wireless.messaging.MessageConnection;

public class CGame extends Canvas implements Runnable {
	public final static int GS_LOGO_SHOW = 1;
	public final static int GS_BBX_LOAD = -1;
	public final static int GS_MAIN_MENU = 4;
	public final static int GS_LOAD_GAME = 7;
	public final static int GS_HELP_ABOUT = 5;

	public final static int GS_GAME_FIGHTING_LOOP = 8;
	public final static int GS_GAME_FILM_LOOP = 9;
	public final static int GS_GAME_PAUSE = 11;
	public final static int GS_FREE_GAME = 12;
	public final static int GS_GAME_NEXT = 13;
	public final static int GS_FIGHT_END = 14;
	public final static int GS_FINISH_GAME = 15;
	public final static int GS_HISCORE = 16;
	public final static int GS_SCRIPT_1 = 10;
	public final static int GS_SCRIPT_2 = 18;
	public final static int GS_GAME_BUY = -2;
	public static final int GS_MODE_MENU = 6;
	public static final int GS_SOUND_OPTION = 3;

	public static final int GS_PAUSEMESSAGE = -5;

	public static int s_gameStatus = GS_LOGO_SHOW;
	public static int hzHeight = 0;

	public static String SMS_CODE;
	public static String SP_ID; 
	public static boolean playword;

	public static boolean Stop = false;

	public static int s_keyPressed = 0;

	public void drawPlayWord(Graphics g) {
		if (playword && Script.waitScript) {
			Draw.fillScreen(g, 0);
			if (!Stop) {
				// Scrolls the text up 2 px per frame until it has moved past all rows. Only then
				// is the return prompt shown and key 262144 (device code -7) accepted.
				if (hzHeight <= Data.str_row * Data.FONT_SIZE_H) {
					hzHeight += 2;
				} else {
					Draw.drawString(g, "返回"
							, 640 - Data.FONT_SIZE_W * 2, 360 - Data.FONT_SIZE_H, 0, 0xc2ae58);
					if (IsKeyPressed(262144)) {
						Script.waitScriptTime = 2;
						Stop = true;
						playword = false;
					}
				}
			}
			// The wrapped text is rebuilt from getWorldStr every frame, including while stopped.
			Data.setStrIntro((short) (640 - Data.FONT_SIZE_W * 2));
			Data.strIntro_add(Data.getWorldStr[wordIndex].toCharArray());

			g.setColor(0xffffff);
			g.setFont(Data.FONT_SMALL);

			for (int i = 0; i < Data.str_row; i++) {
				// Each row's y is 260 minus the scroll offset, so rows rise together as hzHeight
				// grows.
				g.drawChars(Data.strIntro[Data.str_rowPoint + i], 0, Data.strIntro[Data.str_rowPoint + i].length, 54, Data.FONT_SIZE_H * i + 260 - hzHeight, 0x14);
			}
		}

	}

	public static void Sleep(int iTime) {
		try {
			Thread.sleep(iTime);

		} catch (Exception e) {
		}
	}

	private void mainLogic() {
		switch (s_gameStatus) {
		case GS_LOGO_SHOW:
			KeyLogoShow();
			break;
		case GS_BBX_LOAD:
			KeyBbxLoad();
			break;
		case GS_SOUND_OPTION:
			KeySoundOption();
			break;
		case GS_MAIN_MENU:
			KeyMainMenu();
			break;
		case GS_MODE_MENU:
			KeyModeMenu();
			break;
		case GS_LOAD_GAME:
			KeyLoadGame();
			break;
		case GS_HELP_ABOUT:
			KeyHelpAbout();
			break;
		case GS_GAME_FIGHTING_LOOP:
			KeyGameFightingLoop();
			break;
		case GS_GAME_FILM_LOOP:
		case GS_SCRIPT_2:
			if(!Script.waitScript()) {
				KeyGameFilmLoop();			
			}
			break;
		case GS_SCRIPT_1:
			if(!Script.waitScript()) {
				KeyGameSceneLoop();			
			}
			break;
		case GS_GAME_PAUSE:
			KeyGamePause();
			break;
		case GS_FREE_GAME:
			KeyFreeGame();
			break;
		case GS_GAME_NEXT:
			KeyGameNext();
			break;
		case GS_FIGHT_END:
			KeyFightEnd();
			break;
		case GS_FINISH_GAME:
			KeyFinishGame();
			break;
		case GS_HISCORE:
			KeyHiScore();
			break;
		case GS_GAME_BUY:
			KeyGameBuy();
			break;
		case GS_PAUSEMESSAGE:
			if (KeyPad.touchScreen()) {
				// Sound is restored on resume except when going back to the buy page or page -4.
				if (pausePageIndex != GS_GAME_BUY && pausePageIndex != -4) {
					Resourse.setSound(Resourse.nCurrentSoundIndex);
				}
				SetGameStatus(pausePageIndex);
			}
			break;
		}
	}

	
	private void paintGame(Graphics g) {
		// Layout assumes a 640x360 landscape screen. Taller screens only get the portrait warning,
		// drawn in a fixed 360x640 area.
		if (getHeight() > 360) {
			
			g.setClip(0, 0, 360, 640);
			g.setColor(0);
			g.fillRect(0, 0, 360, 640);
			Draw.drawString(g, "本游戏不支持竖屏操作！", 360 / 2, 640 / 2, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		} else {
			switch (s_gameStatus) {
			case GS_PAUSEMESSAGE:
				Draw.fillScreen(g, 0);
				Draw.drawString(g, "游戏暂停", 320, 180, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
				Draw.drawString(g, "点击屏幕继续", 320, 358, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
				break;
			case GS_LOGO_SHOW:
				DrawLogoShow(g);
				break;
			case GS_BBX_LOAD:
				DrawBbxLoad(g);
				break;
			case GS_SOUND_OPTION:
				DrawSoundOption(g);
				break;
			case GS_MAIN_MENU:
				DrawMainMenu(g);
				break;
			case GS_MODE_MENU:
				DrawModeMenu(g);
				break;
			case GS_LOAD_GAME:
				DrawLoadGame(g);
				break;
			case GS_HELP_ABOUT:
				DrawHelpAbout(g);
				break;
			case GS_GAME_FIGHTING_LOOP:
				DrawGameFightingLoop(g);
				break;
			case GS_GAME_FILM_LOOP:
				DrawGameFilmLoop(g);
				Draw.drawHeroLQAdd(g);
				break;
			case GS_SCRIPT_1:
				DrawGameSceneLoop(g);
				drawSmsObject(g);
				Draw.drawHeroLQAdd(g);
				break;
			case GS_GAME_PAUSE:
				DrawGamePause(g);
				break;
			case GS_FREE_GAME:
				DrawFreeGame(g);
				break;
			case GS_GAME_NEXT:
				DrawGameNext(g);
				break;
			case GS_FIGHT_END:
				DrawFightEnd(g);
				break;
			case GS_FINISH_GAME:
				DrawFinishGame(g);
				break;
			case GS_HISCORE:
				DrawHiScore(g);
				break;
			case GS_GAME_BUY:
				DrawGameBuy(g);
				break;
			case GS_SCRIPT_2:
				DrawGameFilmLoop(g);
				if (!isPaintShutter) {
					Draw.fillScreen(g, 0);
				}
				if (openTaskBox) {
					drawTaskBox(g);
				} else if (openDialog) {
					drawDialog(g);
				}  else if (isOptionSet) {
					drawOption(g);
				} else if (Hero.h_isOptionSet) {
					Hero.drawOption(g);
				}
				break;
			}
			// Error and double messages are hidden on the pause screen. Transitions, sprites and
			// the pointer still draw on top of every state.
			if (s_gameStatus != GS_PAUSEMESSAGE) {
				Draw.drawErrorMessage(g);
				Draw.drawDoubleMessage(g);
			}
			interludeEffect(g);
			drawShowSpirit(g);
			KeyPad.drawPointer5800(g);
		}
	}

	protected void paint(Graphics g) {
		paintGame(g);
	}

	protected void keyPressed(int iCode) {
		// Presses are ignored while a script holds keys, but keyReleased still clears bits, so a
		// release during the hold is never lost.
		if (!Script.scriptKeyHold) {
			s_keyPressed |= GetDeviceKey(iCode);
		}
	}

	protected void keyReleased(int iCode) {
		s_keyPressed &= ~GetDeviceKey(iCode);
	}

	public static boolean IsKeyHold(int gameKey) {
		return ((s_keyPressed & gameKey) != 0);
	}

	/**
	 * Consumes input: a hit clears every key bit, not just the one asked about, so a later check
	 * in the same frame sees nothing. Use IsKeyHold for a non-consuming test.
	 */
	public static boolean IsKeyPressed(int gameKey) {
		boolean pressed = ((s_keyPressed & gameKey) != 0);
		if (pressed) {
			ClearKey();
		}
		return pressed;
	}

	public static boolean IsAnyKeyPressed() {
		boolean flag = (s_keyPressed != 0);
		if (flag) {
			ClearKey();
		}
		return flag;
	}

	public static void ClearKey() {
		KeyPad.releasePointer5800();
		s_keyPressed = 0x00;
	}

	/**
	 * Maps device key codes to single-bit flags that are ORed into s_keyPressed. 42 and 35 are '*'
	 * and '#'. Unmapped codes return 0, so pressing or releasing them changes nothing.
	 */
	private static int GetDeviceKey(int iKey) {
		switch (iKey) {
		case -1:
			return 16384;
		case -2:
			return 32768;
		case -3:
			return 4096;
		case -4:
			return 8192;
		case -5:
			return 65536;
		case 42:
			return 1;
		case 35:
			return 1024;
		case -6:
			return 131072;
		case -7:
			return 262144;
		case '7':
			return 32;
		case '9':
			return 2048;
		}
		return 0;
	}

	private int pausePageIndex = -1;

	public static void config() {
		// Fields are read in a fixed order that must match the config file. On an IOException the
		// rest keep their defaults, but openSmsCode is already true.
		DataInputStream dis = new DataInputStream(Util.getInputStream("config.hy"));
		try {
			openSmsCode = true;
			SP_ID = dis.readUTF();
			SMS_CODE = dis.readUTF();
			url_wap2 = dis.readUTF();
			url_wap = dis.readUTF();
			SpLogoColor = dis.readInt();
			boolean isLogo = dis.readBoolean();
			if (isLogo) {
				SetGameStatus(GS_BBX_LOAD);
			} else {
				SetGameStatus(GS_LOGO_SHOW);
			}
			dis.close();
		} catch (IOException e) {
		}
	}

	private static boolean openSmsCode = false;
	private static boolean other = false;
	/** 是否存在菜单 */
	public static boolean isSmsMenu = false;

	public static int smsId = 0;
	
	public static int smsState; // 短信状态，99 初始化
	private static int smsPage;
	private static String[] smsInfo;
	public static int smsRetrunPage;

	private static byte[] smsArray = new byte[1];

	private static String url_wap = "";
 
	private static String url_wap2 = "";

	public static byte[] smsIdIndex = new byte[18];

	private static boolean otherSmsNo = false;
	public static int SpLogoColor = 0xffa300;

	public static byte wordIndex;

	public static String mohuStr = "";
	public static boolean isPaintShutter = false;

	private static boolean isOptionSet = false;
	private static boolean openTaskBox = false;
	private static int nowHeroCollisionActor = -1;
	public static boolean openDialog = false;

	private static char[][] smsIntro = new char[50][];
	private static int smsNowLen;

	private static short smsIntro_width;
	private static byte smsIntro_row;
	private static byte smsIntro_rowPoint;
	private static byte smsIntro_pageRowNum;

	private static void checkSmsInfo() {
		// The text is rebuilt only for unpaid items. For a paid item, smsInfo keeps whatever it
		// held before.
		if (!checkPay(smsArray[smsId])) {
			if (checkPayMax()) {
				smsInfo = new String[] { "您已达消费上限立即免费获得?" };
			} else if (firstSend()) {
				if (sendNum(smsArray[smsId]) > 1) {
					smsInfo = new String[] { "资费" + sendPirce(smsArray[smsId])
							+ "元，需发送" + sendNum(smsArray[smsId])
							+ "条扣费短信。请点击点播第" + (sendNum() + 1) + "条。"
							+ "您将选择使用由" + com_name + "提供的" + smsBus
							+ "，信息费" + smsPrice + "元/条(不含通信费)，"
							+ "继续点播开始享受服务，返回则不扣费。" + "客服电话：" + comPho };
				} else {
					smsInfo = new String[] { "资费" + sendPirce(smsArray[smsId])
							+ "元，需发送" + sendNum(smsArray[smsId])
							+ "条扣费短信。" + "您将选择使用由" + com_name + "提供的"
							+ smsBus + "，信息费" + smsPrice + "元/条(不含通信费)，"
							+ "继续点播开始享受服务，返回则不扣费。" + "客服电话：" + comPho };
				}
			} else {
				smsInfo = new String[] { "你已成功发送" + sendNum()
						+ "条，还需发送"
						+ (sendNum(smsArray[smsId]) - sendNum()) + "条。"
						+ "您将选择使用由" + com_name + "提供的" + smsBus + "，信息费"
						+ smsPrice + "元/条(不含通信费)，" + "继续点播开始享受服务，返回则不扣费。"
						+ "客服电话：" + comPho };
			}
			initSmsIfo();
		}
	}

	private static String com_name = "";
	private static String smsBus = "";
	private static String comPho = "";

	private static String promptStr = "";

	/** 每条短信的信息费 */
	private static int smsPrice = 2;

	private static String smsNo;
	private static String smsText;
	public static String smsc;

	private static void setSmsIntro(short width) {
		other = false;
		smsIntro_row = 0;
		// Rows per page, e.g. FONT_SIZE_H 16 gives 310 / 21 = 14.
		smsIntro_pageRowNum = (byte) (310 / (Data.FONT_SIZE_H + 5));
		smsIntro_width = width;
		smsIntro_rowPoint = 0;
	}

	private static void smsIntro_add(char[] strTmp) {
		int start = 0;
		// Each row starts with two character widths already counted and adds 20 px per character.
		// With width 500 and FONT_SIZE_W 20, a break comes after 23 characters (40 + 23*20 = 500).
		int strLen = Data.FONT_SIZE_W * 2;

		for (int i = 0; i < strTmp.length; i++) {
			strLen += 20;
			if (strLen >= smsIntro_width || i == strTmp.length - 1) {
				smsIntro[smsIntro_row] = new char[i - start];
				for (int j = 0; j < smsIntro[smsIntro_row].length; j++) {
					smsIntro[smsIntro_row][j] = strTmp[start + j];
				}
				strLen = Data.FONT_SIZE_W * 2;
				// The character at the break begins the next row. Rows are capped by the 50-entry
				// smsIntro array.
				start = i;
				smsIntro_row++;

			}

		}
	}

	public static void InitLvPing() {
		Resourse.LingQiObject = Resourse.loadSpriteArray("303");
		Resourse.LingQiObject.setVisible(true);
	}

	/**
	 * Number of messages needed is total price over the per-message fee, using integer division.
	 * With sendPrice 2 that is 2 messages at smsPrice 1 and 1 message at smsPrice 2.
	 */
	private static int sendNum(int n) {
		return sendPrice[n] / smsPrice;
	}

	private static int sendPirce(int n) {
		return sendPrice[n];
	}

	private void drawSmsObject(Graphics g) {
		if (!smsOn) {
			return;
		}
		if (openDialog || nowHeroCollisionActor != -1) {
			return;
		}

	}

	/**
	 * 判断第i号短信是否已发
	 * 
	 * @param i
	 * @return
	 */
	public static boolean checkPay(int i) {
		// Entry 2 is derived from hero level rather than stored: above 98 it is forced to -100
		// (paid), and otherwise any negative value is reset to 0.
		if (i == 2) {
			if (Hero.getLV(0) > 98) {
				smsIdIndex[i] = -100;
			} else if (smsIdIndex[i] < 0) {
				smsIdIndex[i] = 0;
			}
		}
		if (i == 1 && isHeroFly_free) {
			return true;
		}
		// A value below -99 marks the item as paid. Smaller non-negative values are counts, which
		// payNum reports as-is.
		return smsIdIndex[i] < -99;
	}

	/**
	 * 当前是否付费或付费检验的次数
	 * 
	 * @param i
	 * @return
	 */
	public static int payNum(int i) {
		// Any negative entry reads as 1.
		return smsIdIndex[i] < 0 ? 1 : smsIdIndex[i];
	}

	public static boolean checkPayScene(int nextId) {
		if (!smsOn) {
			return true;
		}
		// Only scene 1 is gated, and it needs item 0 to be paid. When smsOn is false, every scene
		// passes.
		switch (nextId) {
		case 1:
			if (checkPay(0)) {
				return true;
			} else {
				interSmsPage(-5, true);
				return false;
			}
		default:
			return true;
		}
	}

	private static void getSmsIndex() {
		loadRMSsms();
	}

	public static void interSmsPage(int goPage, boolean isShowBuyPage) { // 进入短信界面
		Resourse.hideSoundNotify();
		smsPage = goPage;
		// The return page is kept when re-entering from the buy page itself, so leaving it never
		// returns to the buy page.
		if (s_gameStatus != GS_GAME_BUY) {
			smsRetrunPage = s_gameStatus;
		}

		smsId = 0;
		switch (smsPage) {
		case -1:
			smsArray = new byte[] { 1 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case 1:
			smsArray = new byte[] { 7, 4, 8, 9, 10, 2, 1, 3, 5 };
			isSmsMenu = true;
			break;
			
		case -12:
			smsArray = new byte[] { 5 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case -9:
			smsArray = new byte[] { 7 };
			isSmsMenu = false;
			getSmsCont();
			break;
		case -6:
			smsArray = new byte[] { 3 };
			isSmsMenu = false;
			getSmsCont();
			break;
		// new byte[1] holds 0, so this page sells item 0, the one checkPayScene requires.
		case -5:
			smsArray = new byte[1];
			isSmsMenu = false;
			getSmsCont();
			break;
		case -2:
			smsArray = new byte[] { 6 };
			isSmsMenu = false;
			getSmsCont();
			break;
		}
		// An unlisted goPage leaves the previous smsArray in place.
		smsNowLen = smsArray.length;
		if (isShowBuyPage) {
			SetGameStatus(GS_GAME_BUY);
		}
	}

	public static byte[] sendPrice = new byte[] { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2 };

	public static void freeGameBuyBG() {
		GMenu.ui_bg1 = null;
		GMenu.ui_bg4 = null;
		GMenu.bag_bg = null;
		GMenu.ui_bg5 = null;
		GMenu.task_menu2 = null;
		GMenu.task_menu1 = null;
		GMenu.button = null;
	}

	/**
	 * Loads only the images still null, so repeated entry to the buy page reuses them.
	 * freeGameBuyBG nulls the same seven fields to release them.
	 */
	private static void InitGameBuy() {

		if (GMenu.ui_bg1 == null) {
			GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
		}
		if (GMenu.ui_bg4 == null) {
			GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
		}
		if (GMenu.bag_bg == null) {
			GMenu.bag_bg = Resourse.createImage("u/bag_bg");
		}
		if (GMenu.ui_bg5 == null) {
			GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
		}
		if (GMenu.task_menu2 == null) {
			GMenu.task_menu2 = Resourse.createImage("u/task_menu2");
		}
		if (GMenu.task_menu1 == null) {
			GMenu.task_menu1 = Resourse.createImage("u/task_menu1");
		}
		if (GMenu.button == null) {
			GMenu.button = Resourse.createImage("u/button");
		}

	}

	public static boolean smsOn = true;

	public static boolean isHeroFly_free = false;

	// 按短信中心号码选择计费通道
	private static void checkSmsCode() {
		smsState = 99;
		if (openSmsCode && (!otherSmsNo)) {
			// A null or empty smsc falls through to the same settings as the final else branch.
			if (!"".equals(smsc) && smsc != null) {
				if (smsc.indexOf(("1380093")) >= 0
						|| smsc.indexOf(("1380094")) >= 0
						|| smsc.indexOf(("1380073")) >= 0
						|| smsc.indexOf(("1380074")) >= 0
						|| smsc.indexOf(("1380043")) >= 0
						|| smsc.indexOf(("1380079")) >= 0
						|| smsc.indexOf(("1380070")) >= 0
						|| smsc.indexOf(("1380029")) >= 0
						|| smsc.indexOf(("1380091")) >= 0
						|| smsc.indexOf(("1380087")) >= 0
						|| smsc.indexOf(("1380088")) >= 0
						|| smsc.indexOf(("1380069")) >= 0
						|| smsc.indexOf(("1380023")) >= 0) {
					// smsPrice is the per-message fee that sendNum divides by, so each branch also
					// changes how many messages are asked for.
					smsPrice = 2;
					smsNo = "10086";
					smsText = "DN" + mohuStr;
					com_name = "本公司";
					smsBus = "手机游戏作品";
					comPho = "0000-00000000 ";
					promptStr = "《凡人修仙传之七派六宗》游戏动漫电子书"
							+ "游戏攻略提醒您： ";
				} else if (smsc.indexOf("1380055") >= 0
						|| smsc.indexOf("1380056") >= 0
						|| smsc.indexOf("1380077") >= 0
						|| smsc.indexOf("1380085") >= 0
						|| smsc.indexOf("1380025") >= 0
						|| smsc.indexOf("1380051") >= 0
						|| smsc.indexOf("1380052") >= 0
						|| smsc.indexOf("1380097") >= 0
						|| smsc.indexOf("1380045") >= 0
						|| smsc.indexOf("1380047") >= 0
						|| smsc.indexOf("1380048") >= 0
						|| smsc.indexOf("1380099") >= 0
						|| smsc.indexOf("1380090") >= 0
						|| smsc.indexOf("1380057") >= 0
						|| smsc.indexOf("1380058") >= 0
						|| smsc.indexOf("13800755") >= 0) {
					smsPrice = 1;
					smsNo = "10660000000";
					smsText = "8888 " + SP_ID + " 38";
					other = true;
					com_name = "示例运营商乙";
					smsBus = "游戏风云榜";
					comPho = "4000000000 ";
					promptStr = "";
				} else {
					smsPrice = 2;
					smsNo = "10086";
					smsText = "A63 " + SP_ID + " 01 38";
					other = true;
					com_name = "示例运营商甲";
					smsBus = "掌上娱乐业务";
					comPho = "000-00000000 ";
					promptStr = "";
				}

			} else {
				smsPrice = 2;
				smsNo = "10086";
				smsText = "A63 " + SP_ID + " 01 38";
				other = true;
				com_name = "示例运营商甲";
				smsBus = "掌上娱乐业务";
				comPho = "000-00000000 ";
				promptStr = "";
			}
		}
	}

	/**
	 * 判断手机是否支持发短信
	 * 
	 * @return
	 */
	private boolean smsCode() {
		MessageConnection ms = null;
		try {
			ms.send(null);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
