/*
 * Names the SQLite database, its schema version and the columns of its three tables: quiz rows,
 * score key/value rows and extra quiz levels.
 */
package com.obralio.geotest.db;

public class DBConstants {
    public static final String DATABASE_NAME = "geotestdb";
    /**
     * MyDBhelper's onUpgrade steps are keyed to old versions below this value.
     */
    public static final int DATABASE_VERSION = 4;
    // geo test
    public static final String TABLE_NAME = "geoinfo";
    public static final String ID = "_id";
    public static final String QUESTION = "question";
    /**
     * The JSON sources use the key "image" for this column.
     */
    public static final String IMAGE = "q_image";
    public static final String ANSWER = "answer";
    public static final String OPTIONS = "options";
    public static final String ANSWER_TYPE = "answer_type";
    public static final String TYPE = "q_type";
    public static final String TIP = "tip";
    public static final String LEVEL = "q_level";
    public static final String SEQ = "seq";
    public static final String IS_PASS = "is_pass";
    public static final String IS_TIP = "is_tip";
    public static final String INTR = "intr";
    
    // score table
    public static final String SCORE_TABLE = "geoscore";
    public static final String SCORE_KEY = "s_key";
    /**
     * Row keys stored in SCORE_KEY: this one holds the running score, and APPRAISED holds a 1
     * flag.
     */
    public static final String COMMON_KEY = "mykey";
    public static final String APPRAISED = "appraised";
    public static final String SCORE_VALUE = "s_value";
    
    // more quiz table
    public static final String MQ_TABLE_NAME = "more_quiz";
    public static final String MQ_NAME = "mq_name";
    public static final String MQ_KEY = "mq_key";
    public static final String MQ_LEVEL = "mq_level";
}
