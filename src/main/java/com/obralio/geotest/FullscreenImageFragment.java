/*
 * Wraps a bitmap in the fragment's arguments and, when the dialog is built, shows it in a
 * borderless full-screen dialog whose image view dismisses it on tap. Create it with getInstance,
 * because onCreateDialog reads the bitmap back from those arguments under the BITMAP key.
 */
package com.obralio.geotest;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Shows the question image filling the screen. A tap closes it.
 */
public class FullscreenImageFragment extends DialogFragment {

	private static final String BITMAP = "bitmap";

	public static FullscreenImageFragment getInstance(Bitmap bitmap) {
		FullscreenImageFragment frg = new FullscreenImageFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(BITMAP, bitmap);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// The bitmap is read from the argument bundle rather than from a field, so it is still
		// there when the framework recreates the fragment.
		imageView.setImageBitmap((Bitmap) getArguments().getParcelable(BITMAP));
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(imageView);
		return dialog;
	}
}
