/*
 * Stand-in for the Wanpu pay SDK, a billing service not rebuilt here. Nothing is charged: pay
 * answers unpaid at once, unless a test's own call to setPaidForTest asked for a paid answer.
 */
package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;

public class PayConnect {

	private static PayConnect instance;
	private boolean paid;

	public static PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Context context, String orderId, String userId, float price, String goodsName,
			String goodsDesc, String notifyUrl, PayResultListener listener) {
		if (paid) {
			listener.onPayFinish(context, orderId, 0, "支付成功", 0, price, goodsName);
		} else {
			listener.onPayFinish(context, orderId, -1, "未支付：此处没有支付服务", 0, 0f, goodsName);
		}
	}

	public void closePayView(Context context) {
	}

	public void confirm(String orderId, int payType) {
	}

	/**
	 * For tests only: makes pay answer paid, the amount being the price.
	 */
	public void setPaidForTest(boolean paid) {
		this.paid = paid;
	}
}
