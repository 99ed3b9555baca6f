/*
 * Runnable that finishes a dice round in DiceActivity: it replays the activity's current video,
 * shows the result image and the gold total when goldChanged is set, and then hides the dice
 * layout.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;

class DiceRefreshRunnable implements Runnable {
    final DiceActivity activity;

    DiceRefreshRunnable(DiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.surfaceView.playVideo(false, activity.videoName, true);

        if (activity.goldChanged) {
            QueenUtils.showImageWithAnimation(activity, activity.resultImage, activity.resultImageRes);
            // The total shown is GoldStore's wallet width, turned into text.
            activity.totalGoldText.setText(String.valueOf(GoldStore.getWallet().getWidth()));
        }

        activity.diceLayout.setVisibility(View.INVISIBLE);
    }
}
