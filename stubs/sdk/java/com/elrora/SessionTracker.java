// Stand-in for the usage-tracking SDK. Each call starts the app's own UsageRecordTask with the
// matching action; what the task records is logged, since the analytics server can't be had.
package com.elrora;

import android.content.Context;
import android.util.Log;

public final class SessionTracker {
	private static final String TAG = "SessionTracker";

	public static void onResume(Context context) {
		new UsageRecordTask(context, 1).start();
	}

	public static void onPause(Context context) {
		new UsageRecordTask(context, 3).start();
	}

	public static void startSession(Context context) {
		new UsageRecordTask(context, 10).start();
	}

	public static void endSession(Context context) {
		new UsageRecordTask(context, 6).start();
	}

	public static void d(Context context, String appId, String channel) {
		new UsageRecordTask(context, 9, appId, channel).start();
	}

	static void startTimedEvent(Context context, String eventId) {
		Log.d(TAG, "start timed event " + eventId + " in " + context);
	}

	static void recordEvent(Context context, String eventId, String value) {
		Log.d(TAG, "event " + eventId + "=" + value + " in " + context);
	}

	static void endTimedEvent(Context context, String eventId) {
		Log.d(TAG, "end timed event " + eventId + " in " + context);
	}

	static void flushEvents(Context context, String eventId) {
		Log.d(TAG, "flush events " + eventId);
	}

	static void saveSession(Context context) {
		Log.d(TAG, "save session of " + context);
	}

	static void reportOnline(Context context) {
		Log.d(TAG, "online: " + context);
	}

	static void startLabeledEvent(Context context, String label, String extra) {
		Log.d(TAG, "start labeled event " + label + "/" + extra + " in " + context);
	}

	static void endLabeledEvent(Context context, String label, String extra) {
		Log.d(TAG, "end labeled event " + label + "/" + extra + " in " + context);
	}
}
