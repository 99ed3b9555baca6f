/*
 * Click listener whose tap runs LoginMainActivity.submitRegister; all registration work stays in
 * the activity, not here.
 */
package com.solmelia.queen;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    LoginRegisterClickListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegister();
    }
}
