/*
 * Checks the level grid of QuizSelectActivity, started from the exact intent MainActivity sends
 * for the first built-in set. assertStates matches each grid button's background against passed,
 * current or locked, and requires that only locked buttons are disabled.
 */
package com.obralio.geotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obralio.geotest.model.QuizInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QuizSelectActivityTest extends AppTestCase {

	private ActivityController<QuizSelectActivity> startGrid() {
		// The set's button on the launcher gives this intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(((ViewGroup) main.findViewById(R.id.container)).getChildAt(0));
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(QuizSelectActivity.class, intent).setup();
	}

	private void assertStates(QuizSelectActivity activity, int... states) {
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.quizContainer);
		assertEquals(states.length, grid.getChildCount());
		for (int i = 0; i < states.length; i++) {
			View button = grid.getChildAt(i);
			assertEquals(states[i], shadowOf(button.getBackground()).getCreatedFromResId());
			assertEquals(states[i] != R.drawable.locked_button, button.isEnabled());
		}
	}

	@Test
	public void gridShowsProgressAndOpensQuiz() {
		// With quiz 1 of level 10 passed, quiz 2 is current and quiz 3 is locked; level 10 has
		// three quizzes.
		setPassed(10, 1);
		QuizSelectActivity activity = startGrid().get();

		assertEquals("初级", ((TextView) activity.findViewById(R.id.titleLabel)).getText().toString());
		assertStates(activity, R.drawable.passed_button, R.drawable.quiz_current_button,
				R.drawable.locked_button);

		// Tapping the current quiz (index 1) starts QuizActivity with seq 2 and the set's
		// QuizInfo.
		click(((ViewGroup) activity.findViewById(R.id.quizContainer)).getChildAt(1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("seq", 0));
		assertEquals(10, ((QuizInfo) started.getParcelableExtra("info")).getLevel());

		click(activity.findViewById(R.id.returnButton));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gridRefreshesOnResume() {
		ActivityController<QuizSelectActivity> controller = startGrid();
		assertStates(controller.get(), R.drawable.quiz_current_button, R.drawable.locked_button,
				R.drawable.locked_button);

		// The grid must show progress that changed while it was paused once it resumes.
		// setSeqPassedByLevel stores how far the level has got, so marking seq 2 shows both 1 and
		// 2 as passed, although quiz 1 was never answered.
		controller.pause();
		setPassed(10, 2);
		controller.resume();
		assertStates(controller.get(), R.drawable.passed_button, R.drawable.passed_button,
				R.drawable.quiz_current_button);
	}
}
