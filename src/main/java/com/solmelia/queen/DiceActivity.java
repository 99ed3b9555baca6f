/*
 * Dice betting screen where the player picks small or large and the stake is added to or taken
 * from the GoldStore wallet. onCreate takes the application's video view, starts the opening clip
 * and shows the wallet's current value. playRound decides the outcome before any animation. It
 * sets videoName, goldChanged and resultImageRes, saves the gold and starts a frame animation. A
 * DiceRefreshRunnable is posted to run when that animation ends. While the video view reports
 * watching, clicks are ignored and back is swallowed.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrora.SessionTracker;
import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DiceActivity extends BaseActivity {
	private MyButton backButton;
	private MyButton homeButton;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	private ImageView diceImageView;
	private MyApp app;

	// 图片资源
	private Integer[] diceImages = { R.drawable.dice1, R.drawable.dice2,
			R.drawable.dice3, R.drawable.dice4, R.drawable.dice5,
			R.drawable.dice6 };

	// 记录结果
	boolean goldChanged;
	int resultImageRes;
	ImageView resultImage;
	RelativeLayout diceLayout;

	// 视频
	String videoName;

	VideoSurfaceView surfaceView;

	/**
	 * 视频控制器的回调
	 */
	private VideoSurfaceView.PlaybackListener videoCallback = new DiceVideoListener(this);

	// 游戏参数
	TextView totalGoldText;
	MyButton doubleButton;
	TextView winnersLosersText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dice_activity);

		// 初始化播放器及回调
		app = (MyApp) this.getApplicationContext();
		surfaceView = app.getVideoView();
		surfaceView.playVideo(false, "shai-kaichang.mp4", true);
		surfaceView.setListener(videoCallback);

		doubleButton = (MyButton) findViewById(R.id.doubleButton);
		totalGoldText = (TextView) findViewById(R.id.totalGoldtTextView);
		winnersLosersText = (TextView) findViewById(R.id.winnersLosersTextView);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		backButton = (MyButton) findViewById(R.id.backButton);
		homeButton = (MyButton) findViewById(R.id.shouyeButton);
		diceImageView = (ImageView) findViewById(R.id.diceImageView);
		resultImage = (ImageView) findViewById(R.id.imageView);
		diceLayout = (RelativeLayout) findViewById(R.id.diceLayout);
		// The balance shown is the wallet's getWidth value, the same value playRound adjusts.
		totalGoldText
				.setText(GoldStore.getWallet().getWidth() + "");
	}

	/**
	 * 设置可见性
	 */
	final void setButtonsVisibility(int v) {
		gameLayout.setVisibility(v);
		buttonLayout.setVisibility(v);
		backButton.setVisibility(v);
		homeButton.setVisibility(v);
	}

	/**
	 * 计算随机数
	 */
	private int[] rollDice() {
		// 假设初始值
		int[] last = new int[18];
		// 设定初始值
		for (int i = 0; i < last.length; i++) {
			// Each entry is drawn from face indices 0 to 5 minus the previous entry, so no two
			// neighbouring frames show the same face.
			List<Integer> init = new ArrayList<Integer>();
			init.add(0);
			init.add(1);
			init.add(2);
			init.add(3);
			init.add(4);
			init.add(5);
			if (i != 0) {
				for (int j = 0; j < init.size(); j++) {
					if (init.get(j) == last[i - 1]) {
						init.remove(j);
					}
				}
			}

			// random always equals ii + 1, so the pick is uniform over the list. With previous
			// face 3 the list is [0,1,2,4,5], and ii = 3 gives random 4 and face index 4.
			int ii = new Random().nextInt(init.size());
			int random = ii % (init.size() - 1 + 1) + 1;
			last[i] = init.get(random - 1);
		}
		return last;
	}

	/**
	 * 显示结果
	 */
	private void playRound(int result) {
		// 播放动画
		if ("shai-kaichang.mp4".equals(surfaceView.videoName)) {
			// Switches from the opening clip to the idle clip the first time a round is played.
			surfaceView.playVideo(true, "shai0.mp4", true);
		}
		String stakeText = winnersLosersText.getText().toString();
		// The stake label must hold a number; the double button keeps it at 25 or 50.
		int stake = Integer.parseInt(stakeText);
		// 设置不可见
		setButtonsVisibility(View.INVISIBLE);

		// 计算图片
		int[] rollLine = rollDice();
		// Only the last of the 18 entries decides the round, as a face from 1 to 6.
		int rollResult = rollLine[rollLine.length - 1] + 1;

		// 调整变量
		this.videoName = null;
		this.goldChanged = false;

		// 计算金币
		if ((result == 1 && rollResult == 1) || (result == 1 && rollResult == 2)
				|| (result == 1 && rollResult == 3)
				|| (result == 2 && rollResult == 4)
				|| (result == 2 && rollResult == 5)
				|| (result == 2 && rollResult == 6)) {
			// Reached on a win: small (result 1) wins on faces 1 to 3 and large (result 2) on 4 to
			// 6. A stake of 50 pays 50 and any other stake pays 25.
			this.videoName = "shai2.mp4";
			// 分数
			if ("50".equals(stakeText)) {
				resultImageRes = R.drawable.plus_ten;
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth() + 50);
			} else {
				resultImageRes = R.drawable.plus_five;
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth() + 25);
			}
			this.goldChanged = true;
		} else {
			this.videoName = "shai1.mp4";
			// A loss is deducted only if the wallet covers the stake; otherwise goldChanged stays
			// false and resultImageRes keeps the previous round's image.
			if (stake <= GoldStore.getWallet().getWidth()) {
				if ("50".equals(stakeText)) {
					resultImageRes = R.drawable.minus_ten;
					GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth() - 50);
				}else {
					resultImageRes = R.drawable.minus_five;
					GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth() - 25);
				}
				this.goldChanged = true;
			}
		}
		// 播放骰子图片
		AnimationDrawable anim = new AnimationDrawable(); // 逐帧动画，
		int duration = 0;
		// Frames start at index 1, so 17 of the 18 entries are shown at 117 ms each. That makes
		// the delay before the refresh runs 1989 ms.
		for (int i = 1; i < rollLine.length; i++) {
			Drawable frame = this.getResources().getDrawable(
					diceImages[rollLine[i]]);
			System.out.println(rollLine[i]);
			anim.addFrame(frame, 117);
			duration = 117 + duration;
		}
		// The new balance is passed to GoldStore.saveGold before the animation starts, not after
		// it finishes.
		GoldStore.saveGold(this);
		new Handler().postDelayed(new DiceRefreshRunnable(this), duration);
		anim.setOneShot(true); // 是否循环
		diceImageView.setImageDrawable(anim); // 设置动画
		anim.start(); // 开始动画
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Clicks do nothing while the video view reports watching.
		if (surfaceView.watching) {
			return;
		}

		switch (v.getId()) {
		case R.id.menu_layout:
			// 如果正在播放大盘则初始备注
			if (surfaceView.isPlayingVideo("shai-kaichang.mp4")) {
				surfaceView.playVideo(true, "shai0.mp4", true);
			}
			break;
		case R.id.largeButton:
			playRound(2);
			break;
		case R.id.smallButton:
			playRound(1);
			break;
		case R.id.doubleButton:
			// Toggles the stake label between 50 and 25, with the highlighted background marking
			// 50.
			if (winnersLosersText.getText().toString().equals("50")) {
				winnersLosersText.setText("25");
				doubleButton.setBackgroundResource(R.drawable.shuangbei);
			} else {
				winnersLosersText.setText("50");
				doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
			}
			break;
		case R.id.backButton:
			this.finish();
			break;
		case R.id.shouyeButton:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The tracking session ends here and restarts in onResume, bracketing each period the
		// screen is in front.
		SessionTracker.endSession(this);
		surfaceView.pauseIfPlaying();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.startSession(this);
		surfaceView.startIfPaused();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While watching, back is consumed; otherwise BaseActivity shows its exit dialog.
			return !surfaceView.watching ? super.onKeyDown(keyCode, event)
					: true;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
