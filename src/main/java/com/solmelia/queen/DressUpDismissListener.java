/*
 * Click listener that dismisses the one CenterDialog passed to its constructor, whatever view was
 * clicked.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.CenterDialog;

// dismiss dialog for DressUpActivity
class DressUpDismissListener implements View.OnClickListener {
    final DressUpActivity activity;
    private final CenterDialog dialog;

    DressUpDismissListener(DressUpActivity activity, CenterDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
