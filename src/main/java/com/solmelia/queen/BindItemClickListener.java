/*
 * Maps a tap on a row of the third-party binding list in User_Information to a social platform and
 * hands that platform, with the row position, to the activity's handlePlatformClick.
 */
package com.solmelia.queen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

class BindItemClickListener implements AdapterView.OnItemClickListener {
    final User_Information activity;

    BindItemClickListener(User_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When User_Information.isClickAllowed() returns false, the tap does nothing at all.
        if (User_Information.isClickAllowed()) {
            // The row's bangding TextView is stored on the activity first so UserInfoHandler can
            // later change that row's label. Positions 0 to 3 map to QZONE, RENREN, TENCENT and
            // SINA, and any other position dispatches nothing.
            activity.tipView = (TextView) view.findViewById(R.id.bangding);

            if (position == 0) {
                activity.handlePlatformClick(SHARE_MEDIA.QZONE, position);
            } else if (position == 1) {
                activity.handlePlatformClick(SHARE_MEDIA.RENREN, position);
            } else if (position == 2) {
                activity.handlePlatformClick(SHARE_MEDIA.TENCENT, position);
            } else if (position == 3) {
                activity.handlePlatformClick(SHARE_MEDIA.SINA, position);
            }
        }
    }
}
