/*
 * Collects the verses of one chapter and overlays user state from AppSettings, namely marked flags
 * and attached markers, which loadChapterData applies after all verses have been added.
 */
package app.bible;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import settings.AppSettings;

public class Chapter extends NumberedText {
    protected List verses = null;

    public Chapter(int number, String text) {
        super(number, text);
    }

    /**
     * Each marker's key is a verse number used as a 1-based index into verses, so verse 3 updates
     * index 2; the verses must be stored in order from 1.
     */
    private void loadMarkers(int bookNumber) {
        HashMap<Integer, NumberedText> markers = AppSettings.getInstance().getVerseMarkers(bookNumber, number);

        for (int verseNumber : markers.keySet()) {
            Verse verse = (Verse) verses.get(verseNumber - 1);
            NumberedText markerData = markers.get(verseNumber);
            verse.setMarker(new VerseReference(markerData.getNumber(), markerData.getText()));
        }
    }

    /**
     * Sets the marked flag on each listed verse, using the same 1-based indexing as loadMarkers.
     */
    private void markVerses(int bookNumber) {
        List markedVerseNumbers = AppSettings.getInstance().getMarkedVerses(bookNumber, number);

        for (Object item : markedVerseNumbers) {
            int verseNumber = ((Integer) item).intValue();
            Verse verse = (Verse) verses.get(verseNumber - 1);
            verse.setMarked(true);
        }
    }

    /**
     * The list is created on the first verse, so a chapter that never received a verse returns
     * null from getVerses.
     */
    public void addVerse(Verse verse) {
        if (verses == null)
            verses = new ArrayList();
        verses.add(verse);
    }

    public List getVerses() {
        return verses;
    }

    /**
     * Book.getChapter calls this once per chapter when it enters the cache, after loadChapters has
     * filled the verses.
     */
    public void loadChapterData(int bookNumber) {
        markVerses(bookNumber);
        loadMarkers(bookNumber);
    }
}
