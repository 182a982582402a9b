// Stand-in for the J2ME runtime's javax.microedition.lcdui.Canvas, which can't be had here:
// an Android View laid out at 640x360 logical px, scaled to the screen, painted into a back buffer.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends View {
	static final int W = 640, H = 360;
	private final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	private final Graphics g;
	private final Paint blit = new Paint();
	private final Object lock = new Object();
	private volatile boolean pending;

	/** Takes its Context from MIDlet.midlet, which the running MIDlet publishes. */
	protected Canvas() {
		super(MIDlet.midlet);
		screen.setDensity(Bitmap.DENSITY_NONE);
		g = new Graphics(screen);
		blit.setFilterBitmap(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** The MIDlet window is already full screen (no title, no status bar). */
	public void setFullScreenMode(boolean mode) {
	}

	public final void repaint() {
		// Only raises a flag: nothing is painted until serviceRepaints is called, whereas in MIDP
		// repaint alone leads to a later paint call.
		pending = true;
	}

	/** Runs paint on the calling thread into the back buffer; returns once it is painted. */
	public final void serviceRepaints() {
		if (!pending) return;
		pending = false;
		synchronized (lock) {
			g.reset();
			paint(g);
		}
		postInvalidate();
	}

	/** A copy of the back buffer (640x360 ARGB) as it stands after the last finished paint. */
	public Bitmap getScreenBitmap() {
		synchronized (lock) {
			return screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/**
	 * Never called by this stub, whereas MIDP calls showNotify as the canvas becomes visible and
	 * hideNotify as it stops being visible.
	 */
	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		setMeasuredDimension(W, H);
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		synchronized (lock) {
			c.drawBitmap(screen, 0, 0, blit);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		int k = keyCode(e.getKeyCode());
		if (k != 0) {
			if (e.getAction() == KeyEvent.ACTION_DOWN && e.getRepeatCount() == 0) keyPressed(k);
			else if (e.getAction() == KeyEvent.ACTION_UP) keyReleased(k);
		}
		return super.dispatchKeyEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN) pointerPressed((int) e.getX(), (int) e.getY());
		else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) pointerReleased((int) e.getX(), (int) e.getY());
		return true;
	}

	/** Android key code to J2ME key code; 0 for keys the game has no code for (BACK among them). */
	private static int keyCode(int k) {
		switch (k) {
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU: return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT: return -7;
		case KeyEvent.KEYCODE_STAR: return '*';
		case KeyEvent.KEYCODE_POUND: return '#';
		}
		if (k >= KeyEvent.KEYCODE_0 && k <= KeyEvent.KEYCODE_9) return '0' + k - KeyEvent.KEYCODE_0;
		return 0;
	}
}
