/*
 * Handler that reacts to a payment result string posted with what 1. It cuts the status code out
 * of the text and checks the signature through ResultVerifier, then shows an alert for a failed
 * check, a success or a failure. On the success code it adds activity.state to the wallet's
 * height, saves it, refreshes the coin and diamond labels and starts an OrderReporter. A message
 * with any other what value is only passed on to Handler.
 */
package com.solmelia.queen;

import android.os.Handler;
import android.os.Message;

import com.solmelia.ol.queen.common.DialogUtils;
import com.solmelia.ol.queen.common.ResultVerifier;
import com.solmelia.ol.queen.util.AppConstants;
import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.OrderReporter;

class MainPayResultHandler extends Handler {
    final MainActivity activity;

    MainPayResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // msg.obj must be a String; a ClassCastException here is caught by the outer try and
            // only logged.
            String strRet = (String) msg.obj;

            switch (msg.what) {
                case 1:
                    try {
                        String tradeStatus = "resultStatus={";
                        // The status sits between "resultStatus={" and "};memo=". For the text
                        // "resultStatus={9000};memo={}", index ends just past the opening brace
                        // and the substring taken is "9000".
                        int index = strRet.indexOf("resultStatus=");
                        index += tradeStatus.length();
                        // If "};memo=" is absent, indexOf gives -1 and substring throws, so the
                        // inner catch shows the raw result string instead.
                        String imei = strRet.substring(index, strRet.indexOf("};memo="));

                        // 先验签通知
                        ResultVerifier result = new ResultVerifier(strRet);
                        // A checkResult value of 1 takes the check_sign_failed alert; any other
                        // value goes on to the status comparison.
                        int ret = result.checkResult();

                        if (ret == 1) {
                            DialogUtils.showAlert(
                                    activity,
                                    activity.getResources().getString(R.string.prompt),
                                    activity.getResources()
                                            .getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            // 验证签名成功
                            if (imei.equals("9000")) {
                                DialogUtils.showAlert(
                                        activity,
                                        activity.getResources().getString(R.string.prompt),
                                        activity.getResources().getString(
                                                R.string.trading_success)
                                                + imei, R.drawable.infoicon);
                                // Only the status "9000" reaches this line. activity.state is
                                // added to the wallet's height and saved before the labels read it
                                // back, so a height of 10 with state 6 shows 16 in the diamond
                                // label.
                                GoldStore.getWallet().setHeight(GoldStore.getWallet().getHeight() + activity.state);
                                GoldStore.saveGold(activity.getApplicationContext());
                                activity.remainingCoinsView.setText(String.valueOf(GoldStore.getWallet().getWidth()));
                                activity.remainingDiamondView.setText(String.valueOf(GoldStore.getWallet().getHeight()));
                                // OrderReporter is started with the two AppConstants values only
                                // after the wallet has been saved.
                                new OrderReporter(AppConstants.firstValue, AppConstants.secondValue, activity.getApplicationContext()).start();
                            } else {
                                DialogUtils.showAlert(
                                        activity,
                                        activity.getResources().getString(R.string.prompt),
                                        activity.getResources().getString(
                                                R.string.transaction_fails)
                                                + imei, R.drawable.infoicon);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or verification failure inside case 1 ends here, and the alert
                        // shows the raw result string.
                        e.printStackTrace();
                        DialogUtils
                                .showAlert(activity, activity.getResources()
                                        .getString(R.string.prompt), strRet,
                                        R.drawable.infoicon);
                    }
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
