/*
 * Tints a view's background with the owner's focused color matrix when the view gains focus, and
 * with the unfocused matrix when it loses focus.
 */
package com.solmelia.ol.queen.util;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;

class FocusColorListener implements View.OnFocusChangeListener {
	final FocusColors owner;

	FocusColorListener(FocusColors owner) {
		this.owner = owner;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			view.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.focusedMatrix));
			// Setting the same drawable again makes the view apply it after the filter change.
			view.setBackgroundDrawable(view.getBackground());
			return;
		}
		view.getBackground().setColorFilter(
				new ColorMatrixColorFilter(owner.unfocusedMatrix));
		view.setBackgroundDrawable(view.getBackground());
	}
}
