/*
 * Runs the login screen against a local game server and its fake social accounts. A password login
 * checks for empty fields locally and reports the server's answers as toasts. Success stores state
 * "1", the id, the nickname and an avatar URL in the "Login2" preferences, then finishes and
 * starts the recommend screen. The register tab validates its form before creating a user.
 * Third-party sign-in fails without an account and otherwise logs in through the same path.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import com.solmelia.ol.queen.util.GoldStore;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import gameserver.GameServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private GameServer server;
	private LoginMainActivity login;

	@Before
	public void open() throws Exception {
		// Each test gets a fresh server with no users, a loaded wallet and a newly created login
		// screen.
		server = TestApp.startServer(new GameServer());
		GoldStore.loadGold(TestApp.startVideoScreen());
		login = TestApp.open(LoginMainActivity.class).get();
	}

	@After
	public void stop() {
		TestApp.stopServer(server);
		// Clearing every platform's account stops a third-party account given in one test from
		// reaching the next.
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			UMSocialService.giveAccount(platform, null);
		}
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private void waitForToast(String text) throws Exception {
		// Server replies come back asynchronously, so this polls until the latest toast has the
		// expected text.
		TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private SharedPreferences saved() {
		// Mode 0 is private mode; this file is where a successful login is stored.
		return login.getSharedPreferences("Login2", 0);
	}

	private void submitLogin(String name, String password) {
		type(R.id.username_login, name);
		type(R.id.password_login, password);
		login.findViewById(R.id.login_submit).performClick();
	}

	@Test
	public void theRightPasswordSavesTheLoginAndOpensRecommend() throws Exception {
		String id = server.addUser("alice", "secret1", "Alice");
		submitLogin("alice", "secret1");
		TestApp.waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(RecommendActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", saved().getString("state", ""));
		assertEquals(id, saved().getString("id", ""));
		assertEquals("Alice", saved().getString("nickname", ""));
		// The avatar URL is built from the server's base URL, "/avatar/", the user id and ".png".
		assertEquals(server.url() + "/avatar/" + id + ".png", saved().getString("heading", ""));
	}

	@Test
	public void wrongPasswordUnknownUserEmptyFieldsAndNoServerEachSaySo() throws Exception {
		server.addUser("alice", "secret1", "Alice");
		submitLogin("", "secret1");
		// The empty-name check runs before any request, so its toast can be read without waiting.
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		submitLogin("alice", "wrong");
		waitForToast("密码错误");
		submitLogin("bob", "secret1");
		waitForToast("用户名错误");
		// With the server gone, the next attempt fails with the io_exception message, leaves the
		// screen open and saves no id.
		TestApp.stopServer(server);
		submitLogin("alice", "secret1");
		waitForToast(login.getString(R.string.io_exception));
		assertFalse(login.isFinishing());
		assertEquals("", saved().getString("id", ""));
	}

	@Test
	public void registerChecksTheFormThenCreatesTheUser() throws Exception {
		TabHost tabs = (TabHost) login.findViewById(R.id.tabhost);
		tabs.setCurrentTab(1);
		// Each row gives name, password, confirmation and the expected toast: an empty name, a
		// five-character password under the six-character minimum, and mismatched confirmations.
		String[][] forms = { { "", "secret1", "secret1", "用户名不能为空" }, { "carol", "12345", "12345", "密码长度不能少于6个字符" },
				{ "carol", "secret1", "secret2", "密码不一致" } };
		for (String[] form : forms) {
			type(R.id.username_register, form[0]);
			type(R.id.password_register, form[1]);
			type(R.id.password2_register, form[2]);
			login.findViewById(R.id.register_submit).performClick();
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
		}
		// The last row left "carol" and "secret1" in place, so fixing the confirmation alone makes
		// the form valid.
		type(R.id.password2_register, "secret1");
		login.findViewById(R.id.register_submit).performClick();
		waitForToast("注册成功");
		// A successful registration switches back to the login tab. Submitting the same form again
		// hits the already-registered reply.
		assertEquals(0, tabs.getCurrentTab());
		tabs.setCurrentTab(1);
		login.findViewById(R.id.register_submit).performClick();
		waitForToast("注册失败,用户已被注册");

		submitLogin("carol", "secret1");
		TestApp.waitFor(() -> login.isFinishing());
	}

	@Test
	public void thirdPartySignInIsRefusedWithoutAnAccountAndLogsInWithOneInAnyKeyOrder() throws Exception {
		ImageView qq = (ImageView) login.findViewById(R.id.image_qq);
		TestApp.allowNextClick(LoginMainActivity.class);
		// With no account given, the click fails, switches the icon to its qq2 image and shows the
		// failure toast.
		qq.performClick();
		assertEquals(R.drawable.qq2, shadowOf(qq.getDrawable()).getCreatedFromResId());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

		// Each row gives the platform, its button, the account map and the nickname expected. The
		// maps use different keys in different orders, and the last one puts the image first and
		// has no openid or token.
		Object[][] platforms = {
				{ SHARE_MEDIA.QZONE, R.id.image_qq, TestApp.account("uid", "q1", "screen_name", "QQ Name", "openid", "o1",
						"profile_image_url", "http://img/q1.png", "access_token", "t"), "QQ Name" },
				{ SHARE_MEDIA.RENREN, R.id.image_renren, TestApp.account("uid", "r1", "gender", "f", "name", "RR Name",
						"location", "here", "profile_image_url", "http://img/r1.png", "access_token", "t"), "RR Name" },
				{ SHARE_MEDIA.TENCENT, R.id.image_weibo, TestApp.account("uid", "t1", "birthday", "1990", "screen_name",
						"TX Name", "openid", "o2", "profile_image_url", "http://img/t1.png", "access_token", "t"), "TX Name" },
				{ SHARE_MEDIA.SINA, R.id.image_xinlang, TestApp.account("uid", "s1", "favourites_count", "3", "screen_name",
						"Sina Name", "statuses_count", "9", "profile_image_url", "http://img/s1.png", "access_token", "t"),
						"Sina Name" },
				{ SHARE_MEDIA.QZONE, R.id.image_qq, TestApp.account("profile_image_url", "http://img/q2.png", "screen_name",
						"Q Two", "uid", "q2"), "Q Two" } };
		for (Object[] platform : platforms) {
			// A new screen is opened per row because each successful login finishes the previous
			// one.
			login = TestApp.open(LoginMainActivity.class).get();
			UMSocialService.giveAccount((SHARE_MEDIA) platform[0], (Map<String, Object>) platform[2]);
			TestApp.allowNextClick(LoginMainActivity.class);
			login.findViewById((Integer) platform[1]).performClick();
			TestApp.waitFor(() -> login.isFinishing());
			assertEquals("1", saved().getString("state", ""));
			assertEquals(platform[3], saved().getString("nickname", ""));
			// The saved avatar points at the server's avatar path, not at the platform's image
			// URL.
			assertTrue(saved().getString("heading", "").startsWith(server.url() + "/avatar/"));
			Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		}
	}
}
