/*
 * Holds a non-breaking space (U+00A0) string and fixed integer score amounts, each named for an
 * action, in one place for other classes to reference.
 */
package com.obralio.geotest.util;

public class Constants {
	public static final String SPACE = "\u00A0";
	public static final int SCORE_GIVE_APPRAISE = 100;
	public static final int SCORE_PER_DOWNLOAD = 50;
	public static final int SCORE_PER_TIP = 5;
	public static final int SCORE_PER_ANSWER = 30;
	public static final int SCORE_PER_QUIZ = 5;
	public static final int SCORE_PER_CUE = 20;
	public static final int SCORE_PER_QUIZ_RPT= 1;
}
