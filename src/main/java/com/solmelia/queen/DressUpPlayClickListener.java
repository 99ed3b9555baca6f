/*
 * Keeps the arguments of one item offer and, on click, passes them to
 * DressUpActivity.showPurchaseDialog with a true final flag, then dismisses its dialog. It matches
 * DressUpBuyClickListener except for that flag.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.util.IndexCallback;
import com.solmelia.ol.queen.view.CenterDialog;

// confirms the purchase with showVideo set, then closes the dialog
class DressUpPlayClickListener implements View.OnClickListener {
    final DressUpActivity activity;
    private final int index;
    private final String apkName;
    private final String category;
    private final int position;
    private final IndexCallback progressCallback;
    private final String tag;
    private final CenterDialog alertDialog;

    DressUpPlayClickListener(DressUpActivity activity, int index, String apkName,
            String category, int position, IndexCallback progressCallback,
            String tag, CenterDialog alertDialog) {
        this.activity = activity;
        this.index = index;
        this.apkName = apkName;
        this.category = category;
        this.position = position;
        this.progressCallback = progressCallback;
        this.tag = tag;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // showVideo = true
        activity.showPurchaseDialog(index, apkName, category, position, progressCallback, tag,
                true);
        // Dismissal comes after the purchase call, so an exception from showPurchaseDialog leaves
        // this dialog open.
        alertDialog.dismiss();
    }
}
