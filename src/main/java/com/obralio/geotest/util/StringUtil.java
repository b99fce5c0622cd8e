/*
 * A string is blank if it is null or trims to empty; trim keeps U+00A0, so Constants.SPACE is not
 * blank.
 */
package com.obralio.geotest.util;

public class StringUtil {
	public static boolean isBlank(String str) {
		return (str == null || "".equals(str.trim()));
	}
}
