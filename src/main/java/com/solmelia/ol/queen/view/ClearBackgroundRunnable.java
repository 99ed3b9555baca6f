package com.solmelia.ol.queen.view;

import android.graphics.Color;

class ClearBackgroundRunnable implements Runnable{
	final VideoSurfaceView watcher;
	ClearBackgroundRunnable(VideoSurfaceView pwatcher) {
		super();
		this.watcher = pwatcher;
	}
	@Override
	public void run() {
		// A fully transparent color removes the first-frame bitmap, and clearing watching ends the
		// watch.
		watcher.setBackgroundColor(Color.TRANSPARENT);
		watcher.watching = false;
	}
}
