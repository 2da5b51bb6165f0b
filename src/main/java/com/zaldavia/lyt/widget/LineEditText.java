/*
 * EditText that draws a light gray line across the bottom of the view, over the normal text
 * rendering.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText{
	public Paint linePaint;
	/**
	 * Only the attribute-set constructor exists, so this view is meant to be inflated from layout
	 * XML.
	 */
	public LineEditText(Context context, AttributeSet attrs){
		super(context,attrs);
		linePaint=new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.rgb(191,191,191));
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Drawing after super puts the line on top of the text and background.
		super.onDraw(canvas);
		// underline along the bottom edge
		canvas.drawLine(0,getHeight()-1,getWidth()-1,getHeight()-1,linePaint);
	}
}
