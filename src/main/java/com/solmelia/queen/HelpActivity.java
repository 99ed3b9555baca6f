/*
 * Shows a bundled HTML help page from the app's assets in a full-screen, title-less WebView with a
 * transparent background. It closes on the back button or the Back key. onResume and onPause
 * report the screen to SessionTracker and MobclickAgent.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.elrora.SessionTracker;

public class HelpActivity extends BaseActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help_activity);

		webView = (WebView) findViewById(R.id.webView);
		// A transparent background lets the layout behind the page show through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl("file:///android_asset/html/help_girl.html");
	}
	
	@SuppressLint("NewApi")
	public void onClick(View view) {
		switch( view.getId() ) {
		case R.id.backButton:
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only Back reaches the superclass; every other key returns false.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
