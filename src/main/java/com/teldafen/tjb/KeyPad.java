/*
 * Turns touches on the 640x360 screen into the same key-mask bits the hardware keys set in
 * CGame.s_keyPressed, and paints the touch pad at the end of each frame. pointerPressed asks hit
 * for the mask under the finger, and hit picks its table by game status: the fight's table, then
 * the arrow and exit regions recorded in the last painted frame, then the map's extra keys, then
 * the pad. A touch that hits nothing becomes a tap that touchScreen reads once. drawPointer5800
 * advances the frame count, clears a lifted touch once two frames have passed, and swaps the
 * region buffers that drawn fills. The pointer callbacks and the frame step share held, down,
 * tapped, the frame counts and the buffers under the class lock.
 */
package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The on-screen touch keypad: turns touches in 640x360 space into the key masks the screens test,
 * and draws itself over every screen.
 */
public class KeyPad {

	/**
	 * The pad images drawn by drawPointer5800: keypad_ok_02 replaces keypad_ok_01 while OK is
	 * held, and keypad_zi backs every labelled key.
	 */
	public static Image keypad_left_right, keypad_up_down, keypad_ok_01, keypad_ok_02, keypad_zi;
	/**
	 * F_JI is the backing image of the fight's command buttons in drawFightKeys.
	 */
	public static Image F_Head, F_JI, F_HPMP;
	/** Fight hit tables, rows {mask, x, y, w, h}. */
	public static int[][] P_KEY6, P_KEY7;
	/**
	 * P_KEY_INDEX is the P_KEY6 or P_KEY7 row last touched, and ifChoose is set to true along with
	 * it; this class never clears either.
	 */
	public static int P_KEY_INDEX;
	public static boolean ifChoose;

	/** Where the last touch went down. */
	public static int pointX, pointY;

	/**
	 * The pad, rows {mask, x, y, w, h}: the D-pad's arms up, down, left and right, OK, then the
	 * left and right soft keys in the bottom corners, where the screens put their soft-key words.
	 */
	static final int[][] PAD = { { CGame.GK_UP, 65, 130, 50, 50 }, { CGame.GK_DOWN, 65, 230, 50, 50 },
			{ CGame.GK_LEFT, 15, 180, 50, 50 }, { CGame.GK_RIGHT, 115, 180, 50, 50 }, { CGame.GK_A, 555, 200, 70, 70 },
			{ CGame.GK_SOFT_LEFT, 0, 315, 105, 45 }, { CGame.GK_SOFT_RIGHT, 535, 315, 105, 45 } };
	/** On the map only: the keys no hardware key gives, task hint 1, quick save 8, training 128, flight 512. */
	static final int[][] MAP = { { 1, 151, 0, 80, 40 }, { 8, 237, 0, 80, 40 }, { 128, 323, 0, 80, 40 },
			{ 512, 409, 0, 80, 40 } };
	/**
	 * In a fight, while a hero waits for a command: the command buttons in a cross, the cells of the
	 * console (sprite 200, at the screen centre, its cross 50 px above it clear of the combatants),
	 * in the places its actions 7 to 12 move the cursor: kill-all, shop, attack and escape down the
	 * middle, skill to the left, item to the right.
	 */
	static final int[][] FIGHT = { { CGame.GK_SHA, 297, 3, 46, 46 }, { CGame.GK_SHANG, 297, 55, 46, 46 },
			{ CGame.GK_GONG, 297, 107, 46, 46 }, { CGame.GK_TAO, 297, 159, 46, 46 }, { CGame.GK_JI, 245, 107, 46, 46 },
			{ CGame.GK_YAO, 349, 107, 46, 46 } };

	/** The mask the finger set (0 for a plain tap), whether it is still down, and a tap not yet read. */
	private static int held;
	private static boolean down, tapped;
	/** Frames painted so far, and that count when the finger went down. */
	private static int frames, pressFrame;
	/**
	 * Arrow buttons and the exit sign drawn in the last painted frame (shown) and in the frame being
	 * painted (drawing), rows {mask, x, y, w, h}: they answer touches where a screen draws them.
	 */
	private static int[][] shown = new int[16][5], drawing = new int[16][5];
	/**
	 * Only the first shownLen rows of shown are hit-tested, so stale rows past that count never
	 * answer a touch.
	 */
	private static int shownLen, drawingLen;

	/** Reads and clears a tap that hit no key. */
	public static synchronized boolean touchScreen() {
		// Reading clears the flag, so of two reads after one tap only the first returns true.
		boolean t = tapped;
		tapped = false;
		return t;
	}

	/**
	 * A touch on a key sets the key's whole mask in CGame.s_keyPressed, as the screens compare it
	 * whole; a touch elsewhere is a tap for touchScreen. Touches are ignored while a script holds
	 * the keys, as keyPressed does.
	 */
	public static synchronized void pointerPressed(int x, int y) {
		// A touch during a script hold records nothing, not even its position.
		if (Script.scriptKeyHold)
			return;
		pointX = x;
		pointY = y;
		down = true;
		// pointerReleased and the frame step compare this frame number with frames to tell a quick
		// touch from a held one.
		pressFrame = frames;
		// held keeps exactly the bits set here, so that drop later clears only those.
		held = hit(x, y);
		if (held != 0) {
			// The mask is ORed in, so keys that are already held stay set.
			CGame.s_keyPressed |= held;
		} else {
			// A miss is kept as a tap until touchScreen reads it or drop clears it.
			tapped = true;
		}
	}

	/**
	 * The mask under (x, y) in the current screen, 0 for none. The fight's tables (P_KEY6, P_KEY7
	 * and the command buttons) are looked up in the case for status 8, ahead of the pad.
	 */
	private static int hit(int x, int y) {
		int r;
		switch (CGame.s_gameStatus) {
		// On the pause-message screen every touch returns 0, so every touch is a tap.
		case CGame.GS_PAUSEMESSAGE:
			return 0;
		// In a fight every path of this case returns, so the pad, the map keys and the drawn arrow
		// regions are never tested.
		case CGame.GS_GAME_FIGHTING_LOOP:
			int[][] t = fightTable();
			// A null table or a miss returns 0, which pointerPressed turns into a tap.
			if (t == null || (r = row(t, t.length, x, y)) < 0)
				return 0;
			// In P_KEY6 and P_KEY7 the row itself is the choice, so its index is recorded; the
			// command cross needs only its mask.
			if (t != FIGHT) {
				P_KEY_INDEX = r;
				ifChoose = true;
			}
			return t[r][0];
		}
		// Regions drawn in the last frame are tested before the map keys and the pad, so where
		// they overlap, the region's mask wins.
		if ((r = row(shown, shownLen, x, y)) >= 0)
			return shown[r][0];
		if (CGame.s_gameStatus == CGame.GS_SCRIPT_1 && (r = row(MAP, MAP.length, x, y)) >= 0)
			return MAP[r][0];
		if (padShown() && (r = row(PAD, PAD.length, x, y)) >= 0)
			return PAD[r][0];
		return 0;
	}

	/** The first of the n rows {mask, x, y, w, h} whose rectangle holds (x, y), or -1. */
	private static int row(int[][] t, int n, int x, int y) {
		for (int i = 0; i < n; i++) {
			// The rectangles are half-open. The D-pad's centre square, x 65 to 114 and y 180 to
			// 229, lies in no row, so a touch there is a tap: at (65, 180) the up arm needs y <
			// 180 and the left arm needs x < 65.
			if (x >= t[i][1] && x < t[i][1] + t[i][3] && y >= t[i][2] && y < t[i][2] + t[i][4])
				return i;
		}
		return -1;
	}

	/**
	 * Lifting the finger ends a held key. A touch shorter than a frame stays until the next frame
	 * paints, so that one logic frame reads it (drawPointer5800 drops it then).
	 */
	public static synchronized void pointerReleased(int x, int y) {
		// down is cleared at once, so the frame step can drop a short touch.
		down = false;
		// A touch held for two frames or more has been seen, so it is dropped now. A press at
		// frame 10 and a release at frame 11 give 1, so the key stays set; the frame step that
		// raises frames to 12 then drops it.
		if (frames - pressFrame >= 2)
			drop();
	}

	private static void drop() {
		// Only this touch's bits are cleared, and held is 0 for a tap, so a tap clears no key; an
		// unread tap is dropped with it.
		CGame.s_keyPressed &= ~held;
		held = 0;
		tapped = false;
	}

	/** Called by ClearKey: the touch is used up, and the finger must lift and touch again. */
	public static synchronized void releasePointer5800() {
		// Forgets the mask without touching s_keyPressed, so a later drop clears nothing; down is
		// left as it is.
		held = 0;
		tapped = false;
	}

	/** Draw.DrawRegion reports every region it draws; GMenu's arrow buttons and exit sign become keys. */
	static void drawn(Image img, int flip, int x, int y, int w, int h) {
		int m;
		if (img == null) {
			return;
		} else if (img == GMenu.button) {
			m = flip == Draw.FLIP_NONE ? CGame.GK_UP : CGame.GK_DOWN;
		} else if (img == GMenu.button1) {
			m = flip == Draw.FLIP_NONE ? CGame.GK_RIGHT : CGame.GK_LEFT;
		} else if (img == GMenu.exit) {
			m = CGame.GK_SOFT_RIGHT;
		} else {
			return;
		}
		// Regions past the 16th in a frame are not recorded, so they answer no touch.
		if (drawingLen < drawing.length) {
			// The rows are overwritten in place.
			int[] r = drawing[drawingLen++];
			r[0] = m;
			r[1] = x;
			r[2] = y;
			r[3] = w;
			r[4] = h;
		}
	}

	/**
	 * The fight's keys for its state: the command buttons while a hero waits for a command, the
	 * combatants (P_KEY6) while a target is picked, the skill rows (P_KEY7) in the skill and
	 * kill-all lists; none otherwise, or while a message is up, when a tap only moves the fight's
	 * pages on or closes the message.
	 */
	private static int[][] fightTable() {
		// With no fight object, or with a message on screen, there is no table, so every touch is
		// a tap.
		if (CGame.fg == null || Draw.isErrorMessage)
			return null;
		switch (FightingGame.attackState) {
		case FightingGame.SET_HERO:
			// In SET_HERO the command cross applies only while atkType is ATK_WAIT; otherwise the
			// P_KEY6 targets apply.
			return FightingGame.atkType == FightingGame.ATK_WAIT ? FIGHT : P_KEY6;
		case FightingGame.SET_ENEMY:
			return P_KEY6;
		case FightingGame.SET_SKILL:
		case FightingGame.SET_SKILL_MIE:
			return P_KEY7;
		}
		return null;
	}

	/**
	 * The pad is left out on the pause screen (any touch resumes), in GMenu, which has its own
	 * buttons, and in a fight, which has its own keys.
	 */
	private static boolean padShown() {
		return CGame.s_gameStatus != CGame.GS_PAUSEMESSAGE && CGame.s_gameStatus != CGame.GS_GAME_PAUSE
				&& CGame.s_gameStatus != CGame.GS_GAME_FIGHTING_LOOP;
	}

	/** The last draw of every frame: ends the frame for touches, then draws the pad, pressed keys lit. */
	public static void drawPointer5800(Graphics g) {
		synchronized (KeyPad.class) {
			// The frame step holds the lock, because the pointer callbacks change the same fields.
			frames++;
			// Drops a touch that was lifted before two frames had passed; a finger that is still
			// down keeps its key.
			if (!down && frames - pressFrame >= 2)
				drop();
			// The swap makes the regions drawn during this frame the touch targets until the next
			// frame ends, and the old shown array is reused, empty, for drawing.
			int[][] t = shown;
			shown = drawing;
			drawing = t;
			shownLen = drawingLen;
			drawingLen = 0;
		}
		// The fight's keys are drawn before the padShown check, because a fight hides the pad.
		if (CGame.s_gameStatus == CGame.GS_GAME_FIGHTING_LOOP)
			drawFightKeys(g);
		if (!padShown())
			return;
		Draw.SetClip(g);
		g.drawImage(keypad_up_down, PAD[0][1], PAD[0][2], 0);
		g.drawImage(keypad_left_right, PAD[2][1], PAD[2][2], 0);
		// Only the four arms get a lit inset: a pressed arm is filled 4 px inside its 50 px cell,
		// which gives a 42x42 square.
		for (int i = 0; i < 4; i++) {
			if ((CGame.s_keyPressed & PAD[i][0]) != 0) {
				g.setColor(0xFFE000);
				g.fillRect(PAD[i][1] + 4, PAD[i][2] + 4, PAD[i][3] - 8, PAD[i][4] - 8);
			}
		}
		// OK shows as pressed by swapping its image rather than by an inset.
		g.drawImage((CGame.s_keyPressed & PAD[4][0]) != 0 ? keypad_ok_02 : keypad_ok_01, PAD[4][1], PAD[4][2], 0);
		drawKey(g, PAD[5], Data.SOFT_LEFT);
		drawKey(g, PAD[6], Data.SOFT_RIGHT);
		// The map keys take their words from Data.PadKeyStr, in MAP's row order.
		if (CGame.s_gameStatus == CGame.GS_SCRIPT_1) {
			for (int i = 0; i < MAP.length; i++)
				drawKey(g, MAP[i], Data.PadKeyStr[i]);
		}
	}

	/**
	 * The command buttons on F_JI, each with its word; in the other lists, the soft keys the table
	 * puts in the top corners (the combatants and skill rows are drawn by the fight itself).
	 */
	private static void drawFightKeys(Graphics g) {
		int[][] t = fightTable();
		// The command cross is told from the other tables by identity, not by content.
		if (t == FIGHT) {
			for (int i = 0; i < FIGHT.length; i++)
				drawKey(g, F_JI, FIGHT[i], Data.FightKeyStr[i]);
		} else if (t != null) {
			for (int i = 0; i < t.length; i++) {
				// Only rows at y 0 with a positive width are drawn, as soft keys: the row starting
				// at x 0 is the left key, any other row the right key.
				if (t[i][2] == 0 && t[i][3] > 0)
					drawKey(g, t[i], t[i][1] == 0 ? Data.SOFT_LEFT : Data.SOFT_RIGHT);
			}
		}
	}

	/** A labelled, framed key on keypad_zi, yellow while pressed. */
	private static void drawKey(Graphics g, int[] k, String s) {
		drawKey(g, keypad_zi, k, s);
	}

	private static void drawKey(Graphics g, Image img, int[] k, String s) {
		// The key's own width and height crop the image from its top-left corner.
		Draw.DrawRegion(g, img, 0, 0, k[3], k[4], Draw.FLIP_NONE, k[1], k[2]);
		Draw.SetClip(g);
		boolean on = (CGame.s_keyPressed & k[0]) != 0;
		g.setColor(on ? 0xFFE000 : 0xC8C8E6);
		// The frame is inset by 1 px on every side: a key 70 px wide gets a frame from x+1 to
		// x+68.
		g.drawRect(k[1] + 1, k[2] + 1, k[3] - 3, k[4] - 3);
		// The label is centred by halving the size: a soft key 105 px wide at x 0 centres at x 52.
		Draw.drawString(g, s, k[1] + (k[3] >> 1), k[2] + (k[4] >> 1), Graphics.HCENTER | Graphics.VCENTER,
				on ? 0xFFE000 : 0xFFFFFF);
	}
}
