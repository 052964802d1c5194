package app.ads;

/**
 * Fixed drawable ids, not final. DrawableLookup finds drawables by name instead.
 */
public abstract class DrawableIds {
    public static int drawableA = 2131034139;
    public static int drawableB = 2131034342;
    public static int drawableC = 2131034343;
    public static int drawableD = 2131034346;
}
