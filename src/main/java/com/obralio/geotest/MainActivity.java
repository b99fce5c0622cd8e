/*
 * Builds the launcher list: the three built-in levels with fixed level numbers 10, 20 and 30, then
 * the sets stored in the database. Each set becomes a full-width button whose tag carries its
 * QuizInfo. A tap passes that QuizInfo to QuizSelectActivity under the "info" extra, and resume
 * and pause are reported to the analytics agent.
 */
package com.obralio.geotest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.obralio.geotest.db.MyDB;
import com.obralio.geotest.model.QuizInfo;
import com.obralio.geotest.util.QuizButtonBgColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the quiz sets: the three built-in levels, then every downloaded one.
 */
public class MainActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		List<QuizInfo> infos = new ArrayList<QuizInfo>();
		infos.add(getLevelInfo(R.string.level_junior, 10));
		infos.add(getLevelInfo(R.string.level_middle, 20));
		infos.add(getLevelInfo(R.string.level_senior, 30));
		// The database is opened only for this one read and closed straight after; findMoreQuizs
		// supplies the downloaded sets, which are appended after the built-ins.
		MyDB db = MyDB.getInstance(this);
		db.open();
		infos.addAll(db.findMoreQuizs());
		db.close();

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		int margin = getResources().getDimensionPixelSize(R.dimen.quizsel_button_margin);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		// The list index picks the background, so the fourth button (i = 3, the first downloaded
		// set) always gets QuizButtonBgColorUtil.getBgColor(3), whatever set it holds.
		for (int i = 0; i < infos.size(); i++) {
			Button button = new Button(this);
			button.setLayoutParams(params);
			button.setText(infos.get(i).getName());
			button.setTextColor(getResources().getColor(R.color.white));
			button.setBackgroundResource(QuizButtonBgColorUtil.getBgColor(i));
			button.setTag(infos.get(i));
			button.setOnClickListener(this);
			container.addView(button);
		}
	}

	/**
	 * Built-in sets get a name and a level but no key, so their key stays null when parcelled.
	 */
	private QuizInfo getLevelInfo(int nameId, int level) {
		QuizInfo info = new QuizInfo();
		info.setName(getResources().getString(nameId));
		info.setLevel(level);
		return info;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, QuizSelectActivity.class);
		i.putExtra("info", (QuizInfo) v.getTag());
		startActivity(i);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
