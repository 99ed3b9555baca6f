/*
 * Reports the outcome of DressUpActivity initialization: a message whose what equals 10000 carries
 * a String in obj, which is toasted with a fixed prefix before the loading indicator is dismissed.
 * Other what values are ignored.
 */
package com.solmelia.queen;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that shows initialization results for DressUpActivity.
 */
public class DressUpInitHandler extends Handler {

    private DressUpActivity dressUpActivity;

    public DressUpInitHandler(Activity activity) {
        // The cast throws ClassCastException if anything other than a DressUpActivity is passed.
        dressUpActivity = (DressUpActivity) activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what - 10000) {
            case 0: {
                showToast((String) message.obj);
                dressUpActivity.dismissLoading();
            }
            break;
            default:
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(dressUpActivity, "初始化：" + message, Toast.LENGTH_LONG).show();
    }
}
