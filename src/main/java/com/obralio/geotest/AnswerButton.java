package com.obralio.geotest;

import android.view.View;
import android.widget.Button;

import com.obralio.geotest.util.Constants;

/**
 * One answer slot. It remembers the option button whose text it holds, so emptying the slot
 * shows that option again.
 */
public class AnswerButton {

	private Button targetButton;
	private Button srcButton;

	public AnswerButton(Button targetButton) {
		this.targetButton = targetButton;
	}

	public Button getTargetButton() {
		return targetButton;
	}

	public void setSrcButton(Button srcButton) {
		this.srcButton = srcButton;
		targetButton.setText(srcButton.getText());
	}

	public boolean isFill() {
		return srcButton != null;
	}

	public void empty() {
		if (srcButton != null) {
			srcButton.setVisibility(View.VISIBLE);
			targetButton.setText(Constants.SPACE);
			srcButton = null;
		}
	}
}
