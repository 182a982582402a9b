/*
 * Carries the payment settings in static fields only. The constructor writes each argument into a
 * static field, so every new instance overwrites the previous values, and readers such as
 * PayCanvasActivity.initPayCanvas read them by class name. Until the constructor runs, the fields
 * keep Java defaults (null, 0, false); isOnceoff is also set explicitly to false.
 */
package com;

import java.io.Serializable;

import javax.microedition.midlet.MIDlet;

public class PayInfo implements Serializable 
{
	public static boolean isFree;							//是否免费
	public static boolean is5800; 						//是否5800机型
	public static boolean isOnceoff = false; 				//是否一次性收费
	public static boolean isTest; 						//是否进入测试点
	public static String GAME_ID; 					 	//游戏id 
	public static String SP_ID; 							//SPID
	public static String CP_ID; 					  		//CPID
	public static String rmsString;			  			//支付记录存储
	public static String propString; 						//道具名
	public static String descString; 						//游戏的描述信息
	public static String SMSC; 							//短信中心号码
	public static String Code; 							//游戏代码
	public static String phoneId; 						//手机ID
	public static int recordID; 							//计费点所在位据rms的位置
	public static int MAX_SMS_MONEY; 						//游戏可用短信的最大值
	public static int width; 								//屏幕宽
	public static int height; 							//屏幕高
	public static int fontColor; 							//字体颜色
	public static int backGround; 						//背景颜色
	public static char newLineFlag; 						//换行标记

	/**
	 * 构造函数
	 */
	public PayInfo(MIDlet mid,String gameId, String spId, String cpId, String rms,
			int sWidth, int sHeight, boolean isFreePoint,
			boolean is5800Point, boolean isOnceoffPoint, int id, String prop,
			String desc, int sms_Max, int fColor, int bGround, char nLineFlag,
			String code,String phoneID,boolean istest,String smsc) {
		// Constructing an instance only changes global state; the object itself holds no values.
		GAME_ID = gameId;
		SP_ID = spId;
		CP_ID = cpId;
		rmsString = rms;
		width = sWidth;
		height = sHeight;
		isFree = isFreePoint;
		is5800 = is5800Point;
		isOnceoff = isOnceoffPoint;
		propString = prop;
		descString = desc;
		MAX_SMS_MONEY = sms_Max;
		fontColor = fColor;
		backGround = bGround;
		newLineFlag = nLineFlag;
		// Stored one higher than passed, so id 0 gives recordID 1 and id 4 gives 5, matching MIDP
		// RecordStore record IDs, which start at 1.
		recordID = (id + 1);
		isTest=istest;
		SMSC=smsc;
		Code=code;
		phoneId=phoneID;
	}
}
