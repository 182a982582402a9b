package com.teldafen.tjb;

import javax.microedition.lcdui.Image;

/**
 * Static resource and world manager: images, the glyph bank, sprites, the current world's actors
 * and effects, and the music.
 */
public class Resourse {

	// ============================== images and glyphs ==============================//
	public static Image[] NumImg = new Image[6];
	public static Image img_Curr, img_FCurr;
	/** 16x16 one-bit glyphs, 32 bytes each. */
	public static byte[] hzk;
	/** Pre-encoded UI strings: glyph indices into hzk. */
	public static short[][] hzkIndex;

	/** Loads "path.png" from the data root; null when it is missing. */
	public static Image createImage(String path) {
		return Image.createImage(path + ".png");
	}

	// ============================== world ==============================//
	public static MySprite[] Object = new MySprite[0];
	public static int object_length;
	public static int[] showObjectIndex = new int[0];
	public static short[] PathName = new short[0];
	public static MySprite LingQiObject, Ob_Face, Ob_Flash;
	public static MySprite[] Ob_Fog, Ob_Yun;
	public static int FogIndex;

	public static MySprite loadSpriteArray(String id) {
		return null;
	}

	public static void createWorld() {
	}

	public static void createWorld0() {
	}

	public static void createWorld1() {
	}

	public static void createWorld2() {
	}

	public static void freeWorld() {
	}

	public static void freeGame() {
	}

	// ============================== fight bracket ==============================//
	public static void recordWorldXY() {
	}

	public static void releaseWorldActor() {
	}

	public static void reSetWorldXY() {
	}

	public static void releaseRecord() {
	}

	// ============================== sound ==============================//
	public static int nCurrentSoundIndex;
	public static int soundLevel = 5;

	public static void setSound(int index) {
		nCurrentSoundIndex = index;
	}

	public static void hideSoundNotify() {
	}

	public static int getSenceMusic(int world) {
		return 1;
	}
}
