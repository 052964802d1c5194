/*
 * Four drawable resource ids, kept as reassignable literal ints.
 */
package app.ads;

public abstract class DrawableIds {
    public static int drawableA = 2131034139;
    public static int textBlue = 2131034342;
    public static int textGreen = 2131034343;
    public static int textRed = 2131034346;
}
