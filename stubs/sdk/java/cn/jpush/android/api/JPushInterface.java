// Stand-in for the push SDK: there is no push server here, so start-up registers nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}
}
