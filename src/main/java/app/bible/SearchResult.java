/*
 * Holds one search hit's location and snippet; the book name is looked up from the Bible singleton
 * on first request and cached.
 */
package app.bible;

import android.text.Spannable;

public class SearchResult {
    private int bookId, chapter, verse;

    private String bookName = null, snippet;
    /**
     * Starts as null; this class never sets it.
     */
    public Spannable highlight = null;

    public SearchResult(int b, int ch, int v, String snippet) {
        bookId = b;
        chapter = ch;
        verse = v;
        this.snippet = snippet;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        // Resolved lazily, so getBook must succeed for bookId when this is first called.
        if (bookName == null) {
            bookName = Bible.getInstance().getBook(bookId).getText();
        }
        return bookName;
    }

    public int getChapter() {
        return chapter;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getVerse() {
        return verse;
    }
}
