/*
 * Starts AboutActivity and MainActivity in Robolectric and checks the about text's bold app name
 * and the intent the about menu item starts.
 */
package com.zenlelor.android.BibleES_rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The older version's pair: its main screen opens the about screen, which names the app in bold. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsSpanishTextWithAppNameInBold() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text is the first child of the content frame; the cast fails if the layout
        // puts anything else first.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        Spanned shown = (Spanned) text.getText();
        String name = about.getString(R.string.app_name);
        // Index of the name's first occurrence, or -1 if it is absent.
        int start = shown.toString().indexOf(name);
        assertTrue(shown.toString().startsWith("Si usted desea apoyar"));
        // getSpans returns the spans that overlap the name. The first must be bold and must start
        // exactly where the name does.
        StyleSpan[] spans = shown.getSpans(start, start + name.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(start, shown.getSpanStart(spans[0]));
    }

    @Test
    public void olderMainStartsWithBookListAndOpensAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 39 rows, the same count AppStartTest reads from the books asset for numbers below 40.
        assertEquals(39, ((ListView) main.findViewById(R.id.book_list)).getAdapter().getCount());
        // A RoboMenuItem calls the handler directly, without inflating the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnm_about));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }
}
