/*
 * Reports a failed DownloadThread task as a toast, preferring the task's own error message and
 * falling back to the failure string resource when none was set.
 */
package com.solmelia.queen;

import com.solmelia.ol.queen.util.QueenUtils;

class DressUpFailureRunnable implements Runnable {
    final DressUpActivity.DownloadThread task;

    DressUpFailureRunnable(DressUpActivity.DownloadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.errorMessage != null) {
            QueenUtils.showToast(task.activity.getApplicationContext(), task.errorMessage).show();
        } else {
            QueenUtils.showToast(task.activity.getApplicationContext(), task.activity.getResources().getString(R.string.failure)).show();
        }
    }
}
