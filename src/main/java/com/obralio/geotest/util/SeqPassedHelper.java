/*
 * Stores one sequence number per level in a private SharedPreferences file under the key PREFIX
 * plus the level, so level 3 uses "LEVEL_3". A later add overwrites the earlier value, and a read
 * returns 0 when nothing was stored.
 */
package com.obralio.geotest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SeqPassedHelper {

	private static final String PREF_NAME = "SEQ_PREF";
	private static final String PREFIX = "LEVEL_";

	public static void addLevelSeqPassed(Context context, int level, int seq) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(PREFIX + level, seq);
		editor.commit();
	}

	public static int getLevelSeqPassed(Context context, int level) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getInt(PREFIX + level, 0);
	}
}
