/*
 * Holds layout resource ids as public non-final int statics, read at run time by the fragments and
 * other screens.
 */
package app.bible.ui;

public abstract class LayoutIds {

  /**
   * These fields hold literal numbers; the names are used as they stand.
   */
  public static int layout_7f0b001e         = 2131427358;
  public static int layout_7f0b001f         = 2131427359;
  /**
   * Passed to the SearchFragment constructor and inflated in its onCreateView.
   */
  public static int searchFragmentLayout    = 2131427361;
  /**
   * Passed to the BookmarkListFragment constructor and inflated in its onCreateView.
   */
  public static int bookmarkListLayout      = 2131427363;
  public static int layout_7f0b0024         = 2131427364;
  public static int layout_7f0b0026         = 2131427366;
  public static int layout_7f0b003b         = 2131427387;
  public static int layout_7f0b003c         = 2131427388;
  public static int layout_7f0b003e         = 2131427390;
  public static int layout_7f0b003f         = 2131427391;
  public static int layout_7f0b0040         = 2131427392;
  public static int layout_7f0b0041         = 2131427393;
  public static int layout_7f0b0042         = 2131427394;
  public static int layout_7f0b0043         = 2131427395;
  public static int layout_7f0b0061         = 2131427425;
  public static int layout_7f0b007c         = 2131427452;


  /**
   * This group takes its values from field references at class load instead of literal numbers.
   */
  public static int activityMain            = R.layout.activity_main;
  public static int activitySplash          = R.layout.activity_splash;
  public static int fragmentBookList        = R.layout.fragment_book_list;
  public static int fragmentChapter         = R.layout.fragment_chapter;
  public static int navigationLayout        = R.layout.navigation_bar;
  public static int titlebarLayout          = R.layout.title_bar;
  public static int simpleText              = R.layout.row_book;
  public static int number                  = R.layout.row_number;
  public static int imageText               = R.layout.row_verse;
  public static int subtitle                = R.layout.row_subtitle;
  public static int text                    = R.layout.row_text;
  public static int detail                  = R.layout.row_detail;

  public LayoutIds() {
  }

}
