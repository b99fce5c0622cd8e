/*
 * Lazily creates one shared question list, empty at first, and returns that same instance to every
 * caller.
 */
package com.obralio.geotest.model;

import java.util.ArrayList;
import java.util.List;

public class GeoInfoUtil {

	private static List<GeoInfo> list;

	public static List<GeoInfo> getGeoInfos() {
		if (list == null) {
			initList();
		}
		return list;
	}

	private static void initList() {
		list = new ArrayList<GeoInfo>();
	}
}
