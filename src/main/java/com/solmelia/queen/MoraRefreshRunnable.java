/*
 * Runnable for MoraActivity that animates the round's resultIcon into resultImage and refreshes
 * the gold total label from the wallet's width value.
 */
package com.solmelia.queen;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;

class MoraRefreshRunnable implements Runnable {
    final MoraActivity activity;

    MoraRefreshRunnable(MoraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QueenUtils.showImageWithAnimation(activity, activity.resultImage, activity.resultIcon);
        activity.totalGoldView.setText(String.valueOf(GoldStore.getWallet().getWidth()));
    }
}
