/*
 * Row holder for a verse. The count view shows the verse number, the title shows its text, and a
 * marked verse also gets an icon and a leading indent. The title color follows the marker's
 * number, or falls back to the secondary color when there is no marker. Views are looked up once
 * and cached, and sizes, colors and typeface are set in the constructor from AppSettings.
 */
package ui.viewholder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bible.Bible;
import app.bible.NumberedText;
import app.bible.Verse;
import app.bible.ui.LayoutIds;
import app.bible.ui.ViewIds;

import settings.AppSettings;
import settings.ReferenceFormatter;

public class ImageTextViewHolder extends BaseViewHolder {

  protected ImageView iconView = null;
  protected TextView countView = null;
  protected TextView titleView = null;

  public ImageTextViewHolder(LayoutInflater inflater) {
    super(inflater);

    getCountView().setTextColor(primaryColor);
    getTitleView().setTextColor(secondaryColor);

    // The count grows by 1 per font-size step from 14 and the title by 2 from 16. Setting 2 gives
    // 16 and 20 sp, set in pixels.
    getCountView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ReferenceFormatter.toPixels(getView().getContext(), 14 + AppSettings.getFontSize()));
    getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, ReferenceFormatter.toPixels(getView().getContext(), 16 + 2 * AppSettings.getFontSize()));

  // The chosen typeface goes on the title only; the count keeps the layout's typeface.
  Typeface typeface = AppSettings.getTypeface();
    if (typeface != null) {
      getTitleView().setTypeface(typeface);
    }
  }

  // Leading spaces put before the text of a marked item, fewer for larger font sizes.
  protected static String getIndent() {
    // For example, -2 gives six spaces, 0 four, 3 three, and any value not listed, such as 5 or
    // -3, two.
    switch (AppSettings.getFontSize()) {
      case -2:
        return "      ";
      case -1:
      case 0:
        return "    ";
      case 1:
      case 2:
      case 3:
      case 4:
        return "   ";
      default:
        return "  ";
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.imageText;
  }

  @Override
  public void bind(Object object) {
    bindItem((Verse) object);
  }

  public ImageView getIconView() {
    if (iconView == null) {
      iconView = (ImageView) view.findViewById(ViewIds.iconView);
    }
    return iconView;
  }

  public TextView getCountView() {
    if (countView == null) {
      countView = (TextView) view.findViewById(ViewIds.countText);
    }
    return countView;
  }

  public TextView getTitleView() {
    if (titleView == null) {
      titleView = (TextView) view.findViewById(ViewIds.primaryText);
    }
    return titleView;
  }

  public void bindItem(Verse item) {
    boolean isMarked = item.isMarked();
    // Concatenating with "" turns the int into its decimal text.
    getCountView().setText("" + item.getNumber());
    // Only marked verses get the indent, so their text clears the icon shown below.
    String buffText = (isMarked ? getIndent() : "") + item.getText();
    if (Bible.getInstance().isUnicodeText()) {
      CharSequence text = Verse.toSpannable(buffText);
      getTitleView().setText(text, TextView.BufferType.SPANNABLE);
    } else {
      getTitleView().setText(buffText);
    }
    // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows lay out the
    // same.
    getIconView().setVisibility(isMarked ? View.VISIBLE : View.INVISIBLE);
    NumberedText marker = item.getMarker();
    // The color is set in both branches on every bind, so a reused holder never keeps an earlier
    // verse's marker color.
    if (marker == null) {
      getTitleView().setTextColor(secondaryColor);
    } else {
      getTitleView().setTextColor(AppSettings.getColor(marker.getNumber()));
    }
  }

}
