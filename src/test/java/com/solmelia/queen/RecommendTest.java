/*
 * Drives RecommendActivity under Robolectric against a local GameServer: the game list and item
 * taps, the login and logout buttons, the avatar, and a daily check-in that adds gold. Before each
 * test the server starts, the video screen is opened to get MyApp, and the gold wallet is loaded.
 * After each test the server stops and the QZONE authorisation is reset. Background work is
 * awaited through TestApp.waitFor, which idles the main looper between checks.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private GameServer server;
	private MyApp app;
	private RecommendActivity recommend;

	@Before
	public void start() throws Exception {
		// startServer also sets the queen.server property to this server's URL, so the screen's
		// requests, such as the logo image, reach it.
		server = TestApp.startServer(new GameServer());
		app = TestApp.startVideoScreen();
		// Loads the saved gold into GoldStore's wallet, which the check-in test then sets and
		// reads.
		GoldStore.loadGold(app);
	}

	@After
	public void stop() {
		TestApp.stopServer(server);
		// Clears the QZONE authorisation that the logout test turns on, so it does not carry into
		// another test.
		OauthHelper.setAuthenticated(SHARE_MEDIA.QZONE, false);
	}

	/**
	 * Adds a server user whose nickname is the name plus "-nick" and saves that user as logged in,
	 * with the avatar URL on the server. For example, "dora" gives the nickname "dora-nick" and an
	 * avatar at <url>/avatar/<id>.png. Returns the id the server gave.
	 */
	private String loginAs(String name) {
		String id = server.addUser(name, "secret1", name + "-nick");
		TestApp.loggedIn(id, name + "-nick", server.url() + "/avatar/" + id + ".png");
		return id;
	}

	/**
	 * Reads text from the latest dialog shown, so it must be called only after the click that
	 * opens that dialog.
	 */
	private String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return recommend.findViewById(id).getVisibility();
	}

	@Test
	public void theGameListFillsTheListAndATapOpensTheGame() throws Exception {
		recommend = TestApp.open(RecommendActivity.class).get();
		ListView list = (ListView) recommend.findViewById(R.id.listView);
		// The list is filled in the background, so the test waits until the adapter is set and
		// both rows are laid out.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		View row = list.getChildAt(0);
		assertEquals("钓鱼达人", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("极速赛车", ((TextView) list.getChildAt(1).findViewById(R.id.nameTextView)).getText().toString());
		ImageView logo = (ImageView) row.findViewById(R.id.logoImageView);
		// The logo loads asynchronously, so the test waits until the view holds a BitmapDrawable,
		// then checks that the image was fetched from the server.
		TestApp.waitFor(() -> logo.getDrawable().getClass() == BitmapDrawable.class);
		assertTrue(server.requests.contains("/images/fishing.png"));

		// Tapping the first row starts an ACTION_VIEW intent for that game's page on the server.
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.url() + "/games/fishing", open.getDataString());

		// While logged out, denglubuju is visible and yidenglubuju invisible. A click on denglu
		// then starts LoginMainActivity and finishes this screen.
		assertEquals(View.VISIBLE, visibility(R.id.denglubuju));
		assertEquals(View.INVISIBLE, visibility(R.id.yidenglubuju));
		recommend.findViewById(R.id.denglu).performClick();
		assertEquals(LoginMainActivity.class.getName(),
				shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
		assertTrue(recommend.isFinishing());
	}

	@Test
	public void loggedInItShowsTheUserAndChecksInOncePerDay() throws Exception {
		loginAs("dora");
		// Only create() runs here. The loop then sleeps without idling the main looper until the
		// avatar field is set, so anything posted to the main thread stays queued. The ImageView
		// still being empty shows that the bitmap reaches it only through the main thread, and
		// running the lifecycle with waitFor then lets it through.
		ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class,
				new Intent()).create();
		recommend = controller.get();
		assertEquals(View.INVISIBLE, visibility(R.id.denglubuju));
		assertEquals("dora-nick", ((TextView) recommend.findViewById(R.id.nick_name)).getText().toString());
		ImageView avatar = (ImageView) recommend.findViewById(R.id.touxiang2);
		for (int i = 0; i < 100 && recommend.avatar == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		assertEquals("the worker hands the avatar to the UI thread", null, avatar.getDrawable());
		controller.start().resume().visible();
		TestApp.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

		// Setting the gold to 100 makes the reward measurable: 100 becomes 140, so one check-in
		// adds 40.
		GoldStore.getWallet().setWidth(100);
		recommend.findViewById(R.id.Signin).performClick();
		// The button stays disabled until the result dialog's dialog_postbtn2 is clicked.
		assertFalse(recommend.findViewById(R.id.Signin).isEnabled());
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		assertEquals("签到成功!", dialogText(R.id.dialog_title));
		assertEquals(140, GoldStore.getWallet().getWidth());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn2).performClick();
		assertTrue(recommend.findViewById(R.id.Signin).isEnabled());

		// A second check-in the same day by the same user opens a new dialog. Waiting for a dialog
		// other than the first keeps the test from reading the old one.
		Dialog first = ShadowDialog.getLatestDialog();
		recommend.findViewById(R.id.Signin).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != first
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		assertEquals("已签到过了!", dialogText(R.id.dialog_title));

		// Another user on the same device gets a successful check-in, but the gold stays at 140,
		// and the message says gold was already given today.
		loginAs("erin");
		recommend = TestApp.open(RecommendActivity.class).get();
		Dialog second = ShadowDialog.getLatestDialog();
		recommend.findViewById(R.id.Signin).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != second
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		assertEquals("签到成功!", dialogText(R.id.dialog_title));
		assertEquals("亲,今天已经送过金币了!", dialogText(R.id.dialog_message));
		assertEquals("this device had its gold today", 140, GoldStore.getWallet().getWidth());
	}

	@Test
	public void checkInLoggedOutAsksToLogInFirst() {
		// The dialog is read without waiting, so the logged-out case must show it during the click
		// itself.
		recommend = TestApp.open(RecommendActivity.class).get();
		recommend.findViewById(R.id.Signin).performClick();
		assertEquals("签到失败!", dialogText(R.id.dialog_title));
		assertEquals("未登陆,请先登录再签到!", dialogText(R.id.dialog_message));
	}

	@Test
	public void logoutClearsTheLoginAndTheSignInAuthorisation() {
		loginAs("fred");
		// The authorisation is switched on so the test can show that logout clears it.
		OauthHelper.setAuthenticated(SHARE_MEDIA.QZONE, true);
		recommend = TestApp.open(RecommendActivity.class).get();
		// When logged in, denglu asks for confirmation instead of opening the login screen.
		// Confirming with dialog_postbtn clears the QZONE authorisation, sets the Login2 state to
		// "0", empties the id and swaps the layouts back.
		recommend.findViewById(R.id.denglu).performClick();
		assertEquals(recommend.getString(R.string.is_backdenglu), dialogText(R.id.dialog_prompt));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		assertFalse(OauthHelper.isAuthenticated(recommend, SHARE_MEDIA.QZONE));
		assertEquals("0", recommend.getSharedPreferences("Login2", 0).getString("state", ""));
		assertEquals("", recommend.getSharedPreferences("Login2", 0).getString("id", ""));
		assertEquals(View.VISIBLE, visibility(R.id.denglubuju));
		assertEquals(View.INVISIBLE, visibility(R.id.yidenglubuju));

		recommend.findViewById(R.id.denglu).performClick();
		assertEquals("logged out, the button logs in", LoginMainActivity.class.getName(),
				shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAvatarOpensThePersonalCenterExceptForTheTestAccount() {
		loginAs("gina");
		recommend = TestApp.open(RecommendActivity.class).get();
		recommend.findViewById(R.id.touxiang2).performClick();
		assertEquals(User_Information.class.getName(),
				shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());

		// Id 22184 with the nickname "test" counts as the test account. Tapping its avatar shows a
		// toast and starts no activity.
		TestApp.loggedIn("22184", "test", "-1");
		recommend = TestApp.open(RecommendActivity.class).get();
		recommend.findViewById(R.id.touxiang2).performClick();
		assertEquals("这是测试账号，不能进入个人中心", ShadowToast.getTextOfLatestToast());
		assertNotNull(recommend);
		assertEquals(null, shadowOf(recommend).getNextStartedActivity());
	}
}
