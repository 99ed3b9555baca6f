/*
 * Chains videos on the dress-up screen: when one ends, the next is picked from the ended video's
 * name, the activity's selectedIndex and catwalkActive, and loaded from savePath. An invalid video
 * shows a toast and ends the activity.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.view.VideoSurfaceView;

// video playback state handler for DressUpActivity
class DressUpVideoCallback implements VideoSurfaceView.PlaybackListener {
    final DressUpActivity activity;

    DressUpVideoCallback(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEnded() {
        // When a video ends, play the follow-up video for the selected outfit
        if ("fu1+huanzhuang,551929".equals(activity.videoView.videoName) || (activity.selectedIndex == 1 && !"fu10,287039".equals(activity.videoView.videoName))) {
            // With the catwalk active the button layout is shown and the "+xiu0" video plays;
            // otherwise the controls are shown and the fuN0 video plays.
            if (activity.catwalkActive) {
                activity.buttonLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu1+xiu0,203154", true, activity.savePath);
            } else {
                activity.setControlsVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu10,287039", true, activity.savePath);
            }
        } else if ("fu2+huanzhuang,707586".equals(activity.videoView.videoName) || (activity.selectedIndex == 2 && !"fu20,368775".equals(activity.videoView.videoName))) {
            if (activity.catwalkActive) {
                activity.buttonLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu2+xiu0,260971", true, activity.savePath);
            } else {
                activity.setControlsVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu20,368775", true, activity.savePath);
            }
        } else if ("fu3+huanzhuang,764844".equals(activity.videoView.videoName) || (activity.selectedIndex == 3 && !"fu30,306339".equals(activity.videoView.videoName))) {
            if (activity.catwalkActive) {
                activity.buttonLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu3+xiu0,254203", true, activity.savePath);
            } else {
                activity.setControlsVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu30,306339", true, activity.savePath);
            }
        } else if ("fu4+huanzhuang,497011".equals(activity.videoView.videoName) || (activity.selectedIndex == 4 && !"fu40,242195".equals(activity.videoView.videoName))) {
            if (activity.catwalkActive) {
                activity.buttonLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu4+xiu0,262968", true, activity.savePath);
            } else {
                activity.setControlsVisibility(View.VISIBLE);
                activity.videoView.playVideoFromPath(true, "fu40,242195", true, activity.savePath);
            }
        } else if ("fu-kaichang.mp4".equals(activity.videoView.videoName)) {
            activity.videoView.playVideo(true, "fu0.mp4", true);
        }
        // useGold is cleared after every ended video, whichever branch ran or none.
        activity.useGold = false;
    }

    @Override
    public void onInvalidVideo() {
        QueenUtils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.video_abnormal)).show();
        activity.finish();
    }
}
