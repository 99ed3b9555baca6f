/*
 * Opens the User_Information screen from RecommendActivity, except for user id "22184", which gets
 * a short toast and stays on the current screen.
 */
package com.solmelia.queen;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PersonalCenterListener implements View.OnClickListener {
    final RecommendActivity activity;

    PersonalCenterListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The constant-first equals means a null userId opens the screen instead of throwing.
        if ("22184".equals(activity.userId)) {
            Toast.makeText(activity, "这是测试账号，不能进入个人中心", Toast.LENGTH_SHORT).show();
        } else {
            Intent personalIntent = new Intent(activity, User_Information.class);
            activity.startActivity(personalIntent);
        }
    }
}
