package com.teldafen.tjb;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Util;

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

	// The glyph bank, the UI strings, the digit strips, the stat arrows and the dialog frame are
	// loaded once, when the CGame constructor first asks for an image.
	static {
		try {
			DataInputStream in = new DataInputStream(Util.getInputStream(Data.DATAPATH + "z.hy"));
			hzk = new byte[in.readInt()];
			in.readFully(hzk);
			hzkIndex = new short[in.readUnsignedByte()][];
			for (int i = 0; i < hzkIndex.length; i++) {
				hzkIndex[i] = new short[in.readShort()];
				for (int j = 0; j < hzkIndex[i].length; j++)
					hzkIndex[i][j] = in.readShort();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < NumImg.length; i++)
			NumImg[i] = createImage("u/n" + i);
		img_Curr = createImage("u/ui_curr");
		Draw.imgDialogBG = createImage("h/bg");
	}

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
	/** Each actor's x, y, action, direction and shown flag (1 shown), kept over a fight. */
	private static short[][] worldRecord;
	private static int recordCamX, recordCamY;

	public static void recordWorldXY() {
		worldRecord = new short[object_length][];
		for (int i = 0; i < object_length; i++) {
			worldRecord[i] = new short[] { Object[i].getPx(), Object[i].getPy(), Object[i].getAction(),
					Object[i].getDir(), (short) (Object[i].isVisible() ? 1 : 0) };
		}
		recordCamX = MapCam.getCamX();
		recordCamY = MapCam.getCamY();
	}

	/** The fight draws no map, so the map's scroll buffer is let go until the fight ends. */
	public static void releaseWorldActor() {
		MapCam.freeBgBuffer();
	}

	public static void reSetWorldXY() {
		for (int i = 0; i < worldRecord.length && i < object_length; i++) {
			Object[i].setPxPy(worldRecord[i][0], worldRecord[i][1], (byte) worldRecord[i][2]);
			Object[i].setDir((byte) worldRecord[i][3]);
			Object[i].setVisible(worldRecord[i][4] == 1);
		}
		MapCam.InitializeBgBuffer();
		MapCam.setCameraXY(recordCamX, recordCamY);
	}

	public static void releaseRecord() {
		worldRecord = null;
	}

	// ============================== sound ==============================//
	/** Tracks a/<index>.wav: 0 fights, 1 world 1, 2 the title, 3 the other worlds. */
	public static int nCurrentSoundIndex;
	/** Volume 0 (silent) to 8 (full). */
	public static int soundLevel = 5;
	private static android.media.AudioTrack player;
	private static int playerIndex = -1;

	/** Keeps the track and, when sound is on, plays it looping at soundLevel; else it stays silent. */
	public static synchronized void setSound(int index) {
		nCurrentSoundIndex = index;
		if (!CGame.isPlaySound) {
			hideSoundNotify();
			return;
		}
		if (playerIndex != index) {
			if (player != null)
				player.release();
			player = loadTrack(index);
			playerIndex = index;
		}
		if (player != null) {
			player.setStereoVolume(soundLevel / 8f, soundLevel / 8f);
			player.play();
		}
	}

	/** Pauses the music, keeping the track for setSound(nCurrentSoundIndex). */
	public static synchronized void hideSoundNotify() {
		if (player != null && player.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING)
			player.pause();
	}

	public static int getSenceMusic(int world) {
		return world == 1 ? 1 : 3;
	}

	/** The track's 8 kHz 8-bit mono PCM (after the 44-byte WAV header) in a looping static AudioTrack; null if missing. */
	private static android.media.AudioTrack loadTrack(int index) {
		try {
			DataInputStream in = new DataInputStream(Util.getInputStream("a/" + index + ".wav"));
			in.readFully(new byte[40]);
			byte[] pcm = new byte[Integer.reverseBytes(in.readInt())];
			in.readFully(pcm);
			in.close();
			android.media.AudioTrack t = new android.media.AudioTrack(android.media.AudioManager.STREAM_MUSIC, 8000,
					android.media.AudioFormat.CHANNEL_OUT_MONO, android.media.AudioFormat.ENCODING_PCM_8BIT, pcm.length,
					android.media.AudioTrack.MODE_STATIC);
			t.write(pcm, 0, pcm.length);
			t.setLoopPoints(0, pcm.length, -1);
			return t;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
