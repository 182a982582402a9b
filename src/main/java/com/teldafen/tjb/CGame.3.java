package com.teldafen.tjb;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class CGame extends Canvas implements Runnable {
	public static FightingGame fg;
	public static int s_time = 0;
	public static int s_keyPressed = 0;
	// 短信ID索引表
	public static byte[] smsIdIndex = new byte[18];

	public static int smsState;
	// ==============================短信==============================//
	private static char[][] smsIntro = new char[50][];
	private static byte smsIndex = 0; // 短信文本滚动行
	private static byte smsIntro_row;
	private static byte smsIntro_pageRowNum;
	public static boolean isSmsMenu = false;
	public static int smsId = 0;
	private static int smsNowLen;
	// 购买短信 客户端短信菜单
	private static byte[] smsArray = new byte[1];
	public static int smsRetrunPage;

	// 短信消费上限
	private static byte smsPayMax = -1;
	private static int payMax_X = 0;
	public static short smsItemStrindex = 0;
	private static int smsPage;
	/** 元宝菜单 **/
	public static short[] shopMenu = new short[] { 101, 100, 26 };
	public static int shopMenuIndex = 0;
	public static boolean smsOn = true;
	public static boolean isShop = false;

	public void drawGameBuyBG(Graphics g, int camx, int camy) {
		// Images are loaded only on first use and are kept in GMenu's static fields.
		if (GMenu.ui_bg1 == null)
			GMenu.ui_bg1 = Resourse.createImage("u/ui_bg1");
		if (GMenu.ui_bg4 == null)
			GMenu.ui_bg4 = Resourse.createImage("u/ui_bg4");
		if (GMenu.bag_bg == null)
			GMenu.bag_bg = Resourse.createImage("u/bag_bg");
		if (GMenu.ui_bg5 == null)
			GMenu.ui_bg5 = Resourse.createImage("u/ui_bg5");
		if (GMenu.task_menu2 == null)
			GMenu.task_menu2 = Resourse.createImage("u/task_menu2");

		if (GMenu.task_menu1 == null)
			GMenu.task_menu1 = Resourse.createImage("u/task_menu1");

		if (GMenu.button == null)
			GMenu.button = Resourse.createImage("u/button");

		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 - 68, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 - 4, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 + 60, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 + 124, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg1, 0, 40, 64, 305, 2, 240 + 164, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg4, 0, 0, 201, 210, 2, 240 + 24, 170 - 43);

		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 3, 240 + 193, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 0, 240 - 68, 170 + 135);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 2, 240 + 193, 170 + 135);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 53, 33, 33, 1, 240 - 68, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 240 - 68, 170 - 103);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 240 - 68, 170 + 49);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 240 - 68, 170 - 16);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 240 - 68, 170 - 17);

		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 2, 240 + 222, 170 - 103);
		Draw.DrawRegion(g, GMenu.ui_bg5, 91, 0, 4, 86, 1, 240 + 222, 170 + 49);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 65, 1, 240 + 222, 170 - 16);
		Draw.DrawRegion(g, GMenu.ui_bg5, 95, 0, 4, 35, 0, 240 + 222, 170 - 17);

		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 240 + 87, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 240 - 35, 170 - 136);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 240 + 65, 170 - 136);

		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 2, 240 + 87, 170 + 164);
		Draw.DrawRegion(g, GMenu.ui_bg5, 0, 87, 107, 4, 0, 240 - 35, 170 + 164);
		Draw.DrawRegion(g, GMenu.ui_bg5, 11, 91, 25, 4, 0, 240 + 65, 170 + 164);
	}

	private void DrawGameBuy(Graphics g) {
		if (isSmsMenu) {
			// The scene for the return page is drawn first so the menu appears over it. Page 8 is
			// the fight and page 10 is the map.
			switch (smsRetrunPage) {
			case 8: {
				fg.drawFighting(g);
				break;
			}
			case 10: {
				MapCam.DrawMapFast(g, MapCam.getCamX(), MapCam.getCamY());
				Draw.drawSceneSprite(g);
				break;
			}
			}
			drawGameBuyBG(g, 0, 0);
			// The pressed frame sits 44 px to the right in the button image and is shown while its
			// key is held.
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == 16388 ? 44 : 0, 0, 44, 55, 0, 240 + 165, 170 - 70);
			Draw.DrawRegion(g, GMenu.button, s_keyPressed == 33024 ? 44 : 0, 0, 44, 55, 1, 240 + 165, 170 + 30);
			if (isShop) {
				for (int j = 0; j < shopMenu.length; j++) {
					if (shopMenuIndex == j) {
						Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 240 + 44, 170 - 74 + j * 55);
						Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 240 - 20, 170 - 74 + j * 55);
					} else {
						Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 240 + 44, 170 - 74 + j * 55);
						Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 240 - 20, 170 - 74 + j * 55);
					}
					Draw.SetClip(g);
					Draw.drawHZ(g, Resourse.hzkIndex[shopMenu[j]], 305, 116 + 55 * j, (shopMenuIndex == j) ? 0xffffff
							: 0x71fffb, -1, 3);

				}
				return;
			}
			// Lists of one or two entries are drawn as plain boxes with no paging.
			if (smsArray.length <= 2) {
				for (int t = 0; t < smsArray.length; t++) {
					Draw.drawUIbox(g, 242, 140 + (28 * t), 140, 26, t == smsId ? 14 : 15);
					Draw.drawString(g, smsMenuStr[smsArray[t]], 312, 140 + (28 * t) + (26 >> 1), 3, t == smsId ? 0x91b4cb
							: 0xf9f7ea);
				}
			} else {
				// Once the selection reaches the last four entries, the list is pinned to its end.
				// With 8 entries and smsId 4 to 7, rows 4 to 7 are drawn.
				if (smsId >= smsArray.length - 5 + 1) {
					final int tmp = smsArray.length - 5 + 1;
					for (int t = tmp; t < smsArray.length; t++) {
						if (t == smsId) {
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 240 + 44, 170 - 110 + (t - tmp) * 55);
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 240 - 40, 170 - 110 + (t - tmp) * 55);
						} else {
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 240 + 44, 170 - 110 + (t - tmp) * 55);
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 240 - 40, 170 - 110 + (t - tmp) * 55);
						}
						Draw.SetClip(g);
						// "联网挑战" is always drawn in red, whether or not it is selected.
						Draw.drawString(g, smsMenuStr[smsArray[t]], 305 - 10, 85 + (t - tmp) * 55, 3,
								smsMenuStr[smsArray[t]].equals("联网挑战") ? 0xff0000 : (t == smsId ? 0xffffff : 0x71fffb));
					}
				} else {
					byte tmp = 0;
					if (smsId > 5) {
						tmp = 1;
					}
					int t_smsId = tmp * (smsArray.length - 5 - 1) + (smsId <= 5 ? 0 : smsId - 5);
					for (int t = t_smsId; t < t_smsId + 5; t++) {
						if (t == smsId) {
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 0, 240 + 44, 170 - 110 + (t - t_smsId)
									* 55);
							Draw.DrawRegion(g, GMenu.task_menu1, 0, 0, 104, 53, 2, 240 - 40, 170 - 110
									+ (t - t_smsId) * 55);
						} else {
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 0, 240 + 44, 170 - 110
									+ (t - t_smsId) * 55);
							Draw.DrawRegion(g, GMenu.task_menu2, 0, 0, 104, 53, 2, 240 - 40, 170 - 110
									+ (t - t_smsId) * 55);
						}
						Draw.SetClip(g);
						Draw.drawString(g, smsMenuStr[smsArray[t]], 305 - 10, 170 - 85 + (t - t_smsId) * 55, 3,
								smsMenuStr[smsArray[t]].equals("联网挑战") ? 0xff0000 : (t == smsId ? 0xffffff : 0x71fffb));
					}
				}
			}
			// A single entry gets no scroll bar. Up to three entries use the short bar height of
			// 135, and longer lists use 158.
			if (smsArray.length <= 3) {
				if (smsArray.length != 1) {
					Draw.drawScrollBar(g, 418, 148, 135, smsArray.length, smsId, 0, 4941954);
				}
			} else {
				Draw.drawScrollBar(g, 418, 148, 158, smsArray.length, smsId, 0, 4941954);
			}
		} else {
			Draw.fillScreen(g, 0);
			drawPayMax(g);
			switch (smsState) {

			case -3: // 购买失败
				drawSmsSimpleStr(g, "购买失败!", "");
				Draw.drawInterWord(g, "", "返回", 0xff00);
				break;
			case -2: {// 购买成功
				drawSmsSimpleStr(g, "购买成功!", "请注意存盘");
				Draw.drawInterWord(g, "确定", "", 0xc2ae58);
			}
				break;
			// 正在发送
			case -1:
				if (checkPayMax()) {
					drawSmsSimpleStr(g, "请稍候", "");
				} else {
					drawSmsSimpleStr(g, "发送中,请稍候", "");
				}
				break;
			// 首次购买
			case 0:
				drawSmsPreSend(g);
				break;
			case 99:
				drawSmsSimpleStr(g, "游戏更新", "请稍后");
			}
		}
	}

	private void drawSmsSimpleStr(Graphics g, String str1, String str2) {
		Draw.drawString(g, str1, 320, 128, 0x10 | 0x01, 0xc2ae58);
		Draw.drawString(g, str2, 320, 153, 0x10 | 0x01, 0xff0000);
	}

	private void drawPayMax(Graphics g) {
		if (smsPayMax > 0) {
			if (checkPayMax()) {
				Draw.drawString(g, "您已达到最高消费金额,本游戏将不再收取任何形式的费用.", 640 - payMax_X, 2, 0x10 | 4, 0xff00);
			} else {
				Draw.drawString(g, "消费上限:" + smsPayMax + "元,您已消费:" + smsIdIndex[17] + "元,达到消费上限后不再收取任何形式的费用.",
						640 - payMax_X, 2, 0x10 | 4, 0xff0000);
			}
			// The notice scrolls left 2 px per frame from x = 640. It wraps after 1040, at x =
			// -400, which is 520 frames per pass.
			payMax_X += 2;
			if (payMax_X > 1040) {
				payMax_X = 0;
			}

		}
	}

	/**
	 * A cap of 0 or less means there is no limit. smsIdIndex[17] holds the amount spent, and both
	 * values are bytes, so a cap can be at most 127.
	 */
	private static boolean checkPayMax() {
		if (smsPayMax <= 0) {
			return false;
		}
		return smsIdIndex[17] >= smsPayMax;
	}

	private void drawChar(Graphics g, char[] ch, int setOff, int length, int x, int y, int l, int color) {
		g.setFont(Data.FONT_SMALL);
		g.setColor(color);
		g.drawChars(ch, setOff, length, x, y, l);
	}

	private void drawChar(Graphics g) {
		// 付费短信
		for (int i = smsIndex; i < ((smsIntro_row > smsIntro_pageRowNum) ? smsIntro_pageRowNum : smsIntro_row)
				+ smsIndex; i++) {
			if (i < smsItemStrindex) {
				drawChar(g, smsIntro[i], 0, smsIntro[i].length, 320, 15 + (i - smsIndex) * (5 + Data.FONT_SIZE_H), 0x11,
						0x91cbb9);
			} else {
				drawChar(g, smsIntro[i], 0, smsIntro[i].length, 320, 15 + (i - smsIndex) * (5 + Data.FONT_SIZE_H), 0x11,
						0x91cbb9);
			}
		}
		// The scroll arrows blink. They show while s_time % 16 is 9 to 15, which is 7 of every 16
		// frames.
		if (smsIntro_pageRowNum < smsIntro_row && ((s_time % 16) > 8)) {
			g.setColor(0x91cbb9);
			if (smsIndex > 0) {
				g.fillTriangle(320, 2, 330, 7, 310, 7);
			}
			if (smsIndex + smsIntro_pageRowNum < smsIntro_row) {
				g.fillTriangle(320, 350, 330, 345, 310, 345);
			}

		}
	}

	private void drawSmsPreSend(Graphics g) {
		if (CGame.firstSend() == false) {
			drawChar(g);
			Draw.drawInterWord(g, "点播", "返回", 0xffffff);
		} else {

			if (checkPay(smsArray[smsId]) == false) {
				drawChar(g);
				Draw.drawInterWord(g, "点播", "返回", 0xffffff);
			} else {
				// An entry value of 2 gets the max-level message, and every other value gets the
				// already-unlocked one.
				if (smsArray[smsIndex] != 2) {
					Draw.drawString(g, "此功能已开启", 320, 158, 0x10 | 0x01, 0x741286);
					Draw.drawString(g, "无需重复购买", 320, 182, 0x10 | 0x01, 0x741286);
				} else {
					Draw.drawString(g, "人物等级已达到满级", 320, 158, 0x10 | 0x01, 0x741286);
					Draw.drawString(g, "无法购买", 320, 182, 0x10 | 0x01, 0x741286);
				}

				Draw.drawInterWord(g, "确定", "返回", 0xffffff);
			}
		}

	}

	// 当前短信已发送次数在本轮计费中的余数
	private static int sendNum() {
		// Returns how far the current item's send count is into its billing cycle, as count %
		// sendNum(id). For example, a count of 7 with sendNum 3 gives 1. It returns 0 once the
		// spending cap is reached, when the count is negative, or when sendNum is not positive, so
		// all of those count as a first send.
		return checkPayMax() ? 0
				: smsIdIndex[smsArray[smsId]] < 0 ? 0
				: sendNum(smsArray[smsId]) <= 0 ? 0 : smsIdIndex[smsArray[smsId]] % sendNum(smsArray[smsId]);
	}

	/**
	 * True when the cycle remainder is 0. That also holds whenever the spending cap has been
	 * reached.
	 */
	private static boolean firstSend() {
		return sendNum() == 0;
	}

	/**
	 * Entry 7 in the first slot is the same value that opens the shop.
	 */
	public static boolean isSencSms() {
		return smsArray[0] == 7;
	}

	private void KeyGameBuy() {
		// 付费短信
		if (isShop && smsArray[smsId] == 7) {
			if (CGame.IsKeyPressed(16388)) {
				if (shopMenuIndex > 0) {
					shopMenuIndex--;
				} else {
					shopMenuIndex = shopMenu.length - 1;
				}
			} else if (CGame.IsKeyPressed(33024)) {
				if (shopMenuIndex < shopMenu.length - 1) {
					shopMenuIndex++;
				} else {
					shopMenuIndex = 0;
				}
			} else if (CGame.IsKeyPressed(196640)) {

				// Entry 26 closes the shop. Entries 100 and 101 hand control to GMenu state 1.
				switch (shopMenu[shopMenuIndex]) {
				case 26:
					isShop = false;
					break;
				case 100:
				case 101:
					GMenu.setGMenuState(1);
					FightingGame.CurConState = 15;
					break;
				}
			} else if (CGame.IsKeyPressed(262144)) {
				isShop = false;
			}
			return;
		} else if (isSmsMenu) {
			if (CGame.IsKeyPressed(16388)) {

				// Selection wraps at both ends within smsNowLen entries.
				smsId--;
				if (smsId < 0) {
					smsId = smsNowLen - 1;
				}
			} else if (CGame.IsKeyPressed(33024)) {

				smsId++;
				if (smsId > (smsNowLen - 1)) {
					smsId = 0;
				}
			} else if (CGame.IsKeyPressed(196640)) {
				// Clearing isSmsMenu before loading the text switches drawing to the smsState
				// screens.
				isSmsMenu = false;
				// 短信文本
				getSmsCont();
			} else if (CGame.IsKeyPressed(262144)) {

				freeGameBuyBG();
				SetGameStatus(smsRetrunPage);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
			}
			return;
		}

		// The menu and shop branches above return first, so smsState only drives the screen after
		// an item is chosen.
		switch (smsState) {

		case -3:
			break;
		// 发送完毕
		case -2: {
			if (CGame.IsKeyPressed(196640)) {
				switch (smsPage) {
				case -6:
					isSmsMenu = true;
					SetGameStatus(smsRetrunPage);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					break;
				case -5:
				case -11:
					Script.payRunScript();
					SetGameStatus(smsRetrunPage);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					break;
				case 1:
					isSmsMenu = true;
					break;
				default:
					SetGameStatus(smsRetrunPage);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					break;
				}
			}
			return;
		}
		// 正在发送
		case -1: {
			sendNow();
			return;
		}
		// 首次购买
		case 0:
			if (CGame.firstSend() == false) {
				if (smsIntro_pageRowNum - 1 < smsIntro_row) {
					if (smsIndex > 0) {
						if (CGame.IsKeyPressed(16388)) {
							smsIndex--;
						}
					}
					// The scroll offset is capped at the number of rows that do not fit on one
					// page.
					if (smsIndex < Math.abs(smsIntro_row - smsIntro_pageRowNum)) {
						if (CGame.IsKeyPressed(33024)) {
							smsIndex++;
						}
					}
				}
			} else {
				if (smsIntro_pageRowNum - 1 < smsIntro_row) {
					if (smsIndex > 0) {
						if (CGame.IsKeyPressed(16388)) {
							smsIndex--;
						}
					}
					if (smsIndex < Math.abs(smsIntro_row - smsIntro_pageRowNum)) {
						if (CGame.IsKeyPressed(33024)) {
							smsIndex++;
						}
					}
				}
			}
			break;

		// State 99 holds the update message for a single key frame, then returns to the text
		// screen from its top.
		case 99: {
			smsState = 0;
			smsIndex = 0;
			return;

		}
		default:
			return;
		}
		// -3 and 0 fall through to here. If checkPay already allows the item, confirm leaves
		// according to smsPage. Otherwise state -1 makes sendNow run on the next key frame.
		if (CGame.IsKeyPressed(131072)) {
			// 是否可发送
			if (checkPay(smsArray[smsId])) {
				switch (smsPage) {
				case -5:
				case -11:
					Script.runScript();
					break;
				case -2:
					openShutter(13);
					Resourse.setSound(Resourse.nCurrentSoundIndex);
					return;
				case 1:
					isSmsMenu = true;
					return;

				}
				SetGameStatus(smsRetrunPage);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
			} else {
				smsState = -1;
			}
		} else if (CGame.IsKeyPressed(262144)) {
			switch (smsPage) {

			case -2: {
				openShutter(13);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
				return;
			}
			case -5:
			case -11:
				Script.runScript();
				smsOn = false;
				break;
			case 1:
				isSmsMenu = true;
				return;
			case -6:
				SetGameStatus(smsRetrunPage);
				Resourse.setSound(Resourse.nCurrentSoundIndex);
				return;
			}
			SetGameStatus(smsRetrunPage);
			Resourse.setSound(Resourse.nCurrentSoundIndex);
		}
	}

	/**
	 * Each hero's gain is clamped so that no level passes 99. The reduced lvAdd carries on to the
	 * later heroes. For example, with lvAdd 5 and hero 0 at level 97, every hero from then on
	 * gains 2.
	 */
	private static void lvUpSms(int lvAdd) {
		for (int i = 0; i < 7; i++) {
			if (99 - Hero.getLV(i) < lvAdd) {
				lvAdd = 99 - Hero.getLV(i);
			}
			Hero.addLV(i, lvAdd);
			// fg is null outside a fight, so the level reset only runs when one exists.
			if (fg != null) {
				fg.lvReset(i, true);
			}
		}
	}

	// 强化短信
	private static void equSms(int num) {
		GMenu.LingQi += num;
	}

}
