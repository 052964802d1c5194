package app.ads;

/**
 * Fixed color ids. The fields are not final, so they can be reassigned.
 */
public abstract class ColorIds {
    public static int colorA = 2131165421;
    public static int colorB = 2131165422;
    public static int colorC = 2131165423;
}
