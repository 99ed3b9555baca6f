/*
 * Plays mp4 clips in a VideoView, either from an asset copied into the app's files directory or
 * from a folder whose file size is checked first. Each play call pauses, records the position,
 * updates the shared fields videoName, looping, usingPath and folderPath, then loads and
 * optionally starts the clip; CompletionListener reads those fields to loop or report the end.
 * Below SDK 14, once a clip has played, the first frame becomes the background, loading is posted
 * 50 ms later through PlayRunnable or PathPlayRunnable, and a ProgressWatcher thread waits for
 * real playback before ClearBackgroundRunnable removes it.
 */
package com.solmelia.ol.queen.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.solmelia.ol.queen.util.QueenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class VideoSurfaceView  extends VideoView{
	
	/**
	 * Stays 0 if Build.VERSION.SDK does not parse, which sends play calls down the below-14
	 * first-frame path once a clip has played.
	 */
	private int sdkVersion;
	private int savedPosition = 0;
	private boolean completed;
	/**
	 * Null until the first play call; that null is what keeps the first-frame path off for the
	 * first clip.
	 */
	public String videoName;
	Context context;
	PlaybackListener listener;
	boolean looping;
	/**
	 * Cleared just before each start and set true at the end of every play call; in the delayed
	 * path the runnable clears it again after the call has set it.
	 */
	boolean started;
	/**
	 * True while a ProgressWatcher is polling; ClearBackgroundRunnable resets it.
	 */
	public boolean watching;
	String folderPath;
	/**
	 * Tells CompletionListener whether to replay from folderPath or from the files directory.
	 */
	boolean usingPath;
	
	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSdkVersion();
		initContext(context);
		bindCompletionListener();
	}
	
	public VideoSurfaceView(Context context) {
		super(context, null);
		initSdkVersion();
		initContext(context);
		bindCompletionListener();
	}

	public boolean isPlayingVideo(String videoName){
		// equals is called on the argument, so it must not be null; a different name gives false
		// even while playing.
		return videoName.equals(this.videoName) && isPlaying();
	}
	
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}
	
	private void initContext(Context context) {
		this.context = context;
	}

	private void bindCompletionListener() {
		setOnCompletionListener(new CompletionListener(this));
	}
	
	/**
	 * 获得当前的sdkVersion
	 */
	private void initSdkVersion() {
		this.sdkVersion = 0;
		try{
			this.sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}

	/**
	 * @param autoPlay 如果设为true, 立即播放, 否则只设置视频
	 * 当sdk版本低于14，播放新视频是利用视频首帧取代画面的方法
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	public void playVideo(boolean looping, String videoName, boolean autoPlay) {
		pause();
		savedPosition = getCurrentPosition();
		usingPath = false;
		// Copying deletes every mp4 in the files directory before writing this asset; its true or
		// false result is ignored here.
		copyAssetVideo(context, videoName);
		// 当有播放过视频时, 才显示视频的第一帧
		// 且当sdk版本低于14，使用背景图取代画面的方法
		boolean isAction = this.videoName!=null && sdkVersion<14;
		if(isAction){
			showFirstFrame(videoName);
		}
		this.videoName = videoName;
		this.completed = false;
		this.looping = looping;
		
		System.out.println("isAction="+isAction);
		if(isAction){
			// new Handler() binds to the calling thread's looper, so this call must come from a
			// thread that has one, such as the UI thread.
			new Handler().postDelayed(new PlayRunnable(this, autoPlay), 50);
		}else{
			// Taken from SDK 14 on or for the first clip: the old playback is stopped before the
			// new path is set.
			stopPlayback();
			setVideoPath(context.getFilesDir().getAbsolutePath() + "/" + videoName);
			System.out.println("是否播放="+autoPlay);
			if(autoPlay){
				started = false;
				start();
			}
		}
		// Set even when autoPlay is false or the start is still pending in the posted runnable.
		started = true;
		
		if(isAction){
			// Only the first-frame path starts a watcher, since only it sets a background to
			// clear.
			new ProgressWatcher().start();
		}
	}
	
	public void playVideoFromPath(boolean looping, String videoName, boolean autoPlay, String folderPath) {
		pause();
		savedPosition = getCurrentPosition();
		// When the size check fails the whole folder is deleted and onInvalidVideo is called; only
		// the pause and saved position have changed by then.
		if(QueenUtils.isFileSizeMatch(folderPath, videoName)){
			usingPath = true;
			// 当有播放过视频时, 才显示视频的第一帧
			// 且当sdk版本低于14，使用背景图取代画面的方法
			boolean isAction = this.videoName!=null && sdkVersion<14;
			if(isAction){
				showFirstFrameFromPath(videoName, folderPath);
			}
			// Kept so CompletionListener can replay from the same folder.
			this.folderPath = folderPath;
			this.videoName = videoName;
			this.completed = false;
			this.looping = looping;
			if(isAction){
				new Handler().postDelayed(new PathPlayRunnable(this, folderPath, autoPlay), 50);
			}else{
				stopPlayback();
				setVideoPath(folderPath + "/" + videoName);
				System.out.println("是否播放="+autoPlay);
				if(autoPlay){
					started = false;
					start();
				}
			}
			started = true;
			if(isAction){
				new ProgressWatcher().start();
			}
		}else{
			QueenUtils.deleteDirectory(folderPath);
			System.out.println("异常视频文件");
			listener.onInvalidVideo();
		}
	}

	/**
	 * 用于截取当前第一视频帧
	 */
	@SuppressLint("NewApi")
	@TargetApi(10)
	private void showFirstFrame(final String videoName) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Reads the copy in the files directory, so copyAssetVideo must have run first, as
		// playVideo does before calling this.
		retriever.setDataSource(context.getFilesDir().getAbsolutePath() + "/" + videoName);
		Bitmap bitmap = null;
		// API 10 to 13 take the closest sync frame at 0 and below 10 the default frame. From 14 on,
		// bitmap stays null.
		if(sdkVersion>9 && sdkVersion<14){
			bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		}else if(sdkVersion<10){
			bitmap = retriever.getFrameAtTime();
		}
		setBackgroundDrawable(new BitmapDrawable(getResources(),bitmap));
	}
	
	@TargetApi(10)
	private void showFirstFrameFromPath(final String videoName, final String folderPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Reads the same folderPath/videoName file that playVideoFromPath has size-checked, with
		// the same frame choice as showFirstFrame.
		retriever.setDataSource(folderPath + "/" + videoName);
		Bitmap bitmap = null;
		if(sdkVersion>9 && sdkVersion<14){
			bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		}else if(sdkVersion<10){
			bitmap = retriever.getFrameAtTime();
		}
		setBackgroundDrawable(new BitmapDrawable(getResources(),bitmap));
	}
	
	/**
	 * 从assets将视频复制到手机
	 */
	public boolean copyAssetVideo(Context context,String name) {
		File assetsDir = new File(this.context.getFilesDir().getAbsolutePath());
		File[] files = assetsDir.listFiles();
		System.out.println("报错了哈="+files);
		// If listFiles returns null the cleanup is skipped and the copy still runs.
		if(files!=null){
			for(int i=0;i<files.length;i++){
				if(files[i].getName().endsWith("mp4")){
					System.out.println(files[i].getAbsolutePath());
					files[i].delete();
				}
			}
		}
		InputStream istream = null;
		FileOutputStream output = null;
		try {
			// The asset is streamed 1024 bytes at a time into a files-directory file of the same
			// name, written through the context argument.
			istream = getResources().getAssets().open(name);
			output = context.openFileOutput(name, Context.MODE_WORLD_READABLE);
			int length = 0;
			byte[] buffer = new byte[1024];
			while ((length = istream.read(buffer)) > -1) {
				output.write(buffer, 0, length);
			}
			istream.close();
			output.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			QueenUtils.closeQuietly(istream);
			QueenUtils.closeQuietly(output);
		}
		return false;
	}

	// 等待视频真正开始播放后, 清除首帧背景
	class ProgressWatcher extends Thread{
		/**
		 * Created when the watcher is constructed, so it binds to the looper of the thread running
		 * the play call, and the background is cleared on that thread.
		 */
		Handler handler = new Handler();
		@Override
		public void run() {
			boolean waiting = true;
			watching = true;
			while(waiting){
				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					// Stops waiting only when the position is in (0, 300] ms while playing; e.g.
					// 120 ms while playing ends the loop, while 0 or 450 keeps polling every 20
					// ms, and a thrown exception also keeps it waiting.
					waiting = !(getCurrentPosition()>0 && getCurrentPosition()<=300 && isPlaying());
					System.out.println("isStop="+getCurrentPosition()+"--"+getCurrentPosition()+"--"+isPlaying());
				} catch (Exception e) {
					waiting = true;
					e.printStackTrace();
				}
			}
			System.out.println(getCurrentPosition());
			handler.post(new ClearBackgroundRunnable(VideoSurfaceView.this));
		}
	}
	
	
	/**
	 * onPlaybackEnded comes from CompletionListener when not looping; onInvalidVideo comes when a
	 * folder clip fails its size check.
	 */
	public interface PlaybackListener{
		void onPlaybackEnded();
		void onInvalidVideo();
	}

	public void pauseIfPlaying() {
		if(isPlaying()){
			pause();
		}
	}
	public void startIfPaused() {
		if(!isPlaying()){
			start();
		}
	}
}
