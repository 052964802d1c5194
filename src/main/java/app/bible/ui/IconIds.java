/*
 * Holds drawable resource ids in non-final static fields that are read at run time; MainActivity
 * uses the two flash icons for its keep-awake menu item.
 */
package app.bible.ui;

public abstract class IconIds
{
    public static int flashOff = R.drawable.ic_flash_off_white_24dp;
    public static int flashOn = R.drawable.ic_flash_on_white_24dp;
    public static int exitWhite = R.drawable.exit_white;
    public static int searchDark = R.drawable.ic_search_dark;
    public static int themedBackground = R.drawable.themed_background;
    public static int themedIcon = R.drawable.themed_icon;
}
