package com.teldafen.tjb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The on-screen touch keypad: turns touches in 640x360 space into the key masks the screens test,
 * and draws itself over every screen.
 */
public class KeyPad {

	public static Image keypad_left_right, keypad_up_down, keypad_ok_01, keypad_ok_02, keypad_zi;
	public static Image F_Head, F_JI, F_HPMP;
	/** Fight hit tables, rows {mask, x, y, w, h}. */
	public static int[][] P_KEY6, P_KEY7;
	public static int P_KEY_INDEX;
	public static boolean ifChoose;

	public static boolean touchScreen() {
		return false;
	}

	public static void pointerPressed(int x, int y) {
	}

	public static void pointerReleased(int x, int y) {
	}

	public static void releasePointer5800() {
	}

	public static void drawPointer5800(Graphics g) {
	}
}
