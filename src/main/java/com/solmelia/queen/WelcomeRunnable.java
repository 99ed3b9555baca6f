/*
 * Runnable that leaves the welcome screen: it starts ViewActivity and finishes WelcomeActivity so
 * back does not return to it.
 */
package com.solmelia.queen;

import android.content.Intent;

class WelcomeRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, ViewActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
