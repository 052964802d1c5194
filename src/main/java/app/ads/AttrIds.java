package app.ads;

/**
 * Fixed attribute ids. The fields are not final, so any code can reassign them.
 */
public abstract class AttrIds {
    public static int attrA = 2130771996;
    public static int attrB = 2130771997;
    public static int attrC = 2130771998;
    public static int attrD = 2130771999;
}
