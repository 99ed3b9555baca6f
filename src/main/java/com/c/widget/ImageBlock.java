/*
 * Image block that turns its descriptor into an ImageView for a LinearLayout. Drawables loaded
 * during base construction pass through scaleBitmap with r.b on both axes. createView loads its
 * image and background through r.c without that scaling and may attach the touch listener built in
 * the constructor.
 */
package com.c.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mm.sms.purchasesdk.e.d;
import mm.sms.purchasesdk.e.r;

public class ImageBlock extends BaseBlock {
	private View.OnTouchListener touchListener;
	private ImageView imageView = new ImageView(context);
	public ImageBlock(d data, Context context) {
		super(data, context);
		imageView.setClickable(true);
		touchListener = new BlockTouchListener(this);
	}

	@Override
	public Bitmap loadBitmap(Context context, String name) {
		return scaleBitmap(r.b, r.b,
                r.c(context, name));
	}

	public View createView() {
		// Each call builds a fresh ImageView and replaces the field, so the view set up in the
		// constructor is not the one returned.
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(data
				.getWidth(), data.getHeight());
		imageLayoutParams.gravity = mergeGravity(data.a_11());
		// Margins come from the same descriptor getters, in left, top, right, bottom order, that
		// BaseBlock.applyMargins reads.
		imageLayoutParams.setMargins(data.g(), data.h(), data.i(), data.j());
		if (data.g_3() != null) {
			imageView.setImageBitmap(r.c(context, data.g_3()));
		}
		imageView.setLayoutParams(imageLayoutParams);
		if (data.i_3() != null) {
			BitmapDrawable bmpDraw = new BitmapDrawable(r.c(context, data
                    .i_3()));
			imageView.setBackgroundDrawable(bmpDraw);
		}

		// The touch listener is attached only when data.a_7() is true; otherwise the view gets no
		// listener.
		if(data.a_7()){
			imageView.setOnTouchListener(touchListener);
			imageView.setClickable(true);
		}

		return imageView;
	}
	
	


}
