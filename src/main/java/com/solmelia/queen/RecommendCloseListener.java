/*
 * Click listener that dismisses RecommendActivity's dialog field, whichever dialog it currently
 * holds, when tapped.
 */
package com.solmelia.queen;

import android.view.View;

class RecommendCloseListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendCloseListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
