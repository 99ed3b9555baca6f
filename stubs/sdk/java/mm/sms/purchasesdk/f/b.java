// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.f;

import android.content.Context;
import android.telephony.TelephonyManager;

public class b {
	/** The SIM's operator code. */
	public static String a_6(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperator();
	}
}
