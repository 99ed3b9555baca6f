// Stand-in for the sign-in SDK (not rebuilt): it holds no account unless a test gives it one.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
	private static final Map<SHARE_MEDIA, Map<String, Object>> ACCOUNTS = new EnumMap<SHARE_MEDIA, Map<String, Object>>(
			SHARE_MEDIA.class);
	private final SocializeConfig config = new SocializeConfig();

	/**
	 * For tests only: gives the platform an account whose info map holds "uid"; null takes it away
	 * again, with its authorisation.
	 */
	public static void giveAccount(SHARE_MEDIA platform, Map<String, Object> info) {
		if (info == null) {
			ACCOUNTS.remove(platform);
			OauthHelper.setAuthenticated(platform, false);
		} else {
			ACCOUNTS.put(platform, info);
		}
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		Map<String, Object> account = ACCOUNTS.get(platform);
		if (account != null) {
			OauthHelper.setAuthenticated(platform, true);
			value.putString("uid", String.valueOf(account.get("uid")));
		}
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> account = ACCOUNTS.get(platform);
		if (account != null && OauthHelper.isAuthenticated(context, platform)) {
			listener.onComplete(200, account);
		} else {
			listener.onComplete(40000, null);
		}
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		OauthHelper.setAuthenticated(platform, false);
		listener.onComplete(200, new SocializeEntity());
	}
}
