/*
 * Returns the fruit screen to shui0.mp4 whenever another named video ends, and shows the controls
 * again at that point.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.VideoSurfaceView;

// video playback state handler for FruitActivity
class FruitVideoCallback implements VideoSurfaceView.PlaybackListener {
    final FruitActivity activity;

    FruitVideoCallback(FruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEnded() {
        // Skipping null and shui0.mp4 keeps the end of shui0.mp4 from restarting it and showing
        // the controls again.
        if (activity.videoView.videoName != null && !"shui0.mp4".equals(activity.videoView.videoName)) {
            activity.videoView.playVideo(true, "shui0.mp4", true);
            activity.setControlsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInvalidVideo() {
    }
}
