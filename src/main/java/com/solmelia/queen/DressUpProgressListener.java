package com.solmelia.queen;

import com.solmelia.ol.queen.util.IndexCallback;

// forwards progress to the activity's progress dialog while it is shown
class DressUpProgressListener implements IndexCallback {
    final DressUpActivity activity;

    DressUpProgressListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int progress) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.setProgress(progress);
        }
    }
}
