/*
 * Shares a quiz question through the Umeng social SDK. shareQuestion turns a GeoInfo into text and
 * an optional bitmap loaded from assets. share puts that content on the Umeng controller,
 * registers the Weixin handlers, attaches Weixin-specific content and opens the share panel. Every
 * Weixin share uses the fixed TITLE and URL.
 */
package com.obralio.geotest.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.obralio.geotest.model.GeoInfo;

import java.io.IOException;
import java.io.InputStream;

public class UmengUtil {

	private static final String TITLE = "我爱地理";
	private static final String URL = "http://www.geoquiz.example/app";

	public static void shareQuestion(GeoInfo info, Activity context) {
		// For an image question, the type phrase replaces the text, so an unknown type leaves
		// question null. If the asset fails to open, the text stays and bitmap stays null.
		String question = null;
		Bitmap bitmap = null;

		if (!StringUtil.isBlank(info.getQuestion())) {
			question = info.getQuestion() + " ?";
		}

		if (!StringUtil.isBlank(info.getImage())) {
			try {
				InputStream is = context.getAssets().open(info.getImage());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				question = getQuestionByType(info.getType());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		share(context, question, bitmap);
	}

	public static void share(Activity context, String shareContent,
			Bitmap shareBitmap) {

		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		UMImage image = new UMImage(context, shareBitmap);
		mController.setShareMedia(image);
		mController.setShareContent(shareContent);

		// set 人人
		mController.setAppWebSite(SHARE_MEDIA.RENREN, URL);

		// set 微信
		addWeixinSupport(context);
		setWeixinContent(context, mController, shareContent, shareBitmap);

		mController.openShare(context, false);
	}

	/**
	 * Runs on every share and registers two new handlers with the same app id; the second is
	 * flagged setToCircle(true).
	 */
	private static void addWeixinSupport(Activity context) {
		// 微信开放平台注册应用的AppID
		String appId = "YOUR_WEIXIN_APP_ID";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private static void setWeixinContent(Activity context,
			UMSocialService mController, String shareContent, Bitmap shareBitmap) {
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent;
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia;
		// With a bitmap, both contents carry the image; without one, they start empty and may get
		// text below.
		if (shareBitmap != null) {

			UMImage mUMImgBitmap = new UMImage(context, shareBitmap);
			weixinContent = new WeiXinShareContent(mUMImgBitmap);
			circleMedia = new CircleShareContent(mUMImgBitmap);
		} else {
			weixinContent = new WeiXinShareContent();
			circleMedia = new CircleShareContent();
		}

		// Text is attached only when there is no bitmap, so an image share carries only the title
		// and link.
		if (!StringUtil.isBlank(shareContent) && shareBitmap == null) {
			weixinContent.setShareContent(shareContent);
			circleMedia.setShareContent(shareContent);
		}
		weixinContent.setTitle(TITLE);
		weixinContent.setTargetUrl(URL);

		circleMedia.setTitle(TITLE);
		circleMedia.setTargetUrl(URL);

		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * Gives phrases for image questions, covering the same four types as TypesUtil, and returns
	 * null for any other type.
	 */
	private static String getQuestionByType(String type) {
		if ("flag".equals(type)) {
			return "是哪个国家的国旗 ?";
		} else if ("china_sight".equals(type)) {
			return "是中国哪个景点 ?";
		} else if ("world_sight".equals(type)) {
			return "是世界哪个景点 ?";
		} else if ("landmark".equals(type)) {
			return "是哪座城市 ?";
		} else {
			return null;
		}
	}
}
