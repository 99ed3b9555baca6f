/*
 * When the register password field loses focus, its text is trimmed and a toast warns if fewer
 * than 6 characters remain. For example, "ab cd " trims to "ab cd", which has 5 characters and
 * warns.
 */
package com.solmelia.queen;

import android.view.View;
import android.widget.Toast;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginMainActivity activity;
    
    PasswordFocusListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (activity.registerPassword.getText().toString().trim().length()<6) {
                Toast.makeText(activity, "密码不能小于6个字符", Toast.LENGTH_SHORT).show();
            }
        }
    }
	
}
