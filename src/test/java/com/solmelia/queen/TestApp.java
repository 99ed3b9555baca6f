package com.solmelia.queen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the app's start, the game-server stand-in and waiting for background work. */
final class TestApp {
	private TestApp() {
	}

	/** Opens the video screen as the splash does; returns the application. */
	static MyApp startVideoScreen() {
		ViewActivity video = Robolectric.buildActivity(ViewActivity.class).setup().get();
		shadowOf(video).getNextStartedActivity();
		return (MyApp) video.getApplication();
	}

	/** Opens a screen the way the app starts it, after the video screen. */
	static <T extends Activity> ActivityController<T> open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent()).setup();
	}

	/** Starts the game-server stand-in and points queen.server at it. */
	static GameServer startServer(GameServer server) throws Exception {
		server.start();
		System.setProperty("queen.server", server.url());
		return server;
	}

	static void stopServer(GameServer server) {
		server.stop();
		System.setProperty("queen.server", "http://127.0.0.1:9");
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** Saves a login as LoginMainActivity does after the server accepted it. */
	static void loggedIn(String id, String nickname, String heading) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Login2", 0).edit().putString("state", "1")
				.putString("id", id).putString("nickname", nickname).putString("heading", heading).commit();
	}

	/** Lets the next click through a screen's three-second guard against repeated clicks. */
	static void allowNextClick(Class<?> screen) throws Exception {
		Field lastClickTime = screen.getDeclaredField("lastClickTime");
		lastClickTime.setAccessible(true);
		lastClickTime.setLong(null, 0);
	}

	/** A sign-in account's info map, its keys in the given order. */
	static Map<String, Object> account(String... keysAndValues) {
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			account.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return account;
	}
}
