/*
 * When the confirm-password field loses focus, this trims both register password fields and
 * compares them. If they differ it shows a "密码不一致" (passwords differ) toast, which only warns and
 * blocks nothing.
 */
package com.solmelia.queen;

import android.view.View;
import android.widget.Toast;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginMainActivity activity;
    
    ConfirmPasswordFocusListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (!activity.registerPassword2.getText().toString().trim().equals(activity.registerPassword.getText().toString().trim())) {
                Toast.makeText(activity, "密码不一致", Toast.LENGTH_SHORT).show();
            }
        }        
    }

}
