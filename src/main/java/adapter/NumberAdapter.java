package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import ui.viewholder.BaseViewHolder;
import ui.viewholder.NumberViewHolder;

/**
 * Lists chapter numbers (Integer cells).
 * The item id is the position (ArrayAdapter's), which the click listeners use as the index.
 */
public class NumberAdapter extends ArrayAdapter<Object> {
    public NumberAdapter(Context context, List items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = convertView == null ? new NumberViewHolder(LayoutInflater.from(getContext())) : (BaseViewHolder) convertView.getTag();
        holder.bind(getItem(position));
        return holder.getView();
    }
}
