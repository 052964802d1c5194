/*
 * Row holder for a verse reference. The title shows the reference and marker text, and the
 * subtitle shows the item's text or a placeholder. The container background is colored by the
 * item's number. Views are looked up once and cached, and AppSettings styling is applied once, in
 * the constructor.
 */
package ui.viewholder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.bible.Bible;
import app.bible.Verse;
import app.bible.VerseReference;
import app.bible.ui.LayoutIds;
import app.bible.ui.StringIds;
import app.bible.ui.ViewIds;

import settings.AppSettings;
import settings.ReferenceFormatter;

public class DetailViewHolder extends BaseViewHolder {

  /**
   * Each view is found on first getter call and cached; null until then.
   */
  protected View container = null;
  protected TextView subtitleView = null;
  protected TextView titleView = null;

  public DetailViewHolder(LayoutInflater inflater) {
    super(inflater);
    // The title takes the secondary color here, whereas SubtitleViewHolder gives its title the
    // primary color.
    getTitleView().setTextColor(secondaryColor);
    // Secondary color with its alpha replaced by 0xAA.
    getSubtitleView().setTextColor(0xAA000000 | (secondaryColor & 0xFFFFFF));
    // Title and subtitle share one size, 16 + 2 × font size in sp, set in pixels; for example,
    // setting 1 gives 18 sp.
    int containerFontSize = ReferenceFormatter.toPixels(getView().getContext(), 16 + 2 * AppSettings.getFontSize());
    getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, containerFontSize);
    getSubtitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, containerFontSize);
    Typeface typeface = AppSettings.getTypeface();
    // The chosen typeface goes on the title only; the subtitle keeps the layout's typeface.
    if (typeface != null) {
      getTitleView().setTypeface(typeface);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.detail;
  }

  @Override
  public void bind(Object object) {
    bindDetails((VerseReference) object);
  }

  public View getContainerView() {
    if (container == null) {
      container = view.findViewById(ViewIds.container);
    }
    return container;
  }

  public TextView getTitleView() {
    if (titleView == null) {
      titleView = (TextView) view.findViewById(ViewIds.primaryText);
    }
    return titleView;
  }

  public TextView getSubtitleView() {
    if (subtitleView == null) {
      subtitleView = (TextView) view.findViewById(ViewIds.secondaryText);
    }
    return subtitleView;
  }

  public void bindDetails(VerseReference item) {
    String buffText = item.getReference() + " " + item.getMarkerText();
    // In Unicode mode the text goes through Verse.toSpannable and is set as a spannable buffer;
    // otherwise the plain string is set.
    if (Bible.getInstance().isUnicodeText()) {
      CharSequence text = Verse.toSpannable(buffText);
      getTitleView().setText(text, TextView.BufferType.SPANNABLE);
    } else {
      getTitleView().setText(buffText);
    }
    CharSequence subText = item.getText();
    // A null or empty text shows the emptyText string resource instead.
    if (subText == null) {
      subText = "";
    }
    getSubtitleView().setText((subText.length() == 0) ? getResources().getText(StringIds.emptyText) : subText);
    // Background color comes from AppSettings, keyed by the item's number.
    getContainerView().setBackgroundColor(AppSettings.getColor(item.getNumber()));
  }

}
