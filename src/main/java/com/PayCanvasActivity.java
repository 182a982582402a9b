/*
 * Shows a full-screen payment view that keeps the screen on. onCreate copies the static settings
 * held by PayInfo into the matching static fields of PayCanvas, then builds a PayCanvas and makes
 * it the whole content view. PayInfo must be constructed before this activity starts, or the
 * copied values are only Java defaults.
 */
package com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class PayCanvasActivity extends Activity
{
    /**
     * Set in the constructor, so it points to the most recently created activity, even before its
     * onCreate runs.
     */
    public static PayCanvasActivity pcActivity = null;
    public final static String PayCanvas_KEY="paycanvas";
    PayCanvas pc;
    public PayCanvasActivity()
    {
        pc=null;
        pcActivity=this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the PayCanvas constructor, so these statics are already filled when it
        // executes.
        initPayCanvas();
        pc = new PayCanvas(this);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(pc);
    }
    public void initPayCanvas(){
				PayCanvas.GAME_ID=PayInfo.GAME_ID;
				PayCanvas.SP_ID=PayInfo.SP_ID;
				PayCanvas.CP_ID=PayInfo.CP_ID;
				PayCanvas.rmsString=PayInfo.rmsString;
				PayCanvas.width=PayInfo.width;
				PayCanvas.height=PayInfo.height;
				PayCanvas.isFree=PayInfo.isFree;
				PayCanvas.is5800=PayInfo.is5800;
				PayCanvas.isOnceoff=PayInfo.isOnceoff;
				PayCanvas.propString=PayInfo.propString;
				PayCanvas.descString=PayInfo.descString;
				PayCanvas.MAX_SMS_MONEY=PayInfo.MAX_SMS_MONEY;
				PayCanvas.fontColor=PayInfo.fontColor;
				PayCanvas.backGround=PayInfo.backGround;
				PayCanvas.newLineFlag=PayInfo.newLineFlag;
				PayCanvas.recordID = PayInfo.recordID;
				PayCanvas.isTest=PayInfo.isTest;
				PayCanvas.SMSC=PayInfo.SMSC;
				PayCanvas.Code=PayInfo.Code;
				PayCanvas.phoneId=PayInfo.phoneId;
    }
}
