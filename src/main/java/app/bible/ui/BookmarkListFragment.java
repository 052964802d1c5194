/*
 * Shows a list of verse references in a ListView and lets the user edit a marker or remove a
 * favourite from a long-press menu. Subclasses supply the items, the row layout and the menu.
 * onViewCreated sets the day or night background, installs the menu listener and loads the items
 * into a BookmarkAdapter. When a menu item is chosen, its row position is stored in menuInfo, and
 * the edit and remove paths index items with it. Each successful change updates the database row,
 * the list entry and the in-memory Verse from Bible together, then redraws the adapter.
 */
package app.bible.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bible.Bible;
import app.bible.Verse;
import app.bible.VerseReference;

import app.ads2.AdsServiceManager;

import dialog.BookmarkDialog;

import settings.AppSettings;
import settings.ReferenceFormatter;

import adapter.BookmarkAdapter;

import java.util.List;

public abstract class BookmarkListFragment extends BaseFragment {

  /**
   * Set in onViewCreated; refreshList, loadBookmarks and the parent check in onContextItemSelected
   * all need it set first.
   */
  protected ListView listView;
  /**
   * Set just before the edit or remove handler runs; its position indexes items in deleteBookmark
   * and editBookmark, and again in saveBookmarkEdit when the dialog's onSave fires later.
   */
  private AdapterView.AdapterContextMenuInfo menuInfo = null;

  /**
   * Raw list whose elements are cast to VerseReference; its positions must match the ListView
   * rows, because context menu positions index it directly.
   */
  private List items;

  /**
   * Called by loadBookmarks on each load; every element must be a VerseReference.
   */
  protected abstract List loadItems();
  /**
   * Row layout handed to the BookmarkAdapter.
   */
  protected abstract int getItemLayout();
  /**
   * Menu inflated on each long press; it must define editBookmarkItem and removeBookmarkItem,
   * because their findItem results are used without a null check.
   */
  protected abstract int getMenuResource();

  public BookmarkListFragment() {
    // The same layout id is inflated again by onCreateView below.
    super(LayoutIds.bookmarkListLayout);
  }

  protected ViewGroup marginViewGroup() {
    return null;
  }

  protected String getTitle() {
    return requireContext().getResources().getString(StringIds.title);
  }

  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
    // Every fragment's onContextItemSelected receives the chosen item, so a menu opened on some
    // other list goes to the superclass; comparing the row's parent with listView keeps this
    // handler to its own rows.
    if (adapterContextMenuInfo == null || adapterContextMenuInfo.targetView.getParent() != listView) {
      return super.onContextItemSelected(menuItem);
    }

    menuInfo = adapterContextMenuInfo;
    // The ids are non-final statics, not constants, so they can't be switch case labels and are
    // compared one at a time.
    if (menuItem.getItemId() == ViewIds.editBookmarkItem) {
      editBookmark();

    } else if (menuItem.getItemId() == ViewIds.removeBookmarkItem) {
      deleteBookmark();

    } else {
      return super.onContextItemSelected(menuItem);
    }
    // Returning true marks the item as handled.
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A null parent means the inflated root's layout params from the XML are not applied; the
    // returned view becomes the fragment's view.
    return inflater.inflate(LayoutIds.bookmarkListLayout, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Stored before the lookups below, which look up views inside it.
    rootView = view;

    ViewGroup rootContainer = (ViewGroup)findViewById(ViewIds.rootContainer);
    int resourceId;
    // A contrast of 0 selects the day background; any other value selects night.
    if (AppSettings.getContrast() == 0) {
      resourceId = ResourceIds.backgroundDay;
    } else {
      resourceId = ResourceIds.backgroundNight;
    }
    rootContainer.setBackgroundColor(getResources().getColor(resourceId));

    listView = (ListView)findViewById(ViewIds.bookmarkList);
    // The listener runs on each long press, so the edit or remove choice is made per row.
    listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

      public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        BookmarkListFragment.this.requireActivity().getMenuInflater().inflate(BookmarkListFragment.this.getMenuResource(), contextMenu);
        // A favourite (marker -1) can only be removed, a marker only edited (its dialog removes it).
        boolean favourite = ((VerseReference) items.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position)).getNumber() < 0;
        contextMenu.findItem(ViewIds.editBookmarkItem).setVisible(!favourite);
        contextMenu.findItem(ViewIds.removeBookmarkItem).setVisible(favourite);
      }
    });
    // Runs after the listener is set; it fills items and attaches the adapter.
    loadBookmarks();
  }

  protected void refreshList() {
    // The cast holds only once loadBookmarks has set a BookmarkAdapter.
    BookmarkAdapter adapter = (BookmarkAdapter)listView.getAdapter();
    adapter.notifyDataSetChanged();
  }

  private void deleteBookmark() {
    getScreenType();
    VerseReference v = (VerseReference)items.get(menuInfo.position);

    // Only a positive count of removed rows changes the list and the verse; zero or less leaves
    // both untouched.
    int result = AppSettings.getDatabase().removeFavourite(v.getBookNumber(), v.getChapter(), v.getVerse());
    if (result > 0) {
      // The list entry and the cached verse's mark are cleared to match the database before the
      // adapter redraws.
      items.remove(menuInfo.position);
      Verse verse = Bible.getInstance().getVerse(v.getBookNumber(), v.getChapter(), v.getVerse());
      if (verse != null) {
        verse.setMarked(false);
      }

      refreshList();
      AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("favourite","action","remove");
    }
  }

  protected void editBookmark() {
    // v is captured by the dialog's listener below and handed to saveBookmarkEdit on save.
    VerseReference v = (VerseReference)items.get(menuInfo.position);
    String verseRef = ReferenceFormatter.format(v.getBookAbbreviation(), v.getChapter(), v.getVerse());
    BookmarkDialog dialog = new BookmarkDialog(requireContext(), verseRef, v.getNumber(), v.getText());
    dialog.setListener(new BookmarkDialog.BookmarkListener() {

      public void onSave(int markerNumber, String markerText) {
        saveBookmarkEdit(v, markerNumber, markerText);
        Bundle bundle = new Bundle();
        bundle.putString("action", "update");
        bundle.putString("screen_name", getScreenType().name());
        AdsServiceManager.getInstance().getAnalyticsTracker().logEvent("bookmark", bundle);
      }
    });
    dialog.show();
    AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("screen_open", "screen_name", "bookmark_dlg");
  }

  protected void loadBookmarks() {
    // Each call replaces items and the adapter; subclasses can call it to reload from loadItems.
    items = loadItems();
    listView.setAdapter(new BookmarkAdapter(requireContext(), items, getItemLayout()));
  }

  /**
   * A markerNumber of -1 deletes the bookmark; any other value updates it. Example: saving marker
   * 2 with text "note" calls updateBookmark, then sets both v and the verse's existing marker to 2
   * and "note".
   */
  protected void saveBookmarkEdit(VerseReference v, int markerNumber, String markerText) {
    int result;
    if (markerNumber == -1) {
      result = AppSettings
          .getDatabase()
          .deleteBookmark(v.getBookNumber(), v.getChapter(), v.getVerse());
      if (result > 0) {
        // The row removed is the one whose menu opened the dialog, read from menuInfo at save
        // time.
        items.remove(menuInfo.position);

        Verse verse = Bible.getInstance().getVerse(v.getBookNumber(), v.getChapter(), v.getVerse());
        if (verse != null) {
          verse.setMarker(null);
        }

        refreshList();
      }
    } else {
      result = AppSettings
          .getDatabase()
          .updateBookmark(v.getBookNumber(), v.getChapter(), v.getVerse(), markerText, markerNumber);
      if (result > 0) {
        // v is the object held in items, so the row shows the new values after refreshList.
        v.setNumberAndText(markerNumber, markerText);
        Verse verse = Bible.getInstance().getVerse(v.getBookNumber(), v.getChapter(), v.getVerse());
        if (verse != null) {
          VerseReference oldV = verse.getMarker();
          // Only a verse that already holds a marker gets v as its marker; a verse with none is
          // left as it is.
          if (oldV != null) {
            oldV.setNumberAndText(markerNumber, markerText);
            verse.setMarker(v);
          }
        }

        refreshList();
      }
    }
  }
}
