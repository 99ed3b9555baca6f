package com.solmelia.queen;

import com.solmelia.ol.queen.view.VideoSurfaceView;

class MainVideoListener implements VideoSurfaceView.PlaybackListener {
    final MainActivity activity;

    MainVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEnded() {
        // The switch happens only after the opening clip; other clips ending, and invalid videos,
        // lead to no action.
        if ("shouye-kaichang.mp4".equals(activity.videoView.videoName)) {
            activity.videoView.playVideo(true, "shouye-kong.mp4", true);
        }
    }

    @Override
    public void onInvalidVideo() {
    }
}
