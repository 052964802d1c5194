/*
 * Links a numbered text to a book, chapter and verse position and carries marker text.
 */
package app.bible;

public class VerseReference extends NumberedText {
    private int bookNumber, chapter, verse;
    private String bookName, bookAbbreviation, markerText;

    /**
     * Leaves the location fields at zero and empty strings; Chapter.loadMarkers uses this form, so
     * getReference then yields " 0:0".
     */
    public VerseReference(int number, String text) {
        super(number, text);
        bookNumber = 0;
        bookName = "";
        bookAbbreviation = "";
        chapter = 0;
        verse = 0;
        markerText = "";
    }

    /**
     * Resolves the book's name and abbreviation through the Bible singleton, so bookNumber must be
     * a number that getBook finds.
     */
    public VerseReference(int bookNumber, int chapterNumber, int verseNumber, String markerText, int number, String text) {
        super(number, text);
        bookName = "";
        bookAbbreviation = "";
        this.bookNumber = bookNumber;
        this.chapter = chapterNumber;
        this.verse = verseNumber;
        this.markerText = markerText;
        Book book = Bible.getInstance().getBook(bookNumber);
        bookName = book.getText();
        bookAbbreviation = book.getAbbreviation();
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public String getBookAbbreviation() {
        return bookAbbreviation;
    }

    public int getChapter() {
        return chapter;
    }

    /**
     * Formats as name, space, chapter, colon, verse: chapter 3 and verse 16 of a book titled
     * "John" give "John 3:16".
     */
    public String getReference() {
        return bookName + " " + chapter + ":" + verse;
    }

    public int getVerse() {
        return verse;
    }

    public String getMarkerText() {
        return markerText;
    }

    /**
     * Overwrites the inherited number and text in place; the location and marker fields stay as
     * they were.
     */
    public void setNumberAndText(int newNumber, String newText) {
        number = newNumber;
        text = newText;
    }
}
