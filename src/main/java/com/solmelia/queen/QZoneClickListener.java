/*
 * Starts QQ Zone authorization from the login screen. If the shared click throttle allows it, this
 * records pending icon type 1, shows the pressed qq2 icon and then begins OAuth.
 */
package com.solmelia.queen;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class QZoneClickListener implements View.OnClickListener {
    final LoginMainActivity activity;
    
    QZoneClickListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginMainActivity.allowClick()) {
            activity.pendingIconType = 1;
            activity.qqIcon.setImageResource(R.drawable.qq2);
            activity.startOauth(SHARE_MEDIA.QZONE);
        }
    }
	
}
