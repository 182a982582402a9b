// Stand-in for the J2ME runtime's javax.microedition.lcdui.Display, which can't be had here:
// shows a Canvas as the MIDlet activity's content, 640x360 scaled to fill the screen.
package javax.microedition.lcdui;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import javax.microedition.midlet.MIDlet;

public class Display {
	private final MIDlet midlet;

	private Display(MIDlet m) {
		midlet = m;
	}

	/** Only stores the MIDlet; safe before the activity is attached. */
	public static Display getDisplay(MIDlet m) {
		// A new Display on each call, whereas MIDP's getDisplay gives the MIDlet's one Display.
		return new Display(m);
	}

	/** Runs on the UI thread (at once if already there); null does nothing. */
	public void setCurrent(final Canvas c) {
		if (c == null || midlet == null) return;
		Runnable r = new Runnable() {
			public void run() {
				show(c);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) r.run();
		else midlet.runOnUiThread(r);
	}

	private void show(final Canvas c) {
		FrameLayout f = new FrameLayout(midlet);
		f.setBackgroundColor(Color.BLACK);
		if (c.getParent() instanceof ViewGroup) ((ViewGroup) c.getParent()).removeView(c);
		f.addView(c, new FrameLayout.LayoutParams(Canvas.W, Canvas.H));
		f.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				c.setPivotX(0);
				c.setPivotY(0);
				c.setScaleX((r - l) / (float) Canvas.W);
				c.setScaleY((b - t) / (float) Canvas.H);
			}
		});
		midlet.setContentView(f);
		c.requestFocus();
	}
}
