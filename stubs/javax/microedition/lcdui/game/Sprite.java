// Stand-in for the J2ME runtime's javax.microedition.lcdui.game.Sprite, which can't be had here:
// only the transform constants, as Graphics.drawRegion takes them.
package javax.microedition.lcdui.game;

/**
 * Holds only the transform constants, whose values match MIDP's; there is no drawable Sprite or
 * Layer behind them.
 */
public class Sprite {
	public static final int TRANS_NONE = 0, TRANS_MIRROR_ROT180 = 1, TRANS_MIRROR = 2, TRANS_ROT180 = 3,
			TRANS_MIRROR_ROT270 = 4, TRANS_ROT90 = 5, TRANS_ROT270 = 6, TRANS_MIRROR_ROT90 = 7;
}
