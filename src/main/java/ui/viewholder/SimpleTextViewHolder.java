/*
 * Row holder that shows a book's text in a single text view.
 */
package ui.viewholder;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import app.bible.Book;
import app.bible.ui.IconIds;
import app.bible.ui.LayoutIds;
import app.bible.ui.ResourceIds;
import app.bible.ui.ViewIds;

import settings.AppSettings;

public class SimpleTextViewHolder extends BaseViewHolder {

  protected TextView textView = null;

  public SimpleTextViewHolder(LayoutInflater inflater) {
    super(inflater);
    // With contrast 1 the text takes the alternate secondary color and the background icon the
    // themed drawable; that icon view is looked up directly, not cached.
    if (AppSettings.getContrast() == 1) {
      getTextView().setTextColor(getResources().getColor(ResourceIds.secondaryTextAlt));
      ((ImageView) view.findViewById(ViewIds.backgroundIcon)).setBackgroundResource(IconIds.themedIcon);
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.simpleText;
  }

  @Override
  public void bind(Object object) {
    bindText((Book) object);
  }

  public TextView getTextView() {
    if (textView == null) {
      textView = (TextView) view.findViewById(ViewIds.primaryText);
    }
    return textView;
  }

  public void bindText(Book item) {
    // Sets only the text; colors stay as the constructor set them.
    getTextView().setText(item.getText());
  }

}
