/*
 * Text block that configures a single MarqueeTextView from its descriptor and returns it from
 * createView. The text comes from an optional e object set through setTextData and falls back to
 * the descriptor's own text. Unlike ImageBlock, the view is created once as a field, so repeated
 * createView calls reconfigure and return the same instance.
 */
package com.c.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import mm.sms.purchasesdk.e.d;
import mm.sms.purchasesdk.e.e;
import mm.sms.purchasesdk.e.r;

public class TextBlock extends BaseBlock {

	private e textData;

	/**
	 * Initialised after the base constructor returns, so context is already set here.
	 */
	private MarqueeTextView textView = new MarqueeTextView(context);

	public TextBlock(d data, Context context) {
		super(data, context);
	}

	@Override
	public Bitmap loadBitmap(Context context, String name) {
		return scaleBitmap(r.b, r.b,
                r.c(context, name));
	}

	public View createView() {
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(data
				.getWidth(), data.getHeight());
		textLayoutParams.setMargins(data.g(), data.h(), data.i(), data.j());
		textLayoutParams.gravity = Gravity.CENTER;
		// Gravity is applied only when the merged flags are nonzero, leaving the view's default
		// otherwise; the layout params are always centred.
		if (mergeGravity(data.a_11()) != 0) {
			textView.setGravity(mergeGravity(data.a_11()));
		}
		textView.setTextColor(data.m());
		textView.setLayoutParams(textLayoutParams);
		textView.setTextSize(data.getTextSize());
		textView.setSingleLine(data.b().booleanValue());
		textView.setSingleLine();
		// Marquee ellipsizing with a repeat limit of -1 scrolls overflowing text indefinitely and
		// needs the single-line mode set just above.
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		textView.setMarqueeRepeatLimit(-1);
		textView.setTextColor(data.m());
		// setTextData must be called before createView for its value to take precedence over the
		// descriptor's text.
		if (textData != null) {
			textView.setText(textData.mValue);
		} else {
			textView.setText(data.getText());
		}

		if (data.i_3() != null) {
			BitmapDrawable bmpDraw = new BitmapDrawable(r.c(context, data
                    .i_3()));
			textView.setBackgroundDrawable(bmpDraw);
		}
		return textView;
	}

	public void setTextData(e e) {
		this.textData = e;
	}

}
