/*
 * Reports FruitActivity initialization: a message whose what is 10000 carries a String result,
 * which is toasted with a fixed prefix before the progress dialog is hidden; any other what is
 * ignored.
 */
package com.solmelia.queen;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that shows initialization results for FruitActivity.
 */
public class FruitInitHandler extends Handler {

    private FruitActivity fruitActivity;

    public FruitInitHandler(Activity activity) {
        // Passing anything other than a FruitActivity throws ClassCastException here.
        fruitActivity = (FruitActivity) activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what - 10000) {
            case 0: {
                showToast((String) message.obj);
                fruitActivity.hideProgressDialog();
            }
            break;
            default:
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(fruitActivity, "初始化：" + message, Toast.LENGTH_LONG).show();
    }
}
