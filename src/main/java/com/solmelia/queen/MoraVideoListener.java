/*
 * Chains MoraActivity's videos: after jian-kaichang.mp4 it plays jian0.mp4, and after any other
 * named clip it returns to jian0.mp4 and re-shows the game layouts.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.VideoSurfaceView;

class MoraVideoListener implements VideoSurfaceView.PlaybackListener {
    final MoraActivity activity;

    MoraVideoListener(MoraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEnded() {
        if ("jian-kaichang.mp4".equals(activity.videoView.videoName)) {
            activity.videoView.playVideo(true, "jian0.mp4", true);
        } else {
            // A null name or jian0.mp4 itself is skipped, so the idle clip ending does not reset
            // the UI. Other clips reset winnersLosersView to 25 and restore the double button
            // image.
            if (activity.videoView.videoName != null && !"jian0.mp4".equals(activity.videoView.videoName)) {
                activity.videoView.playVideo(true, "jian0.mp4", true);
                activity.setLayoutsVisibility(View.VISIBLE);
                activity.winnersLosersView.setText("25");
                activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
            }
        }
    }

    @Override
    public void onInvalidVideo() {

    }
}
