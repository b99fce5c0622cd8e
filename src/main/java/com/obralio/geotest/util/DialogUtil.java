/*
 * Builds the not-enough-score dialog as an anonymous DialogFragment that formats
 * R.string.score_not_enough from the action name and the score.
 */
package com.obralio.geotest.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.obralio.geotest.R;

public class DialogUtil {

	/**
	 * Tells that actionName needs score points. Its one button only closes it.
	 */
	public static DialogFragment getScoreNotEnoughDialog(final String score, final String actionName) {
		DialogFragment dialog = new DialogFragment() {

			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The format arguments go in as actionName, then score, so the string resource
				// must place them in that order.
				builder.setMessage(getResources().getString(R.string.score_not_enough, actionName, score));
				builder.setPositiveButton(R.string.confirm, null);
				return builder.create();
			}

		};
		return dialog;
	}
}
