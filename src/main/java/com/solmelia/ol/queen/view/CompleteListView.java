/*
 * A ListView that measures itself tall enough for all its rows, so it can sit inside a scrolling
 * parent.
 */
package com.solmelia.ol.queen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CompleteListView extends ListView {
    public CompleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompleteListView(Context context) {
        super(context);
    }

    public CompleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting Integer.MAX_VALUE right by two keeps the size within the bits a MeasureSpec
        // leaves for size, since the top two hold the mode; AT_MOST then lets the list take the
        // height its items need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
