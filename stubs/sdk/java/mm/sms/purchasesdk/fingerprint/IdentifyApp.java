// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.fingerprint;

public class IdentifyApp {
	/** Decodes nothing: the text is returned as it is. */
	public static String decryptPapaya(String text) {
		return text;
	}
}
