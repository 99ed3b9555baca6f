/*
 * Receives the results of the Umeng social SDK's OAuth flow for LoginMainActivity. A result bundle
 * with a non-empty "uid" leads on to fetching that platform's user info. An error or a missing uid
 * shows a "授权失败" (authorization failed) toast. Errors and cancels also call resetIcon to restore
 * the platform icons.
 */
package com.solmelia.queen;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthListener implements SocializeListeners.UMAuthListener {
    final LoginMainActivity activity;
    
    AuthListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
        activity.resetIcon();
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // A null bundle and an empty or missing uid both count as a failed authorization.
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
        	
            activity.fetchPlatformInfo(platform);
        } else {
            Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    	activity.resetIcon();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        
        
    }
	
}
