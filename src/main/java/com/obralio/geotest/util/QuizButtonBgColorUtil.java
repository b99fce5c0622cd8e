/*
 * Maps a running number onto a repeating cycle of button background drawables.
 */
package com.obralio.geotest.util;

import com.obralio.geotest.R;

public class QuizButtonBgColorUtil {

	static int[] bgs = {
		R.drawable.red_bg, R.drawable.green_bg, R.drawable.blue_bg,
		R.drawable.purple_bg, R.drawable.color1_bg, R.drawable.color2_bg,
		R.drawable.color3_bg, R.drawable.color4_bg, R.drawable.color5_bg,
		R.drawable.color6_bg, R.drawable.color7_bg, R.drawable.color8_bg,
		R.drawable.color9_bg
	};
	
	
	/**
	 * Wraps order over the thirteen drawables, so order 14 gives 14 % 13 = 1, which is green_bg. A
	 * negative order gives a negative index and throws.
	 */
	public static int getBgColor(int order) {
		int seq = order % bgs.length;
		return bgs[seq];
	}
}
