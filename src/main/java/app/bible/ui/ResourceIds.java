package app.bible.ui;

/**
 * Colour resource ids held in non-final static fields, so other classes read them at run time rather
 * than inlining constants.
 */
public abstract class ResourceIds
{
    public static int backgroundDay = R.color.background_day;
    public static int backgroundNight = R.color.background_night;
    public static int verseFlash = R.color.verse_flash;
    public static int verseHighlight = R.color.verse_highlight;
    public static int colorViewBorder = R.color.color_view_border;
    public static int primaryText = R.color.primary_text;
    public static int secondaryText = R.color.secondary_text;
    public static int secondaryTextAlt = R.color.secondary_text_alt;
}
