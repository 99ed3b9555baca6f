// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.d;

/** The config reader: the stand-in ships no billing config. */
public class a_2 {
	public static String c() {
		return null;
	}
}
