/*
 * Starts daily sign-in for a logged-in user (state "1") by disabling the sign-in image to block
 * repeat taps, showing a progress dialog and calling signUp. Any other state shows the
 * not-logged-in dialog.
 */
package com.solmelia.queen;

import android.app.ProgressDialog;
import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    SignInClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginState.equals("1")) {
            activity.signinImage.setEnabled(false);
            activity.progressDialog = ProgressDialog.show(activity, "签到", "签到中...", false, true);
            activity.signUp();
        } else {
            activity.dialogTitle = "签到失败!";
            activity.dialogMessage = "未登陆,请先登录再签到!";
            activity.showRewardDialog();
        }
    }
}
