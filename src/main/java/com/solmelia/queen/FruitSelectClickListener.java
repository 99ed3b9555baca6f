/*
 * On click, asks FruitActivity to unlock the fruit at the index fixed at construction, then
 * dismisses the dialog; one instance serves one fruit and one dialog.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.view.CenterDialog;

// unlocks the fruit at the given index, then closes the dialog
class FruitSelectClickListener implements View.OnClickListener {
    final FruitActivity activity;
    private final int index;
    private final CenterDialog alertDialog;

    FruitSelectClickListener(FruitActivity activity, int index, CenterDialog alertDialog) {
        this.activity = activity;
        this.index = index;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        activity.unlockFruit(index);
        alertDialog.dismiss();
    }
}
