/*
 * Returns the guess-candy screen to cai0.mp4 after other videos end. The opening video switches
 * straight to cai0.mp4; any other named video except cai0.mp4 also shows the controls, sets
 * winnersLosersView to "25" and restores the double button background.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.VideoSurfaceView;

// video playback state handler for GuessCandyActivity
class GuessCandyVideoCallback implements VideoSurfaceView.PlaybackListener {
    final GuessCandyActivity activity;

    GuessCandyVideoCallback(GuessCandyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEnded() {
        if ("cai-kaichang.mp4".equals(activity.videoView.videoName)) {
            activity.videoView.playVideo(true, "cai0.mp4", true);
            return;
        }
        // A null name or the end of cai0.mp4 returns early, so those views are not reset then.
        if (activity.videoView.videoName == null || "cai0.mp4".equals(activity.videoView.videoName)) {
            return;
        }
        activity.videoView.playVideo(true, "cai0.mp4", true);
        activity.setControlsVisibility(View.VISIBLE);
        activity.winnersLosersView.setText("25");
        activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
    }

    @Override
    public void onInvalidVideo() {
    }
}
