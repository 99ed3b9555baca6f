/*
 * Holds two process-wide mutable strings, which stay null until some code assigns them.
 */
package com.solmelia.ol.queen.util;

public class AppConstants {
	public static String firstValue;
	public static String secondValue;
}
