package com.solmelia.ol.queen.util;

import android.view.View;

/**
 * Gives a view a lighter background while focused and a faded one while pressed.
 */
public class FocusColors {
	final float[] focusedMatrix = { 1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1,
			0, 60, 0, 0, 0, 1, 0 };
	final float[] unfocusedMatrix = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1,
			0, 0, 0, 0, 0, 1, 0 };

	public FocusColors(View view) {
		view.setOnFocusChangeListener(new FocusColorListener(this));
		view.setOnTouchListener(new TouchAlphaListener(this));
	}
}
