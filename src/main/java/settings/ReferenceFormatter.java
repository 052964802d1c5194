/*
 * Builds the short "book chapter:verse" label and converts sp text sizes into whole pixels for
 * this screen.
 */
package settings;

import android.content.Context;
import android.util.TypedValue;

public class ReferenceFormatter {
    /**
     * "Gn 3:16"
     */
    public static String format(String book, int chapter, int verse) {
        return book + " " + chapter + ":" + verse;
    }

    /**
     * A text size in sp, in pixels of this screen (for setTextSize with COMPLEX_UNIT_PX).
     */
    public static int toPixels(Context context, int sp) {
        // Rounds the scaled float to the nearest pixel: 18 sp at a scaled density of 2.0 gives 36
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
