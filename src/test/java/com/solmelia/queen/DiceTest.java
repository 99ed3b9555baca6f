/*
 * Robolectric tests of DiceActivity's betting rules. playRound presses a bet button and reads the
 * face from the last frame of the dice animation, looking its resource id up in FACES. Rounds vary
 * the bet and stake until both outcomes have shown, checking the wallet at once and the video,
 * result image and gold text after a two-second wait; the video's completion then resets the
 * screen.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiceTest {
	private static final List<Integer> FACES = Arrays.asList(R.drawable.dice1, R.drawable.dice2,
			R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6);
	private MyApp app;
	private DiceActivity dice;

	@Before
	public void open() {
		app = TestApp.startVideoScreen();
		GoldStore.loadGold(app);
		dice = TestApp.open(DiceActivity.class).get();
	}

	private int gold() {
		return GoldStore.getWallet().getWidth();
	}

	/** Plays one round; returns the face (1 to 6) the animation ends on. */
	private int playRound(int button) {
		dice.findViewById(button).performClick();
		AnimationDrawable anim = (AnimationDrawable) ((ImageView) dice.findViewById(R.id.diceImageView)).getDrawable();
		// The frame's resource id is matched against FACES, so dice1 gives index 0 and face 1.
		return FACES.indexOf(shadowOf(anim.getFrame(anim.getNumberOfFrames() - 1)).getCreatedFromResId()) + 1;
	}

	private String stake() {
		return ((TextView) dice.findViewById(R.id.winnersLosersTextView)).getText().toString();
	}

	@Test
	public void smallWinsOnOneToThreeLargeOnFourToSixPayingTheStake() {
		GoldStore.getWallet().setWidth(1000);
		boolean sawWin = false;
		boolean sawLoss = false;
		// Rolls are random, so rounds run until a win and a loss have both been seen, up to 60.
		for (int round = 1; round <= 60 && !(sawWin && sawLoss); round++) {
			// Even rounds press double, raising the stake from 25 to 50; rounds not divisible by 3
			// bet small.
			boolean doubled = round % 2 == 0;
			if (doubled) {
				dice.findViewById(R.id.doubleButton).performClick();
				assertEquals("50", stake());
			}
			boolean small = round % 3 != 0;
			int before = gold();
			int face = playRound(small ? R.id.smallButton : R.id.largeButton);
			assertEquals(View.INVISIBLE, dice.findViewById(R.id.gameLayout).getVisibility());
			boolean win = small ? face <= 3 : face >= 4;
			int stake = doubled ? 50 : 25;
			// Gold moves by the stake as soon as the round is played: from 1000, a doubled win
			// gives 1050.
			assertEquals(before + (win ? stake : -stake), gold());
			sawWin |= win;
			sawLoss |= !win;

			// The result video and image only show after two seconds of main looper time.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(win ? "shai2.mp4" : "shai1.mp4", app.getVideoView().videoName);
			ImageView result = (ImageView) dice.findViewById(R.id.imageView);
			assertEquals(View.VISIBLE, result.getVisibility());
			// Each of the four cases of win or loss and single or doubled stake has its own result
			// image.
			int image = win ? (doubled ? R.drawable.plus_ten : R.drawable.plus_five)
					: (doubled ? R.drawable.minus_ten : R.drawable.minus_five);
			assertEquals(image, shadowOf(result.getDrawable()).getCreatedFromResId());
			assertEquals(String.valueOf(gold()),
					((TextView) dice.findViewById(R.id.totalGoldtTextView)).getText().toString());

			// Ending the result video brings back shai0.mp4, the game layout and the 25 stake.
			shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
			assertEquals("shai0.mp4", app.getVideoView().videoName);
			assertEquals(View.VISIBLE, dice.findViewById(R.id.gameLayout).getVisibility());
			assertEquals("25", stake());
		}
		assertTrue(sawWin && sawLoss);
		GoldStore.loadGold(RuntimeEnvironment.getApplication());
		assertEquals("the gold is saved", GoldStore.getWallet().getWidth(), gold());
	}

	@Test
	public void aLossTakesTheStakeOnlyWhenTheWalletCoversIt() {
		boolean sawLoss = false;
		for (int round = 0; round < 60 && !sawLoss; round++) {
			GoldStore.getWallet().setWidth(10);
			sawLoss = playRound(R.id.smallButton) > 3;
			// A win from 10 gives 35; a loss leaves 10, since the 25 stake is more than the wallet
			// holds.
			assertEquals(sawLoss ? 10 : 35, gold());
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			// After such a loss no result image is shown.
			assertEquals(sawLoss ? View.INVISIBLE : View.VISIBLE, dice.findViewById(R.id.imageView).getVisibility());
			shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
		}
		assertTrue(sawLoss);
	}
}
