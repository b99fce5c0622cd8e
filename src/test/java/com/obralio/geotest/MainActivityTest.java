/*
 * Checks the launcher: the list of sets and the intent a set button sends, the first-run seeding
 * of the database from the raw geotest JSON, and that the callback activity is exported and
 * starts. Each test gets a clean MyDB from AppTestCase.
 */
package com.obralio.geotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obralio.geotest.model.GeoInfo;
import com.obralio.geotest.model.QuizInfo;
import com.obralio.geotest.util.QuizButtonBgColorUtil;
import com.obralio.geotest.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	@Test
	public void launcherListsBuiltInAndDownloadedSets() throws Exception {
		// The downloaded set is recorded before launch, so it appears as the fourth button, after
		// the three built-ins.
		db.open();
		db.addMoreQuiz(quizInfo("世界国旗", "flags", 100));
		db.close();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
		String[] names = { "初级", "中级", "高级", "世界国旗" };
		assertEquals(names.length, container.getChildCount());
		for (int i = 0; i < names.length; i++) {
			Button button = (Button) container.getChildAt(i);
			assertEquals(names[i], button.getText().toString());
			// Backgrounds are compared by the resource id they were created from, so the colour
			// follows the position index.
			assertEquals(QuizButtonBgColorUtil.getBgColor(i),
					shadowOf(button.getBackground()).getCreatedFromResId());
		}

		// Tapping index 3 must send the stored name, key and level through the Parcelable extra
		// unchanged.
		click(container.getChildAt(3));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuizSelectActivity.class.getName(), started.getComponent().getClassName());
		QuizInfo info = started.getParcelableExtra("info");
		assertEquals("世界国旗", info.getName());
		assertEquals("flags", info.getKey());
		assertEquals(100, info.getLevel());
	}

	@Test
	public void firstRunSeedsEveryQuizAndZeroScore() throws Exception {
		InputStream in = context.getResources().openRawResource(R.raw.geotest);
		// The \A delimiter makes the Scanner return the whole resource as one token.
		JSONArray seed = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		// Seeding is checked after the activity has started, by comparing each JSON quiz with the
		// row found by its level and seq.
		Robolectric.buildActivity(MainActivity.class).setup();

		db.open();
		assertEquals(seed.length(), db.findGeoInfos().size());
		for (int i = 0; i < seed.length(); i++) {
			JSONObject quiz = seed.getJSONObject(i);
			GeoInfo info = db.getInfo(quiz.getInt("level"), quiz.getInt("seq"));
			assertEquals(quiz.getString("answer"), info.getAnswer());
			assertEquals(quiz.getJSONArray("options").length(), info.getOptions().length);
			// optString with a null fallback makes a quiz with no tip key expect a null tip.
			assertEquals(quiz.optString("tip", null), info.getTip());
			assertEquals(0, info.getIsPass());
		}
		assertEquals(0, db.getScore());
		assertTrue(db.findMoreQuizs().isEmpty());
		db.close();
	}

	@Test
	public void weChatCallbackIsAnExportedActivity() throws Exception {
		ComponentName name = new ComponentName(context, WXEntryActivity.class);
		assertTrue(context.getPackageManager().getActivityInfo(name, 0).exported);
		Robolectric.buildActivity(WXEntryActivity.class).setup();
	}
}
