/*
 * Holds drawable ids as public static ints whose decimal values equal the hex in their names.
 * Being non-final, they aren't compile-time constants: they can't label switch cases, and a
 * reassignment anywhere would leave a field's name and value out of step. Every value shares the
 * 0x7f08 high bits.
 */
package resources;

// Drawable resource ids, named after their hex values
public abstract class DrawableRes {
    /**
     * Worked check: 0x7f080000 is 2131230720, and 0x193 is 403, giving 2131231123.
     */
    public static int drawable7f080193 = 2131231123;
    public static int drawable7f080194 = 2131231124;
    public static int drawable7f080195 = 2131231125;
    public static int drawable7f080196 = 2131231126;
    public static int drawable7f080197 = 2131231127;
    public static int drawable7f08019c = 2131231132;
    public static int drawable7f0801aa = 2131231146;
    public static int drawable7f0801ad = 2131231149;
    public static int drawable7f0801be = 2131231166;
    public static int drawable7f0801bf = 2131231167;
    public static int drawable7f0801d5 = 2131231189;
    public static int drawable7f0801d6 = 2131231190;
    public static int drawable7f0801e0 = 2131231200;
    public static int drawable7f0801e1 = 2131231201;
    public static int drawable7f0801e2 = 2131231202;
    public static int drawable7f0801f0 = 2131231216;
    /**
     * The list drops back to lower ids here, so it isn't sorted. 0x33 is 51, giving 2131230720 +
     * 51 = 2131230771.
     */
    public static int drawable7f080033 = 2131230771;
    public static int drawable7f080034 = 2131230772;
    public static int drawable7f080035 = 2131230773;
    public static int drawable7f080038 = 2131230776;
    public static int drawable7f080039 = 2131230777;
    public static int drawable7f08003b = 2131230779;
    public static int drawable7f08003f = 2131230783;
    public static int drawable7f080041 = 2131230785;
    public static int drawable7f080042 = 2131230786;
    public static int drawable7f08004b = 2131230795;
    public static int drawable7f080076 = 2131230838;
    public static int drawable7f08009b = 2131230875;
    public static int drawable7f08009c = 2131230876;
    public static int drawable7f0800a1 = 2131230881;
    public static int drawable7f0800a2 = 2131230882;
    public static int drawable7f0800a8 = 2131230888;
    public static int drawable7f0800c5 = 2131230917;
    public static int drawable7f0800e0 = 2131230944;
    public static int drawable7f080121 = 2131231009;
    public static int drawable7f08016c = 2131231084;
    public static int drawable7f08018a = 2131231114;
    public static int drawable7f08018b = 2131231115;
    public static int drawable7f08018c = 2131231116;
    public static int drawable7f080190 = 2131231120;
    public static int drawable7f080191 = 2131231121;
    public static int drawable7f080192 = 2131231122;
}
