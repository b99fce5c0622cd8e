/*
 * Maps each of four question types to a short vertical label with one character per line, and
 * returns null for any other type or for null.
 */
package com.obralio.geotest.util;

public class TypesUtil {

	public static String getTipByType(String type) {
		if ("flag".equals(type)) {
			return "国\n家\n名";
		} else if ("china_sight".equals(type)) {
			return "中\n国\n景\n点";
		} else if ("world_sight".equals(type)) {
			return "世\n界\n景\n点";
		} else if ("landmark".equals(type)) {
			return "城\n市\n名";
		} else {
			return null;
		}
	}
}
