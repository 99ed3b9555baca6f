/*
 * Closes RecommendActivity's dialog and re-enables the sign-in image, which SignInClickListener
 * disables while a sign-in request runs.
 */
package com.solmelia.queen;

import android.view.View;

class RecommendDismissListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendDismissListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.signinImage.setEnabled(true);
    }
}
