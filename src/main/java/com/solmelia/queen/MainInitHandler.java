/*
 * Reports MainActivity initialization: only what == 10000 is acted on, toasting the String in obj
 * with a fixed prefix and then dismissing the progress display.
 */
package com.solmelia.queen;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that shows initialization results for MainActivity.
 */
public class MainInitHandler extends Handler {

    private MainActivity mainActivity;

    public MainInitHandler(Activity activity) {
        // The cast fails with ClassCastException for any activity other than MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what - 10000) {
            case 0: {
                showToast((String) message.obj);
                mainActivity.dismissProgress();
            }
            break;
            default:
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(mainActivity, "初始化：" + message, Toast.LENGTH_LONG).show();
    }
}
