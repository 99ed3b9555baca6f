// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.b;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

public class a_2 {
	/** Decrypts the config: the stand-in has no cipher, so the text is returned as it is. */
	public static String a(String encrypted) {
		return encrypted;
	}

	/** The auth check: passes only when paid, otherwise sets the NOT_PAID status. */
	public static boolean a(mm.sms.purchasesdk.a.a_2 authManager) {
		if (SMSPurchase.isPaid()) {
			return true;
		}
		PurchaseCode.setStatusCode(PurchaseCode.NOT_PAID);
		return false;
	}
}
