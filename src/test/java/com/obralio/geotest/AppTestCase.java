/*
 * Shared Robolectric base for the app tests. Before each test it clears MyDB's cached singleton
 * and binds a fresh instance to the new application context. Its helpers wrap each database call
 * in open and close, launch QuizActivity with the extras the grid sends, and drive the answer
 * board by tapping visible option buttons and reading the slot buttons.
 */
package com.obralio.geotest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obralio.geotest.db.MyDB;
import com.obralio.geotest.model.GeoInfo;
import com.obralio.geotest.model.QuizInfo;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Context context;
	protected MyDB db;

	@Before
	public void resetDb() throws Exception {
		// MyDB keeps its first Context in a static field, while each test has a new application.
		Field mydb = MyDB.class.getDeclaredField("mydb");
		mydb.setAccessible(true);
		mydb.set(null, null);
		context = RuntimeEnvironment.getApplication();
		db = MyDB.getInstance(context);
	}

	protected static QuizInfo quizInfo(String name, String key, int level) {
		QuizInfo info = new QuizInfo();
		info.setName(name);
		info.setKey(key);
		info.setLevel(level);
		return info;
	}

	/**
	 * Each database helper opens and closes around a single call, so no test step leaves the
	 * connection open.
	 */
	protected int score() {
		db.open();
		int score = db.getScore();
		db.close();
		return score;
	}

	protected void addScore(int score) {
		db.open();
		db.addScore(score);
		db.close();
	}

	protected GeoInfo info(int level, int seq) {
		db.open();
		GeoInfo info = db.getInfo(level, seq);
		db.close();
		return info;
	}

	protected void setPassed(int level, int seq) {
		db.open();
		db.setSeqPassedByLevel(level, seq);
		db.close();
	}

	/** The intent QuizSelectActivity gives on a tap of quiz seq. */
	protected QuizActivity startQuiz(QuizInfo info, int seq) {
		Intent intent = new Intent(context, QuizActivity.class).putExtra("info", info).putExtra("seq", seq);
		return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
	}

	/**
	 * Idling the main looper runs the work the click posts, such as showing a dialog fragment,
	 * before the test asserts.
	 */
	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only visible buttons match, because a used option is hidden. With duplicate letters the
	 * first visible one wins; if none matches, an AssertionError naming the text is thrown.
	 */
	protected static Button option(Activity activity, String text) {
		ViewGroup options = (ViewGroup) activity.findViewById(R.id.optionsContainer);
		for (int i = 0; i < options.getChildCount(); i++) {
			Button button = (Button) options.getChildAt(i);
			if (text.equals(button.getText().toString()) && button.getVisibility() == View.VISIBLE) {
				return button;
			}
		}
		throw new AssertionError("no visible option " + text);
	}

	/**
	 * Taps one option per character in order, so "北京" taps 北 and then 京, filling the slots from
	 * left to right.
	 */
	protected static void answer(Activity activity, String answer) {
		for (int i = 0; i < answer.length(); i++) {
			click(option(activity, answer.substring(i, i + 1)));
		}
	}

	protected static Button slot(Activity activity, int index) {
		return (Button) ((ViewGroup) activity.findViewById(R.id.answerContainer)).getChildAt(index);
	}
}
