/*
 * Plays the rock-paper-scissors screen, where the cloth, scissors and stone buttons stake 25 gold,
 * or 50 after the double button. The clip played decides the round through a fixed table: suffix 3
 * is a draw, 2 a win and 1 a loss for the player. The stem names the other side's move, and
 * cloth's draw clip is "bu3". The wallet moves by outcome times stake, an icon and the total
 * follow after a delay, and completion restores the idle clip, the panel and the label of 25. The
 * second test covers a wallet below the stake.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoraTest {

	/** For each of the player's moves, the clip of each outcome: 1 win, -1 loss, 0 draw. */
	private static Map<String, Integer> outcomes(String draw, String win, String loss) {
		// Maps one move's three clips to their outcome, which is multiplied by the stake to get
		// the wallet change.
		Map<String, Integer> clips = new HashMap<String, Integer>();
		clips.put(draw, 0);
		clips.put(win, 1);
		clips.put(loss, -1);
		return clips;
	}

	@Test
	public void clothStoneAndScissorsFollowTheOutcomeTable() {
		MyApp app = TestApp.startVideoScreen();
		GoldStore.loadGold(app);
		GoldStore.getWallet().setWidth(1000);
		MoraActivity mora = TestApp.open(MoraActivity.class).get();
		assertEquals("jian-kaichang.mp4", app.getVideoView().videoName);
		int[] moves = { R.id.clothButton, R.id.scissorsButton, R.id.stoneButton };
		Map<Integer, Map<String, Integer>> table = new HashMap<Integer, Map<String, Integer>>();
		table.put(R.id.clothButton, outcomes("jian-bu3.mp4", "jian-shi2.mp4", "jian-jian1.mp4"));
		table.put(R.id.scissorsButton, outcomes("jian-jian3.mp4", "jian-bu2.mp4", "jian-shi1.mp4"));
		table.put(R.id.stoneButton, outcomes("jian-shi3.mp4", "jian-jian2.mp4", "jian-bu1.mp4"));
		Set<String> seen = new HashSet<String>();
		// The nine clips are all distinct across the three tables, so counting clips alone proves
		// every move met every outcome. Odd rounds are doubled, e.g. round 1 is scissors with a
		// stake of 50.
		for (int round = 0; round < 200 && seen.size() < 9; round++) {
			int move = moves[round % 3];
			boolean doubled = round % 2 == 1;
			if (doubled) {
				mora.findViewById(R.id.doubleButton).performClick();
			}
			int before = GoldStore.getWallet().getWidth();
			mora.findViewById(move).performClick();
			String clip = app.getVideoView().videoName;
			Integer outcome = table.get(move).get(clip);
			assertNotNull(clip + " is not an outcome of this move", outcome);
			seen.add(clip);
			assertEquals(View.INVISIBLE, mora.findViewById(R.id.gameLayout).getVisibility());
			int stake = doubled ? 50 : 25;
			// A doubled loss, for example, must lower the wallet by exactly 50, and a draw leaves
			// it unchanged.
			assertEquals(before + outcome * stake, GoldStore.getWallet().getWidth());

			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			ImageView image = (ImageView) mora.findViewById(R.id.imageView);
			// A draw is not checked for an icon; only wins and losses must show plus or minus
			// images.
			if (outcome != 0) {
				assertEquals(View.VISIBLE, image.getVisibility());
				int icon = outcome > 0 ? (doubled ? R.drawable.plus_ten : R.drawable.plus_five)
						: (doubled ? R.drawable.minus_ten : R.drawable.minus_five);
				assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
			}
			assertEquals(String.valueOf(GoldStore.getWallet().getWidth()),
					((TextView) mora.findViewById(R.id.totalGoldtTextView)).getText().toString());
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

			shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
			assertEquals("jian0.mp4", app.getVideoView().videoName);
			assertEquals(View.VISIBLE, mora.findViewById(R.id.gameLayout).getVisibility());
			assertEquals("25", ((TextView) mora.findViewById(R.id.winnersLosersTextView)).getText().toString());
		}
		assertEquals(9, seen.size());
		int saved = GoldStore.getWallet().getWidth();
		// An equal balance after reloading shows each round's change was persisted.
		GoldStore.loadGold(app);
		assertEquals(saved, GoldStore.getWallet().getWidth());
	}

	@Test
	public void aLossTakesTheStakeOnlyWhenTheWalletCoversIt() {
		MyApp app = TestApp.startVideoScreen();
		GoldStore.loadGold(app);
		MoraActivity mora = TestApp.open(MoraActivity.class).get();
		boolean sawLoss = false;
		for (int round = 0; round < 100 && !sawLoss; round++) {
			// With 10 gold, under the 25 stake, a win gives 35 while a draw or a loss leaves 10;
			// the loop stops at the first loss clip.
			GoldStore.getWallet().setWidth(10);
			mora.findViewById(R.id.clothButton).performClick();
			sawLoss = "jian-jian1.mp4".equals(app.getVideoView().videoName);
			assertEquals("jian-shi2.mp4".equals(app.getVideoView().videoName) ? 35 : 10,
					GoldStore.getWallet().getWidth());
			shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
		}
		assertTrue(sawLoss);
	}
}
