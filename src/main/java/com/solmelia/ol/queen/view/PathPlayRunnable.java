/*
 * Loads a clip from the given folder into the video view and, if autoPlay is set, clears started
 * and starts it; playVideoFromPath posts it 50 ms later.
 */
package com.solmelia.ol.queen.view;

class PathPlayRunnable implements Runnable{
	final VideoSurfaceView video;
	private final boolean autoPlay;
	private final String folderPath;

	PathPlayRunnable(VideoSurfaceView video,String folderPath,boolean autoPlay) {
		this.video = video;
		this.folderPath = folderPath;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		video.stopPlayback();
		video.setVideoPath(folderPath + "/" + video.videoName);
		if(autoPlay){
			video.started = false;
			video.start();
		}
	}
}
