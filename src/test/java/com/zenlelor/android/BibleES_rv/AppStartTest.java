/*
 * Follows startup from the splash to the main screen. The splash's next started intent is used to
 * build MainFragmentActivity, and its book list titles are compared with the Old Testament lines
 * of the books asset. The whole window is then drawn into a 480 by 800 bitmap and saved as a PNG.
 * Native graphics mode is what lets the draw produce real pixels.
 */
package com.zenlelor.android.BibleES_rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import app.bible.Book;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: App, the splash, then the main screen's book list; prints it and writes a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsFromSplashToBookList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten seconds of looper time lets a delayed start from the splash fire.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so any extras it carries reach the main screen.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
        // Runs the work that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        ListView books = main.findViewById(R.id.book_list);
        assertNotNull(books);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            listed.add(((Book) books.getAdapter().getItem(i)).getText());
        }
        System.out.println("Libros: " + String.join(", ", listed));
        assertEquals(oldTestamentTitlesFromAssets(), listed);

        View root = main.getWindow().getDecorView();
        // The exact measure specs and the layout call give the view tree the bitmap's size before
        // it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the stream throws if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> oldTestamentTitlesFromAssets() throws Exception {
        List<String> titles = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("books"), "ISO-8859-1"))) {
            for (String line; (line = in.readLine()) != null; ) {
                // The pipe is escaped because split takes a regex; field 0 is the book number and
                // field 1 its title.
                String[] parts = line.split("\\|");
                // Numbers 1 to 39 give the 39 rows expected. A line whose first field is not a
                // number throws and fails the test.
                if (Integer.parseInt(parts[0]) < 40) titles.add(parts[1]);
            }
        }
        return titles;
    }
}
