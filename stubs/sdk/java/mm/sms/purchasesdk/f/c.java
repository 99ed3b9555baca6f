// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.f;

import android.content.Context;

/** The billing state shared by the SDK's parts. */
public class c {
	public static Context context;
	public static String appId;
	public static String appKey;
	public static String payCode;
	public static String tradeId;
	public static int F;
	private static String operator;
	private static String channel;
	private static String programId;
	private static String channelCode;
	private static boolean noConfig;
	private static boolean softSms;
	private static boolean ready = true;
	private static int result;

	public static Context getContext() {
		return context;
	}

	public static void b(String simOperator) {
		operator = simOperator;
	}

	public static void b(boolean missingConfig) {
		noConfig = missingConfig;
	}

	public static void b(String id, String key) {
		appId = id;
		appKey = key;
	}

	public static void c(boolean bySoftSms) {
		softSms = bySoftSms;
	}

	public static boolean c_4() {
		return softSms;
	}

	public static boolean d() {
		return ready;
	}

	public static void d(boolean isReady) {
		ready = isReady;
	}

	public static void e(String value) {
		channel = value;
	}

	public static void f(String value) {
		programId = value;
	}

	public static void f(int code) {
		result = code;
	}

	public static void g(String value) {
		channelCode = value;
	}

	public static String o_3() {
		return appId;
	}

	public static String p_2() {
		return appKey;
	}

	public static String q_3() {
		return payCode;
	}

	public static String r() {
		return channel;
	}

	public static String x() {
		return tradeId;
	}
}
