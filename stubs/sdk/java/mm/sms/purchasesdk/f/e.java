// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.f;

public class e {
	public static String packageName;

	public static void k(String name) {
		packageName = name;
	}
}
