/*
 * Runs a busy indicator while the view is visible and halts it when the view is hidden. show()
 * makes the view visible and calls play(), and the setVisibility override stops whichever
 * animation is running.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator: plays its image while visible; an animated drawable runs itself, any other
 * image spins.
 */
public class FlashView extends ImageView {

    public FlashView(Context context) {
        super(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(int drawableId) {
        setImageResource(drawableId);
    }

    /** Makes the view visible and plays it. */
    public void show() {
        setVisibility(View.VISIBLE);
        play();
    }

    public void play() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
            return;
        }
        // A spin that is already set is left alone, so repeated play() calls don't restart it from
        // 0 degrees.
        if (getAnimation() == null) {
            // The pivot is half the view's own width and height, so the image turns about its
            // centre, one full turn per 1000 ms, repeating forever at constant speed.
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            startAnimation(spin);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the spin and the drawable. Setting VISIBLE alone does not
        // restart them; show() is the call that does.
        if (visibility != View.VISIBLE) {
            clearAnimation();
            if (getDrawable() instanceof Animatable) {
                ((Animatable) getDrawable()).stop();
            }
        }
    }
}
