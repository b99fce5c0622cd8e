/*
 * Replacement for the NiftyNotification view library, which no registry serves: a notice with an
 * icon and a text, added to the activity's ViewGroup of the given id and removed after the
 * configured duration.
 */
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyNotificationView {

	private Activity activity;
	private CharSequence text;
	private int viewGroupId;
	private Configuration configuration;
	private int iconId;

	private NiftyNotificationView(Activity activity, CharSequence text, int viewGroupId,
			Configuration configuration) {
		this.activity = activity;
		this.text = text;
		this.viewGroupId = viewGroupId;
		this.configuration = configuration;
	}

	public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects,
			int viewGroupId, Configuration configuration) {
		return new NiftyNotificationView(activity, text, viewGroupId, configuration);
	}

	public NiftyNotificationView setIcon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	public void show() {
		final ViewGroup group = (ViewGroup) activity.findViewById(viewGroupId);
		final LinearLayout notice = new LinearLayout(activity);
		notice.setGravity(configuration.textGravity);
		ImageView icon = new ImageView(activity);
		icon.setImageResource(iconId);
		notice.addView(icon);
		TextView textView = new TextView(activity);
		textView.setText(text);
		notice.addView(textView);
		group.addView(notice);
		notice.postDelayed(new Runnable() {

			@Override
			public void run() {
				group.removeView(notice);
			}
		}, configuration.displayDuration);
	}
}
