/*
 * Handles payment results for FruitActivity in the same steps as the dress-up handler: for what ==
 * 1 it cuts the resultStatus out of the String obj, verifies the string with ResultVerifier and
 * shows a signature failure, success or failure alert. On status 9000 it adds pendingFruit to the
 * wallet height, saves the wallet, refreshes both balance views and starts an OrderReporter.
 */
package com.solmelia.queen;

import android.os.Handler;
import android.os.Message;

import com.solmelia.ol.queen.common.DialogUtils;
import com.solmelia.ol.queen.common.ResultVerifier;
import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.OrderReporter;
import com.solmelia.ol.queen.util.AppConstants;

// payment result handler for FruitActivity
class FruitPayHandler extends Handler {
    final FruitActivity activity;

    FruitPayHandler(FruitActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        // The status sits between "resultStatus={" and "};memo=": in
                        // "resultStatus={9000};memo=" the range 14 to 18 gives "9000". A missing
                        // end marker yields -1, and substring throws into the catch below, which
                        // shows the raw string.
                        String resultStatus = result.substring(
                                result.indexOf("resultStatus=") + "resultStatus={".length(),
                                result.indexOf("};memo="));
                        int ret = new ResultVerifier(result).checkResult();
                        // A verification result of 1 takes precedence over the status, so even
                        // 9000 is reported as a signature failure.
                        if (ret == 1) {
                            DialogUtils.showAlert(activity, activity.getResources().getString(R.string.prompt),
                                    activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
                        } else if (resultStatus.equals("9000")) {
                            DialogUtils.showAlert(activity, activity.getResources().getString(R.string.prompt),
                                    activity.getResources().getString(R.string.trading_success) + resultStatus, R.drawable.infoicon);
                            // add purchased diamonds to wallet
                            GoldStore.getWallet().setHeight(GoldStore.getWallet().getHeight() + activity.pendingFruit);
                            GoldStore.saveGold(activity.getApplicationContext());
                            activity.remainingCoinsView.setText(String.valueOf(GoldStore.getWallet().getWidth()));
                            activity.remainingDiamondView.setText(String.valueOf(GoldStore.getWallet().getHeight()));
                            new OrderReporter(AppConstants.firstValue, AppConstants.secondValue, activity.getApplicationContext()).start();
                        } else {
                            DialogUtils.showAlert(activity, activity.getResources().getString(R.string.prompt),
                                    activity.getResources().getString(R.string.transaction_fails) + resultStatus, R.drawable.infoicon);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showAlert(activity, activity.getResources().getString(R.string.prompt), result, R.drawable.infoicon);
                    }
                    break;
            }
            // With no default case, any what other than 1 goes straight to the superclass.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
