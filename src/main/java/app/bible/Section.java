/*
 * Identifies the app's screen sections, each carrying an integer code from 1 to 6 in declaration
 * order.
 */
package app.bible;

import com.talsarix.talsaRixLib.ui.fragments.FragmentWrapper;

public enum Section implements FragmentWrapper.FragmentType {
    BookList(1),
    Chapter(2),
    Search(3),
    UserBookmarks(4),
    UserMarkers(5),
    UserFavs(6);

    public final int code;

    Section(int c) {
        code = c;
    }
}
