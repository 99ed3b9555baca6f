/*
 * Tests the User_Information screen against a GameServer whose user hana starts with a qq binding.
 * The screen shows the nickname, the avatar and one row per sign-in platform with its binding
 * state. Tapping a row binds or unbinds that platform on the server. The account each platform
 * returns is set with UMSocialService.giveAccount and reset for every platform after each test.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	private GameServer server;
	private String id;
	private User_Information info;
	private ListView list;

	@Before
	public void start() throws Exception {
		server = TestApp.startServer(new GameServer());
		TestApp.startVideoScreen();
		id = server.addUser("hana", "secret1", "Hana");
		// The qq binding makes the first row start out bound.
		server.bind(id, "qq", "Q9");
		TestApp.loggedIn(id, "Hana", server.url() + "/avatar/" + id + ".png");
	}

	@After
	public void stop() {
		TestApp.stopServer(server);
		// Resets the account given for every platform, so no test sees one left by another.
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			UMSocialService.giveAccount(platform, null);
		}
	}

	/**
	 * Builds the screen with create() only and sleeps without idling the main looper until
	 * headBitmap is set. The still-empty ImageView then shows that the bitmap reaches the view
	 * only through the main thread; resuming and waiting lets it through. Waiting for four rows
	 * makes sure the bindings have loaded before any row is read.
	 */
	private void openProfile() throws Exception {
		ActivityController<User_Information> controller = Robolectric.buildActivity(User_Information.class,
				new Intent()).create();
		info = controller.get();
		TextView nickname = (TextView) info.findViewById(R.id.nicheng2);
		TestApp.waitFor(() -> "Hana".equals(nickname.getText().toString()));
		for (int i = 0; i < 100 && info.headBitmap == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		ImageView avatar = (ImageView) info.findViewById(R.id.touxiang);
		assertEquals("the worker hands the avatar to the UI thread", null, avatar.getDrawable());
		controller.start().resume().visible();
		TestApp.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
		list = (ListView) info.findViewById(R.id.disanfanglist);
		TestApp.waitFor(() -> list.getChildCount() == 4);
	}

	private String row(int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/**
	 * Resets lastClickTime before each tap, since the screen's guard against repeated clicks could
	 * otherwise drop a second tap made within one test.
	 */
	private void tap(int position) throws Exception {
		TestApp.allowNextClick(User_Information.class);
		View row = list.getChildAt(position);
		list.performItemClick(row, position, position);
	}

	@Test
	public void theProfileShowsTheUserAndEachPlatformsBinding() throws Exception {
		openProfile();
		String[] names = { "QQ", "人人", "腾讯微博", "新浪微博" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], row(i, R.id.textpingtai));
			assertEquals(i == 0 ? "取消绑定" : "点击绑定", row(i, R.id.bangding));
		}
		info.findViewById(R.id.fanhuiuser).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void aTapBindsOrUnbindsInAnyKeyOrderAndBindingAnotherUsersAccountIsUndone() throws Exception {
		openProfile();
		// The maps below list their keys in different orders, which checks that the screen reads
		// the account's values by key.
		UMSocialService.giveAccount(SHARE_MEDIA.RENREN, TestApp.account("name", "RR", "profile_image_url",
				"http://img/r1.png", "uid", "r1"));
		tap(1);
		TestApp.waitFor(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消绑定", row(1, R.id.bangding));
		assertEquals("r1", server.binding(id, "renren"));

		// Tapping a bound row unbinds it and leaves the server's binding empty. Once a QZONE
		// account is given, the same row binds again with that account's uid, q1.
		tap(0);
		TestApp.waitFor(() -> "解除绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("点击绑定", row(0, R.id.bangding));
		assertEquals("", server.binding(id, "qq"));
		UMSocialService.giveAccount(SHARE_MEDIA.QZONE, TestApp.account("uid", "q1", "screen_name", "QQ"));
		tap(0);
		TestApp.waitFor(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a second tap binds again", "q1", server.binding(id, "qq"));

		// The sina uid s1 is already bound to another user, so the bind is refused with a toast.
		// Hana gets no sina binding, the SINA authorisation is cleared and the row stays unbound.
		String other = server.addUser("ivan", "secret1", "Ivan");
		server.bind(other, "sina", "s1");
		UMSocialService.giveAccount(SHARE_MEDIA.SINA, TestApp.account("uid", "s1", "favourites_count", "3", "screen_name",
				"Sina", "statuses_count", "9", "profile_image_url", "http://img/s1.png", "access_token", "t"));
		tap(3);
		TestApp.waitFor(() -> "已经绑定其他账号了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", server.binding(id, "sina"));
		assertFalse(OauthHelper.isAuthenticated(info, SHARE_MEDIA.SINA));
		assertEquals("点击绑定", row(3, R.id.bangding));
	}
}
