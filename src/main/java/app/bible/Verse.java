/*
 * Holds one verse's number, text and user state, and turns styled verse text into an Android
 * Spannable with italic runs.
 */
package app.bible;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import app.text.StyledText;

public class Verse extends NumberedText {
    /**
     * Both fields are filled by Chapter.loadChapterData from AppSettings after the verse is
     * created.
     */
    protected boolean marked = false;
    protected VerseReference marker = null;

    public Verse(int number, String text) {
        super(number, text);
    }

    /**
     * StyledText parses the markup into plain text plus paired start and end offsets. Each pair
     * becomes an exclusive italic span, so italicStarts and italicEnds must have equal length and
     * valid offsets into doc.text.
     */
    public static Spannable toSpannable(String text) {
        final StyledText doc = new StyledText();
        doc.parse(text);
        Spannable span = new SpannableString(doc.text);
        for (int i = 0; i < doc.italicStarts.size(); ++i) {
            span.setSpan(
                    new StyleSpan(Typeface.ITALIC), doc.italicStarts.get(i), doc.italicEnds.get(i),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public VerseReference getMarker() {
        return marker;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarker(VerseReference marker) {
        this.marker = marker;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
