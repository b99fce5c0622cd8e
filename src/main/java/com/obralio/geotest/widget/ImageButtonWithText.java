/*
 * Draws a fixed text string centred over the button's normal image, using an antialiased black
 * paint sized from a dimension resource; setTextColor changes the paint and forces a redraw.
 */
package com.obralio.geotest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageButton;

import com.obralio.geotest.R;

public class ImageButtonWithText extends ImageButton{
	
	private String text;
	private Paint mTextPaint;
	public ImageButtonWithText(Context context,String text) {
		super(context);
		this.text = text;
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.imagebutton_textsize));
		mTextPaint.setColor(Color.BLACK);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		
		float tw = mTextPaint.measureText(text);
		// Paint.ascent is negative above the baseline, so it is negated to get a positive text
		// height.
		float th = -mTextPaint.ascent();

		// The baseline sits half the ascent below centre, e.g. height 100 and ascent 20 give
		// baseline 60.
		canvas.drawText(this.text, (width - tw) / 2, (height + th) / 2, this.mTextPaint);
	}
	public void setTextColor(int mTextColor) {
		this.mTextPaint.setColor(mTextColor);
		invalidate();
	}

}
