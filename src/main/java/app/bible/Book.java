/*
 * Holds one book's title, abbreviation and chapter count, and loads chapters on demand through the
 * Bible singleton, caching every chapter returned in the same block.
 */
package app.bible;

import java.util.HashMap;
import java.util.List;

public class Book extends NumberedText {
    protected final String abbreviation;
    protected final int chapterCount;
    /**
     * Keyed by chapter number; created lazily by whichever of getChapter or hasChapter runs first.
     */
    HashMap chaptersCache = null;

    public Book(int bookId, String title, String shortTitle, int chapterCount) {
        super(bookId, title);
        abbreviation = shortTitle;
        this.chapterCount = chapterCount;
    }

    /**
     * On a cache miss it loads the whole block containing chapterId, caches each chapter and
     * applies its user data once. It returns null if the block lacked the requested chapter.
     */
    public Chapter getChapter(int chapterId) {
        if (chaptersCache == null)
            chaptersCache = new HashMap<>();

        Chapter chapter = (Chapter) chaptersCache.get(chapterId);

        if (chapter == null) {
            List chapters = Bible.getInstance().loadChapters(number, chapterId);
            for (Object item : chapters) {
                chapter = (Chapter) item;
                chaptersCache.put(chapter.number, chapter);
                chapter.loadChapterData(getNumber());
            }

            return (Chapter) chaptersCache.get(chapterId);
        } else {
            return chapter;
        }
    }

    /**
     * Checks the cache only and never triggers loading, which is why Bible.getVerse sees only
     * chapters fetched earlier.
     */
    public boolean hasChapter(int chapterId) {
        if (chaptersCache == null)
            chaptersCache = new HashMap();
        return chaptersCache.get(chapterId) != null;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
