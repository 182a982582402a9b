/*
 * Static drawing helpers for a MIDP Graphics canvas. The scene pass draws map sprites from
 * Resourse, then layers an orb sprite, a colour tint, weather and drifting clouds on top. Around
 * it sit box and panel painters built from stacked inset rectangles, glyph and digit renderers
 * that read Resourse.hzk and Resourse.NumImg, clip helpers, and particle effects. Several effects
 * keep state in static arrays between frames (upParticles, the ring of orb bursts, cloud
 * positions, popup timers), so their draw methods run once per frame and their init methods must
 * come first. Most painters reset the clip to the full screen first, because DrawRegion leaves it
 * set to its last region.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Draw {
	/**
	 * Glyph cells are charW by charW pixels: drawHZ advances by charW per character, and drawmat
	 * reads charW >> 3 = 2 bytes per row.
	 */
	public static final byte charW = 16;
	/**
	 * Bytes per glyph in Resourse.hzk: 16 rows of 2 bytes each, so glyph c starts at offset c *
	 * 32.
	 */
	private static final byte charSkip = 32;
	/**
	 * These go straight to Graphics.drawRegion as the transform and match the MIDP Sprite
	 * constants: 1 is TRANS_MIRROR_ROT180 (vertical flip), 2 is TRANS_MIRROR (horizontal flip) and
	 * 3 is TRANS_ROT180 (both).
	 */
	public static final int FLIP_NONE = 0, FLIP_Y = 1, FLIP_X = 2, FLIP_XY = 3;
	/** 背景 */
	public static Image imgDialogBG = null;
	/** 对话前模式改色（更改Image数据） */
	public static boolean senceARGB = false, b_senceARGB = false;
	/** 对话前是否下雨（更改Image数据） */
	public static boolean senceWeath = false, b_senceWeath = false;
	/** 画轨迹 */
	public static int trackX = -1, trackY = -1;
	/** 随机颜色 */
	public static int[][] ranColor0 = { { 5622761, 10018801, 11858175, 38588 },
			{ 16777215, 15975918, 15310064, 13526527 }, { 16777215, 12516349, 5763317, 167828 },
			{ 16777215, 16776090, 15722309, 12301057 } };
	/** 雪、雨 */
	private static short upParticles[][] = new short[125][10];
	private static int[] ai = new int[230400];

	/**
	 * Draws the visible map objects in Resourse.showObjectIndex order. It then draws the overlays
	 * in a fixed order, each covering the one before: orb, tint, weather, clouds.
	 */
	public static void drawSceneSprite(Graphics g) {
		if (CGame.isHeroFly) { 
			// 根据脚色HeroFly出现怪物
			for (int i = 0; i < Resourse.object_length; i++) {
				// Objects listed in the hero's f_Id entries are skipped in this pass, so they are
				// not painted under the others.
				if (!checkHeroFly(Resourse.showObjectIndex[i])) {
					Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
				}
			}
			// This loop runs exactly once. It draws only f_Id[0], after every other object, so
			// that sprite lands on top.
			for (int i = 0; i <= 0; i++) {
				Resourse.Object[Hero.f_Id[i]].drawSprite(g);
			}
		} else {
			// Object 1 is hidden in world 0 while f_Len is 1, and also during a mini-game. Both
			// checks run before the draw loop below.
			if (CGame.nowWorldIndex == 0 && Hero.f_Len == 1) {
				Resourse.Object[1].setVisible(false);
			}
			if (Script.isMiniGame == 1) {
				Resourse.Object[1].setVisible(false);
			} 
			for (int i = 0; i < Resourse.object_length; i++) {
				Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
			}
		}
		// 画精灵球
		Resourse.LingQiObject.setPx(MapCam.getCamX() + 15);
		Resourse.LingQiObject.setPy(MapCam.getCamY() + 75);
		Resourse.LingQiObject.drawSprite(g);

		// Tint and weather share one mode scheme: 1 draws always, 2 needs the sence flag, 3 needs
		// the b_sence flag, and any other value skips the overlay.
		if ((CGame.isDrawARGB == 1) || (CGame.isDrawARGB == 2 && senceARGB) || (CGame.isDrawARGB == 3 && b_senceARGB)) {
			drawARGB(g, CGame.rgb_color, CGame.rgb_a, CGame.rgb_dir);
		}
		if (Weather.isdraw == 1 || (Weather.isdraw == 2 && senceWeath) || (Weather.isdraw == 3 && b_senceWeath)) {
			Weather.drawEffect(g);
		}
		// The cloud mode has no value 3: 1 draws always and 2 draws only while senceyun is set.
		if (isdrawyun == 1 || (isdrawyun == 2 && senceyun)) {
			drawYun(g);
		}
	}

	// ============================

	/** 特殊物体的先画底层 */
	public static void drawSceneSprite(Graphics g, int state) {
		// 地图上其它物体 画底层原来的
		int i;
		// The first pass paints every non-enemy object. Enemies are never drawn by this overload.
		for (i = 0; i < Resourse.object_length; i++) {
			if (!Resourse.Object[Resourse.showObjectIndex[i]].isEnemy)
				Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
		}

		// The second pass repaints objects whose npc id is in -115..-110 or is -119, -121 or -123,
		// so those sprites cover everything drawn by the first pass.
		for (i = 0; i < Resourse.object_length; i++) {
			// 车 -115 多个车 -110
			if ((Resourse.Object[Resourse.showObjectIndex[i]].getNpcId() >= -115)
					&& (Resourse.Object[Resourse.showObjectIndex[i]].getNpcId() <= -110))
				Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
			// 桥 -119
			if (Resourse.Object[Resourse.showObjectIndex[i]].getNpcId() == -119)
				Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
			// 涯壁 -121
			if (Resourse.Object[Resourse.showObjectIndex[i]].getNpcId() == -121)
				Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
			// 小山 -123
			if (Resourse.Object[Resourse.showObjectIndex[i]].getNpcId() == -123)
				Resourse.Object[Resourse.showObjectIndex[i]].drawSprite(g);
		}
		// 表情
		Resourse.Ob_Face.drawSprite(g);
		// fog
		for (i = 0; i < Resourse.Ob_Fog.length; i++) {
			// Fog sprites are drawn after the face sprite and all objects, then the same overlay
			// chain as the other overload follows.
			Resourse.Ob_Fog[i].drawSprite(g);
		}
		// 画精灵球
		Resourse.LingQiObject.setPx(MapCam.getCamX() + 15);
		Resourse.LingQiObject.setPy(MapCam.getCamY() + 75);
		Resourse.LingQiObject.drawSprite(g);

		if ((CGame.isDrawARGB == 1) || (CGame.isDrawARGB == 2 && senceARGB) || (CGame.isDrawARGB == 3 && b_senceARGB)) {
			drawARGB(g, CGame.rgb_color, CGame.rgb_a, CGame.rgb_dir);
		}
		if (Weather.isdraw == 1 || (Weather.isdraw == 2 && senceWeath) || (Weather.isdraw == 3 && b_senceWeath)) {
			Weather.drawEffect(g);
		}
		if (isdrawyun == 1 || (isdrawyun == 2 && senceyun)) {
			drawYun(g);
		}
	}

	// ============================

	/** Hero是否飞行人物 **/
	private static boolean checkHeroFly(int actorID) {
		// Checks f_Id entries 0 through f_Len inclusive, so f_Id must hold at least f_Len + 1
		// entries.
		for (int i = 0; i <= Hero.f_Len; i++) {
			if (Hero.f_Id[i] == actorID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 绘制血条
	 */
	public static void drawLifeBar(Graphics g, final int x, final int y, int index, int color2, int value, int Max) {
		// value is raised to at least 1, so the fill below starts no further left than x + 1.
		if (value <= 0)
			value = 1;
		// The background is row index * 15 of GMenu.ui_lifebar, 120 by 10 px, drawn from x - 10.
		// The fill then covers x + value to x + Max in Data.COLOR_JQS[index], hiding the missing
		// part. Example: value 30, Max 100 covers x + 30 up to x + 100.
		Draw.SetClip(g);
		/** 背景 */
		Draw.DrawRegion(g, GMenu.ui_lifebar, 0, index * 15, 120, 10, FLIP_NONE, x - 10, y);
		/** 当前血量&背景 */
		fillARGB(g, x + value, y + 5, Max - value, 4, Data.COLOR_JQS[index], Max);
	}

	public static void drawLifeBar(Graphics g, final int x, final int y, final int h, int color1, int color2,
			final int value, final int Max) {
		// The black frame is Max + 2 wide, so a full bar (value == Max) fits inside it at x + 1.
		// The current amount is then painted twice in color1: a corner-cut fill and a plain one
		// inset 2 px vertically.
		SetClip(g);
		/** 背景 */
		fillRectS(g, x, y, Max + 2, h, 0x000000);

		/** 当前血量 */
		fillRectS(g, x + 1, y + 1, value, h - 2, color1);
		g.setColor(color1);
		g.fillRect(x + 1, y + 2, value, h - 4);
	}

	/** 经验条 */
	public static void drawExpBar(Graphics g, final int x, final int y, int h_Id) {
		// The label comes from Resourse.hzkIndex[11]. LR 20 is TOP|LEFT, which drawHZ leaves
		// unshifted.
		drawHZ(g, Resourse.hzkIndex[11], x, y, 0xc2ae58, -1, 20);
		// A negative hero id is treated as hero 0.
		if (h_Id < 0)
			h_Id = 0;
		final int nowExp = Hero.getLvNowExp(h_Id);
		final int lvupExp = Hero.getLvMaxExp(Hero.getLV(h_Id));
		SetClip(g);
		/** 当前经验 */
		int len = 100;
		// lvupExp must not be zero, because this ratio divides by it and would throw
		// ArithmeticException.
		int len1 = len * nowExp / lvupExp;
		// The fill strip (row 16 of ui_lifebar) is drawn before the frame (row 0), so the frame
		// covers the strip's edges.
		DrawRegion(g, GMenu.ui_lifebar, 0, 16, 86, 12, Draw.FLIP_NONE, x + 45, y + 3);

		/** 背景 */
		DrawRegion(g, GMenu.ui_lifebar, 0, 0, 86, 16, Draw.FLIP_NONE, x + 45, y);
		// The counter reads now/max. The slash cell starts at x + 90. nowExp ends at x + 90 (LR 24
		// is TOP|RIGHT, so drawNum applies no shift), and lvupExp starts at x + 97 (LR 20). Source
		// x 70 in NumImg[2] is the cell after ten 7 px digits.
		DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10, Draw.FLIP_NONE, x + 90, y - 10);
		drawNum(g, nowExp, x + 90, y - 10, 2, 24);
		drawNum(g, lvupExp, x + 97, y - 10, 2, 20);

	}

	public static void drawCommand(Graphics g, boolean left, boolean right) {
	}

	public static void drawArrow(Graphics g, final int x, final int y, final int w, int vib, boolean flip) {
	}

	/**
	 * UI背景(0-26)
	 * 
	 */
	public static void drawUIbg(Graphics g, final int x, final int y, final int w, final int h, int index) {
		// Delegates to drawUIbox with the same index, so only its cases 0..26 draw anything. Any
		// other value just resets the clip.
		drawUIbox(g, x, y, w, h, index);
	}

	/**
	 * Each style stacks fillRectS boxes inset 1 px at a time, and later boxes paint over earlier
	 * ones, leaving 1 px rings of the earlier colours. Example, case 0: a col4 ring at the edge, a
	 * col3 ring one pixel in, then col4 fills the interior from 2 px in.
	 */
	public static void drawUIbox(Graphics g, final int x, final int y, final int w, final int h, int currSet) {
		SetClip(g);
		int col1 = 0, col2 = 0, col3 = 0, col4 = 0;
		switch (currSet) {
		case 0:
			col4 = 0x110507;
			col3 = 0x6280c6;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 1:
			col4 = 0x96886c;
			col3 = 0x5e4619;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 2:
			col4 = 0x9d8e30;
			col3 = 0x010c19;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			break;
		case 3:
			col4 = 0x5e4619;
			fillRectS(g, x, y, w, h, col4);
			break;
		case 4:
			// Uses palette row 1 of ranColor0, from its last entry at the outer edge to its first
			// entry in the interior, giving three 1 px rings around a col4 centre.
			int colorSel = 1;
			col1 = ranColor0[colorSel][3];
			col2 = ranColor0[colorSel][2];
			col3 = ranColor0[colorSel][1];
			col4 = ranColor0[colorSel][0];
			fillRectS(g, x, y, w, h, col1);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col2);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col3);
			fillRectS(g, x + 3, y + 3, w - 6, h - 6, col4);
			break;
		case 5:
			col4 = 0x1c656e;
			fillRectS(g, x, y, w, h, col4);
			break;
		case 6:
			col4 = 0x9d8e30;
			col3 = 0x010c19;
			fillRectS(g, x, y, w, h, col3);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col4);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col3);
			break;
		case 7:
			// A col3 copy offset 2 px right and down is drawn first. The col4 box drawn on top
			// leaves it showing as a shadow along the right and bottom edges.
			col3 = 0xf6ffd3;
			fillRectS(g, x + 2, y + 2, w, h, col3);
			col4 = 0xa6c977;
			fillRectS(g, x, y, w, h, col4);
			break;
		case 8:
			col3 = 0x010c19;
			fillRectS(g, x, y, w, h, col3);
			break;
		case 9:
			col4 = 0x5e4619;
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col4);
			break;
		case 10:
			col4 = 0xffffff;
			fillRectS(g, x, y, w, h, col4);
			break;
		case 11:
			col3 = 0x000000;
			fillRectS(g, x, y, w, h, col3);
			break;
		case 12:
			col4 = 0xddb66b;
			col3 = 0xae7d3a;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 13:
			col3 = 0xddb66b;
			col4 = 0xae7d3a;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 14:
			col4 = 0x741b35;
			col3 = 0x65f1f5;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 15:
			col4 = 0x831b04;
			col3 = 0xc9b027;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 16:
			col4 = 0x741b35;
			col3 = 0x65f1f5;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 17:
			col1 = 0xffd3d3;
			col4 = 0x000000;
			fillRectS(g, x, y, w, h, col1);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col4);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 18:
			col1 = 0xffd3d3;
			col4 = 0x000000;
			fillRectS(g, x, y, w, h, col1);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col4);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 19:
			col1 = 0xffd3d3;
			col3 = 0xff0000;
			fillRectS(g, x, y, w, h, col1);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col3);
			break;
		case 20:// 蓝色
			col1 = 0xffd3d3;
			col3 = 0x0000FF;
			fillRectS(g, x, y, w, h, col1);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col3);
			break;
		case 21:
			col4 = 0x30274b;
			col3 = 0x5c9fdb;
			// Fills with col4 through fillARGB, then outlines with drawRect, which in MIDP covers
			// w + 1 by h + 1 pixels.
			fillARGB(g, x, y, w, h, col4, 120);
			g.setColor(col3);
			g.drawRect(x, y, w, h);
			break;
		case 22:
			col4 = 0x190211;
			col3 = 0x5c9fdb;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 23:
			col4 = 0x30274b;
			col3 = 0x5c9fdb;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 24:
			col4 = 0x30274b;
			col3 = 0x5c9fdb;
			fillRectS(g, x, y, w, h, col4);
			fillRectS(g, x + 1, y + 1, w - 2, h - 2, col3);
			fillRectS(g, x + 2, y + 2, w - 4, h - 4, col4);
			break;
		case 25:
			col4 = 0x458fd9;
			col3 = 0x5c9fdb;
			fillARGB(g, x, y, w, h, col4, 0x7E);
			g.setColor(col3);
			g.drawRect(x, y, w, h);
			break;
		case 26:
			col4 = 0x384269;
			col3 = 0x5c9fdb;
			fillARGB(g, x, y, w, h, col4, 0xC8);
			g.setColor(col3);
			g.drawRect(x, y, w, h);
			break;
		}

	}

	/** currSet为1时高14，否则currSet即为高度 */
	public static void drawUIbox(Graphics g, final int x, final int y, final int w, int currSet, int color1,
			int color2) {
		// color1 is painted 1 px down and right first, then color2 at the true position on top,
		// leaving a color1 shadow on the right and bottom edges.
		switch (currSet) {
		case 1:
			fillRectP(g, x + 1, y + 1, w, 14, color1);
			fillRectP(g, x, y, w, 14, color2);
			break;
		default:
			fillRectP(g, x + 1, y + 1, w, currSet, color1);
			fillRectP(g, x, y, w, currSet, color2);
			break;
		}
	}

	/**
	 * 填充四角内缩的矩形
	 * 
	 */
	private static void fillRectS(Graphics g, final int x, final int y, final int w, final int h, int color) {
		// Three overlapping fills cut one pixel off each corner. Rows y and y+h-1 span x+2..x+w-3,
		// rows y+1 and y+h-2 span x+1..x+w-2, and the rest span the full width. If w or h is below
		// 4, some fills get zero or negative size, which fillRect draws as nothing.
		g.setColor(color);
		// 上下左右填充
		g.fillRect(x, y + 2, w, h - 4);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.fillRect(x + 2, y, w - 4, h);
	}

	/**
	 * 画圆点
	 */
	public static void drawUpCircle(Graphics g, int r, int x, int y) {
		// Three nested corner-cut squares, shrinking 1 px per side, make a small disc: an outer
		// ring, an inner ring, then a white centre r - 4 px wide. Here r is the full diameter; r 5
		// gives a 1 px white centre.
		fillRectS(g, x, y, r, r, 0xa9faff);
		fillRectS(g, x + 1, y + 1, r - 2, r - 2, 0x75cbe9);
		fillRectS(g, x + 2, y + 2, r - 4, r - 4, 0xffffff);
	}

	/**
	 * Rows of upParticles are {active flag, x, y, size, dx, dy}, shared with drawUpRain. A slot is
	 * spawned in one frame and first drawn in the next. Flakes spawn below the 360-pixel screen at
	 * y 440..510, rise by dy, drift left by dx, and free their slot once x or y reaches 0. The
	 * byte counter limits upParticles to at most 127 rows.
	 */
	public static void drawUpSnow(Graphics g) {
		Draw.SetClip(g);

		for (byte i = 0; i < upParticles.length; i++) {
			if (upParticles[i][0] == 0) {
				upParticles[i][0] = 1;
				upParticles[i][1] = (short) Maths.Rand(0, 0 + 690);
				upParticles[i][2] = (short) Maths.Rand(440, 510);
				upParticles[i][3] = (short) Maths.Rand(4, 6);
				// Because x -= dx and dx ranges from -2 up to 6, most flakes drift left and some
				// drift right.
				upParticles[i][4] = (short) Maths.Rand(-2, 6);
				upParticles[i][5] = (short) Maths.Rand(1, 6);
			} else {
				upParticles[i][1] -= upParticles[i][4];
				upParticles[i][2] -= upParticles[i][5];
				drawUpCircle(g, upParticles[i][3], upParticles[i][1], upParticles[i][2]);
				if (upParticles[i][1] <= 0 || upParticles[i][2] <= 0) {
					upParticles[i][0] = 0;
				}
			}
		}
	}

	/**
	 * Spawns drops as far as 100 px beyond the left and top edges. Each frame a drop moves down by
	 * dy and left by dx and is drawn as a 5 px vertical streak ending at its point. A slot frees
	 * when the drop reaches the right or bottom edge. upParticles is shared with drawUpSnow, so
	 * switching effects carries live particles over, with their old motion, until they leave.
	 */
	public static void drawUpRain(Graphics g) {
		Draw.SetClip(g);

		for (byte i = 0; i < upParticles.length; i++) {
			if (upParticles[i][0] == 0) {
				upParticles[i][0] = 1;
				upParticles[i][1] = (short) Maths.Rand(-100, 0 + DScreen.SCREEN_WIDTH);
				upParticles[i][2] = (short) Maths.Rand(-100, DScreen.SCREEN_HEIGHT);
				upParticles[i][3] = (short) Maths.Rand(4, 6);
				upParticles[i][4] = (short) Maths.Rand(0, 2);
				upParticles[i][5] = (short) Maths.Rand(8, 10);
			} else {
				upParticles[i][1] -= upParticles[i][4];
				upParticles[i][2] += upParticles[i][5];
				g.setColor(0xa1a4a4);
				g.drawLine(upParticles[i][1], upParticles[i][2], upParticles[i][1], upParticles[i][2] - 5);
				g.setColor(0xffffff);
				g.drawLine(upParticles[i][1], upParticles[i][2], upParticles[i][1], upParticles[i][2] - 5);
				if (upParticles[i][1] >= DScreen.SCREEN_WIDTH || upParticles[i][2] >= DScreen.SCREEN_HEIGHT) {
					upParticles[i][0] = 0;
				}
			}
		}
	}

	/** 画 非透明 */
	private static void fillRectP(Graphics g, final int x, final int y, final int w, final int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** 画透明背景 */
	public static void fillARGB(Graphics g, final int color, int ap) {
		// Covers the whole screen with color, passing ap on unchanged.
		fillARGB(g, 0, 0, DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT, color, ap);
	}

	/** 画透明 */
	public static void fillARGB(Graphics g, int x, int y, int W, int H, int color, int ap) {
		// Resets the clip to the full screen first, so a clip left by DrawRegion cannot cut the
		// fill.
		SetClip(g);
		g.setColor(color);
		g.fillRect(x, y, W, H);
	}

	/** 画透明框(0-4) */
	public static void drawTransUI(Graphics g, final int x, final int y, final int w, final int h, int color1,
			int color2, int index) {
		// There are five styles, 0 to 4; other values draw nothing. Style 0 fills with color1. It
		// draws a light outline on the top and sides, stopping 10 px above the bottom, and a
		// darker bottom line. It then adds dark edge bands and four light lines just below the
		// top.
		int ap1 = 100, ap2 = 100, ap3 = 150;
		switch (index) {
		case 0: {
			fillARGB(g, x, y, w + 1, h, color1, ap1);
			SetClip(g);
			g.setColor(0xb5874f);
			g.drawLine(x, y, x + w, y);
			g.drawLine(x, y, x, y + h - 10);
			g.drawLine(x + w, y, x + w, y + h - 10);
			g.setColor(0x694314);
			g.drawLine(x + 10, y + h - 2, x + w - 10, y + h - 2);

			// 上下左右填充
			fillARGB(g, x + 1, y + 1, w - 1, 3, 0x04252d, ap2);
			fillARGB(g, x + 1, y + 4, 4, h - 6, 0x04252d, ap2);
			fillARGB(g, x + w - 4, y + 4, 4, h - 6, 0x04252d, ap2);
			fillARGB(g, x + 4, y + h - 5, w - 4, 3, 0x04252d, ap2);

			// 上下左右边界
			fillARGB(g, x + 4, y + 4, w - 6, 1, 0x5494cb, ap2);
			fillARGB(g, x + 4, y + 5, w - 6, 1, 0x5494cb, ap2);
			fillARGB(g, x + 4, y + 6, w - 7, 1, 0x5494cb, ap2);
			fillARGB(g, x + 4, y + 7, w - 8, 1, 0x5494cb, ap2);

			break;
		}
		case 1: {
			// Style 1 does not use color1. It fills black and draws three nested outlines, each
			// inset 1 px.
			fillARGB(g, x, y, w + 1, h, 0x000000, ap3);
			SetClip(g);
			g.setColor(0x5900ff);
			g.drawRect(x, y, w, h);
			g.setColor(0xd8d8d8);
			g.drawRect(x + 1, y + 1, w - 2, h - 2);
			g.setColor(0x444444);
			g.drawRect(x + 2, y + 2, w - 4, h - 4);

			break;
		}
		case 2: {
			// Style 2 repeats the style 0 bands inside a single outline. It adds a light divider
			// at y + 30 and side lines running from y + 39 to y + h - 10.
			fillARGB(g, x, y, w + 1, h, color1, ap1);
			SetClip(g);
			g.setColor(0x5900ff);
			g.drawRect(x, y, w, h);
			// 上下左右填充
			fillARGB(g, x + 1, y + 1, w - 1, 3, 0x04252d, ap2);
			fillARGB(g, x + 1, y + 4, 4, h - 6, 0x04252d, ap2);
			fillARGB(g, x + w - 4, y + 4, 4, h - 6, 0x04252d, ap2);
			fillARGB(g, x + 4, y + h - 5, w - 4, 3, 0x04252d, ap2);

			// 上下左右边界
			fillARGB(g, x + 4, y + 4, w - 6, 1, 0x5494cb, ap2);
			fillARGB(g, x + 4, y + 5, w - 6, 1, 0x5494cb, ap2);
			fillARGB(g, x + 4, y + 6, w - 7, 1, 0x5494cb, ap2);
			fillARGB(g, x + 4, y + 7, w - 8, 1, 0x5494cb, ap2);

			SetClip(g);
			g.setColor(0xb5874f);

			g.drawLine(x + 4, y + 8, x + w - 7, y + 8);

			g.drawLine(x + 5, y + 39, x + 5, y + h - 10);
			g.drawLine(x + w - 5, y + 39, x + w - 5, y + h - 10);
			g.drawLine(x + 10, y + 30, x + w - 10, y + 30);
			break;
		}
		case 3: {
			// Styles 3 and 4 use 3 px side bands and an outline that leaves gaps at the top
			// corners: the top line spans x + 10..x + w - 10, and the sides start at y + 9.
			fillARGB(g, x, y, w + 1, h, color1, ap1);

			// 上下左右填充
			fillARGB(g, x + 1, y + 1, w - 1, 3, 0x04252d, ap2);
			fillARGB(g, x + 1, y + 4, 3, h - 6, 0x04252d, ap2);
			fillARGB(g, x + w - 3, y + 4, 3, h - 6, 0x04252d, ap2);
			fillARGB(g, x + 4, y + h - 5, w - 4, 3, 0x04252d, ap2);
			SetClip(g);
			SetClip(g);
			g.setColor(0xb5874f);
			g.drawLine(x + 10, y, x + w - 10, y);
			g.drawLine(x, y + 9, x, y + h - 10);
			g.drawLine(x + w, y + 9, x + w, y + h - 10);
			g.setColor(0x694314);
			g.drawLine(x + 10, y + h - 2, x + w - 10, y + h - 2);
			// 上边界
			fillARGB(g, x + 10, y + 2, w - 16, 3, 0x5494cb, ap2);
			break;
		}
		case 4: {
			SetClip(g);
			// Style 4 lays its base with fillRectS, so the base has cut corners. Its top highlight
			// is 2 px tall instead of 3.
			fillRectS(g, x, y, w + 1, h, color1);
			// 上下左右填充
			fillARGB(g, x + 1, y + 1, w - 1, 3, 0x04252d, ap2);
			fillARGB(g, x + 1, y + 4, 3, h - 6, 0x04252d, ap2);
			fillARGB(g, x + w - 3, y + 4, 3, h - 6, 0x04252d, ap2);
			fillARGB(g, x + 4, y + h - 5, w - 4, 3, 0x04252d, ap2);
			SetClip(g);
			SetClip(g);
			g.setColor(0xb5874f);
			g.drawLine(x + 10, y, x + w - 10, y);
			g.drawLine(x, y + 9, x, y + h - 10);
			g.drawLine(x + w, y + 9, x + w, y + h - 10);
			g.setColor(0x694314);
			g.drawLine(x + 10, y + h - 2, x + w - 10, y + h - 2);
			// 上边界
			fillARGB(g, x + 10, y + 2, w - 16, 2, 0x5494cb, ap2);
			break;
		}
		}
	}

	/** 画滚动条(0~1) */
	public static void drawLongBar(Graphics g, int x, int y, int len, int index) {

	}

	public static void drawScrollBar(Graphics g, int x, int y, int h, int MaxIndex, int currIndex, int color1,
			int color2) {
		// No counter is drawn for fewer than two entries or a negative index. Example, currIndex 0
		// and MaxIndex 3: "1" ends at x + 5, the slash cell starts at x + 5, and "3" starts at x +
		// 10, all at y + h + 12. Nothing is drawn in menu state 5, or when menu type 0 has entry
		// 65 selected in gMenu_WZ.
		if (MaxIndex < 2 || currIndex < 0)
			return;
		Draw.SetClip(g);
		if (GMenu.menuState != 5) {
			if (GMenu.GMenu_Type == 0 && GMenu.gMenu_WZ != null && GMenu.gMenu_WZ[GMenu.gMenu_index1] == 65)
				return;
			drawNum(g, currIndex + 1, x + 5, y + h + 12, 2, 24);
			DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10, Draw.FLIP_NONE, x + 5, y + h + 12);
			drawNum(g, MaxIndex, x + 10, y + h + 12, 2, 20);
		}

	}

	/** 画盾 */
	public static void fillTriang(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
		g.setColor(color);
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	/** hp,mp显示 */
	public static void drawHeroHpMp(Graphics g, int x, int y, int val, int maxVal, int drawMaxLen, int HpMp) {
		// val is capped at maxVal, so the shown value never exceeds the maximum. HpMp picks the
		// row: 0 draws at y with label hzkIndex[9], and 1 draws 18 px lower with hzkIndex[10]. The
		// value ends and the slash starts at x + 25 + drawMaxLen / 2, and the maximum starts 5 px
		// after that.
		final int shownVal = val > maxVal ? maxVal : val;
		drawHZ(g, Resourse.hzkIndex[HpMp + 9], x, y + HpMp * 18, 0xffffff, -1, 0);
		drawNum(g, shownVal, (drawMaxLen >> 1) + x + 25, HpMp * 18 + y + 4, 2, 24);
		DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10, Draw.FLIP_NONE, (drawMaxLen >> 1) + x + 25, HpMp * 18 + y + 4);
		drawNum(g, maxVal, x + (drawMaxLen >> 1) + 30, HpMp * 18 + y + 4, 2, 20);
	}

	/** 两个主角hp,mp显示 */
	public static void drawHeroHpMp(Graphics g, int x, int y, int h_Id, int len) {
		// Draws both gauges on one line, 140 px apart. The current values are entries 2 and 3 of
		// Hero.n_heroPro[h_Id], and the maxima are entries 2 and 3 of Hero.f_heroPro[h_Id]. The
		// bar fills come from ui_lifebar rows 28 and 40, each covered by the row-0 frame.
		if (h_Id < 0)
			h_Id = 0;
		Draw.SetClip(g);
		drawHZ(g, Resourse.hzkIndex[9], x, y, 0xc2ae58, -1, 0);
		drawHZ(g, Resourse.hzkIndex[10], x + 140, y, 0xc2ae58, -1, 0);
		DrawRegion(g, GMenu.ui_lifebar, 0, 28, 86, 12, Draw.FLIP_NONE, x + 45, y + 5);
		DrawRegion(g, GMenu.ui_lifebar, 0, 0, 86, 16, Draw.FLIP_NONE, x + 45, y + 2);
		DrawRegion(g, GMenu.ui_lifebar, 0, 40, 86, 12, Draw.FLIP_NONE, x + 185, y + 5);
		DrawRegion(g, GMenu.ui_lifebar, 0, 0, 86, 16, Draw.FLIP_NONE, x + 185, y + 2);
		for (int i = 0; i < 2; i++) {
			drawNum(g, Hero.n_heroPro[h_Id][i + 2], i * 140 + (x + 90), y - 8, 2, 24);
			DrawRegion(g, Resourse.NumImg[2], 70, 0, 7, 10, Draw.FLIP_NONE, i * 140 + (x + 90), y - 8);
			drawNum(g, Hero.f_heroPro[h_Id][i + 2], i * 140 + (x + 97), y - 8, 2, 20);
		}
	}

	/**
	 * One row per digit image: [0] is the width of one digit cell in the strip and of the clip,
	 * [1] the digit height, [2] the horizontal advance per digit. drawNum's index selects both
	 * this row and Resourse.NumImg[index].
	 */
	public final static byte[][] NUM_INDEX = { { 40, 22, 0 }, { 7, 10, 7 }, { 7, 10, 7 }, { 15, 23, 15 },
			{ 15, 23, 15 }, { 15, 23, 15 } };

	/** 数字从右向左逐位绘制，posX为最右侧 */
	public static int drawNum(Graphics g, int num, int posX, int posY, int index, int LR) {
		// First counts the digits; the do-while makes 0 count as one digit. Next shifts posX by
		// the anchor so it becomes the right edge. Then draws digits from least significant
		// leftward and returns the count. Example: index 2, LR 20, num 125, posX 90 gives len 3,
		// then posX 111, and the digits 5, 2, 1 land at 104, 97, 90.
		final int num1 = num;
		int len = 0;
		do {
			len++;
			num /= 10;
		} while (num != 0);
		num = num1;
		// LR 0 is treated like TOP|LEFT. Anchors without a case, such as TOP|RIGHT (24), keep posX
		// as the right edge and posY as the top.
		switch (LR) {
		case 0:
		case Graphics.TOP | Graphics.LEFT: // 左上
			posX += NUM_INDEX[index][2] * len;
			break;
		case Graphics.VCENTER | Graphics.HCENTER: // 中中
			posX += (NUM_INDEX[index][2] * len) >> 1;
			posY -= NUM_INDEX[index][1] >> 1;
			break;
		case Graphics.VCENTER | Graphics.LEFT: // 中左
			posX += NUM_INDEX[index][2] * len;
			posY -= NUM_INDEX[index][1] >> 1;
			break;
		case Graphics.VCENTER | Graphics.RIGHT: // 中右
			posY -= NUM_INDEX[index][1] >> 1;
			break;
		case Graphics.TOP | Graphics.HCENTER: // 中上
			posX += (NUM_INDEX[index][2] * len) >> 1;
			break;
		case Graphics.BOTTOM | Graphics.HCENTER: // 中下
			posX += (NUM_INDEX[index][2] * len) >> 1;
			posY -= NUM_INDEX[index][1];
			break;
		case Graphics.BOTTOM | Graphics.LEFT: // 左下
			posX += NUM_INDEX[index][2] * len;
			posY -= NUM_INDEX[index][1];
			break;
		case Graphics.BOTTOM | Graphics.RIGHT: // 右下
			posY -= NUM_INDEX[index][1];
			break;
		default:
			break;
		}
		do {
			posX -= NUM_INDEX[index][2];
			// The clip is one cell wide ([0]), while the step between digits is the advance ([2]).
			// The strip is shifted left by digit * cell width, so only the wanted digit falls
			// inside the clip.
			g.setClip(posX, posY, NUM_INDEX[index][0], NUM_INDEX[index][1]);
			g.drawImage(Resourse.NumImg[index], posX - (num % 10) * NUM_INDEX[index][0], posY, Graphics.TOP
					| Graphics.LEFT);
			SetClip(g);
			num /= 10;
		} while (num != 0);
		return len;
	}

	/** 获得翻转参数 */
	public static int GetFlip(boolean flipX, boolean flipY) {
		return flipX ? (flipY ? FLIP_XY : FLIP_X) : (flipY ? FLIP_Y : FLIP_NONE);
	}

	/** 设置裁切 */
	public static void SetClip(Graphics g) {
		g.setClip(0, 0, DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT);
	}

	public static void SetClip(Graphics g, int clipX, int clipY, int clipW, int clipH) {
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/** 设置裁切在屏幕中 */
	public static void SetClipOnScreen(Graphics g, int clipX, int clipY, int clipW, int clipH) {
		// Trims the rectangle to the screen. A negative top shrinks the height by the overhang:
		// clipY -5 with clipH 20 becomes 0 and 15. The bottom is cut at SCREEN_HEIGHT, the left is
		// trimmed like the top, and the width is cut at SCREEN_WIDTH.
		if (clipY < 0) {
			clipH += clipY;
			clipY = 0;
		}
		if (clipY + clipH > DScreen.SCREEN_HEIGHT) {
			clipH = DScreen.SCREEN_HEIGHT - clipY;
		}
		if (clipX < 0) {
			clipW += clipX;
			clipX = 0;
		}
		SetClip(g, clipX, clipY, ((clipX + clipW > DScreen.SCREEN_WIDTH) ? (DScreen.SCREEN_WIDTH - clipX) : clipW), clipH);
	}

	/** 设置裁切在视口中 */
	public static void SetClipOnViewport(Graphics g, int clipX, int clipY, int clipW, int clipH) {
		final int viewTop = DScreen.VIEWPORT_TOP, viewBottom = DScreen.VIEWPORT_BOTTOM;
		// Same trimming as SetClipOnScreen, but against DScreen's viewport bounds. Example:
		// VIEWPORT_TOP 20, clipY 10 and clipH 30 become clipY 20 and clipH 20.
		if (clipY < viewTop) {
			clipH += clipY - viewTop;
			clipY = viewTop;
		}
		if (clipY + clipH > viewBottom) {
			clipH = viewBottom - clipY;
		}

		final int viewLeft = DScreen.VIEWPORT_LEFT, viewRight = DScreen.VIEWPORT_RIGHT;
		if (clipX < viewLeft) {
			clipW += clipX - viewLeft;
			clipX = viewLeft;
		}
		SetClip(g, clipX, clipY, ((clipX + clipW > viewRight) ? (viewRight - clipX) : clipW), clipH);
	}

	/** 全屏清色 */
	public static void fillScreen(Graphics g, int color) {
		SetClip(g);
		g.setColor(color);
		g.fillRect(0, 0, DScreen.SCREEN_WIDTH, DScreen.SCREEN_HEIGHT);
	}

	/** 区域填色 */
	public static void fillScreen(Graphics g, int x, int y, int w, int h, int color) {
		// Resets the clip before filling, so the whole rectangle is painted even after a
		// DrawRegion call.
		SetClip(g);
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** 打印英数字 */
	public static void drawString(Graphics g, String s, int x, int y, int LR, int color1) {
		// MIDP drawString rejects the VCENTER anchor. Bit 2 is therefore swapped for BOTTOM, and y
		// is moved down by Data.FONT_SIZE_H_MID so the text stays centred on the requested y.
		if ((LR & 2) != 0) {
			y += Data.FONT_SIZE_H_MID;
			LR = (LR & ~2) | Graphics.BOTTOM;
		}
		g.setFont(Data.FONT_SMALL);
		g.setColor(color1);
		g.drawString(s, x, y, LR);
	}

	/** 打印英数字 */
	public static void drawThinString(Graphics g, String s, int x, int y, int LR, int color1, int color2) {
		// LR goes to Graphics.drawString exactly as given, so a VCENTER anchor is not converted
		// here.
		g.setFont(Data.FONT_SMALL);
		g.setColor(color1);
		g.drawString(s, x, y, LR);
	}

	public static void drawThickString(Graphics g, String s, int x, int y, int LR, int color1, int color2) {
		// color2 is drawn at all eight one-pixel neighbours first, then color1 on top at the exact
		// spot, giving a 1 px outline.
		g.setFont(Data.FONT_SMALL);
		g.setColor(color2);
		g.drawString(s, x, y - 1, LR);
		g.drawString(s, x - 1, y, LR);
		g.drawString(s, x - 1, y - 1, LR);
		g.drawString(s, x - 1, y + 1, LR);
		g.drawString(s, x + 1, y - 1, LR);
		g.drawString(s, x, y + 1, LR);
		g.drawString(s, x + 1, y, LR);
		g.drawString(s, x + 1, y + 1, LR);

		g.setColor(color1);
		g.drawString(s, x, y, LR);
	}

	/** 错误提示 */
	public static boolean isErrorMessage = false;
	/**
	 * Popup state: the text, its colour, and the number shown by the experience variant. It also
	 * holds the frame counter of the opening animation and which of three opening styles is used.
	 */
	private static String strError = "";
	private static int colorError = 0x000000, addNum = 0;
	private static int timeError = 0, typeError = 0;

	/**
	 * Opens the popup. Keys are cleared so the press that caused it does not close it at once.
	 * addNum keeps whatever value it last had.
	 */
	public static void initErrorMessage(String str, int color) {
		isErrorMessage = true;
		strError = str;
		colorError = color;
		CGame.ClearKey();
		timeError = 0;
		typeError = Maths.Rand(0, 2);
	}

	public static void initErrorMessage(String str, int color, int num) {
		isErrorMessage = true;
		strError = str;
		colorError = color;
		addNum = num;
		CGame.ClearKey();
		timeError = 0;
		typeError = Maths.Rand(0, 2);
	}

	public static void drawErrorMessage(Graphics g) {
		// The box grows for the first four calls. Style 0 at frame t spans y 180 - 5t with height
		// 10t, reaching y 160 and height 40 at t = 4, the height of the box drawn after. Style 1
		// widens by 39 px per frame around x 320, and style 2 grows both ways.
		if (isErrorMessage) {
			if (timeError < 4) {
				timeError++;
				switch (typeError) {
				case 0:
					drawUIbg(g, 320 - 39 * 2, 180 - timeError * 5, 39 * 4, timeError * 10, 0);
					break;
				case 1:
					drawUIbg(g, 320 - 19 * timeError, 160, 39 * timeError, 40, 0);
					break;
				default:
					drawUIbg(g, 320 - 19 * timeError, 180 - 5 * timeError, 39 * timeError, 10 * timeError, 0);
				}
			} else {
				// The experience text gets a taller box and shows addNum on a yellow second line.
				// Every other text sits in one 276 px box centred on x 320.
				if (strError.equals("获得经验")) {
					drawUIbg(g, 320 - 39 * 2, 160, 39 * 4, 40 + 20, 0);
					drawString(g, strError, 320, 180 - Data.FONT_SIZE_H_MID, Graphics.HCENTER | Graphics.TOP,
							colorError);
					drawString(g, addNum + "", 320, 180 - Data.FONT_SIZE_H_MID + 24,
							Graphics.HCENTER | Graphics.TOP, 0xffff00);
				} else {
					drawUIbg(g, 320 - 46 * 3, 160, 46 * 6, 40, 0);
					drawString(g, strError, 320, 180 - Data.FONT_SIZE_H_MID, Graphics.HCENTER | Graphics.TOP,
							colorError);
				}
				// Any touch or key press closes the popup. Keys are cleared again so the same
				// input is not handled twice.
				if (KeyPad.touchScreen() || CGame.IsAnyKeyPressed()) {
					isErrorMessage = false;
					CGame.ClearKey();
					if (strError.endsWith("机会")) {

					}

					// When SMS prompts are on, texts ending in the two shortage phrases open
					// CGame.interSmsPage with codes -6 and -12 respectively, after the popup has
					// closed.
					if (CGame.smsOn && CGame.showSMS) {
						if (strError.endsWith("灵石不足")) {
							// 灵石不足，提示
							CGame.interSmsPage(-6, true);
						}
						if (strError.endsWith("灵气不足")) {
							// 不够灵气，提示
							CGame.interSmsPage(-12, true);
						}
					}
				}
			}
		}
	}

	/** 两行消息框 */
	public static boolean isDoubleMessage = false;
	/**
	 * Two-line popup state, with the same timer and opening-style scheme as the one-line popup.
	 */
	private static String strDouble1 = "", strDouble2 = "";
	private static int colorDouble1 = 0x000000, colorDouble2 = 0x000000;
	private static int timeDouble = 0, typeDouble = 0;

	/**
	 * Same lifecycle as initErrorMessage, but with two lines, each in its own colour.
	 */
	public static void initDoubleMessage(String str1, int color1, String str2, int color2) {
		isDoubleMessage = true;
		strDouble1 = str1;
		colorDouble1 = color1;
		strDouble2 = str2;
		colorDouble2 = color2;
		CGame.ClearKey();
		timeDouble = 0;
		typeDouble = Maths.Rand(0, 2);
	}

	public static void drawDoubleMessage(Graphics g) {
		if (isDoubleMessage) {
			// Style 0 at t = 4 spans x 237, width 166, y 140, height 80. After that the fixed box
			// (222, 140, 191, 90) is used. Line one is bottom-anchored at y 178 and line two
			// top-anchored at y 185, both centred on x 320.
			if (timeDouble < 4) {
				timeDouble++;
				switch (typeDouble) {
				case 0:
					drawUIbg(g, 237, 180 - timeDouble * 10, 166, timeDouble * 20, 0);
					break;
				case 1:
					drawUIbg(g, 320 - 20 * timeDouble, 140, 41 * timeDouble, 40 * 2, 0);
					break;
				default:
					drawUIbg(g, 320 - 20 * timeDouble, 180 - timeDouble * 10, 41 * timeDouble, 20 * timeDouble, 0);
				}
			} else {
				drawUIbg(g, 222, 140, 191, 90, 0);
				drawString(g, strDouble1, 320, 178, Graphics.BOTTOM | Graphics.HCENTER, colorDouble1);
				drawString(g, strDouble2, 320, 185, Graphics.HCENTER | Graphics.TOP, colorDouble2);
				if (KeyPad.touchScreen() || CGame.IsAnyKeyPressed()) {
					isDoubleMessage = false;
					CGame.ClearKey();
				}
			}
		}
	}

	/** 主背景 */
	public static void drawM_BG(Graphics g) {
		// A 176 by 208 drawBox style 9 panel at (232, 76), outlined in 0x65f1f5 and filled with
		// 0x250919.
		drawBox(g, 232, 76, 44 * 4, 52 * 4, 0x09, 0x65f1f5, 0x250919, 0);
	}

	/** 透明框，上面边框通，其它为透明 */
	public static void drawHolloeRect(Graphics g, int x, int y, int W, int H, int color) {
		// The lines run one pixel outside the W by H area on all four sides, so the interior is
		// untouched. The left and top lines start at (x - 1, y - 1).
		g.setColor(color);
		g.drawLine(x - 1, y - 1, x - 1, y + H);
		g.drawLine(x - 1, y - 1, x + W, y - 1);
		g.drawLine(x, y + H, x + W, y + H);
		g.drawLine(x + W, y, x + W, y + H);
	}

	public static void drawHZ(Graphics g, final short[] charArray, final int x, final int y, final int color,
			final int colorIndex, int LR) {
		// Anchor shifts assume charW pixels per glyph with no spacing. Example: three glyphs with
		// TOP|HCENTER (17) move x1 left by 48 >> 1 = 24. LR 0 or TOP|LEFT leaves the position
		// unchanged.
		final int strLen = charArray.length;
		int x1 = x, y1 = y;
		switch (LR) {
		case Graphics.VCENTER | Graphics.HCENTER: // 中中
			x1 -= (strLen * charW) >> 1;
			y1 -= charW >> 1;
			break;
		case Graphics.VCENTER | Graphics.LEFT: // 中左
			y1 -= charW >> 1;
			break;
		case Graphics.VCENTER | Graphics.RIGHT: // 中右
			x1 -= strLen * charW;
			y1 -= charW >> 1;
			break;
		case Graphics.TOP | Graphics.HCENTER: // 中上
			x1 -= (strLen * charW) >> 1;
			break;
		case Graphics.TOP | Graphics.RIGHT: // 右上
			x1 -= strLen * charW;
			break;
		case Graphics.BOTTOM | Graphics.HCENTER: // 中下
			x1 -= (strLen * charW) >> 1;
			y1 -= charW;
			break;
		case Graphics.BOTTOM | Graphics.LEFT: // 左下
			y1 -= charW;
			break;
		case Graphics.BOTTOM | Graphics.RIGHT: // 右下
			x1 -= strLen * charW;
			y1 -= charW;
			break;
		}
		g.setColor(color);
		SetClip(g);
		// One 32-byte buffer is reused: each glyph's bytes are copied in from Resourse.hzk at
		// charArray[i] * 32 before drawing it.
		final byte[] mat = new byte[charSkip];
		for (int i = 0; i < strLen; i++) {
			System.arraycopy(Resourse.hzk, charArray[i] * charSkip, mat, 0, charSkip);
			// colorIndex -1 draws in the single colour set above. Any other value picks a row of
			// Hzcolor and must be 0..5.
			if (colorIndex == -1) {
				drawmat(g, mat, x1 + charW * i, y1);
			} else {
				drawmat(g, mat, colorIndex, x1 + charW * i, y1);
			}
		}
	}

	public static void drawWordsDepot(Graphics g, final short[] charArray, final int colorIndex, int x, int y,
			int flag, int recx, int recy, int type, int isCount, boolean change) {
		// Anchors work as in drawHZ, except that BOTTOM|HCENTER with isCount 1 uses half offsets:
		// four glyphs move x1 left by 16 and y1 up by 8. The colour always comes from
		// Hzcolor[colorIndex], so colorIndex must be 0..5.
		final int strLen = charArray.length;
		int x1 = x, y1 = y;

		switch (flag) {
		case Graphics.VCENTER | Graphics.HCENTER: // 中中
			x1 -= (strLen * charW) >> 1;
			y1 -= charW >> 1;
			break;
		case Graphics.VCENTER | Graphics.LEFT: // 中左
			y1 -= charW >> 1;
			break;
		case Graphics.VCENTER | Graphics.RIGHT: // 中右
			x1 -= strLen * charW;
			y1 -= charW >> 1;
			break;
		case Graphics.TOP | Graphics.HCENTER: // 中上
			x1 -= (strLen * charW) >> 1;
			break;
		case Graphics.TOP | Graphics.RIGHT: // 右上
			x1 -= strLen * charW;
			break;
		case Graphics.BOTTOM | Graphics.HCENTER: // 中下
			switch (isCount) {
			case 0:
				x1 -= (strLen * charW) >> 1;
				y1 -= charW;
				break;
			case 1:
				x1 -= (strLen * charW / 2) >> 1;
				y1 -= charW / 2;
				break;
			}
			break;
		case Graphics.BOTTOM | Graphics.LEFT: // 左下
			y1 -= charW;
			break;
		case Graphics.BOTTOM | Graphics.RIGHT: // 右下
			x1 -= strLen * charW;
			y1 -= charW;
			break;
		}
		final byte[] mat = new byte[charSkip];
		int position = 0;
		int count = 0;
		int poitionY = 0;
		for (int i = 0; i < strLen; i++) {
			if (change) {
				// 超出宽度recx时换行，行高recy
				System.arraycopy(Resourse.hzk, charArray[i] * charSkip, mat, 0, charSkip);
				drawmat(g, mat, colorIndex, x1 + charW * count + position, y1 + poitionY);
				count++;
				// With change set, a new row starts when the next glyph would begin past recx.
				// Example: x1 100, recx 160 puts glyphs at 100, 116, 132, 148; then 100 + 64 = 164
				// > 160 starts a new row recy lower. type is ignored in this mode.
				if (x1 + charW * count > recx) {
					count = 0;
					poitionY += recy;
				}
			} else {
				System.arraycopy(Resourse.hzk, charArray[i] * charSkip, mat, 0, charSkip);
				// Without wrapping, type 0 lays glyphs left to right and type 1 top to bottom;
				// other values draw nothing.
				switch (type) {
				case 0:
					drawmat(g, mat, colorIndex, x1 + charW * i, y1);
					break;
				case 1:
					drawmat(g, mat, colorIndex, x1, y1 + charW * i);
					break;
				}
			}
		}
	}

	/** 画两层 */
	public static void drawThickHZK(Graphics g, short[] charArray, int x, int y, int Ccolor, int border, int LR) {
		// The border colour is stamped at six offsets (the left and right neighbours in the rows
		// above, at and below), then the fill colour is drawn at x, y on top.
		drawHZ(g, charArray, x + 1, y + 1, border, -1, LR);
		drawHZ(g, charArray, x - 1, y + 1, border, -1, LR);
		drawHZ(g, charArray, x + 1, y, border, -1, LR);
		drawHZ(g, charArray, x - 1, y, border, -1, LR);
		drawHZ(g, charArray, x + 1, y - 1, border, -1, LR);
		drawHZ(g, charArray, x - 1, y - 1, border, -1, LR);

		drawHZ(g, charArray, x, y, Ccolor, -1, LR);
	}

	private static void drawmat(Graphics g, byte[] mat, int x, int y) {
		// Each glyph row is charW >> 3 = 2 bytes, and bit 128 >> k is pixel k from the left of its
		// byte. Each set bit is drawn as a one-pixel line. Example: the byte pair 0x80, 0x01
		// lights pixels 0 and 15 of that row.
		final int n = charW >> 3;
		for (int j = 0; j < charW; j++) {
			for (int i = 0; i < n; i++) {
				for (int k = 0; k < 8; k++) {
					if ((mat[j * n + i] & (128 >> k)) != 0) {
						g.drawLine(i * 8 + x + k, y + j, i * 8 + x + k, y + j);
					}
				}
			}
		}
	}

	/**
	 * Six rows of sixteen colours, one per glyph scan line, so each character drawn with a colour
	 * row gets a vertical gradient.
	 */
	private static int[][] Hzcolor = { // 有色汉字数组
			{ 16765701, 16760837, 16754181, 16746757, 16746757, 16414734, 15952674, 15424827, 14766167, 14042228,
					13449358, 12988068, 14766167, 14042228, 13449358, 12988068 }, // 颜色0
			{ 393165, 393172, 393182, 392680, 1306093, 2874352, 4834803, 6991094, 9147128, 11238138, 13002492,
					13002492, 14766167, 14042228, 13449358, 12988068 }, // 颜色1
			{ 16181768, 15264534, 14085161, 12512320, 10808665, 9105269, 7270801, 5436076, 3797958, 2290908, 1045744,
					1045744, 14766167, 14042228, 13449358, 12988068 }, // 颜色2
			{ 16577283, 16576007, 16574222, 16637719, 16635423, 16632872, 16695602, 16693307, 16690756, 16688716,
					16752466, 16752466, 14766167, 14042228, 13449358, 12988068 }, // 颜色3
			{ 14223625, 13502734, 12651029, 11537181, 10292262, 9047345, 7736635, 6360645, 5181263, 4067415, 3149918,
					3149918, 14766167, 14042228, 13449358, 12988068 }, // 颜色4
			{ 14283264, 14411271, 14540815, 14799898, 15058726, 15251506, 15510079, 15833931, 16027223, 16220769,
					16414826, 16414826, 14766167, 14042228, 13449358, 12988068 }, // 颜色5
	};

	/** 画有色字 mat:字模 colorIndex:颜色ID x,y:位置 */
	private static void drawmat(Graphics g, byte[] mat, int colorIndex, int x, int y) {
		final int n = charW >> 3;
		for (int j = 0; j < charW; j++) {
			// Hzcolor[colorIndex][j] is set once per scan line, before that line's bits are
			// plotted.
			g.setColor(Hzcolor[colorIndex][j]);
			for (int i = 0; i < n; i++) {
				for (int k = 0; k < 8; k++) {
					if ((mat[j * n + i] & (128 >> k)) != 0) {
						g.drawLine(i * 8 + x + k, y + j, i * 8 + x + k, y + j);
					}
				}
			}
		}
	}

	/** 滚动文字 */
	public static void drawInterWord(Graphics g, String s1, String s2, int color) {
		// s1 is anchored bottom-left at (2, 358) and s2 bottom-right at (638, 358).
		drawString(g, s1, 2, 358, Graphics.BOTTOM | Graphics.LEFT, color);
		drawString(g, s2, 638, 358, Graphics.BOTTOM | Graphics.RIGHT, color);
	}

	/** image for 标准16像素坐标系 */
	public static void DrawImage(Graphics g, Image img, int flip, int x, int y, int anchor) {
		// Unflipped images use plain drawImage. Flipped images go through drawRegion over the full
		// image, with the flip as the transform.
		if (flip == Draw.FLIP_NONE) {
			g.drawImage(img, x, y, anchor);
		} else {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), flip, x, y, anchor);
		}
	}

	/**
	 * imgW and imgH set the source region only when flipping; unflipped, the whole image is drawn.
	 */
	public static void DrawImage(Graphics g, Image img, int imgW, int imgH, int flip, int x, int y, int anchor) {
		if (flip == Draw.FLIP_NONE) {
			g.drawImage(img, x, y, anchor);
		} else {
			g.drawRegion(img, 0, 0, imgW, imgH, flip, x, y, anchor);
		}
	}

	/** image for region (总是 TOP|LEFT) 标准16像素坐标系 */
	public static void DrawRegion(Graphics g, Image img, int regionX, int regionY, int regionW, int regionH, int flip,
			int x, int y) {
		// Arrow buttons and the exit sign answer touches where they are drawn.
		KeyPad.drawn(img, flip, x, y, regionW, regionH);
		// The clip matches the destination rectangle. Unflipped, the whole image is drawn shifted
		// by -regionX, -regionY, so only the region shows through the clip. Anchor 0 means
		// TOP|LEFT in MIDP. The clip stays set after the call.
		SetClip(g, x, y, regionW, regionH);
		if (flip == Draw.FLIP_NONE) {
			g.drawImage(img, x - regionX, y - regionY, 0);
		} else {
			// An exception from drawRegion, such as a region lying outside the image, is
			// swallowed, and nothing is drawn for this call.
			try {
				g.drawRegion(img, regionX, regionY, regionW, regionH, flip, x, y, 0);
			} catch (Exception e) {
			}
		}
	}

	public static void DrawRegionOnScreen(Graphics g, Image img, int regionX, int regionY, int regionW, int regionH,
			int flip, int x, int y) {
		// Like DrawRegion, but the clip is trimmed to the screen first. This version does not
		// report to KeyPad and does not catch drawRegion exceptions.
		SetClipOnScreen(g, x, y, regionW, regionH);
		if (flip == Draw.FLIP_NONE) {
			g.drawImage(img, x - regionX, y - regionY, 0);
		} else {
			g.drawRegion(img, regionX, regionY, regionW, regionH, flip, x, y, 0);
		}
	}

	public static void DrawRegionOnViewport(Graphics g, Image img, int regionX, int regionY, int regionW, int regionH,
			int flip, int x, int y) {
		// Same as DrawRegionOnScreen, with the clip trimmed to the viewport instead.
		SetClipOnViewport(g, x, y, regionW, regionH);
		if (flip == Draw.FLIP_NONE) {
			g.drawImage(img, x - regionX, y - regionY, 0);
		} else {
			g.drawRegion(img, regionX, regionY, regionW, regionH, flip, x, y, 0);
		}
	}

	/** 英雄灵气加点 */
	private static int isMpBigTime1 = 0, isMpBigTime2 = 0;
	/**
	 * mpPvalIndex is the next slot of a ten-slot ring. isMpAdd[n] is 0 for a free slot, otherwise
	 * 1 plus the number of finished particles, and mpAddVal[n] is the particle count. Each
	 * mpPval[n][i] row holds x, y, vx, vy, phase (0 scatter, 1 homing, -1 done), x step, y step
	 * and a rest counter.
	 */
	private static int mpPvalIndex = 0;
	private static int P_MAX = 10;
	private static int isMpAdd[] = new int[P_MAX];
	private static int mpAddVal[] = new int[P_MAX];
	private static int[][][] mpPval = new int[P_MAX][][];
	private static int[][] starTick = new int[P_MAX][];

	/**
	 * Starts a burst of valuse particles (at least 1) at sprite s2's position minus the camera
	 * offset, shifted 8 px left and 20 px up. The slot at mpPvalIndex is overwritten even if its
	 * burst is still running, and the index wraps after P_MAX.
	 */
	public static void heroLQAdd(int valuse, MySprite s1, MySprite s2) {
		if (valuse <= 0)
			valuse = 1;
		isMpBigTime1 = 0;
		isMpBigTime2 = 0;
		isMpAdd[mpPvalIndex] = 1;
		mpAddVal[mpPvalIndex] = valuse;
		mpPval[mpPvalIndex] = new int[mpAddVal[mpPvalIndex]][8];
		starTick[mpPvalIndex] = new int[valuse];
		for (int i = 0; i < mpAddVal[mpPvalIndex]; i++) {
			// (Rand(0, 1) << 1) - 1 maps 0 or 1 to -1 or +1. The start velocity has the opposite
			// sign, so adding the step each frame shrinks it toward 0.
			mpPval[mpPvalIndex][i][5] = (Maths.Rand(0, 1) << 1) - 1;
			mpPval[mpPvalIndex][i][6] = (Maths.Rand(0, 1) << 1) - 1;
			mpPval[mpPvalIndex][i][0] = s2.getPx() - MapCam.getCamX() - 8;
			mpPval[mpPvalIndex][i][1] = s2.getPy() - MapCam.getCamY() - 20;
			mpPval[mpPvalIndex][i][2] = -mpPval[mpPvalIndex][i][5] * Maths.Rand(6, 10);
			mpPval[mpPvalIndex][i][3] = -mpPval[mpPvalIndex][i][6] * Maths.Rand(6, 10);
			mpPval[mpPvalIndex][i][4] = 0;
			mpPval[mpPvalIndex][i][7] = 0;
			starTick[mpPvalIndex][i] = Maths.Rand(0, 8);
		}
		mpPvalIndex++;

		if (mpPvalIndex >= P_MAX) {
			mpPvalIndex = 0;
		}
	}

	/**
	 * Advances and draws every live burst once per call, so this must run once per frame.
	 */
	public static void drawHeroLQAdd(Graphics g) {
		for (int n = 0; n < P_MAX; n++)
			if (isMpAdd[n] > 0) {
				isMpBigTime1++;
				for (int i = 0; i < mpAddVal[n]; i++) {
					if (mpPval[n][i][4] > -1) {
						// A particle finishes once its y is below its y velocity. Example, homing
						// from y 160: vy = (160 >> 3) + 1 = 21, y runs 160, 139, ..., 34, 13, and
						// at 13 < 21 it finishes. Orb action 1 fires only when more than one
						// live-burst tick has passed since the last trigger, so particles
						// finishing together fire it once.
						if (mpPval[n][i][1] < mpPval[n][i][3]) { // 碎
							if (isMpBigTime1 - isMpBigTime2 > 1) {
								isMpBigTime2 = isMpBigTime1;
								Resourse.LingQiObject.setAction((byte) 1);
							}
							mpPval[n][i][4] = -1;
							isMpAdd[n]++;
						} else {

							// Scatter phase: each nonzero velocity gains its step every frame. A
							// start of -8 with step +1 reaches 0 after 8 frames, while x moves 8,
							// 7, ..., 1 px outward. A component at 0 stays at 0.
							if (mpPval[n][i][4] == 0) { // 画随机
								if (Math.abs(mpPval[n][i][2]) > 0)
									mpPval[n][i][2] += mpPval[n][i][5];
								if (Math.abs(mpPval[n][i][3]) > 0)
									mpPval[n][i][3] += mpPval[n][i][6];
								// While both velocities are 0, the rest counter ticks. On every
								// third tick the particle switches to homing, with fixed
								// velocities x >> 3 and (y >> 3) + 1 that carry it toward screen x
								// 0, y 0.
								if (mpPval[n][i][2] == 0 && mpPval[n][i][3] == 0) {// 准备好第二步
									mpPval[n][i][7]++;
									if (mpPval[n][i][7] % 3 == 0) {
										mpPval[n][i][4] = 1;
										mpPval[n][i][2] = (mpPval[n][i][0] >> 3);
										mpPval[n][i][3] = (mpPval[n][i][1] >> 3) + 1;
									}

								}
							}
							mpPval[n][i][0] -= mpPval[n][i][2];
							mpPval[n][i][1] -= mpPval[n][i][3];
							drawStar(g, mpPval[n][i][0], mpPval[n][i][1], 10, 10, starTick[n][i]);
							starTick[n][i]++;
						}
					}
				}
				// isMpAdd starts at 1 and gains 1 per finished particle, so the slot frees once
				// all mpAddVal[n] particles are done.
				if (isMpAdd[n] - 1 >= mpAddVal[n])
					isMpAdd[n] = 0;
			}

	}

	public static void drawStar(Graphics g, int x, int y, int w, int h, int tick) {
		SetClip(g);
		g.setColor(0xe99cf0);
		// starTick[n][i] rises by one each frame, so the star alternates between the plus and the cross
		// shape every 4 frames. The 3x3 white centre sits at x+4..x+6 when w=10.
		if (tick % 8 < 4) {
			g.drawLine(x + (w >> 1), y, x + (w >> 1), y + h);
			g.drawLine(x, y + (h >> 1), x + w, y + (h >> 1));
		} else {
			g.drawLine(x, y, x + w, y + h);
			g.drawLine(x, y + h, x + w, y);
		}
		fillScreen(g, x + ((w - 3) >> 1) + 1, y + ((h - 3) >> 1) + 1, 3, 3, 0xffffff);

	}

	/** 类似DS对话框 */
	public static void drawBox(Graphics g, int boxX, int boxY, int boxW, int boxH, int index, int color1, int color2,
			int color3) {
		// Only styles 3 to 10, 12, 13, 15 and 16 draw; any other index just resets the clip. Where
		// both are used, color2 is the fill and color1 the outline. color3 is used only by styles
		// 5 and 10.
		SetClip(g);
		switch (index) {
		case 3:
			g.setColor(color1);
			g.drawRect(boxX, boxY, boxW, boxH);
			break;
		case 4: {
			// 侧线
			g.setColor(color1);
			// Style 4 draws only the two side lines, leaving 10 px clear at the top and bottom.
			g.drawLine(boxX, boxY + 10, boxX, boxY + boxH - 10);
			g.drawLine(boxX + boxW - 1, boxY + 10, boxX + boxW - 1, boxY
					+ boxH - 10);

			break;
		}
		case 5: {
			g.setColor(color2);
			// The style 5 fill is inset 10 px on both sides. The outer lines in color1, and the
			// color3 lines one pixel inside them, run between the same insets.
			g.fillRect(boxX + 10, boxY + 1, boxW - 20, boxH - 1);
			g.setColor(color1);
			g.drawLine(boxX + 10, boxY, boxX + boxW - 10, boxY);
			g.drawLine(boxX + 10, boxY + boxH, boxX + boxW - 10, boxY + boxH);

			g.setColor(color3);
			g.drawLine(boxX + 10, boxY + 1, boxX + boxW - 10, boxY + 1);
			g.drawLine(boxX + 10, boxY + boxH - 1, boxX + boxW - 10, boxY
					+ boxH - 1);
			break;
		}
		case 6: {
			// 左右
			g.setColor(color2);
			g.fillRect(boxX, boxY, boxW, boxH);
			g.setColor(color1);
			// 上方
			g.drawLine(boxX, boxY, boxX + boxW, boxY);
			// 左右线
			g.drawLine(boxX, boxY, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY, boxX + boxW, boxY + boxH);
			// 下方
			g.drawLine(boxX, boxY + boxH, boxX + boxW, boxY + boxH);
			break;
		}
		case 7: {
			// 左右
			g.setColor(color2);
			g.fillRect(boxX, boxY, boxW, boxH);
			g.setColor(color1);
			// 上方
			g.drawLine(boxX, boxY, boxX + boxW, boxY);
			// 左右线
			g.drawLine(boxX, boxY, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY, boxX + boxW, boxY + boxH);
			// 下方
			g.drawLine(boxX, boxY + boxH, boxX + boxW, boxY + boxH);

			// Style 7 adds small nested squares at all four corners of the style 6 frame: a 12 px
			// square with an 8 by 7 rectangle inside it.
			g.drawRect(boxX + 2, boxY + 2, 8, 7);
			// 左上
			g.drawRect(boxX, boxY, 12, 12);
			g.drawRect(boxX + boxW - 10, boxY + 2, 8, 7);
			// 右上
			g.drawRect(boxX + boxW - 12, boxY, 12, 12);
			//
			g.drawRect(boxX + 2, boxY + boxH - 10, 8, 7);
			// 左下
			g.drawRect(boxX, boxY + boxH - 12, 12, 12);
			g.drawRect(boxX + boxW - 10, boxY + boxH - 10, 8, 7);
			// 右下
			g.drawRect(boxX + boxW - 12, boxY + boxH - 12, 12, 12);
			break;
		}
		case 8: {
			// 左右
			g.setColor(color2);
			g.fillRect(boxX, boxY, boxW, boxH);
			g.setColor(color1);
			// 上方
			g.drawLine(boxX, boxY, boxX + boxW, boxY);
			// 左右线
			g.drawLine(boxX, boxY, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY, boxX + boxW, boxY + boxH);
			// 下方
			g.drawLine(boxX, boxY + boxH, boxX + boxW, boxY + boxH);
			break;
		}
		case 9: {
			// 深背景
			g.setColor(color2);
			// The style 9 fill is five bands stepping in 10, 5 and 0 px from the sides, which
			// chamfers the corners. The middle band is boxH - 22 tall, so boxes shorter than 22 px
			// lose it.
			g.fillRect(boxX + 10, boxY, boxW - 20, 6);
			g.fillRect(boxX + 5, boxY + 6, boxW - 10, 5);

			g.fillRect(boxX, boxY + 11, boxW, boxH - 22);
			g.fillRect(boxX + 5, boxY + boxH - 11, boxW - 10, 5);
			g.fillRect(boxX + 10, boxY + boxH - 6, boxW - 20, 6);

			// 边框
			g.setColor(color1);
			// The outline sits just outside the fill. Stepped corner ornaments in color1 follow:
			// top-left, bottom-left, then the two right corners.
			g.drawLine(boxX + 10, boxY - 1, boxX + boxW - 11, boxY - 1);
			g.drawLine(boxX - 1, boxY + 11, boxX - 1, boxY + boxH - 12);
			g.drawLine(boxX + boxW, boxY + 10, boxX + boxW, boxY + boxH - 12);
			g.drawLine(boxX + 9, boxY + boxH, boxX + boxW - 11, boxY + boxH);

			g.drawLine(boxX, boxY + 11, boxX + 3, boxY + 11);
			g.fillRect(boxX + 1, boxY + 13, 4, 4);
			g.drawLine(boxX + 4, boxY + 6, boxX + 4, boxY + 11);
			g.fillRect(boxX + 6, boxY + 7, 4, 4);
			g.drawLine(boxX + 4, boxY + 5, boxX + 9, boxY + 5);
			g.fillRect(boxX + 12, boxY + 2, 4, 3);
			g.drawLine(boxX + 9, boxY + 5, boxX + 9, boxY - 1);

			g.drawLine(boxX, boxY + 18, boxX + 5, boxY + 18);
			g.drawLine(boxX + 6, boxY + 12, boxX + 6, boxY + 18);
			g.drawLine(boxX + 6, boxY + 12, boxX + 12, boxY + 12);
			g.drawLine(boxX + 12, boxY + 12, boxX + 12, boxY + 6);
			g.drawLine(boxX + 12, boxY + 6, boxX + 16, boxY + 6);
			g.drawLine(boxX + 17, boxY + 6, boxX + 17, boxY);

			// 底层
			g.drawLine(boxX - 1, boxY + boxH - 11, boxX + 4, boxY + boxH - 11);
			g.fillRect(boxX + 1, boxY + boxH - 16, 4, 4);
			g.drawLine(boxX + 4, boxY + boxH - 6, boxX + 4, boxY + boxH - 11);
			g.fillRect(boxX + 6, boxY + boxH - 11, 4, 4);
			g.drawLine(boxX + 4, boxY + boxH - 6, boxX + 9, boxY + boxH - 6);
			g.fillRect(boxX + 12, boxY + boxH - 5, 4, 3);
			g.drawLine(boxX + 9, boxY + boxH - 5, boxX + 9, boxY + boxH - 1);

			g.drawLine(boxX, boxY + boxH - 18, boxX + 5, boxY + boxH - 18);
			g.drawLine(boxX + 6, boxY + boxH - 13, boxX + 6, boxY + boxH - 18);
			g.drawLine(boxX + 6, boxY + boxH - 13, boxX + 12, boxY + boxH - 13);
			g.drawLine(boxX + 12, boxY + boxH - 12, boxX + 12, boxY + boxH - 7);
			g.drawLine(boxX + 12, boxY + boxH - 7, boxX + 16, boxY + boxH - 7);
			g.drawLine(boxX + 17, boxY + boxH - 7, boxX + 17, boxY + boxH - 1);

			// 右
			g.drawLine(boxX + boxW - 5, boxY + 10, boxX + boxW, boxY + 10);
			g.fillRect(boxX + boxW - 5, boxY + 13, 4, 4);
			g.drawLine(boxX + boxW - 5, boxY + 6, boxX + boxW - 5, boxY + 10);
			g.fillRect(boxX + boxW - 10, boxY + 7, 4, 4);
			g.drawLine(boxX + boxW - 5, boxY + 5, boxX + boxW - 10, boxY + 5);
			g.fillRect(boxX + boxW - 15, boxY + 2, 4, 3);
			g.drawLine(boxX + boxW - 10, boxY + 5, boxX + boxW - 10, boxY - 1);

			g.drawLine(boxX + boxW, boxY + 18, boxX + boxW - 7, boxY + 18);
			g.drawLine(boxX + boxW - 7, boxY + 12, boxX + boxW - 7, boxY + 18);
			g.drawLine(boxX + boxW - 7, boxY + 12, boxX + boxW - 12, boxY + 12);
			g.drawLine(boxX + boxW - 13, boxY + 12, boxX + boxW - 13, boxY + 6);
			g.drawLine(boxX + boxW - 13, boxY + 6, boxX + boxW - 16, boxY + 6);
			g.drawLine(boxX + boxW - 17, boxY + 6, boxX + boxW - 17, boxY);

			g.drawLine(boxX + boxW - 5, boxY + boxH - 11, boxX + boxW, boxY
					+ boxH - 11);
			g.fillRect(boxX + boxW - 5, boxY + boxH - 16, 4, 4);
			g.drawLine(boxX + boxW - 5, boxY + boxH - 7, boxX + boxW - 5, boxY
					+ boxH - 11);
			g.fillRect(boxX + boxW - 10, boxY + boxH - 11, 4, 4);
			g.drawLine(boxX + boxW - 5, boxY + boxH - 6, boxX + boxW - 10, boxY
					+ boxH - 6);
			g.fillRect(boxX + boxW - 16, boxY + boxH - 5, 4, 3);
			g.drawLine(boxX + boxW - 10, boxY + boxH - 5, boxX + boxW - 10, boxY
					+ boxH);

			g.drawLine(boxX + boxW, boxY + boxH - 18, boxX + boxW - 7, boxY
					+ boxH - 18);
			g.drawLine(boxX + boxW - 7, boxY + boxH - 13, boxX + boxW - 7, boxY
					+ boxH - 18);
			g.drawLine(boxX + boxW - 7, boxY + boxH - 13, boxX + boxW - 12, boxY
					+ boxH - 13);
			g
					.drawLine(boxX + boxW - 13, boxY + boxH - 13, boxX + boxW
							- 13, boxY + boxH - 7);
			g
					.drawLine(boxX + boxW - 13, boxY + boxH - 7, boxX + boxW
							- 18, boxY + boxH - 7);
			g.drawLine(boxX + boxW - 18, boxY + boxH - 6, boxX + boxW - 18, boxY
					+ boxH);

			break;
		}
		case 10: {
			g.setColor(color1);
			// Style 10 draws a color1 rectangle and a color3 ring one pixel outside it, with the
			// ring's corners left open.
			g.drawLine(boxX, boxY, boxX + boxW, boxY);
			g.drawLine(boxX, boxY, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY, boxX + boxW, boxY + boxH);
			g.drawLine(boxX, boxY + boxH, boxX + boxW, boxY + boxH);
			g.setColor(color3);
			g.drawLine(boxX + 1, boxY - 1, boxX + boxW - 1, boxY - 1);
			g.drawLine(boxX - 1, boxY + 1, boxX - 1, boxY + boxH - 1);
			g.drawLine(boxX + boxW + 1, boxY + 1, boxX + boxW + 1, boxY + boxH
					- 1);
			g.drawLine(boxX + 1, boxY + boxH + 1, boxX + boxW - 1, boxY + boxH
					+ 1);
			break;
		}
		case 12: {
			// 左右
			g.setColor(color2);
			// Style 12 fills inset 1 px and draws color1 edges, leaving 8 px at each end of the
			// top and bottom lines and 7 px at each end of the sides. Black lines follow one pixel
			// inside.
			g.fillRect(boxX + 1, boxY + 1, boxW - 2, boxH - 2);
			g.setColor(color1);
			// 上方
			g.drawLine(boxX + 8, boxY, boxX + boxW - 8, boxY);
			// 左右线
			g.drawLine(boxX, boxY + 7, boxX, boxY + boxH - 7);
			g.drawLine(boxX + boxW - 1, boxY + 7, boxX + boxW - 1, boxY + boxH
					- 7);
			g.drawLine(boxX + 8, boxY + boxH - 1, boxX + boxW - 8, boxY + boxH
					- 1);

			g.setColor(0);
			// 上方
			g.drawLine(boxX + 8, boxY + 1, boxX + boxW - 8, boxY + 1);
			// 左右线
			g.drawLine(boxX + 1, boxY + 7, boxX + 1, boxY + boxH - 7);
			g.drawLine(boxX + boxW - 2, boxY + 7, boxX + boxW - 2, boxY + boxH
					- 7);
			g.drawLine(boxX + 8, boxY + boxH - 2, boxX + boxW - 8, boxY + boxH
					- 2);
			break;
		}
		case 13: {
			g.setColor(color1);
			// Style 13 is an open-bottomed frame with 5 px notches cut into both top corners.
			g.drawLine(boxX + 5, boxY, boxX + boxW - 5, boxY);
			g.drawLine(boxX, boxY + 5, boxX + 4, boxY + 5);
			g.drawLine(boxX + 5, boxY, boxX + 5, boxY + 5);

			g.drawLine(boxX, boxY + 5, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY + 5, boxX + boxW, boxY + boxH);

			g.drawLine(boxX + boxW - 5, boxY, boxX + boxW - 5, boxY + 5);
			g.drawLine(boxX + boxW - 4, boxY + 5, boxX + boxW, boxY + 5);
			break;
		}
		case 15: {
			g.setColor(color1);
			// Style 15 also notches the bottom corners and places its bottom line at boxY + boxH +
			// 5. Style 16 keeps only its top line, side lines and corner rectangles.
			g.drawLine(boxX + 5, boxY, boxX + boxW - 5, boxY);
			g.drawLine(boxX + 5, boxY + boxH + 5, boxX + boxW - 5, boxY + boxH
					+ 5);
			g.drawLine(boxX, boxY + 9, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY + 9, boxX + boxW, boxY + boxH);

			g.drawLine(boxX, boxY + boxH, boxX + 4, boxY + boxH);
			g.drawLine(boxX + 5, boxY + boxH, boxX + 5, boxY + boxH + 5);
			g.drawLine(boxX + boxW - 5, boxY + boxH, boxX + boxW - 5, boxY
					+ boxH + 5);
			g.drawLine(boxX + boxW - 4, boxY + boxH, boxX + boxW, boxY + boxH);

			g.drawRect(boxX - 2, boxY, 8, 9);
			g.drawRect(boxX, boxY + 2, 4, 5);

			g.drawRect(boxX + boxW - 6, boxY, 8, 9);
			g.drawRect(boxX + boxW - 4, boxY + 2, 4, 5);
			break;
		}
		case 16: {
			g.setColor(color1);
			g.drawLine(boxX + 5, boxY, boxX + boxW - 5, boxY);
			g.drawLine(boxX, boxY + 9, boxX, boxY + boxH);
			g.drawLine(boxX + boxW, boxY + 9, boxX + boxW, boxY + boxH);

			g.drawRect(boxX - 2, boxY, 8, 9);
			g.drawRect(boxX, boxY + 2, 4, 5);

			g.drawRect(boxX + boxW - 6, boxY, 8, 9);
			g.drawRect(boxX + boxW - 4, boxY + 2, 4, 5);
			break;
		}
		}
	}

	public static void drawARGB(Graphics g, int color, int a, int dir) {
		// dir 0 draws the tint at a fixed level. dir 1 and 2 fade CGame.rgb_a down toward 0 or up
		// toward 255 by rgb_speed per call, clamped at the ends. The changed value takes effect on
		// the next call, since this one already used a. Example, rgb_a 10 with speed 4: 6, 2, then
		// 0. Other dir values draw nothing.
		switch (dir) {
		case 0:
			Draw.fillARGB(g, color, a);
			break;
		case 1:
			Draw.fillARGB(g, color, a);
			if (CGame.rgb_a > CGame.rgb_speed)
				CGame.rgb_a -= CGame.rgb_speed;
			else
				CGame.rgb_a = 0;
			break;
		case 2:
			Draw.fillARGB(g, color, a);
			if (CGame.rgb_a < 255 - CGame.rgb_speed)
				CGame.rgb_a += CGame.rgb_speed;
			else
				CGame.rgb_a = 255;
			break;
		}
	}

	/**
	 * Cloud mode, read by drawSceneSprite: 0 off, 1 always, 2 only while senceyun is set.
	 */
	public static int isdrawyun = 0;
	public static boolean senceyun = false;
	/**
	 * Per-cloud map position, speed and direction. The arrays hold 30 entries, so Resourse.Ob_Yun
	 * must not hold more than 30 sprites.
	 */
	public static int[] yunX = new int[30];
	public static int[] yunY = new int[30];
	public static int[] yunSpead = new int[30];
	public static boolean[] isLeft = new boolean[30];

	/**
	 * Does nothing while clouds are off, so isdrawyun must be set before this call. Sprite 0 is
	 * loaded and the others are copies of it. Each gets fixed visibility bounds, a random position
	 * inside the map and a random speed, and starts moving left.
	 */
	public static void InitYun() {
		if (isdrawyun != 0) {
			for (int i = 0; i < Resourse.Ob_Yun.length; i++) {
				if (i == 0) {
					Resourse.Ob_Yun[i] = Resourse.loadSpriteArray("304");
				} else {
					Resourse.Ob_Yun[i] = MySprite.copy(Resourse.Ob_Yun[0]);
				}
				Resourse.Ob_Yun[i].vBottom = 80;
				Resourse.Ob_Yun[i].vTop = -80;
				Resourse.Ob_Yun[i].vLeft = -127;
				Resourse.Ob_Yun[i].vRight = 127;
				Resourse.Ob_Yun[i].setVisible(true);
				yunX[i] = Maths.getRandom(0, MapCam.getMapWidth());
				yunY[i] = Maths.getRandom(0, MapCam.getMapHeight());
				yunSpead[i] = Maths.getRandom(1, 4);
				isLeft[i] = true;
			}
		}

	}

	/**
	 * Moves each cloud by its speed. Once a cloud is more than 100 px past either map edge, it
	 * restarts at the right or left edge at random, with a new y and speed, heading inward: from
	 * the right edge it moves left, and from x 0 it moves right.
	 */
	public static void drawYun(Graphics g) {
		if (isdrawyun != 0) {
			for (int i = 0; i < Resourse.Ob_Yun.length; i++) {
				if (isLeft[i]) {
					yunX[i] -= yunSpead[i];
				} else {
					yunX[i] += yunSpead[i];
				}
				if (yunX[i] + 100 < 0 || yunX[i] > MapCam.getMapWidth() + 100) {
					if (Maths.getRandom(0, 1) == 0) {
						yunX[i] = MapCam.getMapWidth();
						yunY[i] = Maths.getRandom(0, MapCam.getMapHeight());
						isLeft[i] = true;
					} else {
						yunX[i] = 0;
						yunY[i] = Maths.getRandom(0, MapCam.getMapHeight());
						isLeft[i] = false;
					}
					yunSpead[i] = Maths.getRandom(1, 4);
				}
				Resourse.Ob_Yun[i].setPx(yunX[i]);
				Resourse.Ob_Yun[i].setPy(yunY[i]);
				Resourse.Ob_Yun[i].drawSprite(g);
			}
		}
	}
}
