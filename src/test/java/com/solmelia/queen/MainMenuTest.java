/*
 * Exercises the main menu's panels and navigation. The game and gift buttons toggle panels that
 * exclude each other, and each panel button starts its game screen and closes the panel. While a
 * panel is open, the help, recommend and cart buttons and the back key first only close it. Back
 * then asks before exiting. The shared video pauses under another screen, and after a game screen
 * is destroyed, video completion is handled by the menu again.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solmelia.ol.queen.view.VideoSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * The controller is kept so tests can pause and resume the menu alongside another screen's
	 * lifecycle.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity menu;

	@Before
	public void openMenu() {
		TestApp.startVideoScreen();
		controller = TestApp.open(MainActivity.class);
		menu = controller.get();
	}

	private void click(int id) {
		menu.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return menu.findViewById(id).getVisibility();
	}

	@Test
	public void gameAndGiftButtonsOpenAndCloseTheirPanels() {
		assertEquals(View.GONE, visibility(R.id.gameLayout));
		click(R.id.gameButton);
		assertEquals(View.VISIBLE, visibility(R.id.gameLayout));
		// Opening the gift panel while the game panel is showing closes the game panel.
		click(R.id.giftButton);
		assertEquals(View.VISIBLE, visibility(R.id.giftLayout));
		assertEquals(View.GONE, visibility(R.id.gameLayout));
		click(R.id.giftButton);
		assertEquals(View.GONE, visibility(R.id.giftLayout));
	}

	@Test
	public void panelButtonsOpenTheirScreens() {
		int[] buttons = { R.id.moraButton, R.id.guessCandyButton, R.id.diceButton, R.id.sendFruitButton,
				R.id.clothingButton };
		Class<?>[] screens = { MoraActivity.class, GuessCandyActivity.class, DiceActivity.class,
				FruitActivity.class, DressUpActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// The panel is reopened each time because every launch closes it, as checked below.
			click(R.id.gameButton);
			click(buttons[i]);
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertEquals(View.GONE, visibility(R.id.gameLayout));
		}
	}

	@Test
	public void aScreenOnTopPausesTheVideoAndTheMenuTakesItBackFromAClosedGame() {
		VideoSurfaceView video = ((MyApp) menu.getApplication()).getVideoView();
		assertTrue(video.isPlaying());
		controller.pause();
		assertFalse("the video pauses under another screen", video.isPlaying());
		// The order mirrors going into a game and coming back: the game covers the menu, pauses,
		// the menu resumes, then the game is stopped and destroyed.
		ActivityController<GuessCandyActivity> game = TestApp.open(GuessCandyActivity.class);
		game.pause();
		controller.resume();
		game.stop().destroy();
		assertTrue(video.isPlaying());
		// Playing the opening clip and ending it should switch to the menu's empty clip, which
		// only the menu's listener does.
		video.playVideo(false, "shouye-kaichang.mp4", true);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("the menu, not the closed game, handles the end", "shouye-kong.mp4", video.videoName);
	}

	@Test
	public void helpRecommendAndCartOpenOnlyWhenNoPanelIsOpen() {
		int[] buttons = { R.id.helpButton, R.id.recommendButton };
		Class<?>[] screens = { HelpActivity.class, RecommendActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(R.id.gameButton);
			click(buttons[i]);
			// The first click with a panel open starts nothing and only closes the panel; the
			// second click starts the screen.
			assertNull(shadowOf(menu).getNextStartedActivity());
			assertEquals(View.GONE, visibility(R.id.gameLayout));
			click(buttons[i]);
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		click(R.id.giftButton);
		click(R.id.shoppingCartButton);
		// The first cart click only closes the gift panel, so no dialog exists yet.
		assertNull(ShadowDialog.getLatestDialog());
		click(R.id.shoppingCartButton);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAsksWhetherToExitAndConfirmFinishesTheMenu() {
		click(R.id.gameButton);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull("the first back only closes the panel", ShadowDialog.getLatestDialog());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.is_exit),
				((TextView) dialog.findViewById(R.id.dialog_prompt)).getText().toString());
		// On the exit dialog the negative button cancels, so the dialog closes and the menu stays.
		dialog.findViewById(R.id.dialog_negabtn).performClick();
		assertTrue(!dialog.isShowing() && !menu.isFinishing());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		assertTrue(menu.isFinishing());
	}
}
