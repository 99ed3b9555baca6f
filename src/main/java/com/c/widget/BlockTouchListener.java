/*
 * Swaps the touched view's background between the ImageBlock's pressed and normal drawables as a
 * press starts and ends.
 */
package com.c.widget;

import android.view.MotionEvent;
import android.view.View;

// shows the block's pressed drawable while pressed, its background again on release
class BlockTouchListener implements View.OnTouchListener {
	final ImageBlock block;

	BlockTouchListener(ImageBlock block) {
		this.block = block;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundDrawable(block.pressedDrawable);
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture restores the normal background too, so the pressed look is not left
		// behind when the gesture is taken away.
		case MotionEvent.ACTION_CANCEL:
			view.setBackgroundDrawable(block.backgroundDrawable);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click and touch handling
		// still run.
		return false;
	}
}
