/*
 * Case-sensitive prefix test; "https" also passes, and null input throws.
 */
package com.solmelia.ol.queen.util;

public class UrlChecker {
	/**
	 * 是HTTP 地址
	 */
	public static boolean isHttpUrl(String url) {
		return url.startsWith("http");
	}
}
