// Stand-in for the J2ME runtime's javax.microedition.midlet.MIDlet, which can't be had here:
// an Android Activity that drives the MIDlet life cycle.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Calls startApp on every resume and pauseApp on pause, but never calls destroyApp, which MIDP's
 * application manager calls before it ends a MIDlet.
 */
public abstract class MIDlet extends Activity {
	/** The running MIDlet; the Context that Canvas and RecordStore.init use. Set in the constructor. */
	public static MIDlet midlet;
	private boolean started;

	protected MIDlet() {
		midlet = this;
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		midlet = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startApp();
		started = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (started) pauseApp();
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public final void notifyDestroyed() {
		finish();
	}

	/** Opens the URL with ACTION_VIEW; always returns false. */
	public final boolean platformRequest(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
