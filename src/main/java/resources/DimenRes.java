/*
 * Holds dimension ids as public static ints whose decimal values match the hex in their names.
 * None are final, so they aren't compile-time constants: switch cases can't use them, and any code
 * can reassign one, breaking the match with its name. Every value shares the 0x7f07 high bits.
 */
package resources;

// Dimension resource ids, named after their hex values
public abstract class DimenRes {
    /**
     * Worked check: 0x7f070000 is 2131165184, and 0x48 is 72, giving 2131165256. The run from here
     * through dimen7f07005b mostly steps by one, ending at 2131165275.
     */
    public static int dimen7f070048 = 2131165256;
    public static int dimen7f070049 = 2131165257;
    public static int dimen7f07004a = 2131165258;
    public static int dimen7f07004b = 2131165259;
    public static int dimen7f07004c = 2131165260;
    public static int dimen7f07004d = 2131165261;
    public static int dimen7f07004e = 2131165262;
    public static int dimen7f07004f = 2131165263;
    public static int dimen7f070050 = 2131165264;
    public static int dimen7f070051 = 2131165265;
    public static int dimen7f070053 = 2131165267;
    public static int dimen7f070054 = 2131165268;
    public static int dimen7f070055 = 2131165269;
    public static int dimen7f070056 = 2131165270;
    public static int dimen7f070057 = 2131165271;
    public static int dimen7f070058 = 2131165272;
    public static int dimen7f070059 = 2131165273;
    public static int dimen7f07005a = 2131165274;
    public static int dimen7f07005b = 2131165275;
    /**
     * The order restarts lower here, so the table isn't sorted. 0x0e is 14, giving 2131165184 + 14
     * = 2131165198.
     */
    public static int dimen7f07000e = 2131165198;
    public static int dimen7f070010 = 2131165200;
    public static int dimen7f070011 = 2131165201;
    public static int dimen7f070012 = 2131165202;
    public static int dimen7f070015 = 2131165205;
    public static int dimen7f070016 = 2131165206;
    public static int dimen7f070017 = 2131165207;
    public static int dimen7f070018 = 2131165208;
    public static int dimen7f07001d = 2131165213;
    public static int dimen7f07001e = 2131165214;
    public static int dimen7f07001f = 2131165215;
    public static int dimen7f070021 = 2131165217;
    public static int dimen7f070022 = 2131165218;
    public static int dimen7f070023 = 2131165219;
    public static int dimen7f070026 = 2131165222;
    public static int dimen7f070028 = 2131165224;
    public static int dimen7f070029 = 2131165225;
    public static int dimen7f07002b = 2131165227;
    public static int dimen7f07002c = 2131165228;
    public static int dimen7f07002d = 2131165229;
    public static int dimen7f070033 = 2131165235;
    public static int dimen7f07003e = 2131165246;
    public static int dimen7f07003f = 2131165247;
    public static int dimen7f070040 = 2131165248;
    public static int dimen7f070041 = 2131165249;
    public static int dimen7f070042 = 2131165250;
}
