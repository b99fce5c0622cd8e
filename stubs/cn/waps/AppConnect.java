/*
 * Stand-in for the Waps ad and offer-wall SDK, an ad service not rebuilt here. It shows no ad and
 * opens no wall: showOffers closes the wall at once. It keeps a points balance that starts at 0.
 */
package cn.waps;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AppConnect {

	private static final String TAG = "AppConnect";
	private static AppConnect instance;
	private AppListener offersCloseListener;
	private int points;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showBannerAd(Context context, LinearLayout layout) {
		Log.i(TAG, "no banner ad shown in layout " + layout.getId());
	}

	public void setOffersCloseListener(AppListener listener) {
		offersCloseListener = listener;
	}

	public void showOffers(Context context) {
		if (offersCloseListener != null) {
			offersCloseListener.onOffersClose();
		}
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void spendPoints(int amount) {
		points -= amount;
	}

	/**
	 * For tests only: points as if earned on the offer wall.
	 */
	public void awardPoints(int amount) {
		points += amount;
	}
}
