/*
 * Drives the fruit screen through a full unlock on the shared video view and gold wallet. A click
 * on a locked fruit opens a confirm dialog, and its positive button only dismisses it. Its
 * negative button pays 200 gold, hides the game panel and plays the fruit clip, and the clip's
 * completion brings back the idle clip and the panel. Reloading the wallet and reopening the
 * screen shows that the unlock and the balance were kept.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FruitTest {

	@Test
	public void aLockedFruitIsUnlockedOnceFor200GoldAndThenPlaysAtOnce() {
		MyApp app = TestApp.startVideoScreen();
		GoldStore.loadGold(app);
		// The wallet's width holds the gold balance: 500 minus the 200 unlock price leaves the 300
		// checked below.
		GoldStore.getWallet().setWidth(500);
		FruitActivity fruit = TestApp.open(FruitActivity.class).get();
		assertEquals("shui0.mp4", app.getVideoView().videoName);

		fruit.findViewById(R.id.strawberryButton).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(fruit.getString(R.string.prompt1) + " " + fruit.getString(R.string.strawberries) + " "
				+ fruit.getString(R.string.prompt2),
				((TextView) ask.findViewById(R.id.dialog_prompt)).getText().toString());
		ask.findViewById(R.id.dialog_postbtn).performClick();
		assertFalse(ask.isShowing());
		assertEquals("cancel costs nothing", 500, GoldStore.getWallet().getWidth());

		fruit.findViewById(R.id.strawberryButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		assertEquals("shui2.mp4", app.getVideoView().videoName);
		assertEquals(View.INVISIBLE, fruit.findViewById(R.id.gameLayout).getVisibility());
		assertEquals(300, GoldStore.getWallet().getWidth());
		// Calling the completion listener directly stands in for the clip reaching its end.
		shadowOf(app.getVideoView()).getOnCompletionListener().onCompletion(null);
		assertEquals("shui0.mp4", app.getVideoView().videoName);
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.gameLayout).getVisibility());
		fruit.finish();

		GoldStore.loadGold(app);
		// Reading 300 back after a reload shows the charge was stored, not only held in memory.
		assertEquals(300, GoldStore.getWallet().getWidth());
		FruitActivity again = TestApp.open(FruitActivity.class).get();
		// Keeping the latest dialog lets an unchanged reference prove that the second click opened
		// none.
		Dialog before = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.strawberryButton).performClick();
		assertSame("no question the second time", before, ShadowDialog.getLatestDialog());
		assertEquals("shui2.mp4", app.getVideoView().videoName);
		assertEquals(300, GoldStore.getWallet().getWidth());
	}
}
