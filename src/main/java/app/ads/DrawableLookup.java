/*
 * Resolves a drawable by name at runtime within the app's own package, returning 0 when nothing
 * matches.
 */
package app.ads;

import android.content.Context;

public abstract class DrawableLookup {
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
