/*
 * Handles the logout confirm button on RecommendActivity. It closes the confirm dialog and shows a
 * cancelable progress dialog. It then revokes OAuth for each of the four social platforms that is
 * authorized, or calls logout directly when none is.
 */
package com.solmelia.queen;

import android.app.ProgressDialog;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class LogoutClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    LogoutClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.progressDialog = ProgressDialog.show(activity, "注销", "注销中...", false, true);

        // Each platform is checked again on its own so removeOauth runs only for the authorized
        // ones; activity.logout() is called from here only when none of the four is authorized.
        if (activity.isAuthenticated(SHARE_MEDIA.QZONE) || activity.isAuthenticated(SHARE_MEDIA.RENREN)
                || activity.isAuthenticated(SHARE_MEDIA.TENCENT) || activity.isAuthenticated(SHARE_MEDIA.SINA)) {
            if (activity.isAuthenticated(SHARE_MEDIA.QZONE)) {
                activity.removeOauth(SHARE_MEDIA.QZONE);
            }

            if (activity.isAuthenticated(SHARE_MEDIA.RENREN)) {
                activity.removeOauth(SHARE_MEDIA.RENREN);
            }

            if (activity.isAuthenticated(SHARE_MEDIA.TENCENT)) {
                activity.removeOauth(SHARE_MEDIA.TENCENT);
            }

            if (activity.isAuthenticated(SHARE_MEDIA.SINA)) {
                activity.removeOauth(SHARE_MEDIA.SINA);
            }
        } else {
            activity.logout();
        }
    }
}
