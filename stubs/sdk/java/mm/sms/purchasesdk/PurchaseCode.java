// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk;

public class PurchaseCode {
	/** The order was not paid, so authentication failed. */
	public static final int NOT_PAID = 1201;
	private static int statusCode;

	public static void setStatusCode(int code) {
		statusCode = code;
	}

	public static int getStatusCode() {
		return statusCode;
	}
}
