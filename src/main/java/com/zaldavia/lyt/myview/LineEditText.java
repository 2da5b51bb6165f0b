/*
 * EditText that draws a one-pixel grey line along the bottom of its visible area.
 */
package com.zaldavia.lyt.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
	  //设置画笔  
	  private Paint mPaint;  
	  
	  public LineEditText(Context context, AttributeSet attrs) {  
	   super(context, attrs);  
	   //设置画笔格式（画笔类型，针对文本框，这里要明确要画的是线）  
	   mPaint = new Paint();  
	   mPaint.setStyle(Paint.Style.STROKE);  
	   //设置画笔颜色（这里设置为灰色）  
	   mPaint.setColor(Color.rgb(0xbf,0xbf,0xbf));  
	  }  
	  
	  @Override  
	  public void onDraw(Canvas canvas) {  
	   //首先调用父类方法，这样才能有文本框  
	   super.onDraw(canvas);  
	   //最后调用canvas的方法-drawLine完成横线绘制  
	   //方法有4个参数，分别是起点和终点的x,y坐标，单位是像素  
	   //下面这个就是左下到右下  
	   int sx = this.getScrollX();
	   // Scroll offsets keep the line at the visible bottom; with height 100 and scrollY 40 it is
	   // drawn at y 139 in content coordinates.
	   int sy = this.getScrollY();
	   canvas.drawLine(sx, sy+this.getHeight()-1, sx+this.getWidth()-1, sy+this.getHeight()-1, mPaint);  
	  }  
	 }
