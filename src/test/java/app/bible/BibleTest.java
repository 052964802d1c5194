/*
 * Checks the data that Bible loads from its assets: the id and testament fields, the 66-book list
 * with names and chapter counts, and the chapter zip. loadChapters returns the whole five-chapter
 * group that holds the asked chapter. A Book keeps only the chapters of the group it last loaded.
 * The last test opens every chapter of every book and checks that its verses are numbered from one
 * with no gaps.
 */
package app.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assets that Bible reads: the id line, the book list, and the zip of five-chapter entries for every book. */
@RunWith(RobolectricTestRunner.class)
public class BibleTest {
    @Test
    public void idLineAndBookListGiveBothTestamentsInOrder() throws Exception {
        Bible bible = Bible.getInstance();
        assertEquals(10, bible.getBibleId());
        assertEquals(Testament.OTNT, bible.getFixedTestament());
        assertEquals(Testament.OT, bible.getCurrentTestament());
        assertEquals(39, bible.getOldTestamentBooks().size());
        assertEquals(27, bible.getNewTestamentBooks().size());
        // Book numbers run 1 to 66 across both lists, 39 old then 27 new, so getBook(n) returns
        // the book numbered n.
        for (int n = 1; n <= 66; n++) assertEquals(n, bible.getBook(n).getNumber());
        Book genesis = bible.getBook(1);
        assertEquals("Génesis", genesis.getText());
        assertEquals("Gn", genesis.getAbbreviation());
        assertEquals(50, genesis.getChapterCount());
        assertEquals(150, bible.getBook(19).getChapterCount());
        assertEquals(22, bible.getBook(66).getChapterCount());
        assertEquals(Testament.NT, bible.getTestamentForBook(40));
        // A line break inside the line to decode makes decodeLine throw.
        assertThrows(RuntimeException.class, () -> Bible.decodeLine("1|1|a\nb", "ISO-8859-1"));
    }

    @Test
    public void oneZipEntryHoldsFiveChapters() {
        Bible bible = Bible.getInstance();
        // Groups start at (c−1)/5×5+1 in integer division: chapter 5 gives 1..5, 6 gives 6..10,
        // and 150 gives 146..150.
        assertChapters(bible.loadChapters(1, 1), 1, 5);
        assertChapters(bible.loadChapters(1, 5), 1, 5);
        assertChapters(bible.loadChapters(1, 6), 6, 10);
        assertChapters(bible.loadChapters(19, 150), 146, 150);
        Book exodus = bible.getBook(2);
        // Asking Exodus for chapter 7 loads the 6..10 group, so 6 and 10 are present while 5 and
        // 11 from the neighbouring groups are not.
        assertNotNull(exodus.getChapter(7));
        assertTrue(exodus.hasChapter(6) && exodus.hasChapter(10));
        assertFalse(exodus.hasChapter(5) || exodus.hasChapter(11));
    }

    @Test
    public void everyChapterOfEveryBookOpensWithVersesNumberedFromOne() {
        Bible bible = Bible.getInstance();
        for (int b = 1; b <= 66; b++) {
            Book book = bible.getBook(b);
            for (int c = 1; c <= book.getChapterCount(); c++) {
                Chapter chapter = book.getChapter(c);
                assertNotNull(book.getText() + " " + c, chapter);
                List<?> verses = chapter.getVerses();
                assertFalse(verses.isEmpty());
                for (int v = 0; v < verses.size(); v++) {
                    assertEquals(v + 1, ((Verse) verses.get(v)).getNumber());
                }
            }
        }
    }

    /**
     * Checks both the count and that the numbers rise by one from first with no gaps.
     */
    private static void assertChapters(List<?> chapters, int first, int last) {
        assertEquals(last - first + 1, chapters.size());
        for (int i = 0; i < chapters.size(); i++) {
            assertEquals(first + i, ((Chapter) chapters.get(i)).getNumber());
        }
    }
}
