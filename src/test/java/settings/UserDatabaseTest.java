/*
 * Tests the return codes of UserDatabase's favourite and bookmark changes, and checks that
 * Chapter.loadChapterData applies stored rows only to the verses of its own book and chapter.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bible.Chapter;
import app.bible.Verse;

/** The rules of the favourites and markers database, and how a loaded chapter takes them up. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    @Test
    public void changesReportWhatTheyChanged() {
        UserDatabase db = AppSettings.getDatabase();
        // An insert returns a positive id, and the same book, chapter and verse again returns -1.
        assertTrue(db.addFavourite(1, 2, 3, "a") > 0);
        assertEquals(-1, db.addFavourite(1, 2, 3, "a"));
        // Removal returns the rows removed: 0 for a verse without a favourite, 1 the first time, 0
        // once it is gone.
        assertEquals(0, db.removeFavourite(1, 2, 4));
        assertEquals(1, db.removeFavourite(1, 2, 3));
        assertEquals(0, db.removeFavourite(1, 2, 3));

        // An update before any insert changes nothing and returns 0; it does not create the
        // bookmark.
        assertEquals(0, db.updateBookmark(1, 2, 3, "x", 5));
        assertTrue(db.insertBookmark(1, 2, 3, "a", "x", 5) > 0);
        assertEquals(-1, db.insertBookmark(1, 2, 3, "a", "y", 6));
        assertEquals(1, db.updateBookmark(1, 2, 3, "y", 6));
        // Reads entry 0, so this relies on the bookmark being the only marker stored. The update
        // replaced both the text and the number.
        assertEquals(6, db.getMarkers().get(0).getNumber());
        assertEquals("y", db.getMarkers().get(0).getText());
        // Book 2 has no bookmark at 2:3, so nothing is deleted.
        assertEquals(0, db.deleteBookmark(2, 2, 3));
        assertEquals(1, db.deleteBookmark(1, 2, 3));
        assertEquals(0, db.deleteBookmark(1, 2, 3));
    }

    @Test
    public void loadChapterDataMarksTheRightVerses() {
        UserDatabase db = AppSettings.getDatabase();
        db.addFavourite(5, 2, 1, "a");
        db.insertBookmark(5, 2, 3, "c", "nota", 9);
        // These rows differ from 5:2 only in chapter or book and must mark no verse.
        db.addFavourite(5, 3, 2, "other chapter");
        db.insertBookmark(6, 2, 2, "other book", "", 1);
        Chapter chapter = new Chapter(2, "");
        // Verses 1 to 3 sit at indexes 0 to 2.
        for (int v = 1; v <= 3; v++) chapter.addVerse(new Verse(v, "v" + v));
        chapter.loadChapterData(5);

        boolean[] marked = new boolean[3];
        for (int v = 0; v < 3; v++) marked[v] = ((Verse) chapter.getVerses().get(v)).isMarked();
        // Only the favourite sets isMarked; the bookmarked verse 3 stays unmarked.
        assertEquals("[true, false, false]", java.util.Arrays.toString(marked));
        assertNull(((Verse) chapter.getVerses().get(0)).getMarker());
        assertNull(((Verse) chapter.getVerses().get(1)).getMarker());
        Verse third = (Verse) chapter.getVerses().get(2);
        // The bookmark becomes verse 3's marker, with its number and text.
        assertEquals(9, third.getMarker().getNumber());
        assertEquals("nota", third.getMarker().getText());
    }
}
