/*
 * Click listener for MainActivity dialogs that dismisses the CenterDialog given to its constructor
 * when the wired view is tapped.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.CenterDialog;

class DismissDialogListener implements View.OnClickListener {
    final MainActivity activity;
    private final CenterDialog dialog;

    DismissDialogListener(MainActivity activity, CenterDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
