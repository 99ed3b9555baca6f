/*
 * Drops the first-frame background from a VideoSurfaceView and marks its progress watch as
 * finished; it is posted to a handler by ProgressWatcher.
 */
package com.solmelia.ol.queen.view;

import android.graphics.Color;

class ClearBackgroundRunnable implements Runnable{
	final VideoSurfaceView video;
	ClearBackgroundRunnable(VideoSurfaceView video) {
		super();
		this.video = video;
	}
	@Override
	public void run() {
		video.setBackgroundColor(Color.TRANSPARENT);
		video.watching = false;
	}
}
