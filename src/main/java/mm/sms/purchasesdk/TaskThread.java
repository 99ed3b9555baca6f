/*
 * Background looper thread that carries out purchase steps and reports each result as a message
 * whose obj is the request. getTaskHandler builds a TaskHandler on this thread's looper when none
 * exists, so the thread must be started first, and setReplyHandler must be called before any task
 * runs, since init, sendResult and authenticate post through replyHandler. Init and sendResult
 * reply with what 0; authenticate and order build replies with what 2.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elrora.SessionTracker;

import mm.sms.purchasesdk.f.c;
import mm.sms.purchasesdk.f.d;

public class TaskThread extends HandlerThread  {

	public TaskThread(String name) {
		super(name);
	}

	Handler replyHandler; // 保存Handler引用

	/**
	 * Static so PurchaseInternal.finishOrder can read it through isAuthFailed; TaskHandler resets
	 * it per message.
	 */
	static boolean authFailed // 判断是否授权失败
	= false;
	/**
	 * Shared by all instances and created on the first authenticate call, so order can receive
	 * null if no authentication has run.
	 */
	private static mm.sms.purchasesdk.a.a_2 authManager; // 鉴权管理器

	public static mm.sms.purchasesdk.a.a_2 getAuthManager() {
		return authManager;
	}

	void initTask(b_2 request) {
		d.c("TaskThread", "init() called");

		SessionTracker.d(c.getContext(),
				c.o_3(), c.r());

		mm.sms.purchasesdk.c.a_2.n = 1;
		mm.sms.purchasesdk.c.a_2.b_4();

		c.f(-1);
		
		Message replyMsg = replyHandler.obtainMessage();
		replyMsg.what = 0;
		replyMsg.obj = request;
		// Init always replies 1000.
		replyMsg.arg1 = 1000;
		replyMsg.sendToTarget();
	}

	final void sendResult(b_2 request, int respons) {
		// 直接回调初始化结果
		Message replyMsg = replyHandler.obtainMessage();
		replyMsg.what = 0;
		replyMsg.arg1 = respons;
		replyMsg.obj = request;
		replyMsg.sendToTarget();
	}

	public static boolean isAuthFailed() {
		return authFailed;
	}

	final void authenticate(b_2 request) {// 鉴权
		d.c("TaskThread", " enter auth  ");

		if (authManager == null) {
			authManager = new mm.sms.purchasesdk.a.a_2();
		}
		Message replyMsg;

		mm.sms.purchasesdk.c.a_2.n = 2;
		mm.sms.purchasesdk.c.a_2.b_4();

		// Both branches post what 2 with the current status code; the success branch first sets it
		// to 1202, which finishOrder hands to its 1202 branch.
		if (mm.sms.purchasesdk.b.a_2.a(authManager)) {// 鉴权结果

			PurchaseCode.setStatusCode(1202);

			replyMsg = replyHandler.obtainMessage();
			replyMsg.what = 2;
			replyMsg.arg1 = PurchaseCode.getStatusCode();
			replyMsg.obj = request;
			replyMsg.sendToTarget();
		} else {
			d.d("TaskThread",
					"AuthManager checkAuth ret = null.code="
							+ PurchaseCode.getStatusCode());

			replyMsg = replyHandler.obtainMessage();
			replyMsg.what = 2;
			replyMsg.arg1 = PurchaseCode.getStatusCode();
			replyMsg.obj = request;
			replyMsg.sendToTarget();

		}
	}

	final void order(b_2 request) {
		d.c("TaskThread", " enter order  ");
		c.d(false);
		Message replyMsg = replyHandler.obtainMessage();
		replyMsg.what = 2;
		replyMsg.arg1 = PurchaseCode.getStatusCode();
		replyMsg.obj = request;
		// Unlike the other steps, this one does not send replyMsg itself; it passes it with
		// authManager to a.b.a.
		mm.sms.purchasesdk.a.b.a(authManager, replyMsg);
	}
	
	public Handler getTaskHandler(){
		// If the thread was never started, getLooper returns null.
		if(taskHandler == null){
			init();
		}
		return taskHandler;
	}
public void setReplyHandler(Handler handler){
	replyHandler = handler;
}
	Handler taskHandler; // 请求队列
	public void init() {
		taskHandler = new TaskHandler(this, getLooper());
	}
}
