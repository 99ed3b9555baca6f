// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap info);

	void onInitFinish(int code);
}
