/*
 * Click listener for FruitActivity that dismisses the CenterDialog given to its constructor,
 * whatever view was clicked.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.CenterDialog;

// dismiss dialog for FruitActivity
class FruitDismissListener implements View.OnClickListener {
    final FruitActivity activity;
    private final CenterDialog alertDialog;

    FruitDismissListener(FruitActivity activity, CenterDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
