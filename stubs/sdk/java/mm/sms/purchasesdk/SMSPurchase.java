// Stand-in for the China Mobile SMS billing SDK (not rebuilt): unpaid unless a test calls SMSPurchase.setPaid.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.sms.purchasesdk.f.c;

/**
 * Checks the app info and the SDK, then runs the first commit's billing flow (TaskThread,
 * TaskHandler, PurchaseInternal) on one task thread, with replies on the main looper.
 */
public class SMSPurchase {
	private static final SMSPurchase INSTANCE = new SMSPurchase();
	private static boolean paid;
	private TaskThread taskThread;

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	/** For tests only: whether later orders are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isPaid() {
		return paid;
	}

	public static String getReason(int code) {
		switch (code) {
		case 1101:
			return "应用信息不完整";
		case 1105:
			return "计费初始化失败";
		case 1200:
			return "计费配置无效";
		case PurchaseCode.NOT_PAID:
			return "未付费，订购失败";
		default:
			return "订购失败，错误码" + code;
		}
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		c.appId = appId;
		c.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		c.context = context.getApplicationContext();
		b_2 request = new b_2(listener);
		int ret = PurchaseInternal.checkConfig(context);
		if (ret != 1000) {
			request.onInitFinish(ret);
			return;
		}
		ret = PurchaseInternal.initSdk(context);
		if (ret != 0) {
			request.onInitFinish(ret);
			return;
		}
		send(0, 0, request);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		c.payCode = payCode;
		send(2, 0, new b_2(listener));
	}

	private synchronized void send(int what, int arg1, b_2 request) {
		if (taskThread == null) {
			taskThread = new TaskThread("SMSPurchase");
			taskThread.start();
			taskThread.setReplyHandler(new ReplyHandler(taskThread));
		}
		Message msg = taskThread.getTaskHandler().obtainMessage(what, request);
		msg.arg1 = arg1;
		msg.sendToTarget();
	}

	/** Hands the task thread's replies to PurchaseInternal on the main thread. */
	static class ReplyHandler extends Handler {
		private final TaskThread taskThread;

		ReplyHandler(TaskThread taskThread) {
			super(Looper.getMainLooper());
			this.taskThread = taskThread;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				PurchaseInternal.notifyInitFinish(this, taskThread.getTaskHandler(), (b_2) msg.obj,
						msg.arg1);
			} else if (msg.what == 2) {
				PurchaseInternal.finishOrder(this, taskThread.getTaskHandler(), (b_2) msg.obj,
						msg.arg1);
			}
		}
	}
}
