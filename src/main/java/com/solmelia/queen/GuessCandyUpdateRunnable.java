/*
 * Refreshes the guess-candy screen after a result: shows rewardImageRes in imageView with an
 * animation, then sets the gold total from the wallet's width.
 */
package com.solmelia.queen;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;

class GuessCandyUpdateRunnable implements Runnable {
    final GuessCandyActivity activity;

    GuessCandyUpdateRunnable(GuessCandyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QueenUtils.showImageWithAnimation(activity, activity.imageView, activity.rewardImageRes);
        activity.totalGoldView.setText(String.valueOf(GoldStore.getWallet().getWidth()));
    }
}
