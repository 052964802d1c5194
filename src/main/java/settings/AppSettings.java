/*
 * Keeps the reader's display settings in a private SharedPreferences file, the lazily loaded asset
 * fonts, a fixed marker palette and a UserDatabase, all in static fields. init fills every field
 * and must run before any other call. Until then prefs and database are null, so the getters throw
 * NullPointerException and getInstance returns null. The per-chapter marker queries go through the
 * instance to the database; everything else is static. A contrast change also rebuilds
 * BaseViewHolder's colours.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.List;

import app.bible.NumberedText;
import ui.viewholder.BaseViewHolder;

/**
 * The user's settings kept in preferences (contrast, font size, keep screen on), the custom fonts,
 * the marker palette and the database of favourites and markers. init must run first.
 */
public class AppSettings {
    private static final String PREFS = "settings", CONTRAST = "contrast", FONT_SIZE = "font_size", KEEP_SCREEN_ON = "keep_screen_on";
    private static final int MIN_FONT_SIZE = -4, MAX_FONT_SIZE = 5;
    /**
     * Marker colours by index 0..9; readable as text on the day and night backgrounds.
     */
    private static final int[] PALETTE = {0xFFE53935, 0xFFF57C00, 0xFFC0A000, 0xFF43A047, 0xFF00897B,
            0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF8D6E63};

    private static Context context;
    private static SharedPreferences prefs;
    private static UserDatabase database;
    private static AppSettings instance;
    private static Typeface typeface, italicTypeface;

    public static void init(Context c) {
        context = c;
        prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        database = new UserDatabase(c);
        instance = new AppSettings();
        BaseViewHolder.initColors(c);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Verse number to NumberedText(marker colour, label).
     */
    public HashMap<Integer, NumberedText> getVerseMarkers(int book, int chapter) {
        return database.getVerseMarkers(book, chapter);
    }

    /**
     * Numbers of the chapter's favourite verses.
     */
    public List<Integer> getMarkedVerses(int book, int chapter) {
        return database.getMarkedVerses(book, chapter);
    }

    /**
     * 0 = day colours, 1 = night colours.
     */
    public static int getContrast() {
        return prefs.getInt(CONTRAST, 0);
    }

    /**
     * Also resets the row colours, which follow the setting.
     */
    public static void toggleContrast() {
        // Flips 0 to 1 and 1 to 0. apply() updates the in-memory preferences at once, so any
        // getContrast call made after it, such as one while the colours are rebuilt, already
        // returns the new value.
        prefs.edit().putInt(CONTRAST, 1 - getContrast()).apply();
        BaseViewHolder.initColors(context);
    }

    /**
     * Steps from MIN_FONT_SIZE to MAX_FONT_SIZE, 0 by default.
     */
    public static int getFontSize() {
        return prefs.getInt(FONT_SIZE, 0);
    }

    public static void increaseFontSize() {
        // Clamped at MAX_FONT_SIZE: at 4 this writes 5, and at 5 it writes nothing, so repeated
        // presses never leave the range.
        if (getFontSize() < MAX_FONT_SIZE) prefs.edit().putInt(FONT_SIZE, getFontSize() + 1).apply();
    }

    public static void decreaseFontSize() {
        // The same clamp downwards: at -3 this writes -4, and at -4 it writes nothing.
        if (getFontSize() > MIN_FONT_SIZE) prefs.edit().putInt(FONT_SIZE, getFontSize() - 1).apply();
    }

    public static boolean isKeepScreenOn() {
        return prefs.getBoolean(KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(boolean on) {
        prefs.edit().putBoolean(KEEP_SCREEN_ON, on).apply();
    }

    /**
     * Loads the font that a Bible with "cfont=1" ships in its assets, once.
     */
    public static void loadCustomFont() {
        // A missing asset makes createFromAsset throw, so the field is only ever set to a loaded
        // font.
        if (typeface == null) typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
    }

    public static void loadCustomItalicFont() {
        if (italicTypeface == null) italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/italic.ttf");
    }

    /**
     * Null unless loadCustomFont ran; then the default typeface stays.
     */
    public static Typeface getTypeface() {
        return typeface;
    }

    public static int colorForIndex(int index) {
        // Only indexes 0..9 are valid; any other index, for example -1, throws
        // ArrayIndexOutOfBoundsException.
        return PALETTE[index];
    }

    public static int getColor(int marker) {
        return colorForIndex(marker);
    }

    public static UserDatabase getDatabase() {
        return database;
    }
}
