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

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			paramView.getBackground().setAlpha(255);
			paramView.setPadding(savedPaddingLeft, savedPaddingTop,
					savedPaddingRight, savedPaddingBottom);
			break;
		case MotionEvent.ACTION_DOWN:
			savedPaddingLeft = paramView.getPaddingLeft();
			savedPaddingTop = paramView.getPaddingTop();
			savedPaddingRight = paramView.getPaddingRight();
			savedPaddingBottom = paramView.getPaddingBottom();
			paramView.getBackground().setAlpha(150);
			paramView.setPadding(savedPaddingLeft, savedPaddingTop,
					savedPaddingRight, savedPaddingBottom);
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) paramMotionEvent.getX();
			int y = (int) paramMotionEvent.getY();
			if (x <= 0 || x >= paramView.getWidth() || y <= 0
					|| y >= paramView.getHeight()) {
				paramView.getBackground().setAlpha(255);
				paramView.setPadding(savedPaddingLeft, savedPaddingTop,
						savedPaddingRight, savedPaddingBottom);
			}
		}
		return false;
	}

}
