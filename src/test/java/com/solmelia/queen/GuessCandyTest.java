/*
 * Plays the candy-guessing screen, where each colour button stakes 25 gold, or 50 after the double
 * button. The clip that plays tells the result: "cai-<colour>1.mp4" for a right guess, or a
 * different colour's "2" clip for a wrong one. The wallet changes by the stake at once. After a
 * delay a plus or minus icon and the new total appear, and the clip's completion brings back the
 * idle clip, the game panel and the label showing 25. The second test shows that a loss takes
 * nothing when the wallet holds less than the stake.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuessCandyTest {

	@Test
	public void aRightGuessWinsTheStakeAndAWrongOneShowsAnotherColour() {
		MyApp app = TestApp.startVideoScreen();
		GoldStore.loadGold(app);
		GoldStore.getWallet().setWidth(1000);
		GuessCandyActivity game = TestApp.open(GuessCandyActivity.class).get();
		assertEquals("cai-kaichang.mp4", app.getVideoView().videoName);
		int[] buttons = { R.id.redButton, R.id.yelloButton, R.id.greenButton };
		String[] colours = { "hong", "huang", "lv" };
		Set<String> seen = new HashSet<String>();
		// Results are random, so rounds repeat until all nine colour/clip pairs have appeared:
		// each colour has one win clip and two loss clips. Rounds are capped at 300. round % 3
		// picks the colour and odd rounds are doubled, so round 3 is red with a stake of 50.
		for (int round = 0; round < 300 && seen.size() < 9; round++) {
			int choice = round % 3;
			boolean doubled = round % 2 == 1;
			if (doubled) {
				game.findViewById(R.id.doubleButton).performClick();
			}
			int before = GoldStore.getWallet().getWidth();
			game.findViewById(buttons[choice]).performClick();
			String clip = app.getVideoView().videoName;
			// The choice is prefixed because the same loss clip can follow two different colours.
			seen.add(choice + clip);
			boolean win = clip.equals("cai-" + colours[choice] + "1.mp4");
			if (!win) {
				assertTrue(clip, clip.matches("cai-(hong|huang|lv)2\\.mp4"));
				assertNotEquals("cai-" + colours[choice] + "2.mp4", clip);
			}
			int stake = doubled ? 50 : 25;
			assertEquals(before + (win ? stake : -stake), GoldStore.getWallet().getWidth());

			// Idling the main looper runs the screen's delayed posts, and after 3 seconds the icon
			// and total must already be set. The further 2 seconds drain what follows before the
			// completion is simulated.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			ImageView image = (ImageView) game.findViewById(R.id.imageView);
			assertEquals(View.VISIBLE, image.getVisibility());
			int icon = win ? (doubled ? R.drawable.plus_ten : R.drawable.plus_five)
					: (doubled ? R.drawable.minus_ten : R.drawable.minus_five);
			assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(String.valueOf(GoldStore.getWallet().getWidth()),
					((TextView) game.findViewById(R.id.totalGoldtTextView)).getText().toString());
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

			shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
			assertEquals("cai0.mp4", app.getVideoView().videoName);
			assertEquals(View.VISIBLE, game.findViewById(R.id.gameLayout).getVisibility());
			assertEquals("25", ((TextView) game.findViewById(R.id.winnersLosersTextView)).getText().toString());
		}
		assertEquals("each colour won and lost to both others", 9, seen.size());
		int saved = GoldStore.getWallet().getWidth();
		// An equal balance after a reload shows that every round's change was saved.
		GoldStore.loadGold(app);
		assertEquals(saved, GoldStore.getWallet().getWidth());
	}

	@Test
	public void aLossTakesTheStakeOnlyWhenTheWalletCoversIt() {
		MyApp app = TestApp.startVideoScreen();
		GoldStore.loadGold(app);
		GuessCandyActivity game = TestApp.open(GuessCandyActivity.class).get();
		boolean sawLoss = false;
		for (int round = 0; round < 100 && !sawLoss; round++) {
			// Resetting to 10 each round keeps the wallet under the 25 stake, so a win gives 35
			// while a loss must leave 10.
			GoldStore.getWallet().setWidth(10);
			game.findViewById(R.id.redButton).performClick();
			sawLoss = !"cai-hong1.mp4".equals(app.getVideoView().videoName);
			assertEquals(sawLoss ? 10 : 35, GoldStore.getWallet().getWidth());
			shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
		}
		assertTrue(sawLoss);
	}
}
