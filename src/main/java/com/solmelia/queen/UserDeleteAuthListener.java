/*
 * Callback for deleting a platform's OAuth from User_Information. Status 200 counts as success and
 * shows nothing, and any other status shows a failure toast.
 */
package com.solmelia.queen;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class UserDeleteAuthListener implements SocializeListeners.SocializeClientListener {
    final User_Information activity;

    UserDeleteAuthListener(User_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // 判断返回状态，200为成功
        if (status != 200) {
            Toast.makeText(activity, "删除授权失败", Toast.LENGTH_SHORT).show();
        }
    }

}
