/*
 * Click listener that sends a tap straight to LoginMainActivity.validateAndLogin, which does the
 * checks and the login itself.
 */
package com.solmelia.queen;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    LoginClickListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndLogin();
    }
}
