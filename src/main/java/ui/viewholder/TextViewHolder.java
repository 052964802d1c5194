/*
 * Row holder for a verse reference shown in one text view. It uses the secondary color, a size
 * scaled by the font setting and, if set, the chosen typeface.
 */
package ui.viewholder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.bible.Bible;
import app.bible.Verse;
import app.bible.VerseReference;
import app.bible.ui.LayoutIds;
import app.bible.ui.ViewIds;

import settings.AppSettings;
import settings.ReferenceFormatter;

public class TextViewHolder extends BaseViewHolder {

  protected TextView textView = null;

  public TextViewHolder(LayoutInflater inflater) {
    super(inflater);
    // Reads the shared static color that initColors sets.
    getTextView().setTextColor(secondaryColor);
    // Size grows by 2 sp per font-size step from 16, set in pixels. Setting -2 gives 12, 0 gives
    // 16, and 3 gives 22.
    getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ReferenceFormatter.toPixels(getView().getContext(), 16 + 2 * AppSettings.getFontSize()));
    Typeface typeface = AppSettings.getTypeface();
    if (typeface != null) {
      getTextView().setTypeface(typeface);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.text;
  }

  @Override
  public void bind(Object object) {
    bindDetails((VerseReference) object);
  }

  public TextView getTextView() {
    if (textView == null) {
      textView = (TextView) view.findViewById(ViewIds.primaryText);
    }
    return textView;
  }

  public void bindDetails(VerseReference item) {
    // For example, reference "Gen 1:1" with marker text "note" gives "Gen 1:1 note".
    String buffText = item.getReference() + " " + item.getMarkerText();
    // Unicode mode renders through Verse.toSpannable as a spannable buffer; otherwise the plain
    // string is set.
    if (Bible.getInstance().isUnicodeText()) {
      CharSequence text = Verse.toSpannable(buffText);
      getTextView().setText(text, TextView.BufferType.SPANNABLE);
    } else {
      getTextView().setText(buffText);
    }
  }

}
