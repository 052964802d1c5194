/*
 * Runs the main screen's reading flows through a real MainFragmentActivity. The flows are the book
 * list, chapter grid, chapter view, testament switch, font size, keep-awake, contrast and the back
 * key. Helpers act the way a user would: pick clicks a list item with its adapter id, tap fires a
 * toolbar menu item, and back sends a back-key press, each followed by idle. Some tests call start
 * twice; the second activity shows that settings carry over. One test edits the Bible singleton
 * through reflection to imitate a one-testament Bible.
 */
package app.bible.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;
import app.bible.Bible;
import app.bible.Book;
import app.bible.Testament;
import app.bible.Verse;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reading jobs of the main screen, run as a user would: taps on lists, menu items, buttons and back. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Reassigned by each start; the helpers always act on the newest activity.
     */
    private MainFragmentActivity a;

    private void start() {
        a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The toolbar with the action_bar id holds the options menu, so tests read item titles,
     * visibility and icons from it.
     */
    private Menu menu() {
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private void tap(int menuId) {
        menu().performIdentifierAction(menuId, 0);
        idle();
    }

    private void pick(int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        // The view argument is null and the id comes from the adapter, matching what the screens'
        // item listeners receive.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    private void back() {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Robolectric's ViewAnimator shadow keeps its own index, so the text set last is in getNextView(). */
    private String switcherText(int barId) {
        TextSwitcher s = a.findViewById(barId).findViewById(ViewIds.textSwitcherId);
        return ((TextView) s.getNextView()).getText().toString();
    }

    private void openChapter(int bookPosition, int chapterPosition) {
        pick(ViewIds.bookList, bookPosition);
        pick(ViewIds.chapterGrid, chapterPosition);
    }

    /**
     * Reads the first child view, so it needs the list already laid out by the activity's own
     * pass.
     */
    private TextView firstRowText(int listId) {
        ListView list = a.findViewById(listId);
        return list.getChildAt(0).findViewById(ViewIds.primaryText);
    }

    private int background() {
        return ((ColorDrawable) a.findViewById(ViewIds.rootContainer).getBackground()).getColor();
    }

    @Test
    public void bookOpensGridOfItsChaptersAndBackReturnsToBooks() {
        start();
        assertEquals("Antiguo Testamento", switcherText(ViewIds.titlebar));
        assertEquals(39, ((ListView) a.findViewById(ViewIds.bookList)).getAdapter().getCount());
        // Position 1 is Exodus; the flipper moves to child 1, the chapter grid, and the title bar
        // shows the book name.
        pick(ViewIds.bookList, 1);
        ViewFlipper flipper = a.findViewById(ViewIds.flipper);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("Éxodo", switcherText(ViewIds.titlebar));
        AdapterView<?> grid = a.findViewById(ViewIds.chapterGrid);
        // Grid items are the chapter numbers themselves, 1 through 40.
        assertEquals(40, grid.getAdapter().getCount());
        assertEquals(1, grid.getAdapter().getItem(0));
        assertEquals(40, grid.getAdapter().getItem(39));
        back();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("Antiguo Testamento", switcherText(ViewIds.titlebar));
        // Back from the grid returns to the books without an exit dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void testamentItemSwitchesBooksAndNamesTheOtherTestament() {
        start();
        // The testament item is titled with the other testament, and find-book stays hidden while
        // both testaments exist.
        assertEquals("Nuevo Testamento", menu().findItem(ViewIds.menuTestament).getTitle().toString());
        assertFalse(menu().findItem(ViewIds.menuFindBook).isVisible());
        pick(ViewIds.bookList, 0);
        // Switching from inside a book's grid sends the flipper back to the book list, now listing
        // the 27 New Testament books.
        tap(ViewIds.menuTestament);
        ListView books = a.findViewById(ViewIds.bookList);
        assertEquals(27, books.getAdapter().getCount());
        assertEquals("Mateo", ((Book) books.getAdapter().getItem(0)).getText());
        assertEquals(0, ((ViewFlipper) a.findViewById(ViewIds.flipper)).getDisplayedChild());
        assertEquals("Nuevo Testamento", switcherText(ViewIds.titlebar));
        assertEquals("Antiguo Testamento", menu().findItem(ViewIds.menuTestament).getTitle().toString());
    }

    @Test
    public void oneTestamentBibleHidesTheSwitchAndShowsFindBook() throws Exception {
        // Emptying the New Testament list and setting fixedTestament to OT by reflection makes the
        // singleton look like a one-testament Bible before the activity starts.
        Bible.getInstance().getNewTestamentBooks().clear();
        Field fixed = Bible.class.getDeclaredField("fixedTestament");
        fixed.setAccessible(true);
        fixed.set(Bible.getInstance(), Testament.OT);
        start();
        assertFalse(menu().findItem(ViewIds.menuTestament).isVisible());
        assertTrue(menu().findItem(ViewIds.menuFindBook).isVisible());
    }

    @Test
    public void chapterShowsItsVersesAndSteps() {
        start();
        // Book position 0 and grid position 2 open Genesis 3; the navigation text is "Capítulo",
        // two spaces, then chapter/count.
        openChapter(0, 2);
        assertEquals("Antiguo Testamento", a.getTitle().toString());
        assertEquals("Génesis", ((TextView) a.findViewById(ViewIds.titleViewId)).getText().toString());
        assertEquals("Capítulo  3/50", switcherText(ViewIds.navigation));
        ListView verses = a.findViewById(ViewIds.bookmarkList);
        Verse first = (Verse) verses.getAdapter().getItem(0);
        assertEquals(1, first.getNumber());
        assertEquals("1", ((TextView) verses.getChildAt(0).findViewById(ViewIds.countText)).getText().toString());
        assertEquals(first.getText(), firstRowText(ViewIds.bookmarkList).getText().toString());
        assertEquals(Bible.getInstance().getBook(1).getChapter(3).getVerses().size(), verses.getAdapter().getCount());
        a.findViewById(ViewIds.rightButtonId).performClick();
        idle();
        assertEquals("Capítulo  4/50", switcherText(ViewIds.navigation));
        // The right button loads the next chapter into the same list, so its first item becomes
        // chapter 4's first verse.
        assertEquals(Bible.getInstance().getBook(1).getChapter(4).getVerses().get(0), verses.getAdapter().getItem(0));
        a.findViewById(ViewIds.leftButtonId).performClick();
        idle();
        assertEquals("Capítulo  3/50", switcherText(ViewIds.navigation));
    }

    @Test
    public void unknownBookOpensAnEmptyChapterScreen() {
        start();
        ChapterFragment chapter = new ChapterFragment();
        Bundle args = new Bundle();
        args.putInt("bookNo", 0);
        chapter.setArguments(args);
        // A ChapterFragment whose bookNo is 0, which matches no book, is swapped in directly; it
        // sets no adapter and leaves the title on the testament.
        a.getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, chapter).commitNow();
        idle();
        assertNull(((ListView) a.findViewById(ViewIds.bookmarkList)).getAdapter());
        assertEquals("Antiguo Testamento", a.getTitle().toString());
    }

    @Test
    public void chapterButtonsStayWithinOneToTheChapterCount() {
        start();
        openChapter(0, 0);
        // At chapter 1 the left button changes nothing.
        a.findViewById(ViewIds.leftButtonId).performClick();
        idle();
        assertEquals("Capítulo  1/50", switcherText(ViewIds.navigation));
        back();
        // Grid position 49 is chapter 50, the last; the right button then leaves the chapter and
        // its verses unchanged.
        pick(ViewIds.chapterGrid, 49);
        a.findViewById(ViewIds.rightButtonId).performClick();
        idle();
        assertEquals("Capítulo  50/50", switcherText(ViewIds.navigation));
        assertEquals(Bible.getInstance().getBook(1).getChapter(50).getVerses().get(0),
                ((ListView) a.findViewById(ViewIds.bookmarkList)).getAdapter().getItem(0));
    }

    @Test
    public void textSizeAndKeepAwakeFollowTheChapterMenuAndAreKept() {
        start();
        openChapter(0, 0);
        float size = firstRowText(ViewIds.bookmarkList).getTextSize();
        tap(ViewIds.menuFontIncrease);
        float scaled = a.getResources().getDisplayMetrics().scaledDensity;
        // One step adds 2 sp, which is 2 × scaledDensity in pixels; the 0.5 tolerance absorbs
        // rounding of the pixel size.
        assertEquals(size + 2 * scaled, firstRowText(ViewIds.bookmarkList).getTextSize(), 0.5f);
        assertFalse((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The icon's source resource tells whether the keep-awake item is off or on, and it
        // changes together with FLAG_KEEP_SCREEN_ON.
        assertEquals(IconIds.flashOff, shadowOf(menu().findItem(ViewIds.menuKeepAwake).getIcon()).getCreatedFromResId());
        tap(ViewIds.menuKeepAwake);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(IconIds.flashOn, shadowOf(menu().findItem(ViewIds.menuKeepAwake).getIcon()).getCreatedFromResId());

        // A new activity comes up already kept awake, and its chapter text keeps the larger size.
        start();
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        openChapter(0, 0);
        assertEquals(size + 2 * scaled, firstRowText(ViewIds.bookmarkList).getTextSize(), 0.5f);
    }

    @Test
    public void fontSizeStopsAtMinusFourAndFive() {
        start();
        openChapter(0, 0);
        // Seven increases hit the upper bound of 5, and the increase item is disabled there.
        for (int i = 0; i < 7; i++) tap(ViewIds.menuFontIncrease);
        assertEquals(5, settings.AppSettings.getFontSize());
        assertFalse(menu().findItem(ViewIds.menuFontIncrease).isEnabled());
        // Eleven decreases are enough to go from 5 down to −4; at −4 decrease is disabled and
        // increase is enabled again.
        for (int i = 0; i < 11; i++) tap(ViewIds.menuFontDecrease);
        assertEquals(-4, settings.AppSettings.getFontSize());
        assertFalse(menu().findItem(ViewIds.menuFontDecrease).isEnabled());
        assertTrue(menu().findItem(ViewIds.menuFontIncrease).isEnabled());
    }

    @Test
    public void contrastSwitchesDayAndNightColoursAndIsKept() {
        start();
        int dayText = firstRowText(ViewIds.bookList).getCurrentTextColor();
        assertEquals(a.getColor(ResourceIds.backgroundDay), background());
        tap(ViewIds.menuContrast);
        assertEquals(a.getColor(ResourceIds.backgroundNight), background());
        int nightText = firstRowText(ViewIds.bookList).getCurrentTextColor();
        assertNotEquals(dayText, nightText);
        // In night mode the list text uses the secondaryTextAlt colour, and the root background
        // uses backgroundNight.
        assertEquals(a.getColor(ResourceIds.secondaryTextAlt), nightText);

        // The night setting carries over to a new activity and to the chapter screen it opens.
        start();
        assertEquals(a.getColor(ResourceIds.backgroundNight), background());
        openChapter(0, 0);
        assertEquals(a.getColor(ResourceIds.backgroundNight), background());
        assertEquals(a.getColor(ResourceIds.secondaryTextAlt), firstRowText(ViewIds.bookmarkList).getCurrentTextColor());
    }

    @Test
    public void backLeavesTheChapterForTheBooksThenAsksBeforeClosing() {
        start();
        openChapter(0, 0);
        // The first back leaves the chapter for the grid; the second returns to the books; only
        // the third opens the "Salir" exit dialog.
        back();
        assertEquals(1, ((ViewFlipper) a.findViewById(ViewIds.flipper)).getDisplayedChild());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Salir", shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
    }
}
