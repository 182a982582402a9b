/*
 * Measures the music from the audio data that Robolectric's AudioTrack shadow passes to a listener
 * added before each test, keyed by track in insertion order. track finds the single track in the
 * playing state and fails if two play at once. playing counts upward crossings of the unsigned
 * 8-bit midpoint over a track's whole buffer; for one second of samples this equals the tone's
 * frequency in Hz. Tests reach the title through TitleTest and a fight through WorldTest and
 * FightTest, then check pitch, silence and the track's left volume.
 */
package com.teldafen.tjb;

import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/**
 * The music as the player hears it: which tone plays (its pitch), its volume, and silence, from the
 * title screens, a new game and a fight.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
	/** Every track made in this JVM and its samples; Resourse keeps its track from test to test. */
	private static final Map<AudioTrack, byte[]> tracks = new LinkedHashMap<>();

	@Before
	public void listen() {
		// Each buffer a track writes replaces its earlier entry, so the map holds the latest data
		// per track.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> tracks.put(track, data));
	}

	/** The one track playing, null if none plays. */
	private static AudioTrack track() {
		AudioTrack on = null;
		for (AudioTrack t : tracks.keySet()) {
			if (t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				assertEquals("tracks playing at once", null, on);
				on = t;
			}
		}
		return on;
	}

	/** The pitch in Hz of the track playing (rises a second of its 8 kHz loop), 0 if none plays. */
	private static int playing() {
		AudioTrack t = track();
		int hz = 0;
		// With no track playing, the empty array makes the count 0.
		byte[] d = t == null ? new byte[0] : tracks.get(t);
		for (int i = 0; i < d.length; i++) // rises through the middle, the loop's end joined to its start
			if ((d[(i + d.length - 1) % d.length] & 255) < 128 && (d[i] & 255) >= 128)
				hz++;
		return hz;
	}

	@Test
	public void titleWorldOneAndFightEachPlayTheirOwnTrack() {
		Host host = TitleTest.toMenu(); // music: yes
		assertEquals(330, playing());
		WorldTest.enterNewGame(host);
		assertEquals(440, playing());
		// the level-1 enemy up-left of the start
		FightTest.press(host, "LEFT", "left", () -> WorldTest.hero().getPx() <= 110);
		FightTest.press(host, "UP", "the fight", () -> CGame.s_gameStatus == CGame.GS_GAME_FIGHTING_LOOP);
		assertEquals(660, playing());
		host.stop();
	}

	@Test
	public void soundEntryStopsTheMusicAndStartsItAgain() {
		Host host = TitleTest.toMenu();
		TitleTest.tap(host, TitleTest.SOUND);
		assertEquals(0, playing());
		TitleTest.tap(host, TitleTest.SOUND);
		assertEquals(330, playing());
		host.stop();
	}

	@Test
	public void volumeKeysSetTheLevelWithin0To8() {
		Host host = TitleTest.toMenu();
		// Starting at 7, two steps up stop at 8; starting at 1, two steps down stop at 0, and one
		// step up gives 1.
		Resourse.soundLevel = 7;
		host.key("VOLUME_UP");
		host.key("VOLUME_UP");
		assertEquals(8, Resourse.soundLevel);
		Resourse.soundLevel = 1;
		host.key("VOLUME_DOWN");
		host.key("VOLUME_DOWN");
		assertEquals(0, Resourse.soundLevel);
		host.key("VOLUME_UP");
		assertEquals(1, Resourse.soundLevel);
		assertEquals(330, playing());
		// mLeftVolume is read by reflection from the playing track; level 1 of 8 must give 1/8.
		assertEquals(1 / 8f, (float) ReflectionHelpers.getField(track(), "mLeftVolume"), 0.001f);
		host.stop();
	}

	@Test
	public void hidingTheAppStopsTheMusicAndATapOnThePauseScreenResumes() {
		Host host = TitleTest.toMenu();
		// After resume the pause screen waits for a tap before the music returns.
		host.controller.pause();
		host.waitMs(100);
		assertEquals(0, playing());
		host.controller.resume();
		host.tap(320, 60);
		assertEquals(330, playing());
		host.stop();
	}
}
