/*
 * Stand-in for the Umeng share SDK's WeChat platform: nothing is registered with WeChat.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	private String appId;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
		this.appId = appId;
	}

	public void addToSocialSDK() {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
