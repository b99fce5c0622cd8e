/*
 * Stand-in for the Umeng share SDK: one UMSocialService per name.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String name) {
		if (!services.containsKey(name)) {
			services.put(name, new UMSocialService());
		}
		return services.get(name);
	}
}
