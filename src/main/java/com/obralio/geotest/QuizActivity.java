/*
 * Shows a level's quiz questions one at a time in a fragment, stepping through them by sequence
 * number. On creation it reads the starting question and the level's question count from the
 * database. nextQuestion, called by the fragment, advances the sequence and swaps in a new
 * fragment, or closes the screen once past the last question. The level info and sequence are kept
 * in the saved state across recreation.
 */
package com.obralio.geotest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.umeng.analytics.MobclickAgent;
import com.obralio.geotest.db.MyDB;
import com.obralio.geotest.model.GeoInfo;
import com.obralio.geotest.model.QuizInfo;

public class QuizActivity extends Activity implements QuizFragment.QuizDataAdapter {
	private MyDB db;
	private QuizInfo quizInfo;
	private int quizSeq; //题目在当前分类中的序号
	private int quizCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		
		db = MyDB.getInstance(this);
		
		quizInfo = getIntent().getParcelableExtra("info");
		// Sequence numbers start at 1, which is the default when the intent carries none.
		quizSeq = getIntent().getIntExtra("seq", 1);
		
		db.open();
		GeoInfo initInfo = db.getInfo(quizInfo.getLevel(), quizSeq);
		quizCount = db.getQuizCountByLevel(initInfo.getLevel());
		db.close();
		
		// After recreation the fragment manager restores the existing fragment, so adding one here
		// would stack a second on top.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, QuizFragment.newInstance(initInfo, quizInfo)).commit();
		}
		
		LinearLayout adlayout=(LinearLayout)findViewById(R.id.AdLinearLayout);
		AppConnect.getInstance(this).showBannerAd(this,adlayout);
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
	
	@Override
	public void nextQuestion() {
		quizSeq++;
		// With 10 questions, advancing from 10 gives 11, which exceeds the count, so the screen
		// closes instead of querying.
		if(quizSeq > quizCount){
			Toast.makeText(this, R.string.already_last_quiz, Toast.LENGTH_SHORT).show();
			finish();
		}else{
			db.open();
			GeoInfo info = db.getInfo(quizInfo.getLevel(), quizSeq);
			db.close();
			getFragmentManager().beginTransaction()
			.replace(R.id.container, QuizFragment.newInstance(info, quizInfo)).commit();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable("info", quizInfo);
		outState.putInt("seq", quizSeq);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			quizInfo = savedInstanceState.getParcelable("info");
			quizSeq = savedInstanceState.getInt("seq", 1);
		}
	}

}
