package com.obralio.geotest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obralio.geotest.model.GeoInfo;

/**
 * Shown when a quiz is answered right: the answer and what is worth knowing about it. Its next
 * button moves the activity on to the next quiz.
 */
public class KnowledgeFragment extends DialogFragment {

	private static final String INFO = "info";

	public static KnowledgeFragment newInstance(GeoInfo info) {
		KnowledgeFragment frg = new KnowledgeFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(INFO, info);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GeoInfo info = getArguments().getParcelable(INFO);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(info.getAnswer());
		builder.setMessage(info.getIntr());
		builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((QuizFragment.QuizDataAdapter) getActivity()).nextQuestion();
			}
		});
		return builder.create();
	}
}
