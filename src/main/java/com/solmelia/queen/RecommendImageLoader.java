/*
 * Background thread that downloads RecommendActivity's avatar from headUrl and decodes it. It
 * posts the bitmap to avatarImage because views must be changed on the UI thread.
 */
package com.solmelia.queen;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class RecommendImageLoader extends Thread {
    final RecommendActivity activity;

    RecommendImageLoader(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            InputStream in = new URL(activity.headUrl).openStream();

            activity.avatar = BitmapFactory.decodeStream(in);
            activity.avatarImage.post(new Runnable() {
                @Override
                public void run() {
                    activity.avatarImage.setImageBitmap(activity.avatar);
                }
            });

            in.close();
        } catch (Exception e) {
            // Any failure, such as a bad URL or a network error, is only logged and the avatar
            // image is left as it was.
            e.printStackTrace();
        }
    }
}
