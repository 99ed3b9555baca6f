/*
 * Turns background request results into UI feedback on LoginMainActivity. Message code 2 carries a
 * server reply: parseLoginResult sets activity.status, which is then read as a login result when
 * requestCode is 10 or as a registration result when it is 11. Message code 3 passes its text to
 * showMessage. The progress dialog is dismissed first for every message.
 */
package com.solmelia.queen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class LoginHandler extends Handler {
    final LoginMainActivity activity;
    
    LoginHandler(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dismissing before the switch closes the dialog even for message codes or statuses that
        // no branch handles.
        activity.progressDialog.dismiss();
        System.out.println("json==" + msg.obj.toString());
        switch (msg.what) {
        case 2:
            // The activity's requestCode, not the message, tells which request this reply answers.
            if (activity.requestCode == 10) {
                activity.parseLoginResult(msg.obj.toString());
                // status is read right after parseLoginResult sets it; a status with no case here
                // gives the user no feedback at all.
                switch (activity.status) {
                case 1:
                    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                    // Login state is saved and the secret code checked before RecommendActivity
                    // starts, and finish() then takes the login screen off the back stack.
                    activity.saveLoginState();
                    activity.checkSecretCode();
                    activity.startActivity(new Intent(activity,RecommendActivity.class));
                    activity.finish();
                    break;
    
                case 2:
                    Log.d("MyApp", msg.obj.toString());
                    Toast.makeText(activity, "密码错误", Toast.LENGTH_LONG).show();
                    break;
    
                case 6:
                    Log.d("MyApp", msg.obj.toString());
                    Toast.makeText(activity, "用户名错误", Toast.LENGTH_LONG).show();
                    break;
                }
            } else if (activity.requestCode == 11) {
                activity.parseLoginResult(msg.obj.toString());
                switch (activity.status) {
                case 1:
                    Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                    // After a successful registration the first tab is shown again.
                    activity.tabHost.setCurrentTab(0);
                    break;
    
                case 2:
                    Log.d("MyApp", msg.obj.toString());
                    Toast.makeText(activity, "注册失败", Toast.LENGTH_LONG).show();
                    break;
    
                case 3:
                    Toast.makeText(activity, "注册失败,用户已被注册", Toast.LENGTH_SHORT).show();
                    break;
    
                case 4:
                    Log.d("MyApp", msg.obj.toString());
                    Toast.makeText(activity, "注册失败", Toast.LENGTH_LONG).show();
                    break;
    
                case 5:
                    Log.d("MyApp", msg.obj.toString());
                    Toast.makeText(activity, "注册失败", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            break;
        case 3:
            activity.showMessage(msg.obj.toString());
            break;
        }
    }

}
