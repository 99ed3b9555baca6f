/*
 * Runs on the TaskThread's looper and dispatches each message by what: 0 starts init, 2
 * authenticates when arg1 is 0 and otherwise orders, 7 replies 1000; obj must hold the request.
 * authFailed is cleared on every message and set again only on the order path.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.sms.purchasesdk.f.c;
import mm.sms.purchasesdk.f.d;

class TaskHandler extends Handler {
	final TaskThread owner;

	TaskHandler(TaskThread owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Message request = msg;
		b_2 listener = (b_2) request.obj;

		d.c("TaskThread", "ReqHandler Handler id:"
				+ Thread.currentThread().getId());
		d.c("TaskThread", "ReqHandler Handler name:"
				+ Thread.currentThread().getName());

		TaskThread.authFailed = false;

		switch (msg.what) {

		case 0: // 初始化
			owner.initTask(listener);
			break;
		case 2: // 鉴权或下单请求
			d.c("TaskThread", "ORDER_REQUEST ");
			int ret = msg.arg1;
			msg.getData();

			c.f(-1);

			if (ret == 0) {
				owner.authenticate(listener);
			} else {
				TaskThread.authFailed = true;
				owner.order(listener);
			}

			break;
		case 7:
			owner.sendResult(listener, 1000);
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}

}
