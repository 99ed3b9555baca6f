/*
 * Base activity that lets a screen be closed by a broadcast and asks for confirmation on back.
 * onCreate registers an ExitReceiver for the com.kg.exit.broadcast action, and onDestroy
 * unregisters it, so subclasses overriding either must call through to super. Pause and resume are
 * reported to MobclickAgent.
 */
package com.solmelia.queen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.solmelia.ol.queen.view.CenterDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	public ExitReceiver exitReceiver;// 退出广播接受者
	public Activity activity;// 需要调用关闭时使用的Activity

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		exitReceiver = new ExitReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kg.exit.broadcast");
		registerReceiver(exitReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and shows a confirmation dialog instead of closing. The positive
			// button gets a FinishClickListener and the negative one a BaseDismissListener holding
			// the dialog.
			View view = getLayoutInflater().inflate(R.layout.layout_dialog,
					null);
			final CenterDialog dialog = new CenterDialog(this, view,
					R.style.mydialog);
			dialog.show();
			Button postBtn = (Button) view.findViewById(R.id.dialog_postbtn);
			Button negaBtn = (Button) view.findViewById(R.id.dialog_negabtn);
			postBtn.setOnClickListener(new FinishClickListener(this));
			negaBtn.setOnClickListener(new BaseDismissListener(this, dialog));
			return true;
		default:
			break;
		}
		// Other keys return false without calling super, so default key handling does not run for
		// them.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
	}

	class ExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the activity saved in onCreate, which is the instance that registered this
			// receiver.
			activity.finish();
		}
	}
}
