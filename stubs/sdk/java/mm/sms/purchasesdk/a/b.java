// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk.a;

import android.os.Message;

import java.util.UUID;

import mm.sms.purchasesdk.f.c;

/** Places an authenticated order: answers 1001 with a new trade id. */
public class b {
	public static void a(a_2 authManager, Message replyMsg) {
		c.tradeId = UUID.randomUUID().toString().replace("-", "");
		replyMsg.arg1 = 1001;
		replyMsg.sendToTarget();
	}
}
