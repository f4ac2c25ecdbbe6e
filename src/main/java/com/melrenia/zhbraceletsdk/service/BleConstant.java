package com.melrenia.zhbraceletsdk.service;

/**
 * Maps notification types and display languages to the numbers the device expects. Notification
 * types start at 1, and language numbers start at 0 for English.
 */
public class BleConstant {

	/**
	* 通知消息类型与语言编号常量
	* 语言编号通过 setLanguagen 发送给设备
	*/
	
	//来电
	public static final int NotifaceMsgPhone = 1;
	
	//qq来电
	public static final int NotifaceMsgQq = 2;
	
	//微信来电
	public static final int NotifaceMsgWx = 3;
	
	//短信来电
	public static final int NotifaceMsgMsg = 4;
	
	//skype来电
	public static final int NotifaceMsgSkype = 5;
	
	//whatsapp来电
	public static final int NotifaceMsgWhatsapp = 6;
	
	//facebook来电
	public static final int NotifaceMsgFacebook = 7;
	
	//LinkedIn 领英
	public static final int NotifaceMsgLink	= 8;
	
	//Twitter 推特
	public static final int NotifaceMsgTwitter = 9;
	
	//Viber 来电
	public static final int NotifaceMsgViber = 10;
		
	//LINE 来电
	public static final int NotifaceMsgLine = 11;
	
	//zh-rCN
	public static final int values_zh_rCN = 1;
	
	//zh-rHK zh-rTW
	public static final int values_zh_rTW = 2;	
	/**
	 * Traditional Chinese for Hong Kong and Taiwan share code 2, so both locales get the same
	 * device language.
	 */
	public static final int values_zh_rHK = 2;
	
	//ja
	public static final int values_ja = 3;
	
	//en
	public static final int values_en = 0;
	
	//fr
	public static final int values_fr = 4;
	
	//de
	public static final int values_de = 5;
	
	//it
	public static final int values_it = 6;
	
	//es
	public static final int values_es = 7;
	
	//ru
	public static final int values_ru = 8;
	
	//pt
	public static final int values_pt = 9;

	//ms
	public static final int values_ms = 10;

	//ko
	public static final int values_ko = 11;

	//pl
	public static final int values_pl = 12;

	//th
	public static final int values_th = 13;
	//ro
	public static final int values_ro = 14;
	//bg
	public static final int values_bg = 15;
	//hu
	public static final int values_hu = 16;
	//tr
	public static final int values_tr = 17;
}
