/*
 * Click listener that closes User_Information by calling finish, returning to whatever screen
 * started it.
 */
package com.solmelia.queen;

import android.view.View;

class UserInfoFinishListener implements View.OnClickListener {
    final User_Information activity;

    UserInfoFinishListener(User_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
