/*
 * Click listener that opens RecommendActivity and finishes LoginMainActivity, so pressing back on
 * the recommend screen does not return to login.
 */
package com.solmelia.queen;

import android.content.Intent;
import android.view.View;

class LoginToRecommendListener implements View.OnClickListener {
    final LoginMainActivity activity;

    LoginToRecommendListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecommendActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
