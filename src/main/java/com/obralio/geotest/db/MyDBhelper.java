/*
 * Creates and upgrades the SQLite schema that MyDB uses. On first creation it builds the quiz
 * table, fills it from the raw geotest JSON resource, creates the score table with a zero score
 * row and creates the extra-quiz table. Upgrades apply version steps in order. The step for
 * versions below 4 saves passed progress, rebuilds the quiz data from the resource and marks the
 * saved progress again. The helper's own query methods take the database being created or upgraded
 * as a parameter.
 */
package com.obralio.geotest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obralio.geotest.R;
import com.obralio.geotest.model.QuizInfo;
import com.obralio.geotest.util.SeqPassedHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDBhelper extends SQLiteOpenHelper {
    /**
     * Used by insertData to open the raw resource and passed to SeqPassedHelper during upgrade.
     */
    Context context;
    
    /**
     * answer and options are not null, so insert rejects rows that lack either.
     */
    private static final String CREATE_TABLE = "create table "
            + DBConstants.TABLE_NAME + " (" + DBConstants.ID
            + " integer primary key autoincrement, " + DBConstants.QUESTION
            + " text, " + DBConstants.IMAGE + " text , " + DBConstants.ANSWER
            + " text not null, " + DBConstants.OPTIONS + " text not null, "
            + DBConstants.ANSWER_TYPE + " text, " + DBConstants.TYPE
            + " text, " + DBConstants.TIP + " text, " + DBConstants.LEVEL
            + " integer, " + DBConstants.SEQ + " integer, " + DBConstants.IS_PASS
            + " integer, " + DBConstants.IS_TIP + " integer, "
            + DBConstants.INTR + " text);";
    
    private static final String CREATE_SCORE_TABLE = "create table "
            + DBConstants.SCORE_TABLE + " (" + DBConstants.ID
            + " integer primary key autoincrement, " + DBConstants.SCORE_KEY + " text, "
            + DBConstants.SCORE_VALUE + " integer); ";
    
    private static final String CREATE_MORE_QUIZ_TABLE = "create table "
            + DBConstants.MQ_TABLE_NAME + " (" + DBConstants.ID
            + " integer primary key autoincrement, " + DBConstants.MQ_NAME
            + " text, " + DBConstants.MQ_KEY + " text, "
            + DBConstants.MQ_LEVEL + " integer); ";

    public MyDBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The steps run in order. An SQLiteException ends the remaining ones and is only logged,
        // so a failure on the quiz table leaves the score and extra-quiz tables uncreated.
        Log.v("MyDBhelper onCreate", "Creating all the tables");
        try {
            db.execSQL(CREATE_TABLE);
            insertData(db);
            initScoreTable(db);
            db.execSQL(CREATE_MORE_QUIZ_TABLE);
        } catch (SQLiteException ex) {
            Log.v("Create table exception", ex.getMessage());
        }
    }
    
    /**
     * The COMMON_KEY row starts at 0, and MyDB's addScore and reduceScore only update this
     * existing row.
     */
    private void initScoreTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SCORE_TABLE);
        
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.SCORE_KEY, DBConstants.COMMON_KEY);
        cv.put(DBConstants.SCORE_VALUE, 0);
        db.insert(DBConstants.SCORE_TABLE, null, cv);
    }

    /**
     * Reads the whole resource into one string without line breaks, then inserts each JSON object
     * as a quiz row with pass and tip flags cleared. An IOException is printed and parsing goes on
     * with whatever was read. A JSONException ends the loop, keeping earlier rows.
     */
    private void insertData(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(context
                .getResources().openRawResource(R.raw.geotest)));
        String str;
        try {
            str = br.readLine();
            while (null != str) {
                sb.append(str);
                str = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            JSONArray arr = new JSONArray(sb.toString());
            JSONObject obj;
            for (int i = 0; i < arr.length(); ++i) {
                obj = arr.getJSONObject(i);
                ContentValues cv = new ContentValues();
                if (obj.has(DBConstants.QUESTION)) {
                    cv.put(DBConstants.QUESTION, obj.getString("question"));
                }
                if (obj.has("image")) {
                    cv.put(DBConstants.IMAGE, obj.getString("image"));
                }
                if (obj.has(DBConstants.ANSWER)) {
                    cv.put(DBConstants.ANSWER, obj.getString("answer"));
                }
                if (obj.has(DBConstants.OPTIONS)) {
                    JSONArray options = obj.getJSONArray(DBConstants.OPTIONS);
                    StringBuilder optionsStr = new StringBuilder();
                    for (int index = 0; index < options.length(); ++index) {
                        if (index != options.length()-1) {
                            optionsStr.append(options.getString(index) + ",");
                        } else {
                            optionsStr.append(options.getString(index));
                        }
                    }
                    cv.put(DBConstants.OPTIONS, optionsStr.toString());
                }
                // The JSON keys "level", "type" and "answerType" differ from the column names.
                // Unlike MyDB's download insert, level, seq and answer type come from each object
                // here.
                if (obj.has("level")) {
                    cv.put(DBConstants.LEVEL, obj.getInt("level"));
                }
                if (obj.has(DBConstants.SEQ)) {
                    cv.put(DBConstants.SEQ, obj.getInt("seq"));
                }
                if (obj.has("type")) {
                    cv.put(DBConstants.TYPE, obj.getString("type"));
                }
                if (obj.has("answerType")) {
                    cv.put(DBConstants.ANSWER_TYPE, obj.getString("answerType"));
                }
                if (obj.has(DBConstants.INTR)) {
                    cv.put(DBConstants.INTR, obj.getString("intr"));
                }
                if (obj.has(DBConstants.TIP)) {
                    cv.put(DBConstants.TIP, obj.getString("tip"));
                }
                
                cv.put(DBConstants.IS_PASS, 0);
                cv.put(DBConstants.IS_TIP, 0);
                db.insert(DBConstants.TABLE_NAME, null, cv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("MyDBhelper onUpgrade", "Upgrading from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        
        // The steps are not exclusive: a version 1 database runs this one and then both below, in
        // order.
        if (oldVersion == 1) {
            // Moves the row with level 30 and seq 131 to level 20. This happens before progress is
            // read below, so its pass state counts toward level 20.
            db.execSQL("update " + DBConstants.TABLE_NAME
                    + " set " + DBConstants.LEVEL +"=20 where " + DBConstants.LEVEL
                    + "=30 and " + DBConstants.SEQ + "=131");
        }
        // For versions 1 and 2 the extra-quiz table is created here, so the step below can read it
        // and drop it.
        if (oldVersion < 3) {
            db.execSQL(CREATE_MORE_QUIZ_TABLE);
        }
        
        // Progress must be read before the tables are dropped. The score table is left alone, so
        // the score survives, while the extra-quiz table comes back empty.
        if (oldVersion < 4) {
            // keep the passed progress while the quiz table is rebuilt
            int juniorSeqPassed = getQuizSeqPassedByLevel(db, 10);
            int middleSeqPassed = getQuizSeqPassedByLevel(db, 20);
            int seniorSeqPassed = getQuizSeqPassedByLevel(db, 30);
            // Each extra quiz level's progress is handed to SeqPassedHelper, since only levels 10,
            // 20 and 30 are marked again below.
            List<QuizInfo> infos = findMoreQuizs(db);
            int seq;
            for (QuizInfo info : infos) {
                seq = getQuizSeqPassedByLevel(db, info.getLevel());
                SeqPassedHelper.addLevelSeqPassed(context, info.getLevel(), seq);
            }
            
            db.execSQL("drop table if exists "+ DBConstants.TABLE_NAME);
            db.execSQL("drop table if exists "+ DBConstants.MQ_TABLE_NAME);
            
            db.execSQL(CREATE_TABLE);
            insertData(db);
            db.execSQL(CREATE_MORE_QUIZ_TABLE);
            // If level 20 had seqs 5 and 7 passed, the saved 7 marks every level 20 row with seq 7
            // or lower as passed and tipped.
            setSeqPassedByLevel(db, 10, juniorSeqPassed);
            setSeqPassedByLevel(db, 20, middleSeqPassed);
            setSeqPassedByLevel(db, 30, seniorSeqPassed);
        }

    }
    
    /**
     * Same query as MyDB's, run on the database handed in by onCreate or onUpgrade; returns 0 when
     * nothing is passed.
     */
    public int getQuizSeqPassedByLevel(SQLiteDatabase db, int level) {
        String sql = "select max(seq) from "+ DBConstants.TABLE_NAME +" where "
                + DBConstants.IS_PASS + "=" + "1" +" and " + DBConstants.LEVEL + "=" + level;
        Cursor cur = db.rawQuery(sql, null);
        int result = 0;
        if (cur.moveToFirst()) {
            result = cur.getInt(0);
        }
        cur.close();
        return result;
    }
    
    public List<QuizInfo> findMoreQuizs(SQLiteDatabase db) {
        List<QuizInfo> infos = new ArrayList<QuizInfo> ();
        Cursor cur = db.query(DBConstants.MQ_TABLE_NAME, null, null, null, null, null, null);
        if (cur.moveToFirst()) {
            do {
                QuizInfo info = new QuizInfo();
                info.setName(cur.getString(cur.getColumnIndex(DBConstants.MQ_NAME)));
                info.setKey(cur.getString(cur.getColumnIndex(DBConstants.MQ_KEY)));
                info.setLevel(cur.getInt(cur.getColumnIndex(DBConstants.MQ_LEVEL)));
                infos.add(info);
            } while (cur.moveToNext());
        }
        cur.close();
        return infos;
    }
    
    /**
     * Marks the level's rows with seq at or below the given one as passed and tipped, on the
     * database handed in.
     */
    public void setSeqPassedByLevel(SQLiteDatabase db, int level, int seq) {
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.IS_TIP, 1);
        cv.put(DBConstants.IS_PASS, 1);
        db.update(DBConstants.TABLE_NAME, cv, DBConstants.LEVEL + "=? and "
                + DBConstants.SEQ + "<=?",
                new String[] { String.valueOf(level), String.valueOf(seq) });
    }
}
