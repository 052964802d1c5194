package resources;

// String resource ids, named after their hex values
public abstract class StringRes {
    /**
     * 0x7f110004 = 2131820544 + 4 = 2131820548.
     */
    public static int string7f110004 = 2131820548;
    public static int string7f11017a = 2131820922;
    public static int string7f110186 = 2131820934;
    public static int string7f110187 = 2131820935;
}
