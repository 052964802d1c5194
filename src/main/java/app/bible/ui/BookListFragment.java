/*
 * Two-page screen that lists the books of the current testament and, once a book is picked, shows
 * a grid of its chapter numbers. The page index inherited from FlipperFragment decides which page
 * is shown and what the title says. Picking a book moves to page 1; going back or calling
 * navigateBack returns to page 0 and clears the selected book. Chapter taps go out through the
 * Listener with the selected book's number. Book clicks, chapter opens and testament switches are
 * also sent to the analytics tracker.
 */
package app.bible.ui;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.zenlelor.android.BibleLib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import adapter.BookAdapter;
import adapter.NumberAdapter;
import app.ads2.AdsServiceManager;
import app.bible.Bible;
import app.bible.Book;
import app.bible.Section;
import app.bible.Testament;
import settings.AppSettings;

public class BookListFragment extends FlipperFragment {
    /**
     * Implemented by the host. When no listener is set, chapter taps and bookmark requests are
     * dropped.
     */
    public interface Listener {
        void onChapterSelected(int bookNo, int chapterNo);

        void onBookmarksRequested();
    }

    public BookListFragment() {
        super(LayoutIds.fragmentBookList);
    }

    private Listener listener;
    /**
     * Book whose chapters fill the grid. It is null before any pick, while the book list is shown
     * after going back, and after a testament switch.
     */
    private Book selectedBook = null;
    private Titlebar titlebar;
    private ViewGroup container;
    private ListView bookList;
    private GridView chapterGrid;

    // Diagnostic summary of a list click, sent along with analytics events.
    private String describeSelection(AdapterView parent, View view, int position, long id) {
        String adapterState = "NULL";
        String parentState = "NULL";
        String adapterCount = "NULL";
        if (parent != null) {
            parentState = "OK";
            if (parent.getAdapter() != null) {
                adapterCount = parent.getAdapter().getCount() + "";
                adapterState = "OK";
            }
        }
        // Reads the global setting that finishes activities once they are left, keeping 0 if the
        // setting is absent. A typical result looks like "OT;AFA:0;p:OK;a:OK;ac:5;lp:2;id:2".
        int alwaysFinishActivities = 0;
        alwaysFinishActivities = Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, alwaysFinishActivities);
        String currentTestament = Bible.getInstance().getCurrentTestament().name();
        return currentTestament + ";AFA:" + alwaysFinishActivities + ";p:" + parentState + ";a:" + adapterState + ";ac:" + adapterCount
                + ";lp:" + position + ";id:" + id;
    }

    /**
     * Rebuilds the chapter grid only when the book changes or refresh is set. With refresh false
     * it also slides to page 1 and updates the title. With refresh true the current page stays as
     * it is, so refresh can update the grid while the book list is shown.
     */
    private void showBook(Book book, boolean refresh) {
        if (selectedBook != book || refresh) {
            selectedBook = book;
            populateChapters(book);
        }
        if (!refresh) {
            viewIndex = 1;
            animateForward();
            flipper.setDisplayedChild(viewIndex);
            updateTitle();
        }
    }

    /**
     * Fills the grid with the numbers 1 to the chapter count; a book with 3 chapters gives an
     * adapter holding 1, 2 and 3. A count of 0 gives an empty grid.
     */
    private void populateChapters(Book book) {
        List numbers = new ArrayList();
        for (int j = 1; j <= book.getChapterCount(); j++) {
            numbers.add(j);
        }
        NumberAdapter adapter = new NumberAdapter(requireContext(), numbers);
        chapterGrid.setAdapter(adapter);
    }

    /**
     * Leaves the chapter page without calling onPopped, which clears the selection, then always
     * switches testament. The following populateBooks sets the title from page 0.
     */
    public void navigateBack() {
        if (getDepth() > 0) {
            popView(false);
        }
        switchTestament();
    }

    public Book getSelectedBook() {
        return selectedBook;
    }

    /**
     * Reapplies the contrast background and reloads the book list. If a book is selected, its grid
     * is rebuilt without changing the page.
     */
    public void refresh() {
        applyBackground();
        populateBooks();
        Book book = selectedBook;
        if (book != null) {
            showBook(book, true);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Needs bookList and titlebar, which onViewCreated finds; requireContext throws when the
     * fragment is not attached.
     */
    public void populateBooks() {
        BookAdapter adapter = new BookAdapter(requireContext(), Bible.getInstance().getCurrentBooks());
        bookList.setAdapter(adapter);
        updateTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        return inflater.inflate(LayoutIds.fragmentBookList, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView must be set first, because findViewById below reads it.
        this.rootView = view;
        super.onCreate(savedInstanceState);
        flipper = (ViewFlipper) findViewById(ViewIds.flipper);
        // Loads the custom fonts, when the Bible data asks for them, before any adapter is
        // created.
        if (Bible.getInstance().isCustomFont())
            AppSettings.loadCustomFont();
        if (Bible.getInstance().isCustomItalicFont())
            AppSettings.loadCustomItalicFont();
        container = (ViewGroup) findViewById(ViewIds.rootContainer);
        applyBackground();
        titlebar = (Titlebar) findViewById(ViewIds.titlebar);
        bookList = (ListView) findViewById(ViewIds.bookList);
        chapterGrid = (GridView) findViewById(ViewIds.chapterGrid);
        bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                String data = describeSelection(parent, view, position, id);
                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("show_chapters", "data", data);
                Book book = (Book) parent.getAdapter().getItem((int) id);
                showBook(book, false);
            }
        });
        chapterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                String data = describeSelection(parent, view, position, id);
                // Appends the selected book's number, or NULL, to the diagnostic string.
                data += ";cb:" + (selectedBook == null ? "NULL" : selectedBook.getNumber());
                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("open_chapter", "data", data);
                Integer chapterNo = (Integer) parent.getAdapter().getItem((int) id);
                if (listener != null) {
                    // selectedBook is set by showBook before the grid page is shown, so the grid's
                    // taps have a book to report.
                    listener.onChapterSelected(selectedBook.getNumber(), chapterNo);
                }
            }
        });

        ImageView closeButton = (ImageView) findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onBookmarksRequested();
            }
        });

        // viewIndex can survive view recreation. With no selected book it falls back to the book
        // list. Otherwise the chapter page is shown again and its grid rebuilt. The books come
        // after, so that their title reads the page that is shown.
        if (viewIndex != 0) {
            if (selectedBook == null) {
                viewIndex = 0;
            } else {
                flipper.setDisplayedChild(viewIndex);
                populateChapters(selectedBook);
            }
        }
        populateBooks();
    }

    @Override
    public Section getScreenType() {
        return Section.BookList;
    }

    @Override
    protected void onPopped() {
        updateTitle();
    }

    /**
     * Clears the selection once back on the book list, so the next pick always repopulates the
     * grid.
     */
    @Override
    protected void popView(boolean notify) {
        super.popView(notify);
        if (viewIndex == 0) {
            selectedBook = null;
        }
    }

    /**
     * Toggles the testament, drops the selection and reloads the list. The analytics event records
     * the testament as it is after the switch.
     */
    public void switchTestament() {
        Bible.getInstance().toggleTestament();
        selectedBook = null;
        populateBooks();
        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("switch_bt", "name", Bible.getInstance().getCurrentTestament().name());
    }

    /**
     * Contrast 0 selects the day background; any other value selects the night one.
     */
    protected void applyBackground() {
        container.setBackgroundColor(getResources().getColor(
                AppSettings.getContrast() == 0 ? ResourceIds.backgroundDay : ResourceIds.backgroundNight));
    }

    /**
     * Page 0 shows the testament name. Any other page shows the selected book's text, so a book
     * must be selected then.
     */
    protected void updateTitle() {
        if (viewIndex == 0) {
            if (Bible.getInstance().getCurrentTestament() == Testament.OT) {
                titlebar.setText(getString(StringIds.oldTestamentName));
            } else {
                titlebar.setText(getString(StringIds.newTestamentName));
            }
        } else {
            titlebar.setText(selectedBook.getText());
        }
    }

    @Override
    protected String getTitle() {
        return requireContext().getResources().getString(StringIds.title);
    }

    /**
     * Returns null, so updateBottomMargin leaves this screen unchanged.
     */
    @Override
    protected ViewGroup marginViewGroup() {
        return null;
    }
}
