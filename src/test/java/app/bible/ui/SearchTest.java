/*
 * Drives the search screen of MainFragmentActivity through small helpers that press a key, click
 * or select and then idle the main looper, so every step's posted work has run before the next
 * assertion. search types a query and reads the listed SearchResult items as "book chapter:verse"
 * strings. expected builds the same strings straight from the Bible model, so each test compares
 * the app's hit list against a separate scan of the text. The executor override in setUp comes
 * before the activity is built, so it applies to every SearchTask the activity starts.
 */
package app.bible.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import app.bible.Bible;
import app.bible.Book;
import app.bible.SearchResult;
import app.bible.Verse;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** Search: opening it, a query through the progress dialog to the list, a hit to its verse and back, the query rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
  /**
   * Kept for controller.recreate(); activity holds the instance from setup and is not refreshed
   * after a recreate.
   */
  private ActivityController<MainFragmentActivity> controller;
  private MainFragmentActivity activity;

  @Before
  public void setUp() {
    // SearchTask's background part runs at once; onPostExecute still waits for the main looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
    activity = controller.get();
    idle();
  }

  /**
   * Runs what is posted to the main looper and advances its clock by one second, so delayed posts
   * inside that second also run; every helper that acts on the UI ends here.
   */
  private void idle() {
    shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
  }

  /**
   * Returns null if the id is not in the current layout, so the caller's cast or call then fails.
   */
  private <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  /**
   * Calls onKeyDown directly, so only the activity's own key handling is exercised, not the
   * window's dispatch.
   */
  private void key(int code) {
    activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    idle();
  }

  private void tap(int id) {
    view(id).performClick();
    idle();
  }

  /**
   * Position 0 is the whole-testament entry and each book follows it, which is why book list item
   * 3 shows up at spinner position 4 in the first test.
   */
  private void choose(int position) {
    ((Spinner) view(R.id.search_spinner)).setSelection(position);
    idle();
  }

  private String spinnerText() {
    return (String) ((Spinner) view(R.id.search_spinner)).getSelectedItem();
  }

  private boolean checked(int id) {
    return ((ToggleButton) view(id)).isChecked();
  }

  /** Types the query, taps the button and returns the listed hits as "book chapter:verse". */
  private List<String> search(String query) {
    ((TextView) view(R.id.search_edit)).setText(query);
    // tap idles, so the task's onPostExecute has filled the list before it is read.
    tap(R.id.search_button);
    ListView list = view(android.R.id.list);
    List<String> refs = new ArrayList<>();
    // Items keep the adapter's order, and assertEquals against expected needs that exact order.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      SearchResult r = (SearchResult) list.getAdapter().getItem(i);
      refs.add(r.getBookId() + " " + r.getChapter() + ":" + r.getVerse());
    }
    return refs;
  }

  /**
   * Reads the latest dialog as a progress dialog; a ClassCastException here means the latest
   * dialog was of another kind.
   */
  private static String dialogMessage() {
    return ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString();
  }

  /** The verses of the books numbered from..to that hold every keyword, read through the Bible model. */
  private static List<String> expected(int from, int to, String... keywords) {
    // Books, then chapters from 1, then verses in list order, so refs come out in the order the
    // app lists hits.
    List<String> refs = new ArrayList<>();
    for (int n = from; n <= to; n++) {
      Book book = Bible.getInstance().getBook(n);
      for (int c = 1; c <= book.getChapterCount(); c++)
        verses:
        for (Verse v : (List<Verse>) book.getChapter(c).getVerses()) {
          // Only the verse text is lowercased, so keywords must be passed in lowercase. A keyword
          // with a space is matched as one substring, which is how a quoted phrase is checked. The
          // labelled continue skips the verse at the first missing keyword.
          for (String k : keywords) if (!v.getText().toLowerCase().contains(k)) continue verses;
          refs.add(n + " " + c + ":" + v.getNumber());
        }
    }
    return refs;
  }

  @Test
  public void opensFromSearchKeyAndMenuSetToTheSelectedBook() {
    // With no book chosen yet, the search opens on the Old Testament with the whole-testament
    // entry selected.
    key(KeyEvent.KEYCODE_SEARCH);
    assertTrue(checked(R.id.search_toggle_ot));
    assertFalse(checked(R.id.search_toggle_nt));
    assertEquals("Biblia - Antiguo Testamento", spinnerText());

    key(KeyEvent.KEYCODE_BACK);
    // The assertions below show the flow: after menu_testament the book list holds New Testament
    // books, and opening item 3 makes the search open on that testament with that book
    // preselected.
    shadowOf(activity).clickMenuItem(R.id.menu_testament);
    idle();
    ListView books = view(R.id.book_list);
    books.performItemClick(books.getChildAt(3), 3, 3);
    idle();
    shadowOf(activity).clickMenuItem(R.id.menu_search);
    idle();
    assertTrue(checked(R.id.search_toggle_nt));
    assertFalse(checked(R.id.search_toggle_ot));
    assertEquals(4, ((Spinner) view(R.id.search_spinner)).getSelectedItemPosition());
    assertEquals("Juan", spinnerText());
  }

  @Test
  public void searchListsMarkedHitsAndOpensTheVerseThenBack() {
    key(KeyEvent.KEYCODE_SEARCH);
    tap(R.id.search_toggle_nt);
    choose(4);
    // An upper-case query finds the same verses as lower-case luz, and the dialog lists the
    // keyword lowercased.
    List<String> hits = search("LUZ");
    assertEquals(expected(43, 43, "luz"), hits);
    assertEquals("Palabras buscadas: 'luz'\n", dialogMessage());
    // The progress dialog is closed once the results arrive, and the toast reports the count.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(hits.size() + " versículos encontrados", ShadowToast.getTextOfLatestToast());

    ListView list = view(android.R.id.list);
    SearchResult hit = (SearchResult) list.getAdapter().getItem(1);
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("Juan " + hit.getChapter() + ":" + hit.getVerse(), ((TextView) row.findViewById(ViewIds.primaryText)).getText().toString());
    Spanned text = (Spanned) ((TextView) row.findViewById(ViewIds.secondaryText)).getText();
    // Takes the first highlight span; the text it covers must be a keyword occurrence, compared
    // lowercased because the verse may capitalise it.
    BackgroundColorSpan mark = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
    assertEquals("luz", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString().toLowerCase());

    // Opening a hit switches to the chapter's verse list with that verse selected.
    list.performItemClick(list.getChildAt(1), 1, 1);
    idle();
    ListView verses = view(R.id.bookmark_list);
    Verse shown = (Verse) verses.getAdapter().getItem(verses.getSelectedItemPosition());
    // Verse numbers start at 1, so verse n sits at index n-1; assertSame requires the very object
    // held by the model.
    assertSame(Bible.getInstance().getBook(43).getChapter(hit.getChapter()).getVerses().get(hit.getVerse() - 1), shown);
    // getChildAt counts only rows on screen, so the selected position is offset by the first
    // visible one; a ColorDrawable background marks the selected verse.
    assertTrue(verses.getChildAt(verses.getSelectedItemPosition() - verses.getFirstVisiblePosition()).getBackground() instanceof ColorDrawable);

    // Back returns to the same search, with its result list, toggle and book intact.
    key(KeyEvent.KEYCODE_BACK);
    assertEquals(hits.size(), ((ListView) view(android.R.id.list)).getAdapter().getCount());
    assertTrue(checked(R.id.search_toggle_nt));
    assertEquals("Juan", spinnerText());
  }

  @Test
  public void rotatingWhileASearchRunsTakesItsDialogAlong() {
    key(KeyEvent.KEYCODE_SEARCH);
    ((TextView) view(R.id.search_edit)).setText("luz");
    // No idle after the click: the result post is still queued, so the dialog is still showing
    // when the activity is recreated.
    view(R.id.search_button).performClick();
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    // After recreation, the dialog instance shown before must no longer be showing.
    controller.recreate();
    assertFalse(progress.isShowing());
  }

  @Test
  public void queryRules() {
    key(KeyEvent.KEYCODE_SEARCH);
    // Whole Old Testament, capped at 100 hits in book order.
    List<String> all = expected(1, 39, "luz");
    // Without more than 100 matches, the next assertion would not exercise the cap at all.
    assertTrue(all.size() > 100);
    assertEquals(all.subList(0, 100), search("luz"));
    assertEquals("100 versículos encontrados", ShadowToast.getTextOfLatestToast());

    // The checked toggle stays checked; the other one switches the testament and resets the spinner.
    tap(R.id.search_toggle_ot);
    assertTrue(checked(R.id.search_toggle_ot));
    tap(R.id.search_toggle_nt);
    assertFalse(checked(R.id.search_toggle_ot));
    assertEquals("Biblia - Nuevo Testamento", spinnerText());
    // In expected's numbering the New Testament is books 40 to 66.
    assertEquals(expected(40, 66, "tejado"), search("tejado"));

    // One book; a quoted phrase is one keyword, one-letter words are dropped.
    choose(4);
    assertEquals(expected(43, 43, "luz de"), search("\"luz de\""));
    // Shows that the phrase and the two separate words give different verses in this book, so the
    // phrase assertion above really tells them apart.
    assertNotEquals(expected(43, 43, "luz", "de"), expected(43, 43, "luz de"));
    List<String> luz = search("luz y");
    assertEquals(expected(43, 43, "luz"), luz);
    // Likewise, requiring y would give a different list, so dropping it is what makes this one
    // match.
    assertNotEquals(expected(43, 43, "luz", "y"), luz);

    // Keywords longest first, equal lengths in typed order; an unclosed quote takes the rest.
    assertEquals(Collections.emptyList(), search("paz y luz \"camino mejor\" tejado \"la casa"));
    // Lengths 12, 7, 6, 3 and 3: the two three-letter words keep their typed order, paz before
    // luz, the one-letter y is gone, and the unclosed quote yields 'la casa'.
    assertEquals("Palabras buscadas: 'camino mejor', 'la casa', 'tejado', 'paz', 'luz'\n", dialogMessage());
    assertEquals("0 versículos encontrados", ShadowToast.getTextOfLatestToast());

    // An empty query changes nothing.
    search("tejado");
    Dialog last = ShadowDialog.getLatestDialog();
    assertEquals(expected(43, 43, "tejado"), search("   "));
    // The same latest dialog means no search was started.
    assertSame(last, ShadowDialog.getLatestDialog());
  }
}
