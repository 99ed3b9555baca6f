/*
 * Robolectric tests of the widget blocks built from a d: a TextBlock's view and an ImageBlock's
 * view each get the size and margins that spec() sets, as assertLayout checks. The text test also
 * checks text, colour and gravity, and that data given through setTextData replaces the text in
 * the next view built. The image test checks the decoded image and that touching the view swaps
 * its background.
 */
package com.c.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mm.sms.purchasesdk.e.d;
import mm.sms.purchasesdk.e.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static d spec() {
		d spec = new d();
		spec.width = 120;
		spec.height = 40;
		spec.marginLeft = 1;
		spec.marginTop = 2;
		spec.marginRight = 3;
		spec.marginBottom = 4;
		spec.gravity = new int[] { Gravity.LEFT, Gravity.CENTER_VERTICAL };
		return spec;
	}

	private static void assertLayout(View view) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		assertEquals(120, params.width);
		assertEquals(40, params.height);
		assertEquals(1, params.leftMargin);
		assertEquals(2, params.topMargin);
		assertEquals(3, params.rightMargin);
		assertEquals(4, params.bottomMargin);
	}

	@Test
	public void aTextBlockShowsItsTextInItsColoursAndSize() {
		d spec = spec();
		spec.text = "支付";
		spec.textColor = Color.RED;
		spec.textSize = 18;
		TextBlock block = new TextBlock(spec, context);
		TextView view = (TextView) block.createView();
		assertLayout(view);
		assertEquals("支付", view.getText().toString());
		assertEquals(Color.RED, view.getCurrentTextColor());
		// The two gravity entries of the spec end up OR-ed into the single gravity of the view.
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, view.getGravity());

		e value = new e();
		value.mValue = "6元";
		// createView is called again after setTextData, so the text must now come from the value's
		// mValue rather than the spec's text.
		block.setTextData(value);
		assertEquals("6元", ((TextView) block.createView()).getText().toString());
	}

	@Test
	public void aTouchableImageBlockShowsItsPressedDrawableWhilePressed() {
		d spec = spec();
		spec.image = "block.png";
		spec.background = "block.png";
		spec.pressed = "block_pressed.png";
		spec.touchable = true;
		ImageBlock block = new ImageBlock(spec, context);
		ImageView view = (ImageView) block.createView();
		assertLayout(view);
		// The shown bitmap is 40 pixels wide, the spec's height, not its 120 width.
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// assertSame demands the very drawable objects the block holds, so a copy or a fresh
		// decode would fail.
		assertSame(block.pressedDrawable, view.getBackground());
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertSame(block.backgroundDrawable, view.getBackground());
	}
}
