// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * A request of one listener: passes init and billing results on to it.
 */
public class b_2 {
	private final OnSMSPurchaseListener listener;

	b_2(OnSMSPurchaseListener listener) {
		this.listener = listener;
	}

	public void onInitFinish(int code) {
		listener.onInitFinish(code);
	}

	public void a(int code, HashMap<String, Object> info) {
		listener.onBillingFinish(code, info);
	}
}
