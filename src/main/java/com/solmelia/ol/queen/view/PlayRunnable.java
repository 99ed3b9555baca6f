/*
 * Stops the current playback, loads videoName from the app's files directory and starts it when
 * autoPlay is set; playVideo posts it 50 ms later.
 */
package com.solmelia.ol.queen.view;

class PlayRunnable implements Runnable{
	final VideoSurfaceView video;
	private final boolean autoPlay;

	PlayRunnable(VideoSurfaceView video,boolean autoPlay) {
		this.video = video;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		video.stopPlayback();
		video.setVideoPath(video.context.getFilesDir().getAbsolutePath() + "/" + video.videoName);
		if(autoPlay){
			video.started = false;
			video.start();
		}
	}
}
