package app.bible.ui;

public abstract class AttrIds {

  public static int attrIndex;
  /**
   * A single attribute id; attrIndex defaults to 0, the only valid index.
   */
  public static int[] attrs          = new int[] { 2130903248 };

  public AttrIds() {
  }
}
