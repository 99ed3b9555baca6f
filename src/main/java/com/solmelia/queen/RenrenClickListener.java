/*
 * Starts Renren authorization from the login screen. If the shared click throttle allows it, this
 * records pending icon type 2, shows the pressed renren2 icon and then begins OAuth.
 */
package com.solmelia.queen;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class RenrenClickListener implements View.OnClickListener {
    final LoginMainActivity activity;
    
    RenrenClickListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginMainActivity.allowClick()) {
            activity.pendingIconType = 2;
            activity.renrenIcon.setImageResource(R.drawable.renren2);
            activity.startOauth(SHARE_MEDIA.RENREN);
        }
    }
	
}
