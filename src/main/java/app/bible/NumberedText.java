/*
 * Number-and-text pair shared as the base for books, chapters, verses and references; subclasses
 * assign both fields directly.
 */
package app.bible;

public class NumberedText {
    protected String text;
    protected int number;

    public NumberedText(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
