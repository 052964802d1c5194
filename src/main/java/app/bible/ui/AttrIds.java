/*
 * Holds a one-entry attribute array and an index into it as mutable statics; attrIndex starts at
 * 0.
 */
package app.bible.ui;

public abstract class AttrIds {

  public static int attrIndex;
  public static int[] attrs          = new int[] { R.attr.colorIndex };

  public AttrIds() {
  }
}
