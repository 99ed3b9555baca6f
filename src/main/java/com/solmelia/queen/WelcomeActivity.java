package com.solmelia.queen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher splash: the theme's background shows for two seconds, then WelcomeRunnable opens the
 * video screen.
 */
public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().postDelayed(new WelcomeRunnable(this), 2000);
	}
}
