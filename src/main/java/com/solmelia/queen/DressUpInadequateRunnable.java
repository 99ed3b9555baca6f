/*
 * Tells the user the balance is too low for a DownloadThread task, then opens the shopping cart;
 * the task's useGold flag picks the gold or the diamond wording.
 */
package com.solmelia.queen;

import com.solmelia.ol.queen.util.QueenUtils;

class DressUpInadequateRunnable implements Runnable {
    final DressUpActivity.DownloadThread task;

    DressUpInadequateRunnable(DressUpActivity.DownloadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        // show insufficient balance message, then the shopping cart
        if (task.useGold) {
            // The literal amount is joined as text between the two resource strings, so the
            // message reads prefix, number, recharge suffix.
            QueenUtils.showToast(task.activity.getApplicationContext(), task.activity.getResources().getString(R.string.gold_inadequate2) + 600 + task.activity.getResources().getString(R.string.recharge)).show();
        } else {
            QueenUtils.showToast(task.activity.getApplicationContext(), task.activity.getResources().getString(R.string.diamond_inadequate2) + 60 + task.activity.getResources().getString(R.string.recharge)).show();
        }
        // Runs after either toast, so the cart opens in both cases.
        task.activity.showShoppingCart();
    }
}
