/*
 * Callback for removing a platform's OAuth from RecommendActivity.
 */
package com.solmelia.queen;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SocializeLogoutListener implements SocializeListeners.SocializeClientListener {
    final RecommendActivity activity;

    SocializeLogoutListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // On status 200, logout runs once: notLoggedIn is cleared first, so a later callback skips
        // it. Any non-200 status closes the progress dialog and shows a toast asking to check the
        // network.
        if (status == 200) {
            if (activity.notLoggedIn) {
                activity.notLoggedIn = false;
                activity.logout();
            }
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "注销失败,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
