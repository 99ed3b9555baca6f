/*
 * Opens the help screen and checks that its web view loads a bundled asset page containing a given
 * phrase. It then contrasts the two ways out: the back button finishes at once with no dialog,
 * while the back key shows a confirm dialog whose positive button finishes. The second test checks
 * that pausing the screen makes the session tracker log a start and an end timed event named after
 * the screen class.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpShowsThePageTheButtonClosesItAndTheBackKeyAsksFirst() throws Exception {
		TestApp.startVideoScreen();
		HelpActivity help = TestApp.open(HelpActivity.class).get();
		String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/help_girl.html", url);
		// Stripping the asset URL prefix gives the path that AssetManager opens, so the check
		// reads the very file the web view was pointed at.
		InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()));
		assertTrue(new String(page.readAllBytes(), "UTF-8").contains("金币"));

		help.findViewById(R.id.backButton).performClick();
		assertTrue(help.isFinishing());
		assertEquals("the button asks nothing", null, ShadowDialog.getLatestDialog());

		help = TestApp.open(HelpActivity.class).get();
		// Calling onKeyDown directly routes the key to the activity's own handler instead of
		// through a window.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(help.getString(R.string.is_back),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aVisitIsRecordedUnderTheScreensName() throws Exception {
		TestApp.startVideoScreen();
		TestApp.open(HelpActivity.class).pause();
		String name = HelpActivity.class.getName();
		// Logging may happen off the main thread, so the test polls until both events appear.
		TestApp.waitFor(() -> logged("start timed event " + name) && logged("end timed event " + name));
	}

	private static boolean logged(String event) {
		// Only the start of each message is matched, because every message continues past " in "
		// with more text.
		return ShadowLog.getLogsForTag("SessionTracker").stream().anyMatch(log -> log.msg.startsWith(event + " in "));
	}
}
