/*
 * Row holder for a search result. The title shows book, chapter and verse, for example "John
 * 3:16", and the subtitle shows the highlight text when there is one. Both lines share one size
 * and, if one is set, one typeface.
 */
package ui.viewholder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.bible.SearchResult;
import app.bible.ui.LayoutIds;
import app.bible.ui.ViewIds;

import settings.AppSettings;
import settings.ReferenceFormatter;

public class SubtitleViewHolder extends BaseViewHolder {

  protected TextView subtitleView = null;
  protected TextView titleView = null;

  public SubtitleViewHolder(LayoutInflater inflater) {
    super(inflater);

    getTitleView().setTextColor(primaryColor);
    getSubtitleView().setTextColor(secondaryColor);
    // 16 + 2 × font size in sp, converted to pixels; for example, setting -1 gives 14 sp.
    int subtitleFontSize = ReferenceFormatter.toPixels(getView().getContext(), 16 + 2 * AppSettings.getFontSize());
    getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleFontSize);
    getSubtitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleFontSize);
    Typeface typeface = AppSettings.getTypeface();
    if (typeface != null) {
      getTitleView().setTypeface(typeface);
      getSubtitleView().setTypeface(typeface);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.subtitle;
  }

  @Override
  public void bind(Object object) {
    bindSubtitle((SearchResult) object);
  }

  public TextView getSubtitleView() {
    if (subtitleView == null) {
      subtitleView = (TextView) view.findViewById(ViewIds.secondaryText);
    }
    return subtitleView;
  }

  public TextView getTitleView() {
    if (titleView == null) {
      titleView = (TextView) view.findViewById(ViewIds.primaryText);
    }
    return titleView;
  }

  public void bindSubtitle(SearchResult item) {
    getTitleView().setText(item.getBookName() + " " + item.getChapter() + ":" + item.getVerse());
    // A null highlight leaves the subtitle's existing text untouched.
    if (item.highlight != null) {
      getSubtitleView().setText(item.highlight);
    }
  }

}
