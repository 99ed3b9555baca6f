/*
 * Handles server replies for User_Information. It parses msg.obj into the activity, then branches
 * on requestCode to handle a bind (100), an unbind (200) or a profile load (300). Bind and unbind
 * results change the tapped row's label through tipView and show toasts. A profile load fills in
 * the user info, the bind labels and the third-party list.
 */
package com.solmelia.queen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserInfoHandler extends Handler {
    final User_Information activity;

    UserInfoHandler(User_Information activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The switches read activity.requestCode and activity.status, so the reply is parsed
        // first; msg.obj must not be null.
        activity.parseUserInfo(msg.obj.toString());
        System.out.println("msg.json==" + msg.obj.toString());

        switch (activity.requestCode) {
            case 100: // 绑定操作
                switch (activity.status) {
                    // For a bind, statuses 1 and 5 both count as success, while 6 and 12 roll the
                    // local binding back with unbindPlatform. tipView is the row stored by
                    // BindItemClickListener, and any status not listed does nothing.
                    case 1:
                        activity.tipView.setText("取消绑定");
                        Toast.makeText(activity, "绑定成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        activity.unbindPlatform();
                        Toast.makeText(activity, "已经绑定其他账号了!", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        activity.tipView.setText("取消绑定");
                        Toast.makeText(activity, "绑定成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        activity.unbindPlatform();
                        Toast.makeText(activity, "该帐号已在其他手机登陆,请重新登陆!", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3:
                        Toast.makeText(activity, "没有登录!", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 200: // 解除绑定操作
                switch (activity.status) {
                    case 1:
                        // On unbind success the local binding is removed and the row label is
                        // reset; status 9 resets bindStatusView rather than tipView.
                        activity.unbindPlatform();
                        activity.tipView.setText("点击绑定");
                        Toast.makeText(activity, "解除绑定成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        Toast.makeText(activity, "该帐号已在其他手机登陆,请重新登陆!", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 9:
                        activity.bindStatusView.setText("点击绑定");
                        break;
                }
                break;
            case 300:
                // A profile load refreshes the user info first, then the bind labels, then the
                // platform list.
                activity.showUserInfo();
                activity.updateBindLabels();
                activity.initThirdPartyList();
                break;
        }
    }
}
