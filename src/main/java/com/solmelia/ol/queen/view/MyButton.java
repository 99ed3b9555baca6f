/*
 * A Button that, from either constructor, passes itself to a new FocusColors, whose object is not
 * kept.
 */
package com.solmelia.ol.queen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.solmelia.ol.queen.util.FocusColors;

public class MyButton extends Button {

	public MyButton(Context context) {
		super(context);
		new FocusColors(this);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		new FocusColors(this);
	}
	
}
