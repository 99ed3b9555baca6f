/*
 * Runs a colour-guessing game over the shared video view. The player picks red, yellow or green, a
 * coin flip decides win or loss, and a matching video plays. The stake shown in winnersLosersView
 * toggles between 25 and 50 with the double button and is read back as text each round. A win adds
 * the stake to the wallet width and a loss takes it only when it can be paid. Any change is saved,
 * and GuessCandyUpdateRunnable is posted three seconds later.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.elrora.SessionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuessCandyActivity extends BaseActivity{
	
	VideoSurfaceView videoView;
	MyButton doubleButton;
	TextView totalGoldView;
	TextView winnersLosersView;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	private MyButton homeButton;
	private MyButton backButton;
	/**
	 * Drawable for the last gold change, set in playRound before the delayed update is posted.
	 */
	int rewardImageRes;
	ImageView imageView;
	private MyApp app;
	private VideoSurfaceView.PlaybackListener videoListener = new GuessCandyVideoCallback(GuessCandyActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.guess_candy_activity);
		
		app = (MyApp) getApplicationContext();
        videoView = app.getVideoView();
        // Intro video; tapping menu_layout while it is still playing switches to cai0.mp4.
        videoView.playVideo(false, "cai-kaichang.mp4", true);
        videoView.setListener(videoListener);
        
        doubleButton = (MyButton) findViewById(R.id.doubleButton);
		totalGoldView = (TextView) findViewById(R.id.totalGoldtTextView);
		winnersLosersView = (TextView) findViewById(R.id.winnersLosersTextView);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		homeButton = (MyButton) findViewById(R.id.shouyeButton);
		backButton = (MyButton) findViewById(R.id.backButton);
		imageView = (ImageView) findViewById(R.id.imageView);
		// The wallet width is shown as the player's gold.
		totalGoldView.setText(GoldStore.getWallet().getWidth()+"");
	}
	
	/**
	 * 隐藏或显示视频以外的控件
	 */
	final void setControlsVisibility(int visibility) {
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		backButton.setVisibility(visibility);
		homeButton.setVisibility(visibility);
	}
	
	private void playRound(int choice) {
		String stakeText = winnersLosersView.getText().toString();
		// The stake text must parse as an int. It is also compared below as the string "50", so
		// any other value counts as a 25 stake.
		int stake = Integer.parseInt(stakeText);
		setControlsVisibility(View.INVISIBLE);
		Random random = new Random();
		int range = 2;
		// nextInt(2) gives 0 or 1, so outcome and lossId are each 1 or 2; outcome 1 is a win.
		int outcome = random.nextInt(range) % range + 1;
		int lossId = random.nextInt(range) % range + 1;
		List<String> lossPaths = new ArrayList<String>();
		lossPaths.add("cai-hong2.mp4");
		lossPaths.add("cai-huang2.mp4");
		lossPaths.add("cai-lv2.mp4");
		String path = null;
		/*选中红色，赢了*/
		if (choice==1&&outcome==1) {
			path = "cai-hong1.mp4";
		}else if (choice==2&&outcome==1) {/*选中黄色，赢了*/
			path = "cai-huang1.mp4";
		}else if (choice==3&&outcome==1) {/*选中绿色，赢了*/
			path = "cai-lv1.mp4";
		}else if (outcome==2) {/*输了*/
			// On a loss the chosen colour's clip is removed and lossId picks one of the other two.
			// For example, choice 2 with lossId 2 removes index 1 and plays cai-lv2.mp4. This
			// relies on choice being 1 to 3, as onClick passes.
			int chosenIndex = choice-1;
			lossPaths.remove(chosenIndex);
			path = lossPaths.get(lossId-1);
		}
		
		boolean goldChanged = false;
		if (outcome == 1) {
			goldChanged = true;
			if ("50".equals(stakeText)) {
				rewardImageRes = R.drawable.plus_ten;
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth()+50);		
			}else{
				rewardImageRes = R.drawable.plus_five;
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth()+25);
			}
		}else if (outcome == 2 && stake <= GoldStore.getWallet().getWidth()) {
			goldChanged = true;
			if ("50".equals(stakeText)) {
				rewardImageRes = R.drawable.minus_ten;
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth()-50);
			}else{
				rewardImageRes = R.drawable.minus_five;
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth()-25);
			}
		}
		if (goldChanged) {
			GoldStore.saveGold(this);
			// Gold is saved first, then the update runnable runs 3000 ms later on this thread's
			// handler.
			new Handler().postDelayed(new GuessCandyUpdateRunnable(GuessCandyActivity.this), 3000);
		}
		
		videoView.playVideo(false, path, true);
	}
	
	@SuppressLint("NewApi")
	public void onClick(View view) {
		if (!videoView.watching) {
			switch (view.getId()) {
		case R.id.menu_layout:
			if (videoView.isPlayingVideo("cai-kaichang.mp4")) {
				videoView.playVideo(true, "cai0.mp4", true);
			}
			break;
		case R.id.doubleButton:
			// Flips the stake between 25 and 50 and swaps the button image to match.
			if (winnersLosersView.getText().toString().equals("50")) {
				winnersLosersView.setText("25");
				doubleButton.setBackgroundResource(R.drawable.shuangbei);
			}else{
				winnersLosersView.setText("50");
				doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
			}
			break;
		case R.id.backButton:
			finish();
			break;
		case R.id.shouyeButton:
			finish();
			break;
		case R.id.redButton:
			playRound(1);
			break;
		case R.id.yelloButton:
			playRound(2);
			break;
		case R.id.greenButton:
			playRound(3);
			break;
		}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		videoView.pauseIfPlaying();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		videoView.startIfPaused();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (videoView.watching) {
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
