/*
 * Handles the OAuth result when a user binds a platform in User_Information. A non-empty uid in
 * the result bundle counts as success and leads to fetchPlatformInfo for that platform.
 */
package com.solmelia.queen;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class UserAuthListener implements SocializeListeners.UMAuthListener {
    final User_Information activity;

    UserAuthListener(User_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // A null bundle or an empty uid is reported as a failure, the same as onError. onStart and
        // onCancel do nothing, so a cancelled bind shows no message.
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
            // uid不为空，获取相关信息
            Toast.makeText(activity, "授权成功.", Toast.LENGTH_SHORT).show();
            activity.fetchPlatformInfo(platform);
        } else {
            Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
