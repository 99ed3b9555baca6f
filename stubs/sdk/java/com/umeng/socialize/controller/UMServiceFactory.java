// Stand-in for the sign-in SDK (not rebuilt): it holds no account unless a test gives it one.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
