/*
 * Three color resource ids, kept as reassignable literal ints.
 */
package app.ads;

public abstract class ColorIds {
    public static int noAdsBlue = 2131165421;
    public static int noAdsGreen = 2131165422;
    public static int noAdsRed = 2131165423;
}
