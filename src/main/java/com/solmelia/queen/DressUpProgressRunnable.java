/*
 * Selects an outfit in the task's activity, taking the number from the task's extraKey text.
 */
package com.solmelia.queen;

class DressUpProgressRunnable implements Runnable {
    final DressUpActivity.DownloadThread task;

    DressUpProgressRunnable(DressUpActivity.DownloadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Integer.valueOf throws NumberFormatException when extraKey is null or not a decimal
        // integer.
        task.activity.selectOutfit(Integer.valueOf(task.extraKey));
    }
}
