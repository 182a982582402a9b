// Stand-in for the J2ME runtime's javax.microedition.lcdui.Image, which can't be had here:
// wraps an ARGB android.graphics.Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Image {
	private final Bitmap bmp;
	private Graphics g;

	private Image(Bitmap b) {
		b.setDensity(Bitmap.DENSITY_NONE);
		bmp = b;
	}

	/** A mutable image, white at first. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/** An immutable image decoded from the PNG at that class-path path (e.g. "u/ui_bg1.png"); null if missing. */
	public static Image createImage(String path) {
		InputStream in = Util.getInputStream(path);
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o.inScaled = false;
			Bitmap b = BitmapFactory.decodeStream(in, null, o);
			// A failed decode gives null, where MIDP's createImage throws IOException.
			return b == null ? null : new Image(b);
		} finally {
			try { in.close(); } catch (Exception e) { }
		}
	}

	/** The same Graphics on every call, so colour and clip persist; only for mutable images. */
	public Graphics getGraphics() {
		if (!bmp.isMutable()) throw new IllegalStateException("immutable image");
		// MIDP gives a fresh Graphics per call; here earlier state carries over.
		if (g == null) g = new Graphics(bmp);
		return g;
	}

	public int getWidth() {
		return bmp.getWidth();
	}

	public int getHeight() {
		return bmp.getHeight();
	}

	public Bitmap getBitmap() {
		return bmp;
	}
}
