package com.solmelia.ol.queen.util;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;

class FocusColorListener implements View.OnFocusChangeListener {
	final FocusColors owner;

	FocusColorListener(FocusColors owner) {
		this.owner = owner;
	}

	public void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			paramView.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.focusedMatrix));
			paramView.setBackgroundDrawable(paramView.getBackground());
			return;
		}
		paramView.getBackground().setColorFilter(
				new ColorMatrixColorFilter(owner.unfocusedMatrix));
		paramView.setBackgroundDrawable(paramView.getBackground());
	}
}
