package app.bible.ui;

/**
 * Menu resource ids (type 0x0c), held as non-final statics like the other id holders.
 */
public abstract class StyleIds {

  public static int style_7f0c0000          = 2131492864;
  public static int style_7f0c0003          = 2131492867;
  public static int style_7f0c0004          = 2131492868;
  public static int style_7f0c0005          = 2131492869;
  public static int style_7f0c0006          = 2131492870;

  public static int bookListMenu            = R.menu.book_list;
  public static int chapterMenu             = R.menu.chapter;
  public static int verseContextMenu        = R.menu.verse_context;

  public StyleIds() {
  }

}
