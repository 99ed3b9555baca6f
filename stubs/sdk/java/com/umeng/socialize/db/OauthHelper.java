// Stand-in for the sign-in SDK (not rebuilt): it holds no account unless a test gives it one.
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {
	static final Set<SHARE_MEDIA> AUTHORIZED = EnumSet.noneOf(SHARE_MEDIA.class);

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return AUTHORIZED.contains(platform);
	}

	public static void setAuthenticated(SHARE_MEDIA platform, boolean authorized) {
		if (authorized) {
			AUTHORIZED.add(platform);
		} else {
			AUTHORIZED.remove(platform);
		}
	}
}
