/*
 * Hosts the game: on start it creates a single CGame, shows it and runs it on its own thread, and
 * it forwards pause and resume to hideNotify and showNotify. It also builds the exit and menu
 * dialogs, turns activity results into updateSmsPay calls and shows toasts. s_midlet and s_game
 * are static so other classes reach this instance and the game through them.
 */
package com.teldafen.tjb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Midlet extends MIDlet {
	public static CGame s_game;
	public static Midlet s_midlet;
	public static Display display;
	public static Thread thread;
	
	private void start()
	{
		new Thread(Midlet.s_game).start();
	}

	public Midlet() {
		// Stored statically for use elsewhere; display is taken from this instance.
		s_midlet=this;
		display = Display.getDisplay(this);
	}

	@Override
	public void startApp() 
	{
		// The game is created only once; later startApp calls, such as after a pause, only call
		// showNotify.
		if (Midlet.s_game == null) {
			Midlet.s_game = new CGame();
			display.setCurrent(s_game);
			RecordStore.init(midlet);
			start();
		}
		s_game.showNotify();
		 
	}

	@Override
	public void pauseApp() {
		if (Midlet.s_game != null) {
			s_game.hideNotify();
		}

	}

	public void exitDialog() {
		// The positive button finishes the activity and calls destroyApp(true); the negative one
		// resumes the game through showNotify.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("警告")
				.setMessage("是否退出游戏")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								destroyApp(true);
							}
						}

				)

				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								s_game.showNotify();
							}

						}).create();
		dialog.show();
	}

	public void menuDialog() {
		// The positive button only resumes the game; the negative one opens the exit confirmation.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("警告")
				.setMessage("是否退出游戏")
				.setPositiveButton("关于",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								s_game.showNotify();
							}
						}

				)

				.setNegativeButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitDialog();
							}

						}).create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("进入onActivityResult");
		// RESULT_OK reports 1 to updateSmsPay; every other code, including 2, reports 0.
		if (resultCode == Activity.RESULT_OK) {

			s_game.updateSmsPay(1);

		} else if (resultCode == 2) {

			s_game.updateSmsPay(0);

		} else {

			s_game.updateSmsPay(0);

		}
	}

	@Override
	public void destroyApp(boolean unconditional) {
		// Only an unconditional destroy acts, and it starts by killing the app's own process.
		if (unconditional) {
			android.os.Process.killProcess(android.os.Process.myPid());
			s_game = null;
			Display.getDisplay(this).setCurrent(null);

			notifyDestroyed();
		}
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

}
