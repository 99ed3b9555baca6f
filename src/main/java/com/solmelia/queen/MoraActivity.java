/*
 * Plays a rock-paper-scissors round against a random computer move on the shared video view,
 * staking 25 or 50 from the wallet's width, which totalGoldView shows. Each hand button calls
 * playRound with 1, 2 or 3. playRound hides the controls, picks the outcome clip and adjusts and
 * saves the wallet. When the balance changed, it schedules MoraRefreshRunnable three seconds
 * later. Clicks, and the back key, are ignored while the video view reports watching.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.elrora.SessionTracker;

import java.util.Random;

public class MoraActivity extends BaseActivity {
	VideoSurfaceView videoView;
	MyButton doubleButton;
	private MyButton backButton;
	private MyButton shouyeButton;
	private LinearLayout gameLayout, buttonLayout;
	TextView totalGoldView;
	TextView winnersLosersView;
	ImageView resultImage;
	int resultIcon;

	/**
	 * Installed on the shared video view in onCreate; MainActivity takes the view back in its
	 * onResume after this screen closes.
	 */
	private VideoSurfaceView.PlaybackListener videoListener = new MoraVideoListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mora_activity);
		app = (MyApp) getApplicationContext();
		videoView = app.getVideoView();
		videoView
				.playVideo(false, "jian-kaichang.mp4", true);
		videoView.setListener(videoListener);
		doubleButton = (MyButton) findViewById(R.id.doubleButton);
		totalGoldView = (TextView) findViewById(R.id.totalGoldtTextView);
		winnersLosersView = (TextView) findViewById(R.id.winnersLosersTextView);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		backButton = (MyButton) findViewById(R.id.backButton);
		shouyeButton = (MyButton) findViewById(R.id.shouyeButton);

		resultImage = (ImageView) findViewById(R.id.imageView);
		// The balance shown here is the wallet's width, the figure each round adds to or subtracts
		// from.
		totalGoldView.setText("" + GoldStore.getWallet().getWidth());

	}

	private MyApp app;

	/**
	 * Shows or hides all the controls together; playRound hides them at the start of every round.
	 */
	final void setLayoutsVisibility(int visibility) {
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		backButton.setVisibility(visibility);
		shouyeButton.setVisibility(visibility);
	}

	private void playRound(int player) {
		String stakeText = winnersLosersView.getText().toString();
		// The stake comes from the label the double button toggles between 25 and 50; non-numeric
		// text would make parseInt throw.
		int stake = Integer.parseInt(stakeText);
		setLayoutsVisibility(View.INVISIBLE);
		// Computer moves
		Random r = new Random();
		// nextInt(3) already gives 0 to 2, so the modulo leaves it unchanged and the move is 1, 2
		// or 3, the same numbering onClick uses: 1 cloth, 2 scissors, 3 stone.
		int computer = r.nextInt(3) % 3 + 1;

		int result = 0; // 0 for draw 1 for winner 2 for loser

		// Cloth beats stone, stone beats scissors, and scissors beat cloth; for example, player 3
		// against computer 2 gives result 1, a win.
		if (player == computer)
			result = 0;
		else if (player == 1 && computer == 2)
			result = 2;
		else if (player == 1 && computer == 3)
			result = 1;
		else if (player == 2 && computer == 1)
			result = 1;
		else if (player == 2 && computer == 3)
			result = 2;
		else if (player == 3 && computer == 1)
			result = 2;
		else if (player == 3 && computer == 2)
			result = 1;
		else
			result = 0;

		String finalAction = null;

		// Draws pick a clip by the computer's move alone, and wins and losses by the pairing. All
		// nine pairings of 1 to 3 get a clip, so finalAction is set for any move onClick passes;
		// player 3 against computer 2 plays jian-jian2.mp4.
		if (result == 0 && computer == 1)
			finalAction = "jian-bu3.mp4";
		else if (result == 0 && computer == 2)
			finalAction = "jian-jian3.mp4";
		else if (result == 0 && computer == 3)
			finalAction = "jian-shi3.mp4";
		else if (result == 1 && player == 1 && computer == 3)
			finalAction = "jian-shi2.mp4";
		else if (result == 1 && player == 2 && computer == 1)
			finalAction = "jian-bu2.mp4";
		else if (result == 1 && player == 3 && computer == 2)
			finalAction = "jian-jian2.mp4";
		else if (result == 2 && player == 1 && computer == 2)
			finalAction = "jian-jian1.mp4";
		else if (result == 2 && player == 2 && computer == 3)
			finalAction = "jian-shi1.mp4";
		else if (result == 2 && player == 3 && computer == 1)
			finalAction = "jian-bu1.mp4";

		boolean needRefresh = false;
		// A win adds the stake, 50 or 25. A loss subtracts it only when the balance covers it, so
		// a losing round leaves the wallet alone and schedules no refresh when the stake is above
		// the balance. For example, with a balance of 30 and a stake of 50, a loss leaves 30.
		if (result == 1) {
			if ("50".equals(stakeText)) {
				resultIcon = R.drawable.plus_ten;
				GoldStore.getWallet().setWidth(
						GoldStore.getWallet().getWidth() + 50);
			} else {
				resultIcon = R.drawable.plus_five;
				GoldStore.getWallet().setWidth(
						GoldStore.getWallet().getWidth() + 25);
			}
			needRefresh = true;
		} else if (result == 2 && stake > GoldStore.getWallet().getWidth()) {
			// do nothing
		} else if (result == 2) {
			if ("50".equals(stakeText)) {
				resultIcon = R.drawable.minus_ten;
				GoldStore.getWallet().setWidth(
						GoldStore.getWallet().getWidth() - 50);
			} else {
				resultIcon = R.drawable.minus_five;
				GoldStore.getWallet().setWidth(
						GoldStore.getWallet().getWidth() - 25);
			}
			needRefresh = true;
		}

		// The new balance is saved at once, and the refresh runs three seconds later through a
		// Handler on the calling thread.
		if (needRefresh) {
			GoldStore.saveGold(this);
			new Handler().postDelayed(new MoraRefreshRunnable(this), 3000);

		}

		videoView.playVideo(false, finalAction, true);

	}

	@SuppressLint("NewApi") public void onClick(View v) {
		if (!videoView.watching) {
			switch (v.getId()) {
			case R.id.menu_layout:
				// A tap during the opening clip switches to jian0.mp4; any other clip is left
				// playing.
				if (videoView.isPlayingVideo("jian-kaichang.mp4")) {
					videoView.playVideo(true, "jian0.mp4", true);
				}
				break;
			case R.id.doubleButton:
				// Each press swaps the stake and the button image together, so the image always
				// matches the stake playRound will read.
				if (winnersLosersView.getText().toString().equals("50")) {
					winnersLosersView.setText("25");
					doubleButton.setBackgroundResource(R.drawable.shuangbei);
				} else {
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

			case R.id.clothButton:
				playRound(1);
				break;
			case R.id.stoneButton:
				playRound(3);
				break;
			case R.id.scissorsButton:
				playRound(2);
				break;
			default:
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
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the video view reports watching, back is consumed without action; keys other
			// than back are not consumed.
			if (!videoView.watching)
				return super.onKeyDown(keyCode, event);
			else
				return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
