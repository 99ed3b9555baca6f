/*
 * Routes touches on the dress-up screen: with selectedIndex between 1 and 4 and useGold off,
 * touches go to handleTouch unless the catwalk is active; otherwise a touch during fu-kaichang.mp4
 * switches to fu0.mp4.
 */
package com.solmelia.queen;

import android.view.MotionEvent;
import android.view.View;

// touch listener for DressUpActivity
class DressUpTouchListener implements View.OnTouchListener {
    final DressUpActivity activity;

    DressUpTouchListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.selectedIndex > 0 && activity.selectedIndex < 5 && !activity.useGold) {
            if (!activity.catwalkActive) {
                activity.handleTouch(event);
            }
        } else if (activity.videoView.isPlayingVideo("fu-kaichang.mp4")) {
            activity.videoView.playVideo(true, "fu0.mp4", true);
        }
        // Returning true consumes every touch, including ones that trigger nothing.
        return true;
    }
}
