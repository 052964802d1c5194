package app.bible.ui;

/**
 * Raw resource ids held in non-final static fields, so other classes read them at run time rather
 * than inlining constants.
 */
public abstract class ResourceIds
{
    public static int woa = R.raw.woa;
    public static int wnt = R.raw.wnt;
    public static int wto = R.raw.wto;
    public static int wtnt = R.raw.wtnt;
    public static int wtot = R.raw.wtot;
    public static int exActs = R.raw.ex_acts;
    public static int exGal = R.raw.ex_gal;
    public static int exJohn = R.raw.ex_john;
    public static int tntA = R.raw.tnt_a;
    public static int tntLogo = R.raw.tnt_logo;
    public static int totA = R.raw.tot_a;
    public static int totLogo = R.raw.tot_logo;
    public static int woaA = R.raw.woa_a;
    public static int woa2 = R.raw.woa_2;
    public static int woa3 = R.raw.woa_3;
}
