/*
 * Receives the profile data for one platform in User_Information and flattens it into key=value
 * lines ended by CRLF, which parsePlatformInfo then reads.
 */
package com.solmelia.queen;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class UserDataListener implements SocializeListeners.UMDataListener {
    final User_Information activity;
    private final SHARE_MEDIA platform;

    UserDataListener(User_Information activity, SHARE_MEDIA platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            for (String key : keys) {
                // For a map {a=1, b=2} this builds "a=1\r\nb=2\r\n", in the map's own key order.
                sb.append(key + "=" + info.get(key).toString() + "\r\n");
            }
            Log.d("TestData", sb.toString());
            // 转换信息
            activity.parsePlatformInfo(platform, sb.toString());
        } else {
            // A non-200 status or a null map is only logged, so no platform info is parsed.
            Log.d("TestData", "发生错误：" + status);
        }
    }

}
