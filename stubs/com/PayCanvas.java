// Stand-in for the SMS billing service's canvas, which can't be had here:
// it always answers "unpaid" (result 2) and closes its activity, unless a test asked for "paid".
package com;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class PayCanvas extends View {
	public static String GAME_ID, SP_ID, CP_ID, rmsString, propString, descString, SMSC, Code, phoneId;
	public static int width, height, MAX_SMS_MONEY, fontColor, backGround, recordID;
	public static boolean isFree, is5800, isOnceoff, isTest;
	public static char newLineFlag;

	private static volatile boolean paid;

	/** For tests only: makes every later PayCanvas answer RESULT_OK (true) or unpaid (false). */
	public static void answerPaidForTest(boolean p) {
		paid = p;
	}

	public PayCanvas(final Activity a) {
		super(a);
		setBackgroundColor(Color.BLACK);
		post(new Runnable() {
			public void run() {
				a.setResult(paid ? Activity.RESULT_OK : 2);
				a.finish();
			}
		});
	}
}
