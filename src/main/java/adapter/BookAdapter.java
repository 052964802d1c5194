/*
 * Turns each Book row into a list cell through a SimpleTextViewHolder, reusing the holder kept in
 * a recycled view's tag instead of building a new one.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import ui.viewholder.BaseViewHolder;
import ui.viewholder.SimpleTextViewHolder;

/**
 * Lists the books of a testament (Book rows).
 * The item id is the position (ArrayAdapter's), which the click listeners use as the index.
 */
public class BookAdapter extends ArrayAdapter<Object> {
    /**
     * The resource id is 0 because getView builds every cell through a view holder rather than
     * from a layout id.
     */
    public BookAdapter(Context context, List items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = convertView == null ? new SimpleTextViewHolder(LayoutInflater.from(getContext())) : (BaseViewHolder) convertView.getTag();
        holder.bind(getItem(position));
        return holder.getView();
    }
}
