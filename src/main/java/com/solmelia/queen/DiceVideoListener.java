/*
 * Chains DiceActivity's videos: when the opening clip shai-kaichang.mp4 ends it switches to
 * shai0.mp4, and when any other named clip ends it also returns to shai0.mp4 and re-shows the
 * betting controls.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.VideoSurfaceView;

class DiceVideoListener implements VideoSurfaceView.PlaybackListener {
    final DiceActivity activity;

    DiceVideoListener(DiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEnded() {
        if ("shai-kaichang.mp4".equals(activity.surfaceView.videoName)) {
            activity.surfaceView.playVideo(true, "shai0.mp4", true);
        } else {
            // A null name or shai0.mp4 itself does nothing, so the idle clip ending does not reset
            // the controls again. Other clips reset winnersLosersText to 25 and restore the double
            // button image.
            if (activity.surfaceView.videoName != null && !"shai0.mp4".equals(activity.surfaceView.videoName)) {
                activity.surfaceView.playVideo(true, "shai0.mp4", true);
                activity.setButtonsVisibility(View.VISIBLE);
                activity.winnersLosersText.setText("25");
                activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
                activity.diceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onInvalidVideo() {

    }
}
