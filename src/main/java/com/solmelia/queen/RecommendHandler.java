/*
 * Receives the sign-in reply for RecommendActivity. It parses msg.obj and closes the progress
 * dialog. On what 100 it picks the dialog text from activity.status, and on what 4 it re-enables
 * the sign-in image and toasts the message.
 */
package com.solmelia.queen;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
    final RecommendActivity activity;

    RecommendHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The switch below reads activity.status, so the reply is parsed first; msg.obj must not
        // be null for any what value.
        activity.parseSignResponse(msg.obj.toString());
        activity.progressDialog.dismiss();

        if (msg.what == 100) {
            switch (activity.status) {
                case 1:
                    activity.dialogTitle = "签到成功!";
                    // Only status 1 grants the daily reward. Statuses 2 and 3 set their own title
                    // and message, and any other status shows no dialog.
                    activity.grantDailyReward();
                    activity.showRewardDialog();
                    break;
                case 2:
                    activity.dialogTitle = "已签到过了!";
                    activity.dialogMessage = "亲,明天再签到领金币吧!";
                    activity.showRewardDialog();
                    break;
                case 3:
                    activity.dialogTitle = "签到失败!";
                    activity.dialogMessage = "未登陆,请先登录再签到!";
                    activity.showRewardDialog();
                    break;
            }
        } else if (msg.what == 4) {
            activity.signinImage.setEnabled(true);
            activity.showToast(msg.obj.toString());
        }
    }
}
