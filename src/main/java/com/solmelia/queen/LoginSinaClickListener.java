/*
 * Starts Sina Weibo OAuth from the login screen when LoginMainActivity.allowClick() permits the
 * tap.
 */
package com.solmelia.queen;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginSinaClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    LoginSinaClickListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginMainActivity.allowClick()) {
            // Icon type 4 and the pressed Sina image are recorded before startOauth, so the
            // activity already holds them when OAuth begins.
            activity.pendingIconType = 4; // Sina
            activity.xinlangIcon.setImageResource(R.drawable.xinlang2);
            activity.startOauth(SHARE_MEDIA.SINA);
        }
    }
}
