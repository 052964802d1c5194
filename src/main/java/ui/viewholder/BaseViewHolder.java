/*
 * Base for list row holders. The constructor inflates the subclass's layout and tags the root view
 * with the holder. Shared static colors, set by initColors, are read by subclass constructors.
 */
package ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import app.bible.ui.ResourceIds;

import settings.AppSettings;

public abstract class BaseViewHolder {

  /**
   * Static and shared by all holders; they stay 0 until initColors runs, so a holder built earlier
   * gets color 0.
   */
  protected static int primaryColor = 0;
  protected static int secondaryColor = 0;

  protected View view;

  public BaseViewHolder(LayoutInflater inflater) {
    // getLayoutId is called from this constructor before the subclass's field initialisers run, so
    // it must not depend on instance state.
    this.view = inflater.inflate(getLayoutId(), null);
    this.view.setTag(this);
  }

  protected abstract int getLayoutId();

  public abstract void bind(Object object);

  /**
   * Initializes the primary and secondary colors for the themes.
   * 
   * @param context The current context.
   */
  public static void initColors(Context context) {
    // Contrast 1 picks the alternate secondary text color; the primary color is the same either
    // way.
    if (AppSettings.getContrast() == 1) {
      primaryColor = context.getResources().getColor(ResourceIds.primaryText);
      secondaryColor = context.getResources().getColor(ResourceIds.secondaryTextAlt);
    } else {
      primaryColor = context.getResources().getColor(ResourceIds.primaryText);
      secondaryColor = context.getResources().getColor(ResourceIds.secondaryText);
    }
  }

  public View getView() {
    return this.view;
  }

  public Resources getResources() {
    return view.getResources();
  }

}
