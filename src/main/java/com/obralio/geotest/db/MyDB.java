/*
 * Wraps the app's SQLite database for quiz progress, score and extra quiz levels. One shared
 * instance owns a MyDBhelper. Callers bracket their reads and writes with open and close, which
 * set and release the db handle that every query method uses. cursorToGeoInfo turns quiz rows into
 * GeoInfo objects, more_quiz rows become QuizInfo, and score values live as key/value rows in the
 * score table. Downloaded quiz JSON is flattened into quiz rows for a given level.
 */
package com.obralio.geotest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.obralio.geotest.model.GeoInfo;
import com.obralio.geotest.model.QuizInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDB {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static MyDB mydb = null;
    /**
     * Null until open is first called. The query methods use it without opening it themselves, so
     * open must come first.
     */
    private SQLiteDatabase db;
    private final Context context;
    private final MyDBhelper dbhelper;

    /**
     * The application Context of the first call is kept for every later caller.
     */
    public static MyDB getInstance(Context c) {
        if (null == mydb) {
            mydb = new MyDB(c.getApplicationContext());
        }
        return mydb;
    }

    private MyDB(Context c) {
        this.context = c;
        dbhelper = new MyDBhelper(context, DBConstants.DATABASE_NAME, null,
                DBConstants.DATABASE_VERSION);
    }

    public void close() {
        db.close();
    }

    /**
     * If no writable database can be had, the error is logged and a read-only one is tried; a
     * failure there is what the throws clause passes on.
     */
    public void open() throws SQLiteException {
        try {
            db = dbhelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Log.v("Open db exp caught", ex.getMessage());
            db = dbhelper.getReadableDatabase();
        }
    }

    public List<GeoInfo> findGeoInfos() {
        Cursor c = db.query(DBConstants.TABLE_NAME, null, null, null, null, null, null);
        return cursorToGeoInfo(c);
    }
    
    public List<GeoInfo> findJuniorInfos() {
        return findInfosByLevel(10);
    }

    private List<GeoInfo> findInfosByLevel(int level) {
        Cursor c = db.query(DBConstants.TABLE_NAME, null, DBConstants.LEVEL + "=?", new String[] {
                String.valueOf(level)
        }, null, null, null);
        return cursorToGeoInfo(c);
    }

    
    /**
     * Takes the largest seq among the level's passed rows, not a count, so gaps below it are not
     * checked. With no passed row, max is NULL and the cursor reads it as 0. The level is an int,
     * so it is concatenated straight into the SQL.
     */
    public int getQuizSeqPassedByLevel(int level) {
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
    
    /**
     * Counts every row of the level; 0 when there are none.
     */
    public int getQuizCountByLevel(int level) {
        String sql = "select count(1) from "+ DBConstants.TABLE_NAME +" where "
                + DBConstants.LEVEL + "=" + level;
        Cursor cur = db.rawQuery(sql, null);
        int result = 0;
        if (cur.moveToFirst()) {
            result = cur.getInt(0);
        }
        cur.close();
        return result;
    }
    
    /**
     * Returns the first matching row, or null when the level has no such seq.
     */
    public GeoInfo getInfo(int level, int seq) {
        Cursor c = db.query(DBConstants.TABLE_NAME, null, DBConstants.LEVEL + "=? and " + DBConstants.SEQ + "=?", new String[] {
                String.valueOf(level),
                String.valueOf(seq)
        }, null, null, null);
        List<GeoInfo> list = cursorToGeoInfo(c);
        return list.size() > 0 ? list.get(0) : null;
    }
    
    public void setPassed(long id) {
        String sql = "update " + DBConstants.TABLE_NAME + " set " + DBConstants.IS_PASS + "= 1" + " where "
                + DBConstants.ID + " =?";
        db.execSQL(sql, new Object[] {
            id
        });
    }
    
    /**
     * Marks every row of the level with seq at or below the given one as both passed and tipped.
     * Seq 4 therefore sets seqs 4 and lower, including any that were never passed.
     */
    public void setSeqPassedByLevel(int level, int seq) {
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.IS_TIP, 1);
        cv.put(DBConstants.IS_PASS, 1);
        db.update(DBConstants.TABLE_NAME, cv, DBConstants.LEVEL + "=? and "
                + DBConstants.SEQ + "<=?",
                new String[] { String.valueOf(level), String.valueOf(seq) });
    }
    
    public void setTiped(long id) {
        String sql = "update " + DBConstants.TABLE_NAME + " set " + DBConstants.IS_TIP + "= 1" + " where "
                + DBConstants.ID + " =?";
        db.execSQL(sql, new Object[] {
            id
        });
    }
    
    /**
     * Reads the row keyed COMMON_KEY, which MyDBhelper inserts with 0 when it creates the table;
     * returns 0 if that row is absent.
     */
    public int getScore() {
        String sql = "select " + DBConstants.SCORE_VALUE + " from " + DBConstants.SCORE_TABLE
                + " where " + DBConstants.SCORE_KEY + "=?";
        Cursor cur = db.rawQuery(sql, new String[] {
            DBConstants.COMMON_KEY
        });
        int result = 0;
        if (cur.moveToFirst()) {
            result = cur.getInt(0);
        }
        cur.close();
        return result;
    }
    
    /**
     * The addition is done in SQL, so no prior read is needed. If the COMMON_KEY row does not
     * exist, nothing changes.
     */
    public void addScore(int score) {
        String sql = "update " + DBConstants.SCORE_TABLE + " set " + DBConstants.SCORE_VALUE
                + "= " + DBConstants.SCORE_VALUE + "+" + score + " where "
                + DBConstants.SCORE_KEY + " =?";
        db.execSQL(sql, new Object[] {
            DBConstants.COMMON_KEY
        });
    }
    
    /**
     * Mirrors addScore with subtraction, so the stored value can go below zero.
     */
    public void reduceScore(int score) {
        String sql = "update " + DBConstants.SCORE_TABLE + " set " + DBConstants.SCORE_VALUE
                + "= " + DBConstants.SCORE_VALUE + "-" + score + " where "
                + DBConstants.SCORE_KEY + " =?";
        db.execSQL(sql, new Object[] {
            DBConstants.COMMON_KEY
        });
    }
    
    /**
     * True only when the APPRAISED row exists with value 1; a missing row counts as false.
     */
    public boolean isAppraised() {
        String sql = "select " + DBConstants.SCORE_VALUE + " from " + DBConstants.SCORE_TABLE
                + " where " + DBConstants.SCORE_KEY + "=?";
        Cursor cur = db.rawQuery(sql, new String[] {
            DBConstants.APPRAISED
        });
        int result = 0;
        if (cur.moveToFirst()) {
            result = cur.getInt(0);
        }
        cur.close();
        return result == 1;
    }
    
    /**
     * The APPRAISED row is not created along with the table. This method updates it when present
     * and otherwise inserts it with value 1, closing the cursor in each branch.
     */
    public void setAppraised() {
        String sql = "select " + DBConstants.SCORE_VALUE + " from " + DBConstants.SCORE_TABLE
                + " where " + DBConstants.SCORE_KEY + "=?";
        Cursor cur = db.rawQuery(sql, new String[] {
            DBConstants.APPRAISED
        });
        if (cur.moveToFirst()) {
            String updateSql = "update " + DBConstants.SCORE_TABLE + " set "
                    + DBConstants.SCORE_VALUE + "= 1" + " where " + DBConstants.SCORE_KEY + " =?";
            db.execSQL(updateSql, new Object[] {
                DBConstants.APPRAISED
            });
            cur.close();
        } else {
            cur.close();
            ContentValues cv = new ContentValues();
            cv.put(DBConstants.SCORE_KEY, DBConstants.APPRAISED);
            cv.put(DBConstants.SCORE_VALUE, 1);
            db.insert(DBConstants.SCORE_TABLE, null, cv);
        }
    }
    
    /**
     * Maps every row to a GeoInfo by column name and closes the cursor. An empty cursor gives an
     * empty list.
     */
    private List<GeoInfo> cursorToGeoInfo(Cursor c) {
        List<GeoInfo> list = new ArrayList<GeoInfo>();
        if (c.moveToFirst()) {
            do {
                GeoInfo info = new GeoInfo();
                info.setAnswer(c.getString(c.getColumnIndex(DBConstants.ANSWER)));
                info.setAnswerType(c.getString(c.getColumnIndex(DBConstants.ANSWER_TYPE)));
                info.setImage(c.getString(c.getColumnIndex(DBConstants.IMAGE)));
                info.setIntr(c.getString(c.getColumnIndex(DBConstants.INTR)));
                info.setLevel(c.getInt(c.getColumnIndex(DBConstants.LEVEL)));
                // Options are stored as one comma-joined string, and splitting on each comma gives
                // back the array: "a,b,c" becomes three entries. The column is declared not null.
                info.setOptions(c.getString(c.getColumnIndex(DBConstants.OPTIONS)).split(","));
                info.setQuestion(c.getString(c.getColumnIndex(DBConstants.QUESTION)));
                info.setType(c.getString(c.getColumnIndex(DBConstants.TYPE)));
                info.setSeq(c.getInt(c.getColumnIndex(DBConstants.SEQ)));
                info.setIsPass(c.getInt(c.getColumnIndex(DBConstants.IS_PASS)));
                info.setId(c.getLong(c.getColumnIndex(DBConstants.ID)));
                info.setTip(c.getString(c.getColumnIndex(DBConstants.TIP)));
                info.setIsTip(c.getInt(c.getColumnIndex(DBConstants.IS_TIP)));
                list.add(info);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }
    
    /**
     * Stores one extra quiz level; findMoreQuizs reads these rows back.
     */
    public void addMoreQuiz(QuizInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.MQ_NAME, info.getName());
        cv.put(DBConstants.MQ_KEY, info.getKey());
        cv.put(DBConstants.MQ_LEVEL, info.getLevel());
        db.insert(DBConstants.MQ_TABLE_NAME, null, cv);
    }
    
    public List<QuizInfo> findMoreQuizs() {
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
     * Inserts one quiz row per JSON object under the level passed in, not one taken from the JSON.
     * Answer type is fixed to "L" and the pass and tip flags are cleared. Absent optional keys
     * leave their columns NULL. SQLiteDatabase.insert returns -1 instead of throwing when a row
     * lacks the not-null answer or options. A JSONException, such as a missing "seq", ends the
     * loop: rows already inserted stay and the rest are skipped.
     */
    public void insertDownloadJsonArray(JSONArray arr, int level){
        try {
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
                    // Joins with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c",
                    // the form that cursorToGeoInfo splits.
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
                cv.put(DBConstants.LEVEL, level);
                // Unlike the other fields, seq is read without a has check.
                cv.put(DBConstants.SEQ, obj.getInt("seq"));
                cv.put(DBConstants.ANSWER_TYPE, "L");
               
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
}
