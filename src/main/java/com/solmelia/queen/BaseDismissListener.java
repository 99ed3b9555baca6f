/*
 * Click listener that closes the one CenterDialog handed to its constructor, so any button wired
 * to it dismisses that dialog in BaseActivity.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.CenterDialog;

class BaseDismissListener implements View.OnClickListener {
    final BaseActivity activity;
    private final CenterDialog dialog;

    BaseDismissListener(BaseActivity activity, CenterDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
