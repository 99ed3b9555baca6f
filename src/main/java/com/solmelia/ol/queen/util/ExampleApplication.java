/*
 * Initializes the JPush SDK with the application context when the app process starts.
 */
package com.solmelia.ol.queen.util;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class ExampleApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(getApplicationContext());
	}
}
