/*
 * Dims a view's background while it is pressed, and restores it when the touch ends, is cancelled
 * or moves outside the view.
 */
package com.solmelia.ol.queen.util;

import android.view.MotionEvent;
import android.view.View;

class TouchAlphaListener implements View.OnTouchListener {
	final FocusColors owner;
	private int savedPaddingBottom;
	private int savedPaddingLeft;
	private int savedPaddingRight;
	private int savedPaddingTop;

	TouchAlphaListener(FocusColors owner) {
		this.owner = owner;
	}

	/**
	 * Returning false leaves the event to the view's other handlers, such as click handling.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.getBackground().setAlpha(255);
			view.setPadding(savedPaddingLeft, savedPaddingTop,
					savedPaddingRight, savedPaddingBottom);
			break;
		case MotionEvent.ACTION_DOWN:
			// Padding is captured on each press so the release and drag-out branches can restore
			// it.
			savedPaddingLeft = view.getPaddingLeft();
			savedPaddingTop = view.getPaddingTop();
			savedPaddingRight = view.getPaddingRight();
			savedPaddingBottom = view.getPaddingBottom();
			view.getBackground().setAlpha(150);
			view.setPadding(savedPaddingLeft, savedPaddingTop,
					savedPaddingRight, savedPaddingBottom);
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Coordinates are relative to the view, so a touch exactly on an edge counts as
			// outside. Moving back inside does not dim again, since only ACTION_DOWN dims.
			if (x <= 0 || x >= view.getWidth() || y <= 0
					|| y >= view.getHeight()) {
				view.getBackground().setAlpha(255);
				view.setPadding(savedPaddingLeft, savedPaddingTop,
						savedPaddingRight, savedPaddingBottom);
			}
		}
		return false;
	}

}
