package com.zaldavia.lyt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawables tinted in a colour resource (the timeline markers).
 */
public class VectorDrawableUtils {

    /** The drawable, or null when it can't be loaded, as its own copy tinted with colorId. */
    public static Drawable getDrawable(Context context, int drawableId, int colorId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId));
        return drawable;
    }
}
