// Stand-in for the J2ME runtime's javax.microedition.lcdui.Font, which can't be had here:
// a text size measured with a plain android.graphics.Paint (no Context needed).
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_MEDIUM = 0, SIZE_SMALL = 8, SIZE_LARGE = 16;

	private static final Font[] fonts = new Font[3];

	final Paint paint = new Paint();
	private final int height;
	/** Baseline offset from the top of the text box. */
	final int base;

	/** Text size = height, so a CJK glyph's em box is height x height, baseline at 7/8 of it. */
	private Font(int h) {
		height = h;
		base = h * 7 / 8;
		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(h);
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	/** Heights: SIZE_SMALL 16, SIZE_MEDIUM 20, SIZE_LARGE 24 (face and style are ignored). */
	public static synchronized Font getFont(int face, int style, int size) {
		// Any other size value gives the medium font here, where MIDP's getFont throws
		// IllegalArgumentException for it.
		int i = size == SIZE_SMALL ? 0 : size == SIZE_LARGE ? 2 : 1;
		if (fonts[i] == null) fonts[i] = new Font(16 + 4 * i);
		return fonts[i];
	}

	public int getHeight() {
		return height;
	}

	public int charWidth(char ch) {
		return charsWidth(new char[] { ch }, 0, 1);
	}

	public int stringWidth(String s) {
		return charsWidth(s.toCharArray(), 0, s.length());
	}

	public int charsWidth(char[] d, int off, int len) {
		if (len <= 0) return 0;
		int r;
		synchronized (paint) {
			r = Math.round(paint.measureText(d, off, len));
		}
		if (r > len) return r;
		// No real font metrics (at most 1 px a char): full-width chars count as height, others half.
		r = 0;
		for (int i = off; i < off + len; i++) r += d[i] >= 0x2E80 ? height : height / 2;
		return r;
	}
}
