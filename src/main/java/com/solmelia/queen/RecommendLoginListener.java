/*
 * Login button for RecommendActivity: login state "0" or "2" sends the user to LoginMainActivity
 * and finishes this screen, "1" asks for confirmation through showConfirmDialog, and any other
 * state does nothing.
 */
package com.solmelia.queen;

import android.content.Intent;
import android.view.View;

class RecommendLoginListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendLoginListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginState.equals("2") || activity.loginState.equals("0")) {
            Intent loginIntent = new Intent(activity, LoginMainActivity.class);
            activity.startActivity(loginIntent);
            activity.finish();
        } else if (activity.loginState.equals("1")) {
            activity.showConfirmDialog();
        }
    }
}
