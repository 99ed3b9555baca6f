/*
 * Holds state shared across screens: the VideoSurfaceView that activities fetch with getVideoView,
 * one Activity that finishActivity closes if set, and a goods status string. exitProcess ends the
 * app by killing its own process.
 */
package com.solmelia.queen;

import android.app.Activity;
import com.solmelia.ol.queen.util.ExampleApplication;

import com.solmelia.ol.queen.view.VideoSurfaceView;

public class MyApp extends ExampleApplication {
	private VideoSurfaceView videoView;
	private Activity activity;
	private String goodsStatus;
	
	public VideoSurfaceView getVideoView() {
		return videoView;
	}
	public String getGoodsStatus() {
		return goodsStatus;
	}
	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}
	public void finishActivity() {
		if(activity !=null) {
			activity.finish();
		} 
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setVideoView(VideoSurfaceView videoView) {
		this.videoView = videoView;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	public void exitProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}
}
