/*
 * Base fragment that subclasses build on. It passes a layout id to the superclass, looks views up
 * in rootView, which subclasses assign, and exposes whether dialogs are allowed. It also lets the
 * bottom margin of a ViewGroup chosen by the subclass be changed.
 */
package com.talsarix.talsaRixLib.ui.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

@Keep
public abstract class FragmentWrapper extends Fragment
{

   public interface FragmentCallback
   {
   }

   public enum SlideDirection
   {
      FromLeft,
      FromRight
   }

   public interface FragmentType
   {
   }
   
   private boolean isDialogAllowed = false;
   
   public FragmentWrapper(int contentLayoutId) {
      super(contentLayoutId);
   }

   /**
    * Returns null until a subclass has set rootView.
    */
   public final <T extends View> T findViewById(int viewID)
   {
      if(rootView == null)
         return null;
      return rootView.findViewById(viewID);
   }

   public abstract String getTitle();
   
   protected abstract ViewGroup marginViewGroup();
   
   public boolean isDialogAllowed() {
      return isDialogAllowed;
   }

   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      return false;
   }
   
   @Override
   public void onPause() {
      // Cleared before super.onPause and set only after super.onResume, so the flag is true only
      // once resume has finished.
      isDialogAllowed = false;
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      isDialogAllowed = true;
   }


   protected void setCallback(FragmentCallback callback)
   {
   }
   
   public abstract FragmentType type();

   protected View rootView;

   /**
    * Keeps the other three margins and does nothing when marginViewGroup returns null. The layout
    * params must be MarginLayoutParams or the cast throws. requestLayout makes the new margin take
    * effect.
    */
   public void updateBottomMargin(int bottomMargin) {
      ViewGroup viewGroup = marginViewGroup();
      if(viewGroup == null)
         return;
      ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams)viewGroup
            .getLayoutParams();
      layout.setMargins(layout.leftMargin, layout.topMargin, layout.rightMargin, bottomMargin);
      viewGroup.requestLayout();
   }
   
}
