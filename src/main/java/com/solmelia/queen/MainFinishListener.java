/*
 * Click listener that closes MainActivity by calling finish when its view is tapped.
 */
package com.solmelia.queen;

import android.view.View;

class MainFinishListener implements View.OnClickListener {
    final MainActivity activity;

    MainFinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
