/*
 * Shows the verses of one chapter of a book, with left and right buttons to step through chapters
 * and a long-press menu to bookmark, favourite or share a verse. The book number, the chapter
 * number and an optional verse number come from the fragment arguments, and the chapter number
 * survives recreation through the saved state. onStart rebuilds the verse list through
 * loadChapter, and onResume then scrolls to the requested verse and flashes it once. Favourites
 * and bookmarks are written to the settings database and mirrored on the Verse objects, after
 * which the adapter is told to redraw. Most actions also log an analytics event.
 */
package app.bible.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlelor.android.BibleLib.view.Navigation;

import java.util.List;

import adapter.VerseAdapter;
import app.ads2.AdsServiceManager;
import app.bible.Bible;
import app.bible.Book;
import app.bible.Chapter;
import app.bible.NumberedText;
import app.bible.Section;
import app.bible.Testament;
import app.bible.Verse;
import app.bible.VerseReference;
import dialog.BookmarkDialog;
import share.ShareHelper;
import settings.AppSettings;
import settings.ReferenceFormatter;

public class ChapterFragment extends BaseFragment {

    /**
     * Told when the argument book number has no book, so the host can react; the fragment then
     * skips the rest of its setup.
     */
    public interface MissingBookListener {
        void onMissingBook();
    }

    /**
     * Set from the "bookNo" argument; null when that number has no book.
     */
    Book book;
    /**
     * Current chapter, replaced on each loadChapter; the menu handlers index its verse list by
     * position.
     */
    Chapter chapter;
    /**
     * 1-based number of the chapter shown. After arrow navigation or a restore it can differ from
     * the "chNo" argument.
     */
    int chapterNo;
    Navigation navigation;
    ListView verseList;
    /**
     * Chapter label, filled in onViewCreated and placed in front of the navigation text.
     */
    String title = "";
    private MissingBookListener missingListener;

    public ChapterFragment() {
        super(LayoutIds.fragmentChapter);
    }

    /**
     * Context menu info from the last menu item that carried one; the verse actions read its
     * position.
     */
    private AdapterView.AdapterContextMenuInfo menuInfo = null;

    /**
     * Shared by both navigation buttons; the clicked view's id picks the direction in
     * changeChapter.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeChapter(view.getId());
        }
    };

    /**
     * Toggles the favourite state in the database and on the Verse, then redraws the list. The
     * analytics action is read after the change, so it says "add" when the verse has just been
     * marked.
     */
    private void toggleFavourite() {
        Verse verse = (Verse) chapter.getVerses().get(menuInfo.position);
        if (verse.isMarked()) {
            AppSettings.getDatabase().removeFavourite(book.getNumber(), chapter.getNumber(), verse.getNumber());
            verse.setMarked(false);
        } else {
            AppSettings.getDatabase().addFavourite(book.getNumber(), chapter.getNumber(), verse.getNumber(), verse.getText());
            verse.setMarked(true);
        }
        refreshList();
        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("favourite", "action", verse.isMarked() ? "add" : "remove");
    }

    /**
     * If the verse row is on screen, its live child view is animated. Otherwise the adapter builds
     * a new view for that position, which is not attached to the list. Example: with first visible
     * position 10 and 6 children, the last is 15, so position 12 uses child 2.
     */
    private void highlightVerse(int verseNo) {
        int first = verseList.getFirstVisiblePosition();
        int count = verseList.getChildCount();
        int last = first + count - 1;
        boolean visible = verseNo >= first && verseNo <= last;
        View selectedView = visible ? verseList.getChildAt(verseNo - first) : verseList.getAdapter().getView(verseNo, null, verseList);
        selectedView.setBackgroundColor(getContext().getResources().getColor(ResourceIds.verseFlash));
        // Contrast 1 fades back to black; any other value fades back to white.
        int normalColor = AppSettings.getContrast() == 1 ? Color.BLACK : Color.WHITE;
        int highlightColor = getContext().getResources().getColor(ResourceIds.verseHighlight);
        ObjectAnimator fadeOut = ObjectAnimator.ofObject(selectedView, "backgroundColor", new ArgbEvaluator(), highlightColor, normalColor);
        fadeOut.setDuration(500);
        ObjectAnimator fadeIn = ObjectAnimator.ofObject(selectedView, "backgroundColor", new ArgbEvaluator(), normalColor, highlightColor);
        fadeIn.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        // fadeIn runs first (normal to highlight, 400 ms), then fadeOut returns to normal (500
        // ms), about 900 ms after the initial flash color.
        set.play(fadeOut).after(fadeIn);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        set.start();
    }

    /**
     * Builds "book chapter:verse text"; a book "Ruth", chapter 2 and verse 4 give "Ruth 2:4 "
     * followed by the verse text.
     */
    private String buildShareText(int index) {
        NumberedText verse = (Verse) chapter.getVerses().get(index);
        return String.format("%s %d:%d %s", book.getText(), chapterNo, verse.getNumber(), verse.getText());
    }

    /**
     * Must be set before the view is created, since onViewCreated reports a missing book straight
     * away.
     */
    public void setCallback(MissingBookListener listener) {
        this.missingListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentChapter, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        // Contrast 0 selects the day background; other values select the night one.
        ViewGroup container = (ViewGroup) findViewById(ViewIds.rootContainer);
        container.setBackgroundColor(getResources().getColor(
                AppSettings.getContrast() == 0 ? ResourceIds.backgroundDay : ResourceIds.backgroundNight));

        verseList = (ListView) findViewById(ViewIds.bookmarkList);
        navigation = (Navigation) findViewById(ViewIds.navigation);
        if (Bible.getInstance().isCustomFont())
            AppSettings.loadCustomFont();
        if (Bible.getInstance().isCustomItalicFont())
            AppSettings.loadCustomItalicFont();
        // The arguments must be present. "bookNo" picks the book, "chNo" the chapter, and an
        // optional "verseNo" is read later in onResume.
        Bundle args = getArguments();
        int bookNo = args.getInt("bookNo");
        book = Bible.getInstance().getBook(bookNo);
        // Without a book, setup stops here: the buttons, the title and the context menu stay
        // unset, and onStart skips loading.
        if (book == null) {
            if (missingListener != null) {
                missingListener.onMissingBook();
            }
            return;
        }
        chapterNo = args.getInt("chNo");
        // A saved chapter number above 0 overrides the argument, so a chapter reached with the
        // arrows is kept after recreation.
        if (savedInstanceState != null) {
            int c = savedInstanceState.getInt("chNo", 0);
            if (c > 0) {
                chapterNo = c;
            }
        }
        navigation.getLeftButton().setOnClickListener(clickListener);
        navigation.getRightButton().setOnClickListener(clickListener);
        String text = book.getText();
        // Drops a parenthesised suffix, so "Name (Extra)" becomes "Name" before it is abbreviated.
        int i = text.indexOf(" (");
        String shortName = i != -1 ? text.substring(0, i) : text;
        navigation.setTitle(Bible.getInstance().abbreviate(shortName));

        verseList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Inflates the verse menu. When the long-pressed verse is already a favourite, the
                // favourite item is relabelled to offer removal.
                ChapterFragment.this.requireActivity().getMenuInflater().inflate(StyleIds.verseContextMenu, menu);
                if (menuInfo != null) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    Verse verse = (Verse) chapter.getVerses().get(info.position);
                    if (verse.isMarked()) {
                        menu.findItem(ViewIds.menuFavourite).setTitle(getString(StringIds.removeFavourite));
                    }
                }
            }
        });

        title = getString(StringIds.chapterLabel);
        // Copies the arguments, so the logged bundle is a separate object from the fragment's own.
        Bundle b = new Bundle(args);
        AdsServiceManager.getInstance().getAnalyticsTracker().logEvent("screen_chapter", b);
    }

    @Override
    public Section getScreenType() {
        return Section.Chapter;
    }

    @Override
    protected String getTitle() {
        // Without a book (unknown "bookNo") the current testament names the screen.
        Testament t = book == null ? Bible.getInstance().getCurrentTestament() : Bible.getInstance().getTestamentForBook(book.getNumber());
        return getString(t == Testament.OT ? StringIds.oldTestamentName : StringIds.newTestamentName);
    }

    @Override
    protected ViewGroup marginViewGroup() {
        return null;
    }

    /**
     * The right button moves forward unless the last chapter is shown, and the left button moves
     * back unless chapter 1 is shown. At the bounds, and for any other id, it returns without
     * logging or reloading. Example: with 5 chapters, chapter 5 plus right does nothing, while
     * chapter 5 plus left loads chapter 4.
     */
    protected void changeChapter(int viewId) {
        int oldChapterNo = chapterNo;
        if (viewId == ViewIds.rightButtonId) {
            if (chapterNo == book.getChapterCount()) {
                return;
            }
            chapterNo++;
        } else if (viewId == ViewIds.leftButtonId) {
            if (chapterNo == 1) {
                return;
            }
            chapterNo--;
        } else {
            return;
        }
        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("screen_chapter", "data", "from:" + oldChapterNo + ";to:" + chapterNo);
        loadChapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The chapter is reloaded on every start, replacing the adapter with the current
        // chapterNo. An unknown book has no chapter to load.
        if (book != null) loadChapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // verseNo is 1-based, so 5 selects position 4. A value of 0 or a missing key scrolls to
        // the top. The 100 ms delay lets the list lay out before highlightVerse reads its visible
        // children. The key is used once, so a later resume, maybe in another chapter, does not
        // flash it again.
        int verse = getArguments().getInt("verseNo");
        getArguments().remove("verseNo");
        if (verse > 0) {
            final int vs = verse - 1;
            verseList.setSelection(vs);
            new Handler().postDelayed(() -> highlightVerse(vs), 100);
        } else {
            verseList.setSelectionAfterHeaderView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("chNo", chapterNo);
    }

    /**
     * Requires a book. Builds a fresh adapter for the chapter's verses. The navigation text is the
     * label, two spaces and chapter/count, so chapter 3 of 50 reads "label  3/50".
     */
    protected void loadChapter() {
        chapter = book.getChapter(chapterNo);
        List<Verse> verses = chapter.getVerses();
        String txt = title + "  " + chapterNo + "/" + book.getChapterCount();
        navigation.setText(txt);
        VerseAdapter adapter = new VerseAdapter(requireContext(), verses);
        verseList.setAdapter(adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A null info keeps the previous menuInfo, so the actions below use the last verse that
        // supplied one.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null) {
            menuInfo = info;
        }
        if (item.getItemId() == ViewIds.menuBookmark) {
            showBookmarkDialog();
        } else if (item.getItemId() == ViewIds.menuFavourite) {
            toggleFavourite();
        } else if (item.getItemId() == ViewIds.menuFacebook) {
            BibleApp.getInstance()
                    .getShareHelper()
                    .shareOnFacebook(getActivity(), buildShareText(menuInfo.position));
            AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("facebook", "facebook", "main_menu_option");
        } else if (item.getItemId() == ViewIds.menuTwitter) {
            BibleApp.getInstance()
                    .getShareHelper()
                    .shareOnTwitter(getActivity(), buildShareText(menuInfo.position));
            AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("twitter", "twitter", "main_menu_option");
        } else if (item.getItemId() == ViewIds.menuShareMore) {
            ShareHelper.ShareResult result = BibleApp.getInstance()
                    .getShareHelper()
                    .shareMore(getActivity(), getString(StringIds.shareChooserTitle), buildShareText(menuInfo.position));
            // Only the Ok and Error results are logged; any other result logs nothing.
            switch (result) {
                case Ok:
                    AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("share-more", "share-more", "main_menu_option");
                    break;
                case Error:
                    AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("share-more", "share-error", "main_menu_option");
                    break;
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Opens the dialog prefilled with the verse's current marker and label, or -1 and an empty
     * label when the verse has none. Saving writes to the database, updates the Verse, redraws the
     * list and logs the update.
     */
    protected void showBookmarkDialog() {
        Verse verse = (Verse) chapter.getVerses().get(menuInfo.position);
        NumberedText bookmark = verse.getMarker();
        int selectedMarker = bookmark == null ? -1 : bookmark.getNumber();
        String label = bookmark == null ? "" : bookmark.getText();
        String verseRef = ReferenceFormatter.format(book.getText(), chapter.getNumber(), verse.getNumber());
        BookmarkDialog dlg = new BookmarkDialog(requireContext(), verseRef, selectedMarker, label);
        dlg.setListener(new BookmarkDialog.BookmarkListener() {
            @Override
            public void onSave(int marker, String label) {
                saveBookmark(verse, marker, label);
                refreshList();
                Bundle b = new Bundle();
                b.putString("action", "update");
                b.putString("screen_name", getScreenType().name());
                AdsServiceManager.getInstance().getAnalyticsTracker().logEvent("bookmark", b);
            }
        });
        dlg.show();
        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("screen_open", "screen_name", "bookmark_dlg");
    }

    /**
     * Marker -1 deletes the bookmark and clears the Verse's marker only when a row was removed.
     * Otherwise a row is inserted if the verse had no marker, or the existing row is updated. The
     * Verse gets the new reference only on a positive id or row count, and otherwise keeps its old
     * one.
     */
    protected void saveBookmark(Verse verse, int marker, String label) {
        VerseReference oldRef = verse.getMarker();
        VerseReference newRef = oldRef;
        if (marker == -1) {
            if (AppSettings.getDatabase().deleteBookmark(book.getNumber(), chapter.getNumber(), verse.getNumber()) > 0) {
                verse.setMarker(null);
            }
            return;
        }
        if (oldRef == null) {
            long newId = AppSettings.getDatabase().insertBookmark(book.getNumber(), chapter.getNumber(), verse.getNumber(), verse.getText(), label, marker);
            if (newId > 0) {
                newRef = new VerseReference(marker, label);
            }
        } else {
            int result = AppSettings.getDatabase().updateBookmark(book.getNumber(), chapter.getNumber(), verse.getNumber(), label, marker);
            if (result > 0) {
                newRef = new VerseReference(marker, label);
            }
        }
        verse.setMarker(newRef);
    }

    /**
     * Expects loadChapter to have set a VerseAdapter; the redraw picks up marks changed on the
     * Verse objects.
     */
    protected void refreshList() {
        VerseAdapter adapter = (VerseAdapter) verseList.getAdapter();
        adapter.notifyDataSetChanged();
    }
}
