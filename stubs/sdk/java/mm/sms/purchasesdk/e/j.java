// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.e;

import android.os.Handler;
import android.os.Message;

import mm.sms.purchasesdk.b_2;

/** Direct billing: after a passed auth, asks the task thread to place the order. */
public class j {
	private static final j INSTANCE = new j();

	public static j a() {
		return INSTANCE;
	}

	public void a(Handler replyHandler, Handler taskHandler, b_2 request,
			mm.sms.purchasesdk.a.a_2 authManager) {
		Message msg = taskHandler.obtainMessage(2, request);
		msg.arg1 = 1;
		msg.sendToTarget();
	}
}
