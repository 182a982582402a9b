/*
 * Loads the game's assets from .hy data streams and png images, and keeps the current world in
 * static arrays. A static initializer reads the glyph bank and the UI strings once and fetches the
 * digit strips and the dialog image. createWorld fills Object, PathName and showObjectIndex from a
 * world file, and the later createWorld steps build the map, the script and the effects on top of
 * those actors. Around a fight, recordWorldXY saves the actors and the camera, releaseWorldActor
 * frees the map buffer, and reSetWorldXY restores both. The music keeps one AudioTrack, reloaded
 * only when the track index changes.
 */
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
			// The layout is an int byte count, the glyph bytes, an unsigned-byte string count,
			// then for each string a short length and that many shorts.
			DataInputStream in = new DataInputStream(Util.getInputStream(Data.DATAPATH + "z.hy"));
			// At 32 bytes per glyph, 3200 bytes hold 100 glyphs.
			hzk = new byte[in.readInt()];
			in.readFully(hzk);
			// The count is an unsigned byte, so there are at most 255 strings.
			hzkIndex = new short[in.readUnsignedByte()][];
			for (int i = 0; i < hzkIndex.length; i++) {
				hzkIndex[i] = new short[in.readShort()];
				for (int j = 0; j < hzkIndex[i].length; j++)
					hzkIndex[i][j] = in.readShort();
			}
			in.close();
		} catch (IOException e) {
			// A failed read is only printed: hzk and hzkIndex may be left null or partly filled,
			// and the image loads below still run.
			e.printStackTrace();
		}
		// Loads the strips u/n0 through u/n5.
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
	/**
	 * Set only after every actor of a world has loaded, and reset to 0 by freeWorld.
	 */
	public static int object_length;
	/**
	 * The actor order that createWorld starts as 0 to n-1 and createWorld0 hands to
	 * Maths.bubbleUpInit.
	 */
	public static int[] showObjectIndex = new int[0];
	/**
	 * The sprite id of each actor, as read from the world file.
	 */
	public static short[] PathName = new short[0];
	public static MySprite LingQiObject, Ob_Face, Ob_Flash;
	public static MySprite[] Ob_Fog, Ob_Yun;
	/**
	 * Reset to 0 by createWorld2 and freeWorld.
	 */
	public static int FogIndex;

	/**
	 * Reads "n/<id>.hy": the image name (n/<name>.png), then the module rows (6 bytes each), the
	 * frames (each a count of entries, each entry a length and bytes) and the actions.
	 */
	public static MySprite loadSpriteArray(String id) {
		try {
			DataInputStream in = new DataInputStream(Util.getInputStream(Data.NPCPATH + id + ".hy"));
			// The image name is a UTF string, loaded relative to NPCPATH.
			Image img = createImage(Data.NPCPATH + in.readUTF());
			// The count is an unsigned byte, so there are up to 255 module rows of exactly 6
			// bytes.
			byte[][] m = new byte[in.readUnsignedByte()][6];
			for (int i = 0; i < m.length; i++)
				in.readFully(m[i]);
			byte[][][] f = new byte[in.readUnsignedByte()][][];
			for (int i = 0; i < f.length; i++)
				f[i] = readRows(in);
			// The actions are one block of rows, read the same way as a single frame.
			byte[][] a = readRows(in);
			in.close();
			return new MySprite(img, m, f, a);
		} catch (IOException e) {
			// A read error returns null, never a partly built sprite.
			return null;
		}
	}

	/** A count, then that many rows, each a length and its bytes. */
	private static byte[][] readRows(DataInputStream in) throws IOException {
		// Counts and lengths are unsigned bytes, so there are 0 to 255 rows of 0 to 255 bytes
		// each; a zero count gives an empty array.
		byte[][] rows = new byte[in.readUnsignedByte()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new byte[in.readUnsignedByte()];
			in.readFully(rows[i]);
		}
		return rows;
	}

	/**
	 * Reads "w/<world>.hy": the tile sheet names, the map number, then the actors (sprite id, x, y
	 * and the initMySprite state bytes). Actors 0 to 2 are the party.
	 */
	public static void createWorld() {
		try {
			// The file is chosen by CGame.nowWorldIndex, which must be set before this call.
			DataInputStream in = new DataInputStream(Util.getInputStream(Data.WORLDPATH + CGame.nowWorldIndex + ".hy"));
			MapCam.MapPng = in.readUTF();
			MapCam.MapCoverPng = in.readUTF();
			MapCam.MapHy = in.readInt();
			// An unsigned byte, so a world holds at most 255 actors.
			int n = in.readUnsignedByte();
			Object = new MySprite[n];
			PathName = new short[n];
			showObjectIndex = new int[n];
			for (int i = 0; i < n; i++) {
				PathName[i] = in.readShort();
				// Each position is read as x, then y.
				short[] xy = { in.readShort(), in.readShort() };
				byte[] state = new byte[in.readUnsignedByte()];
				in.readFully(state);
				// The sprite id is formatted as a decimal string for loadSpriteArray.
				Object[i] = loadSpriteArray("" + PathName[i]);
				Object[i].initMySprite(xy, state);
				// The order starts as the identity.
				showObjectIndex[i] = i;
			}
			// Set only once every actor has loaded.
			object_length = n;
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void createWorld0() {
		// The map is loaded before the actor order is prepared.
		MapCam.loadMap();
		Maths.bubbleUpInit(showObjectIndex);
	}

	/** The script comes after the actors, because its load-time passes place and hide them. */
	public static void createWorld1() {
		Script.loadScript();
	}

	/** The spirit orb, then the face, fog and flash effects, all hidden, and the cloud slots. */
	public static void createWorld2() {
		// LingQiObject survives freeWorld, and only freeGame clears it, so InitLvPing is called
		// only while it is null.
		if (LingQiObject == null) {
			CGame.InitLvPing();
		}
		Ob_Face = loadSpriteArray("" + Data.Face_ID);
		Ob_Face.setVisible(false);
		Ob_Fog = new MySprite[30];
		for (int i = 0; i < Ob_Fog.length; i++) {
			// Only slot 0 reads the fog file; the other 29 slots are MySprite.copy of it.
			Ob_Fog[i] = i == 0 ? loadSpriteArray("" + Data.Fog_ID) : MySprite.copy(Ob_Fog[0]);
			Ob_Fog[i].setVisible(false);
		}
		Ob_Flash = loadSpriteArray("305");
		Ob_Flash.setVisible(false);
		// Eight cloud slots, allocated empty.
		Ob_Yun = new MySprite[8];
		FogIndex = 0;
	}

	public static void freeWorld() {
		// Empty arrays rather than null, so loops over the actors see none; the orb, face and fog
		// survive for the next world.
		Object = new MySprite[0];
		PathName = new short[0];
		showObjectIndex = new int[0];
		object_length = 0;
		MapCam.freeMap();
		Script.freeScript();
		FogIndex = 0;
	}

	public static void freeGame() {
		// On top of freeWorld, this drops the scroll buffer, the camera and every effect sprite.
		freeWorld();
		MapCam.freeBgBuffer();
		MapCam.resetCamera();
		LingQiObject = Ob_Face = Ob_Flash = null;
		Ob_Fog = Ob_Yun = null;
	}

	// ============================== fight bracket ==============================//
	/** Each actor's x, y, action, direction and shown flag (1 shown), kept over a fight. */
	private static short[][] worldRecord;
	private static int recordCamX, recordCamY;

	public static void recordWorldXY() {
		// One row for each live actor, counted by object_length when the fight starts.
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
		// Restores only the actors present in both the record and the current world: with 12
		// recorded and 10 live, 10 are restored.
		for (int i = 0; i < worldRecord.length && i < object_length; i++) {
			Object[i].setPxPy(worldRecord[i][0], worldRecord[i][1], (byte) worldRecord[i][2]);
			Object[i].setDir((byte) worldRecord[i][3]);
			Object[i].setVisible(worldRecord[i][4] == 1);
		}
		// The buffer freed by releaseWorldActor is rebuilt before the camera is put back.
		MapCam.InitializeBgBuffer();
		MapCam.setCameraXY(recordCamX, recordCamY);
	}

	public static void releaseRecord() {
		// Drops the snapshot; recordWorldXY makes a new one for each fight.
		worldRecord = null;
	}

	// ============================== sound ==============================//
	/** Tracks a/<index>.wav: 0 fights, 1 world 1, 2 the title, 3 the other worlds. */
	public static int nCurrentSoundIndex;
	/** Volume 0 (silent) to 8 (full). */
	public static int soundLevel = 5;
	private static android.media.AudioTrack player;
	/**
	 * -1 matches no track, so the first setSound always loads one.
	 */
	private static int playerIndex = -1;

	/** Keeps the track and, when sound is on, plays it looping at soundLevel; else it stays silent. */
	public static synchronized void setSound(int index) {
		// The index is kept even with sound off, so a later call can resume it.
		nCurrentSoundIndex = index;
		if (!CGame.isPlaySound) {
			hideSoundNotify();
			return;
		}
		// The player is released and reloaded only when the track changes; the same index just
		// reapplies the volume and plays.
		if (playerIndex != index) {
			if (player != null)
				player.release();
			player = loadTrack(index);
			playerIndex = index;
		}
		if (player != null) {
			// The volume is soundLevel/8 on both channels, so the default 5 gives 0.625.
			player.setStereoVolume(soundLevel / 8f, soundLevel / 8f);
			player.play();
		}
	}

	/** Pauses the music, keeping the track for setSound(nCurrentSoundIndex). */
	public static synchronized void hideSoundNotify() {
		// Pauses only a track that is playing.
		if (player != null && player.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING)
			player.pause();
	}

	public static int getSenceMusic(int world) {
		// World 1 gets track 1, and every other world gets track 3.
		return world == 1 ? 1 : 3;
	}

	/** The track's 8 kHz 8-bit mono PCM (after the 44-byte WAV header) in a looping static AudioTrack; null if missing. */
	private static android.media.AudioTrack loadTrack(int index) {
		try {
			DataInputStream in = new DataInputStream(Util.getInputStream("a/" + index + ".wav"));
			// Skips the first 40 header bytes. The next four are the data size in little-endian
			// order, which reverseBytes turns around: bytes 00 10 00 00 read as 0x00100000, which
			// becomes 4096.
			in.readFully(new byte[40]);
			byte[] pcm = new byte[Integer.reverseBytes(in.readInt())];
			in.readFully(pcm);
			in.close();
			// In static mode the buffer is sized to the whole clip.
			android.media.AudioTrack t = new android.media.AudioTrack(android.media.AudioManager.STREAM_MUSIC, 8000,
					android.media.AudioFormat.CHANNEL_OUT_MONO, android.media.AudioFormat.ENCODING_PCM_8BIT, pcm.length,
					android.media.AudioTrack.MODE_STATIC);
			t.write(pcm, 0, pcm.length);
			// With 8-bit mono, one byte is one frame, so the loop covers the whole clip; -1
			// repeats it forever.
			t.setLoopPoints(0, pcm.length, -1);
			return t;
		} catch (IOException e) {
			// A missing or unreadable file gives null, and setSound then stays silent.
			e.printStackTrace();
			return null;
		}
	}
}
