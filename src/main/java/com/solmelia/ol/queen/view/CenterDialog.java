/*
 * Builds a dialog that shows the given view centred in its window and dims what lies behind it to
 * 60 percent.
 */
package com.solmelia.ol.queen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {

	public CenterDialog(Context context, View view, int theme) {
		super(context, theme);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes(); 
		// dimAmount only takes effect while FLAG_DIM_BEHIND is set, so the flag and the amount are
		// both needed.
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.6f;
		window.setAttributes(params);
	}
	
}
