/*
 * When a clip ends, replays the same clip from the same source if the view loops, otherwise tells
 * the view's listener that playback ended.
 */
package com.solmelia.ol.queen.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoSurfaceView video;

	CompletionListener(VideoSurfaceView video) {
		this.video = video;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		System.out.println("完成="+video.looping+"-"+video.videoName);
		if(video.looping){
			// usingPath picks between the folder copy and the files-directory copy; setListener
			// must have been called before a non-looping clip ends.
			if(video.usingPath){
				video.playVideoFromPath(true, video.videoName, true, video.folderPath);
			}else{
				video.playVideo(true, video.videoName, true);
			}
		}else{
			video.listener.onPlaybackEnded();
		}
	}
}
