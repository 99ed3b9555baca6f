// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.f;

import android.content.Context;

public class f {
	/** Whether billing goes by soft SMS: never in the stand-in. */
	public static boolean b(Context context) {
		return false;
	}
}
