/*
 * Background thread that downloads the avatar at User_Information.headUrl and stores the decoded
 * bitmap on the activity. It posts the bitmap to the ImageView given at construction so the view
 * is set on the UI thread.
 */
package com.solmelia.queen;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class UserAvatarLoader extends Thread {
    final User_Information activity;
    private final ImageView avatarView;

    UserAvatarLoader(User_Information activity, ImageView avatarImg) {
        this.activity = activity;
        this.avatarView = avatarImg;
    }

    @Override
    public void run() {
        try {
            InputStream in = new URL(activity.headUrl).openStream();

            activity.headBitmap = BitmapFactory.decodeStream(in);
            avatarView.post(new Runnable() {
                @Override
                public void run() {
                    avatarView.setImageBitmap(activity.headBitmap);
                }
            });

            in.close();
        } catch (Exception e) {
            // Any exception from the URL, the stream or the decode is logged, and the view keeps
            // its previous image.
            e.printStackTrace();
        }
    }
}
