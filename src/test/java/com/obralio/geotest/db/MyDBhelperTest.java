/*
 * Builds a version-3 database by hand with the old geoinfo, geoscore and more_quiz tables, then
 * opens MyDB to check the upgrade. The quizzes are reloaded from the seed, built-in progress and
 * the score survive, and downloaded sets and their quizzes are dropped, while their progress moves
 * to SeqPassedHelper.
 */
package com.obralio.geotest.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obralio.geotest.AppTestCase;
import com.obralio.geotest.util.SeqPassedHelper;

import org.junit.Test;

public class MyDBhelperTest extends AppTestCase {

	/**
	 * Writes an old-schema quiz row holding only level, seq and the pass flag.
	 */
	private static void quiz(SQLiteDatabase old, int level, int seq, int isPass) {
		ContentValues cv = new ContentValues();
		cv.put(DBConstants.LEVEL, level);
		cv.put(DBConstants.SEQ, seq);
		cv.put(DBConstants.IS_PASS, isPass);
		old.insert(DBConstants.TABLE_NAME, null, cv);
	}

	@Test
	public void upgradeRebuildsQuizzesKeepingProgressAndScore() {
		context.getDatabasePath(DBConstants.DATABASE_NAME).getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				context.getDatabasePath(DBConstants.DATABASE_NAME), null);
		old.execSQL("create table geoinfo (_id integer primary key autoincrement, q_level integer,"
				+ " seq integer, is_pass integer)");
		old.execSQL("create table geoscore (_id integer primary key autoincrement, s_key text, s_value integer)");
		old.execSQL("create table more_quiz (_id integer primary key autoincrement, mq_name text,"
				+ " mq_key text, mq_level integer)");
		quiz(old, 10, 1, 1);
		quiz(old, 10, 2, 1);
		quiz(old, 20, 1, 1);
		// Level 20 has quiz 1 passed and quiz 2 not, so its progress comes out as 1; the two
		// passes in level 10 give 2.
		quiz(old, 20, 2, 0);
		quiz(old, 100, 1, 1);
		ContentValues cv = new ContentValues();
		cv.put(DBConstants.SCORE_KEY, DBConstants.COMMON_KEY);
		cv.put(DBConstants.SCORE_VALUE, 42);
		old.insert(DBConstants.SCORE_TABLE, null, cv);
		cv = new ContentValues();
		cv.put(DBConstants.MQ_NAME, "世界国旗");
		cv.put(DBConstants.MQ_KEY, "flags");
		cv.put(DBConstants.MQ_LEVEL, 100);
		old.insert(DBConstants.MQ_TABLE_NAME, null, cv);
		old.setVersion(3);
		old.close();

		db.open();
		assertEquals(2, db.getQuizSeqPassedByLevel(10));
		assertEquals(1, db.getQuizSeqPassedByLevel(20));
		assertEquals(0, db.getQuizSeqPassedByLevel(30));
		// Level 10 holds three quizzes again, reloaded with their answers, not just the two old
		// rows.
		assertEquals(3, db.getQuizCountByLevel(10));
		assertEquals("北京", db.getInfo(10, 1).getAnswer());
		assertEquals(0, db.getQuizCountByLevel(100));
		assertTrue(db.findMoreQuizs().isEmpty());
		assertEquals(42, db.getScore());
		db.close();
		// The pass of seq 1 in level 100 is kept outside the database, so installing the pack
		// again can restore it.
		assertEquals(1, SeqPassedHelper.getLevelSeqPassed(context, 100));
	}
}
