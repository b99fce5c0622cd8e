/*
 * Installs a downloaded pack end to end. It writes a zip with data.json and an image into the
 * cache dir, then runs the handler's unzip, saveData and saveRecord in that order. The tests check
 * that the pack is listed and plays with its image, that progress held in SeqPassedHelper is
 * reapplied, and that saveData with no unzipped folder inserts nothing.
 */
package com.obralio.geotest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralio.geotest.AppTestCase;
import com.obralio.geotest.MainActivity;
import com.obralio.geotest.QuizActivity;
import com.obralio.geotest.R;
import com.obralio.geotest.model.QuizInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuizDownloadedHandlerTest extends AppTestCase {

	/**
	 * Two quizzes: seq 1 is text with a tip, and seq 2 names an image path relative to the pack
	 * folder and has an intr instead of a tip.
	 */
	private static final String DATA = "[{\"question\":\"法国的首都是\",\"answer\":\"巴黎\","
			+ "\"options\":[\"巴\",\"伦\",\"黎\",\"敦\"],\"seq\":1,\"tip\":\"塞纳河穿城而过\"},"
			+ "{\"question\":\"这是哪个国家的国旗\",\"image\":\"img/fr.png\",\"answer\":\"法国\","
			+ "\"options\":[\"法\",\"英\",\"国\",\"德\"],\"seq\":2,\"intr\":\"蓝白红三色旗\"}]";

	private void install() throws Exception {
		File zip = new File(context.getCacheDir(), "flags.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("data.json"));
		out.write(DATA.getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("img/fr.png"));
		// A PNG from the assets supplies the image bytes, read in one call sized by available().
		InputStream image = context.getAssets().open("images/flag_japan.png");
		byte[] bytes = new byte[image.available()];
		image.read(bytes);
		out.write(bytes);
		out.close();

		// The key "flags" becomes the folder under the external files dir, and level 100 tags the
		// pack's quizzes.
		QuizDownloadedHandler handler = new QuizDownloadedHandler(context, "世界国旗", "flags", 100, zip);
		handler.unzip();
		handler.saveData();
		handler.saveRecord();
	}

	@Test
	public void installedPackIsListedAndPlaysWithItsImages() throws Exception {
		install();
		// The image lands at flags/img/fr.png under the external files dir, matching the path in
		// data.json.
		assertTrue(new File(context.getExternalFilesDir(null), "flags/img/fr.png").isFile());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup sets = (ViewGroup) main.findViewById(R.id.container);
		assertEquals(4, sets.getChildCount());
		assertEquals("世界国旗", ((Button) sets.getChildAt(3)).getText().toString());
		click(sets.getChildAt(3));
		QuizInfo info = shadowOf(main).getNextStartedActivity().getParcelableExtra("info");

		QuizActivity quiz = startQuiz(info, 2);
		ImageView image = (ImageView) quiz.findViewById(R.id.questionImage);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// For an image quiz the question text appears in the tip label.
		assertEquals("这是哪个国家的国旗", ((TextView) quiz.findViewById(R.id.tipLabel)).getText().toString());
		answer(quiz, "法国");
		assertEquals(1, info(100, 2).getIsPass());
		assertEquals("L", info(100, 2).getAnswerType());
	}

	@Test
	public void installReappliesSavedProgress() throws Exception {
		// Progress for seq 1 of level 100 is saved before the pack exists, and installing applies
		// it to the new rows.
		SeqPassedHelper.addLevelSeqPassed(context, 100, 1);
		install();
		assertEquals(1, info(100, 1).getIsPass());
		assertEquals(0, info(100, 2).getIsPass());
	}

	@Test
	public void saveDataWithoutItsFolderInsertsNothing() {
		// A key with no unzipped folder and a null zip: saveData must return without inserting
		// quiz 1.
		new QuizDownloadedHandler(context, "世界国旗", "missing", 100, null).saveData();
		assertNull(info(100, 1));
	}
}
