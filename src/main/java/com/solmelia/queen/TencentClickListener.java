/*
 * Starts Tencent Weibo authorization from the login screen. If the shared click throttle allows
 * it, this records pending icon type 3, shows the pressed weibo2 icon and then begins OAuth.
 */
package com.solmelia.queen;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class TencentClickListener implements View.OnClickListener {
    final LoginMainActivity activity;
    
    TencentClickListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginMainActivity.allowClick()) {
            activity.pendingIconType = 3;
            activity.weiboIcon.setImageResource(R.drawable.weibo2);
            activity.startOauth(SHARE_MEDIA.TENCENT);
        }
    }
	
}
