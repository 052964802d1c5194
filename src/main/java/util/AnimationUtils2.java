/*
 * Builds horizontal slide animations measured in parent widths, a new one on every call. The
 * duration is read when an animation is built, so init must run before the first slide for the
 * platform value to apply.
 */
package util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides by the parent's width, for the ViewFlipper pages: forward is in from the right and out to
 * the left, back the reverse.
 */
public class AnimationUtils2 {
    /**
     * This value is used until init replaces it with the platform's medium animation time.
     */
    private static long duration = 300;

    public static void init(Context context) {
        duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public static Animation inFromRight() {
        return slide(1, 0);
    }

    public static Animation outToLeft() {
        return slide(0, -1);
    }

    public static Animation inFromLeft() {
        return slide(-1, 0);
    }

    public static Animation outToRight() {
        return slide(0, 1);
    }

    private static Animation slide(float fromX, float toX) {
        // 1 means one full parent width to the right and -1 one to the left; the vertical values
        // stay 0, so pages move only sideways.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        a.setDuration(duration);
        return a;
    }
}
