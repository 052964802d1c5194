/*
 * Holds view and menu item ids as public non-final int statics, so they are read at run time and
 * the fragments compare them with == in if chains instead of switch labels.
 */
package app.bible.ui;

public abstract class ViewIds {

  /**
   * Compared with chosen menu item ids in BookmarkListFragment; the menu from getMenuResource must
   * define this id and editBookmarkItem, as findItem returns null otherwise.
   */
  public static int removeBookmarkItem = 2131231015;
  /**
   * These fields hold literal numbers; the names are used as they stand.
   */
  public static int id_7f080128 = 2131231016;
  public static int id_7f080129 = 2131231017;
  public static int id_7f08012a = 2131231018;
  public static int id_7f08012b = 2131231019;
  public static int id_7f08012c = 2131231020;
  public static int id_7f08012d = 2131231021;
  public static int id_7f08012e = 2131231022;
  public static int id_7f080130 = 2131231024;
  public static int id_7f080131 = 2131231025;
  public static int id_7f080132 = 2131231026;
  public static int id_7f080133 = 2131231027;
  public static int id_7f080134 = 2131231028;
  public static int id_7f080135 = 2131231029;
  public static int id_7f080152 = 2131231058;
  public static int id_7f080153 = 2131231059;
  public static int id_7f080154 = 2131231060;
  public static int id_7f080155 = 2131231061;
  public static int id_7f080156 = 2131231062;
  public static int id_7f08015b = 2131231067;
  /**
   * Both fragments set the day or night background on this view.
   */
  public static int rootContainer = 2131231105;
  /**
   * The book spinner, whose position becomes the search's selected book.
   */
  public static int spinner = 2131231150;
  public static int id_7f0801c1 = 2131231169;
  public static int id_7f0801d2 = 2131231186;
  /**
   * searchClickListener tells the two testament toggles apart by these ids.
   */
  public static int toggleNtButton = 2131231197;
  public static int toggleOtButton = 2131231198;
  public static int id_7f080046 = 2131230790;
  public static int id_7f0801e0 = 2131231200;
  public static int id_7f080063 = 2131230819;
  public static int id_7f0801e3 = 2131231203;
  public static int id_7f080070 = 2131230832;
  public static int id_7f0801e6 = 2131231206;
  public static int id_7f080071 = 2131230833;
  public static int id_7f0801ee = 2131231214;
  public static int id_7f080072 = 2131230834;
  /**
   * The query field, also the window whose token hides the keyboard.
   */
  public static int searchEdit = 2131231241;
  /**
   * SearchFragment.onClick returns at once for any view without this id.
   */
  public static int searchButton = 2131230836;
  public static int id_7f080211 = 2131231249;
  public static int id_7f080077 = 2131230839;
  public static int id_7f080078 = 2131230840;
  public static int id_7f080079 = 2131230841;
  public static int id_7f08007a = 2131230842;
  public static int id_7f08007b = 2131230843;
  public static int id_7f08007c = 2131230844;
  public static int id_7f08007d = 2131230845;
  public static int id_7f08007e = 2131230846;
  public static int id_7f08007f = 2131230847;
  public static int id_7f080080 = 2131230848;
  public static int id_7f080089 = 2131230857;
  public static int id_7f0800cd = 2131230925;
  public static int id_7f0800d6 = 2131230934;
  public static int id_7f0800d8 = 2131230936;
  public static int id_7f0800f2 = 2131230962;
  /**
   * The ListView whose rows BookmarkListFragment checks as the parent of a long-pressed view.
   */
  public static int bookmarkList = 2131231002;
  public static int id_7f08011d = 2131231005;
  public static int id_7f080124 = 2131231012;
  public static int id_7f080125 = 2131231013;
  /**
   * Shown only for rows with a marker number of 0 or more.
   */
  public static int editBookmarkItem = 2131231014;

  /**
   * This group takes its values from field references at class load instead of literal numbers.
   */
  public static int flipper = R.id.flipper;
  public static int titlebar = R.id.titlebar;
  public static int bookList = R.id.book_list;
  public static int chapterGrid = R.id.chapter_grid;
  public static int closeButton = R.id.close_button;
  public static int navigation = R.id.navigation;
  public static int titleViewId = R.id.title_view;
  public static int leftButtonId = R.id.left_button;
  public static int rightButtonId = R.id.right_button;
  public static int textSwitcherId = R.id.text_switcher;
  public static int fragmentContainer = R.id.fragment_container;
  public static int bannerContainer = R.id.banner_container;
  public static int tooltipAnchor = R.id.tooltip_anchor;
  public static int primaryText = R.id.primary_text;
  public static int secondaryText = R.id.secondary_text;
  public static int iconView = R.id.icon_view;
  public static int countText = R.id.count_text;
  public static int backgroundIcon = R.id.background_icon;
  public static int container = R.id.container;
  public static int menuTestament = R.id.menu_testament;
  public static int menuFindBook = R.id.menu_find_book;
  public static int menuSearch = R.id.menu_search;
  public static int menuContrast = R.id.menu_contrast;
  public static int menuInvite = R.id.menu_invite;
  public static int menuFacebook = R.id.menu_facebook;
  public static int menuTwitter = R.id.menu_twitter;
  public static int menuShare = R.id.menu_share;
  public static int menuRate = R.id.menu_rate;
  public static int menuMoreApps = R.id.menu_more_apps;
  public static int menuSettings = R.id.menu_settings;
  /**
   * Also the tooltip's target: the action bar view of a menu item carries the item's id.
   */
  public static int menuNoAds = R.id.menu_no_ads;
  public static int menuFontIncrease = R.id.menu_font_increase;
  public static int menuFontDecrease = R.id.menu_font_decrease;
  public static int menuKeepAwake = R.id.menu_keep_awake;
  public static int menuBookmark = R.id.menu_bookmark;
  public static int menuFavourite = R.id.menu_favourite;
  public static int menuShareMore = R.id.menu_share_more;

  public ViewIds() {
  }
}
