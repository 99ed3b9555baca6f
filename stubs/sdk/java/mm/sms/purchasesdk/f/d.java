// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.f;

import android.util.Log;

/** The SDK's log. */
public class d {
	public static void a(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.w(tag, msg);
	}
}
