/*
 * Supplies BookmarkListFragment with the bookmark rows, the detail layout, the bookmark context
 * menu and the UserBookmarks section.
 */
package app.bible.ui;

import java.util.ArrayList;
import java.util.List;

import app.bible.Section;
import app.bible.VerseReference;
import settings.AppSettings;

/**
 * The bookmarks screen: the markers (colour and label), then the favourites (marker -1). A marker's
 * menu offers Edit (BookmarkDialog), a favourite's menu Remove.
 */
public class BookmarksFragment extends BookmarkListFragment {

  /**
   * The framework recreates fragments through a public no-argument constructor.
   */
  public BookmarksFragment() {
  }

  @Override
  protected List loadItems() {
    // Markers come first and favourites follow, read fresh from the database on each load. With
    // the detail layout, BookmarkAdapter shows markers through a DetailViewHolder and favourites,
    // numbered below 0, through a TextViewHolder.
    List<VerseReference> items = new ArrayList<>(AppSettings.getDatabase().getMarkers());
    items.addAll(AppSettings.getDatabase().getFavourites());
    return items;
  }

  @Override
  protected int getItemLayout() {
    return LayoutIds.detail;
  }

  @Override
  protected int getMenuResource() {
    return com.zenlelor.android.BibleES_rv.R.menu.bookmark_context;
  }

  @Override
  public Section getScreenType() {
    return Section.UserBookmarks;
  }
}
