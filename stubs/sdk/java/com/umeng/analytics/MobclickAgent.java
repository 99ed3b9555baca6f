// Stand-in for the analytics SDK: its server can't be had here, so a screen's resume and pause
// record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
