/*
 * Declares what a base screen provides: notification pushing, background dimming, storage,
 * location and network checks, context access and a common exit check.
 */
package com.dradanor.osportplus.base;

import android.app.Application;
import android.content.Context;

public interface IBaseActivity {

	void PushNotification(int count, String title, String docUrl);

	/**
	 * 修改透明度
	 * 
	 * @param BG
	 */
	void backgroundAlpha(float BG);

	void checkMemoryCard();

	/**
	 * 返回上下文环境
	 * 
	 * @return
	 */
	Context getContext();
	Application getApplication();
	boolean hasLocationGPS();

	boolean hasLocationNetWork();

	/**
	 * 退出的统一判断
	 */
	void isExit();

	boolean hasInternetConnected();
	
}
