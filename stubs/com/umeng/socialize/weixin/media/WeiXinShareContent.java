/*
 * Stand-in for the Umeng share SDK: what is shared to a WeChat chat, kept as given.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent {

	private UMImage image;
	private String shareContent;
	private String title;
	private String targetUrl;

	public WeiXinShareContent() {
	}

	public WeiXinShareContent(UMImage image) {
		this.image = image;
	}

	public UMImage getImage() {
		return image;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
