/*
 * Adapts VerseReference rows with two kinds of holder. getItemViewType picks the kind from the
 * adapter's layout and the row's number, and getView builds the matching holder only for a new
 * cell.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.bible.VerseReference;
import app.bible.ui.LayoutIds;
import ui.viewholder.BaseViewHolder;
import ui.viewholder.DetailViewHolder;
import ui.viewholder.TextViewHolder;

/**
 * Lists VerseReferences: LayoutIds.text rows, and favourites (marker -1) in a mixed list, show
 * "reference verse-text"; other rows are DetailViewHolders, which add the marker colour and label.
 * The list belongs to the fragment.
 */
public class BookmarkAdapter extends ArrayAdapter<Object> {

  private final int itemLayout;

  public BookmarkAdapter(Context context, List items, int itemLayout) {
    super(context, 0, items);
    this.itemLayout = itemLayout;
    // Colours are set up once here, before getView binds any holder.
    BaseViewHolder.initColors(context);
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Example: with LayoutIds.detail, a row whose getNumber() is 3 gets type 0 (DetailViewHolder)
    // and one with -1 gets type 1 (TextViewHolder); with LayoutIds.text every row is type 1.
    return itemLayout == LayoutIds.text || ((VerseReference) getItem(position)).getNumber() < 0 ? 1 : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BaseViewHolder holder;
    // A recycled view already carries a holder of the right kind, because the list reuses views
    // only within one of the two types declared above.
    if (convertView != null) {
      holder = (BaseViewHolder) convertView.getTag();
    } else if (getItemViewType(position) == 1) {
      holder = new TextViewHolder(LayoutInflater.from(getContext()));
    } else {
      holder = new DetailViewHolder(LayoutInflater.from(getContext()));
    }
    holder.bind(getItem(position));
    return holder.getView();
  }
}
