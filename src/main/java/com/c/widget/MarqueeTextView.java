package com.c.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView that always reports focus, so its marquee keeps running.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
