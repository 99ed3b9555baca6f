// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.c;

import mm.sms.purchasesdk.f.d;

/** The stage of the billing flow (1 init, 2 auth), logged as it changes. */
public class a_2 {
	public static int n;

	public static void b_4() {
		d.c("Stage", "stage " + n);
	}

	public static void c() {
		d.c("Stage", "stage " + n + " done");
	}

	public static void d() {
		n = 0;
	}
}
