/*
 * Stores favourites and markers in two tables of a version-1 SQLite database that is created on
 * first use; each table allows one row per (book, chapter, verse). Writes go through
 * getWritableDatabase and reads through getReadableDatabase, and both open the file lazily. Verse
 * filters share WHERE_VERSE with args. The lists come back through cursors that try-with-resources
 * closes. The two per-chapter queries are package-private, so callers reach them through
 * AppSettings.
 */
package settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bible.NumberedText;
import app.bible.VerseReference;

/**
 * The user's favourites and markers, each keyed by (book, chapter, verse). Insert returns the row
 * id or -1, update and delete the number of rows changed. A closed database reopens on next use.
 */
public class UserDatabase extends SQLiteOpenHelper {
    private static final String FAVOURITES = "favourites", MARKERS = "markers", WHERE_VERSE = "book=? AND chapter=? AND verse=?";

    public UserDatabase(Context context) {
        super(context, "user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint makes a second insert for the same verse fail: insert then returns
        // -1, and the first row, with its text, is kept.
        db.execSQL("CREATE TABLE favourites (book INTEGER, chapter INTEGER, verse INTEGER, text TEXT, UNIQUE(book, chapter, verse))");
        db.execSQL("CREATE TABLE markers (book INTEGER, chapter INTEGER, verse INTEGER, text TEXT, label TEXT, marker INTEGER, UNIQUE(book, chapter, verse))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Turns ints into the String selection arguments that SQLite binds, e.g. (1, 3, 16) becomes
     * {"1", "3", "16"}; the INTEGER affinity of the columns makes "16" compare equal to 16.
     */
    private static String[] args(int... values) {
        String[] s = new String[values.length];
        for (int i = 0; i < values.length; i++) s[i] = Integer.toString(values[i]);
        return s;
    }

    private static ContentValues verseValues(int book, int chapter, int verse, String verseText) {
        ContentValues v = new ContentValues();
        v.put("book", book);
        v.put("chapter", chapter);
        v.put("verse", verse);
        v.put("text", verseText);
        return v;
    }

    public long addFavourite(int book, int chapter, int verse, String verseText) {
        return getWritableDatabase().insert(FAVOURITES, null, verseValues(book, chapter, verse, verseText));
    }

    public int removeFavourite(int book, int chapter, int verse) {
        return getWritableDatabase().delete(FAVOURITES, WHERE_VERSE, args(book, chapter, verse));
    }

    /**
     * Adding a marker to a verse that already has one returns -1 and changes nothing;
     * updateBookmark is the way to change its label or colour.
     */
    public long insertBookmark(int book, int chapter, int verse, String verseText, String label, int marker) {
        ContentValues v = verseValues(book, chapter, verse, verseText);
        v.put("label", label);
        v.put("marker", marker);
        return getWritableDatabase().insert(MARKERS, null, v);
    }

    /**
     * Changes only the label and the marker, never the stored verse text. It returns 0 when the
     * verse has no marker row, and no row is created.
     */
    public int updateBookmark(int book, int chapter, int verse, String label, int marker) {
        ContentValues v = new ContentValues();
        v.put("label", label);
        v.put("marker", marker);
        return getWritableDatabase().update(MARKERS, v, WHERE_VERSE, args(book, chapter, verse));
    }

    public int deleteBookmark(int book, int chapter, int verse) {
        return getWritableDatabase().delete(MARKERS, WHERE_VERSE, args(book, chapter, verse));
    }

    /**
     * Favourites in Bible order, as VerseReference(book, chapter, verse, verse text, -1 (no marker), "").
     */
    public List<VerseReference> getFavourites() {
        List<VerseReference> list = new ArrayList<>();
        // The try block closes the cursor even if reading a row throws; an empty table gives an
        // empty list, never null.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT book, chapter, verse, text FROM favourites ORDER BY book, chapter, verse", null)) {
            while (c.moveToNext()) list.add(new VerseReference(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), -1, ""));
        }
        return list;
    }

    /**
     * Markers in Bible order, as VerseReference(book, chapter, verse, verse text, marker, label).
     */
    public List<VerseReference> getMarkers() {
        List<VerseReference> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT book, chapter, verse, text, marker, label FROM markers ORDER BY book, chapter, verse", null)) {
            while (c.moveToNext()) list.add(new VerseReference(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getInt(4), c.getString(5)));
        }
        return list;
    }

    HashMap<Integer, NumberedText> getVerseMarkers(int book, int chapter) {
        HashMap<Integer, NumberedText> map = new HashMap<>();
        // A verse can't repeat within a chapter because of the table's UNIQUE constraint, so put
        // never overwrites an entry.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT verse, marker, label FROM markers WHERE book=? AND chapter=?", args(book, chapter))) {
            while (c.moveToNext()) map.put(c.getInt(0), new NumberedText(c.getInt(1), c.getString(2)));
        }
        return map;
    }

    List<Integer> getMarkedVerses(int book, int chapter) {
        List<Integer> list = new ArrayList<>();
        // There is no ORDER BY, so the verse numbers come in whatever order SQLite returns them.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT verse FROM favourites WHERE book=? AND chapter=?", args(book, chapter))) {
            while (c.moveToNext()) list.add(c.getInt(0));
        }
        return list;
    }
}
