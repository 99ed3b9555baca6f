/*
 * Captures one download request and, on click, hands it straight to DressUpActivity.startDownload
 * together with the caller's showVideo choice, then dismisses its dialog. Unlike the buy and play
 * listeners it carries no index and skips the purchase dialog.
 */
package com.solmelia.queen;

import android.view.View;

import com.solmelia.ol.queen.util.IndexCallback;
import com.solmelia.ol.queen.view.CenterDialog;

// starts the download, then closes the dialog
class DressUpRetryClickListener implements View.OnClickListener {
    final DressUpActivity activity;
    private final String apkName;
    private final String category;
    private final int position;
    private final IndexCallback progressCallback;
    private final String tag;
    private final boolean showVideo;
    private final CenterDialog alertDialog;

    DressUpRetryClickListener(DressUpActivity activity, String apkName, String category,
            int position, IndexCallback progressCallback, String tag,
            boolean showVideo, CenterDialog alertDialog) {
        this.activity = activity;
        this.apkName = apkName;
        this.category = category;
        this.position = position;
        this.progressCallback = progressCallback;
        this.tag = tag;
        this.showVideo = showVideo;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // The download starts before dismissal, so an exception from startDownload leaves the
        // dialog open.
        activity.startDownload(apkName, category, position, progressCallback, tag, showVideo);
        alertDialog.dismiss();
    }
}
