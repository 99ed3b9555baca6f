// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.a;

/** The auth manager: one is shared by every auth and order. */
public class a_2 {
}
