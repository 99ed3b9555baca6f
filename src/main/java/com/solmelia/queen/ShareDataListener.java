/*
 * Receives a platform's user info from the social SDK. On status 200 with a non-null map, every
 * entry is flattened into "key=value" lines, logged and passed with the platform to
 * parseThreePartyInfo. Any other status is only logged.
 */
package com.solmelia.queen;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class ShareDataListener implements SocializeListeners.UMDataListener {
    final LoginMainActivity activity;
    private final SHARE_MEDIA media;
    
    ShareDataListener(LoginMainActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            StringBuilder builder = new StringBuilder();
            Set<String> keys = info.keySet();
            for (String key : keys) {
                 // For example, {uid=42, name=Ann} becomes "uid=42\r\nname=Ann\r\n", in the map's
                 // iteration order.
                 builder.append(key + "=" + info.get(key).toString() + "\r\n");
            }
            Log.d("TestData",builder.toString());
            activity.parseThreePartyInfo(media, builder.toString());
        } else {
           Log.d("TestData","发生错误："+status);
        }    
    }
	
}
