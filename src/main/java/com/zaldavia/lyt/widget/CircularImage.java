/*
 * Subclass of MaskedImage whose createMask returns an opaque black filled oval covering the view's
 * full width and height, which is a circle when the view is square.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage{

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context,AttributeSet attrs){
        super(context, attrs);
    }

    public CircularImage(Context context,AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
    }


    @Override
    public Bitmap createMask() {
        // Bitmap.createBitmap rejects a zero width or height, so this must run only after layout
        // has given the view a size.
        Bitmap mask = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float targetWidth=getWidth();
        float targetHeight=getHeight();
        RectF rectF = new RectF(0, 0, targetWidth, targetHeight);
        canvas.drawOval(rectF, paint);
        return mask;
    }

}
