// Stand-in for the J2ME runtime's javax.microedition.lcdui.Graphics, which can't be had here:
// draws on an android.graphics.Canvas over a Bitmap, pixel-exact (no antialiasing, no filtering).
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	private final android.graphics.Canvas c;
	private final int w, h;
	private final int base;
	private final Paint fill = new Paint(), line = new Paint(), img = new Paint();
	private final Path path = new Path();
	private final Matrix m = new Matrix();
	private final float[] mv = new float[9];
	private Font font = Font.getDefaultFont();

	Graphics(Bitmap b) {
		c = new android.graphics.Canvas(b);
		w = b.getWidth();
		h = b.getHeight();
		base = c.save();
		fill.setAntiAlias(false);
		fill.setStyle(Paint.Style.FILL);
		line.setAntiAlias(false);
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(1);
		line.setStrokeCap(Paint.Cap.SQUARE);
		img.setAntiAlias(false);
		img.setFilterBitmap(false);
		reset();
	}

	/** Clip to the whole surface, colour black, default font. */
	void reset() {
		setClip(0, 0, w, h);
		setColor(0);
		setFont(Font.getDefaultFont());
	}

	public void setColor(int rgb) {
		fill.setColor(0xFF000000 | rgb);
		line.setColor(0xFF000000 | rgb);
	}

	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
		fill.setTypeface(font.paint.getTypeface());
		fill.setTextSize(font.paint.getTextSize());
	}

	/** Replaces the clip; w or h <= 0 leaves nothing drawable. */
	public void setClip(int x, int y, int cw, int ch) {
		c.restoreToCount(base);
		c.save();
		c.clipRect(x, y, x + Math.max(cw, 0), y + Math.max(ch, 0));
	}

	public void fillRect(int x, int y, int rw, int rh) {
		if (rw > 0 && rh > 0) c.drawRect(x, y, x + rw, y + rh, fill);
	}

	public void drawRect(int x, int y, int rw, int rh) {
		if (rw < 0 || rh < 0) return;
		fillRect(x, y, rw + 1, 1);
		fillRect(x, y + rh, rw + 1, 1);
		fillRect(x, y, 1, rh + 1);
		fillRect(x + rw, y, 1, rh + 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2) { fillRect(x1, Math.min(y1, y2), 1, Math.abs(y2 - y1) + 1); return; }
		if (y1 == y2) { fillRect(Math.min(x1, x2), y1, Math.abs(x2 - x1) + 1, 1); return; }
		int dx = Math.abs(x2 - x1), dy = -Math.abs(y2 - y1), sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1;
		int n = Math.max(dx, -dy) + 1, err = dx + dy;
		float[] p = new float[n * 2];
		for (int i = 0; i < n; i++) {
			p[i * 2] = x1 + 0.5f;
			p[i * 2 + 1] = y1 + 0.5f;
			int e2 = 2 * err;
			if (e2 >= dy) { err += dy; x1 += sx; }
			if (e2 <= dx) { err += dx; y1 += sy; }
		}
		c.drawPoints(p, line);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		path.reset();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		c.drawPath(path, fill);
	}

	/** J2ME angles run counter-clockwise from 3 o'clock; Android's run clockwise. */
	public void drawArc(int x, int y, int aw, int ah, int start, int arc) {
		c.drawArc(new RectF(x + 0.5f, y + 0.5f, x + aw + 0.5f, y + ah + 0.5f), -start, -arc, false, line);
	}

	public void fillArc(int x, int y, int aw, int ah, int start, int arc) {
		c.drawArc(new RectF(x, y, x + aw, y + ah), -start, -arc, true, fill);
	}

	public void drawString(String s, int x, int y, int anchor) {
		drawChars(s.toCharArray(), 0, s.length(), x, y, anchor);
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		drawChars(new char[] { ch }, 0, 1, x, y, anchor);
	}

	/** TOP = top of the text box, BOTTOM = top + font height, BASELINE = baseline. */
	public void drawChars(char[] d, int off, int len, int x, int y, int anchor) {
		if (len <= 0) return;
		if ((anchor & HCENTER) != 0) x -= font.charsWidth(d, off, len) / 2;
		else if ((anchor & RIGHT) != 0) x -= font.charsWidth(d, off, len);
		// VCENTER here centres text on the font height, where MIDP's drawString throws
		// IllegalArgumentException for a VCENTER anchor.
		int top = y;
		if ((anchor & BASELINE) != 0) top = y - font.base;
		else if ((anchor & BOTTOM) != 0) top = y - font.getHeight();
		else if ((anchor & VCENTER) != 0) top = y - font.getHeight() / 2;
		c.drawText(d, off, len, x, top + font.base, fill);
	}

	public void drawImage(Image im, int x, int y, int anchor) {
		Bitmap b = im.getBitmap();
		c.drawBitmap(b, ax(x, b.getWidth(), anchor), ay(y, b.getHeight(), anchor), img);
	}

	/**
	 * Draws the w x h region at (xs,ys) of the image, transformed (MIDP Sprite.TRANS_*).
	 * Parts of the region outside the image draw nothing instead of throwing.
	 */
	public void drawRegion(Image im, int xs, int ys, int rw, int rh, int transform, int xd, int yd, int anchor) {
		if (rw <= 0 || rh <= 0) return;
		// dest = (a*u + b*v + tx, c*u + d*v + ty), with (u,v) relative to the region
		float a = 1, b = 0, cc = 0, d = 1, tx = 0, ty = 0;
		int dw = rw, dh = rh;
		// A transform outside 0..7 leaves the region untransformed here; MIDP's drawRegion throws
		// IllegalArgumentException for it.
		switch (transform) {
		case 1: d = -1; ty = rh; break;
		case 2: a = -1; tx = rw; break;
		case 3: a = -1; d = -1; tx = rw; ty = rh; break;
		case 4: a = 0; b = 1; cc = 1; d = 0; break;
		case 5: a = 0; b = -1; cc = 1; d = 0; tx = rh; break;
		case 6: a = 0; b = 1; cc = -1; d = 0; ty = rw; break;
		case 7: a = 0; b = -1; cc = -1; d = 0; tx = rh; ty = rw; break;
		}
		if (transform >= 4 && transform <= 7) { dw = rh; dh = rw; }
		xd = ax(xd, dw, anchor);
		yd = ay(yd, dh, anchor);
		mv[0] = a; mv[1] = b; mv[2] = tx + xd - a * xs - b * ys;
		mv[3] = cc; mv[4] = d; mv[5] = ty + yd - cc * xs - d * ys;
		mv[6] = 0; mv[7] = 0; mv[8] = 1;
		m.setValues(mv);
		c.save();
		c.clipRect(xd, yd, xd + dw, yd + dh);
		c.concat(m);
		c.drawBitmap(im.getBitmap(), 0, 0, img);
		c.restore();
	}

	private static int ax(int x, int iw, int anchor) {
		return (anchor & HCENTER) != 0 ? x - iw / 2 : (anchor & RIGHT) != 0 ? x - iw : x;
	}

	/**
	 * BASELINE is ignored here and the image is placed by its top, where MIDP's drawImage and
	 * drawRegion throw IllegalArgumentException for a BASELINE anchor.
	 */
	private static int ay(int y, int ih, int anchor) {
		return (anchor & VCENTER) != 0 ? y - ih / 2 : (anchor & BOTTOM) != 0 ? y - ih : y;
	}
}
