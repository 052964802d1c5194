/*
 * Shows each SearchResult through a SubtitleViewHolder, with its snippet's keyword matches in bold
 * on a coloured background. The highlighted text is built once per result and cached in the
 * result's highlight field, so scrolling back reuses it. The keyword list is read each time a
 * highlight is built, so it must already hold the current search's keywords when new results are
 * drawn.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.bible.SearchResult;
import ui.viewholder.BaseViewHolder;
import ui.viewholder.SubtitleViewHolder;

/**
 * Lists search hits. Both lists belong to SearchFragment, which refills them in place. Each hit's
 * highlight marks every lower-case keyword in its snippet, matched ignoring case.
 */
public class SearchResultAdapter extends ArrayAdapter<Object> {

  private final List keywords;

  public SearchResultAdapter(Context context, List results, List keywords) {
    super(context, 0, results);
    this.keywords = keywords;
    BaseViewHolder.initColors(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SubtitleViewHolder holder = convertView != null
        ? (SubtitleViewHolder) convertView.getTag()
        : new SubtitleViewHolder(LayoutInflater.from(getContext()));
    SearchResult item = (SearchResult) getItem(position);
    // Only the first drawing of a result runs highlight; later drawings reuse the cached span.
    if (item.highlight == null) {
      item.highlight = highlight(item.getSnippet());
    }
    holder.bind(item);
    return holder.getView();
  }

  private Spannable highlight(String text) {
    Spannable span = new SpannableString(text);
    String lower = text.toLowerCase();
    for (Object k : keywords) {
      String keyword = (String) k;
      // Matching runs on the lower-cased text, each search resuming after the previous match.
      // Example: snippet "Love is love" with keyword "love" marks 0..4 and 8..12.
      for (int i = lower.indexOf(keyword); i >= 0; i = lower.indexOf(keyword, i + keyword.length())) {
        // The end is clamped because lower-casing can change a string's length, so an offset found
        // in lower may run past the end of text.
        int end = Math.min(i + keyword.length(), text.length());
        span.setSpan(new StyleSpan(Typeface.BOLD), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new BackgroundColorSpan(0x66FFC107), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return span;
  }
}
