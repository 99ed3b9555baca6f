// Stand-in for the Unicom pay SDK, which is not rebuilt: every payment answers flag 2 (failed)
// unless a test's own call to setPayResult chose another flag.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	private static final Utils INSTANCE = new Utils();
	private int payResult = 2;

	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, String message);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	/** For tests only: the flag that later payments answer. */
	public void setPayResult(int flag) {
		payResult = flag;
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		listener.PayResult(code, payResult, payResult == 9 ? "paid" : "not paid");
	}
}
