/*
 * Full-screen, translucent host for a VideoSurfaceView. It registers itself and that view on the
 * MyApp application object and then immediately launches MainActivity on top. It swallows every
 * key press.
 */
package com.solmelia.queen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solmelia.ol.queen.view.VideoSurfaceView;

public class ViewActivity extends Activity 
{
	private VideoSurfaceView videoView;
	private MyApp app;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoview_activity); 
        
        this.app = (MyApp)ViewActivity.this.getApplicationContext();
        this.videoView= (VideoSurfaceView)this.findViewById(R.id.videoSurfaceView);
        
        // Both references are stored before startActivity, so they are already set when
        // MainActivity starts.
        this.app.setActivity(this);
        this.app.setVideoView(videoView);
        startActivity(new Intent(ViewActivity.this, MainActivity.class));
        
    }
    
    
	/**
	 * Since super is never called, the default back handling never runs and back does not close
	 * this activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Every key, including back, is consumed here.
		return true; 
	}

}
