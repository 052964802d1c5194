/*
 * Row holder for a chapter number, shown with a trailing period, so 12 becomes "12.".
 */
package ui.viewholder;

import android.view.LayoutInflater;
import android.widget.TextView;

import app.bible.ui.IconIds;
import app.bible.ui.LayoutIds;
import app.bible.ui.ResourceIds;
import app.bible.ui.ViewIds;

import settings.AppSettings;

public class NumberViewHolder extends BaseViewHolder {

  protected TextView textView = null;

  public NumberViewHolder(LayoutInflater inflater) {
    super(inflater);
    // Only contrast 1 changes the look: a themed background, the alternate secondary text color,
    // and a shadow of that color with radius 1 offset 1.2 px right and down. Other settings keep
    // the layout's defaults.
    if (AppSettings.getContrast() == 1) {
      view.setBackgroundResource(IconIds.themedBackground);
      getTextView().setTextColor(getResources().getColor(ResourceIds.secondaryTextAlt));
      getTextView().setShadowLayer(1.0f, 1.2f, 1.2f, getResources().getColor(ResourceIds.secondaryTextAlt));
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.number;
  }

  @Override
  public void bind(Object object) {
    bindNumber((Integer) object);
  }

  public TextView getTextView() {
    if (textView == null) {
      textView = (TextView) view.findViewById(ViewIds.primaryText);
    }
    return textView;
  }

  public void bindNumber(Integer chapterNumber) {
    // String concatenation renders a null number as "null.".
    getTextView().setText(chapterNumber + ".");
  }

}
