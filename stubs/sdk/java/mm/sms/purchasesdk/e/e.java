// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.e;

/** A text value of the purchase screen. */
public class e {
	public String mValue;
}
