/*
 * Runs the verse context menu, favourites, markers and the bookmarks screen the way a user does,
 * through the real MainFragmentActivity opened at Genesis 1. longPress records the dialog that
 * opens in the menu field, and pick, markerDialog and the tests then use it, so pick is only valid
 * after a longPress. restart destroys the activity and reinitialises Bible, which shows that
 * favourites and markers come back from storage. The layout helpers force a measure and layout
 * pass so that row views exist before their icons and text colours are read.
 */
package app.bible.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import com.zenlelor.android.BibleLib.view.ColorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.bible.Bible;
import settings.AppSettings;

/** The verse menu, favourites, markers and the bookmarks screen, as a user runs them on Genesis 1. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Replaced by every start, so it always points at the newest activity.
     */
    private ActivityController<MainFragmentActivity> controller;
    /**
     * The context menu opened by the last longPress; pick clicks items in it.
     */
    private AlertDialog menu;

    @Test
    public void longPressOnVerseOpensItsMenu() {
        start();
        assertEquals(Arrays.asList("Marcador", "Añadir a favoritos", "Compartir en Facebook", "Compartir en Twitter", "Compartir…"),
                longPress(verses(), 0));
    }

    @Test
    public void favouriteTogglesAndSurvivesRestart() {
        start();
        longPress(verses(), 1);
        pick("Añadir a favoritos");
        assertEquals(View.VISIBLE, icon(1));
        restart();
        assertEquals(View.VISIBLE, icon(1));
        assertEquals(View.INVISIBLE, icon(0));
        longPress(verses(), 1);
        pick("Quitar de favoritos");
        assertEquals(View.INVISIBLE, icon(1));
        restart();
        assertEquals(View.INVISIBLE, icon(1));
    }

    @Test
    public void markerIsSavedChangedAndRemoved() {
        start();
        // Position 2 is verse 3, which the dialog title confirms.
        AlertDialog dialog = markerDialog(2);
        assertEquals("Génesis 1:3", shadowOf(dialog).getTitle().toString());
        List<ColorView> swatches = swatches(dialog);
        // All ten colour swatches are in index order and none is selected for a verse with no
        // marker.
        for (int i = 0; i < 10; i++) {
            assertEquals(i, swatches.get(i).getColorIndex());
            assertEquals(false, swatches.get(i).getSelected());
        }
        save(dialog, 3, "paz");
        // The verse text takes the chosen marker colour right after saving, with no restart.
        assertEquals(AppSettings.getColor(3), textColor(2));
        restart();
        dialog = markerDialog(2);
        // After the restart the stored colour and label are shown again in the dialog.
        assertEquals(true, swatches(dialog).get(3).getSelected());
        assertEquals("paz", ((EditText) dialog.findViewById(R.id.bookmark_label)).getText().toString());
        save(dialog, 7, "luz");
        restart();
        assertEquals(AppSettings.getColor(7), textColor(2));
        // The neutral button removes the marker, so verse 3's text matches unmarked verse 1,
        // before and after a restart.
        markerDialog(2).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(textColor(0), textColor(2));
        restart();
        assertEquals(textColor(0), textColor(2));
    }

    @Test
    public void bookmarksScreenEditsAndRemoves() {
        // The bookmark on verse 2 and the favourite on verse 3 are written straight to the
        // database before any screen exists, so the list shows data that the UI never entered.
        AppSettings.getDatabase().insertBookmark(1, 1, 2, "texto", "nota", 4);
        AppSettings.getDatabase().addFavourite(1, 1, 3, "texto");
        start();
        // The back key and then the close button lead to the screen where bookmark_list holds the
        // saved entries, not verses; the list has two rows.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        controller.get().findViewById(R.id.close_button).performClick();
        idle();
        ListView list = controller.get().findViewById(R.id.bookmark_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("nota", ((TextView) row(list, 0).findViewById(R.id.secondary_text)).getText().toString());
        assertEquals("Génesis 1:3 texto", ((TextView) row(list, 1).findViewById(R.id.primary_text)).getText().toString());

        // A bookmark row offers only editing, and a favourite row offers only removal.
        assertEquals(Arrays.asList("Editar marcador"), longPress(list, 0));
        pick("Editar marcador");
        save((AlertDialog) ShadowDialog.getLatestDialog(), 6, "nota");
        // On this screen a row shows its marker colour as the container's ColorDrawable
        // background, not as a text colour.
        assertEquals(AppSettings.getColor(6), ((android.graphics.drawable.ColorDrawable) row(list, 0).findViewById(R.id.container).getBackground()).getColor());
        assertEquals(Arrays.asList("Quitar de favoritos"), longPress(list, 1));
        pick("Quitar de favoritos");
        assertEquals(1, list.getAdapter().getCount());

        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Back in Genesis 1, the edited colour 6 is on verse 2 and the removed favourite's icon is
        // gone from verse 3.
        openGenesis1();
        assertEquals(AppSettings.getColor(6), textColor(1));
        assertEquals(View.INVISIBLE, icon(2));
    }

    private void start() {
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        idle();
        openGenesis1();
    }

    /** Closes the screen, forgets the loaded chapters as a new process would, and starts again. */
    private void restart() {
        // The full lifecycle to destroy runs before Bible.initialize, so the next start reloads
        // chapters and state from storage.
        controller.pause().stop().destroy();
        Bible.initialize(RuntimeEnvironment.getApplication());
        start();
    }

    private void openGenesis1() {
        // Child 0 of the flipper is the book list; if another child is showing, the book is
        // already chosen and only the chapter grid is clicked.
        if (((ViewFlipper) controller.get().findViewById(R.id.flipper)).getDisplayedChild() == 0) {
            click(controller.get().findViewById(R.id.book_list), 0);
        }
        click(controller.get().findViewById(R.id.chapter_grid), 0);
    }

    private void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private ListView verses() {
        return controller.get().findViewById(R.id.bookmark_list);
    }

    private int icon(int position) {
        return row(verses(), position).findViewById(R.id.icon_view).getVisibility();
    }

    private int textColor(int position) {
        return ((TextView) row(verses(), position).findViewById(R.id.primary_text)).getCurrentTextColor();
    }

    /**
     * Measures and lays out at 480×800 so rows exist, then subtracts the first visible position
     * because getChildAt indexes only the rows on screen.
     */
    private View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Long-presses the row and returns the titles of the context menu that opens. */
    private List<String> longPress(ListView list, int position) {
        row(list, position).performLongClick();
        idle();
        // The context menu shows as the latest dialog; its titles are read from the adapter's
        // MenuItems in display order.
        menu = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            titles.add(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    private void pick(String title) {
        int i = 0;
        while (!title.equals(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString())) i++;
        menu.getListView().performItemClick(null, i, i);
        idle();
    }

    private AlertDialog markerDialog(int position) {
        longPress(verses(), position);
        pick("Marcador");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Swatches sit in rows inside bookmark_colors; flattening them row by row gives a list whose
     * index is the colour index.
     */
    private static List<ColorView> swatches(AlertDialog dialog) {
        List<ColorView> list = new ArrayList<>();
        ViewGroup rows = dialog.findViewById(R.id.bookmark_colors);
        for (int r = 0; r < rows.getChildCount(); r++) {
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++) {
                list.add((ColorView) ((ViewGroup) rows.getChildAt(r)).getChildAt(i));
            }
        }
        return list;
    }

    /**
     * Selects the swatch, replaces the label, and confirms with the positive button; the trailing
     * idle lets the list redraw before assertions read it.
     */
    private static void save(AlertDialog dialog, int colour, String label) {
        swatches(dialog).get(colour).performClick();
        ((EditText) dialog.findViewById(R.id.bookmark_label)).setText(label);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
