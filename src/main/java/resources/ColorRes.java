/*
 * Holds color ids as mutable public static ints. For example, 0x7f060016 is 0x7f060000
 * (2131099648) plus 22, giving 2131099670.
 */
package resources;

// Color resource ids, named after their hex values
public abstract class ColorRes {
    public static int color7f060016 = 2131099670;
    public static int color7f060017 = 2131099671;
    public static int color7f060029 = 2131099689;
    public static int color7f06002a = 2131099690;
    public static int color7f060036 = 2131099702;
    public static int color7f060037 = 2131099703;
    public static int color7f06003b = 2131099707;
    public static int color7f06003c = 2131099708;
    public static int color7f06003d = 2131099709;
    public static int color7f060155 = 2131099989;
    public static int color7f060156 = 2131099990;
    public static int color7f060158 = 2131099992;
    public static int color7f060159 = 2131099993;
}
