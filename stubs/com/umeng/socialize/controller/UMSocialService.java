/*
 * Stand-in for the Umeng share SDK, a share service not rebuilt here. It keeps what it is given,
 * one medium of each kind; openShare sends nothing and shows the text it would share in a Toast.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private Map<Class<?>, Object> shareMedia = new HashMap<Class<?>, Object>();
	private Map<SHARE_MEDIA, String> appWebSites = new HashMap<SHARE_MEDIA, String>();
	private String shareContent;

	public void setShareMedia(Object media) {
		shareMedia.put(media.getClass(), media);
	}

	public <T> T getShareMedia(Class<T> type) {
		return type.cast(shareMedia.get(type));
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
		appWebSites.put(platform, url);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Toast.makeText(activity, shareContent, Toast.LENGTH_SHORT).show();
	}
}
