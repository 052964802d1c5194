/*
 * Fragment lifecycle callbacks that log every event with the fragment's tag, which may be null,
 * and keep a registry of fragment specs keyed by FragmentWrapper type. The constructor fills that
 * registry from the subclass's getWrappers. onFragmentCreated passes each fragment to
 * xFragmentCreated, which looks up the spec for FragmentWrapper instances. onFragmentStarted
 * records the started wrapper as the current one and then calls the onFragmentWrapperStarted hook.
 * Fragments that are not FragmentWrapper instances are only logged. Subclasses supply the specs
 * and a container view id.
 */
package com.talsarix.talsaRixLib.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.app.s_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import common.Logger;

@Keep
public abstract class IksFragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

   /**
    * Describes one fragment type; type is the key it is stored under in known. The fields are
    * package-private, so only code in this package can fill them.
    */
   public static abstract class FragmentSpec
   {
      FragmentWrapper.FragmentType type;
      String className;
      FragmentWrapper wrapper;

      FragmentWrapper.FragmentCallback callback;
   }
   
   private static final String TAG = "IksFragmentLifecycle";

   

   private final FragmentManager fragmentManager;
   /**
    * Keyed by FragmentType through its equals and hashCode; a type that getWrappers did not return
    * has no entry.
    */
   private Map<FragmentWrapper.FragmentType, FragmentSpec> known;
   /**
    * The FragmentWrapper most recently started. It stays null until the first start and is not
    * cleared on stop or destroy.
    */
   private FragmentWrapper currentFW = null;

   public IksFragmentLifecycle(final FragmentManager fragmentManager) {
      this.known = new HashMap<>();
      this.fragmentManager = fragmentManager;
      // getWrappers runs inside this constructor, before subclass fields are initialized, so
      // overrides must not rely on them. Each type is stored with its spec, and for duplicate
      // types the last spec wins.
      for (FragmentSpec fs: getWrappers())
         known.put(fs.type, fs);
   }

   private boolean initFragment(FragmentSpec spec) {
      try {
         spec.wrapper = (FragmentWrapper)Class.forName(spec.className).newInstance();
         spec.wrapper.setCallback(null);
      }
      catch(Exception e) {
         Logger.error(TAG, e.getMessage());
         return false;
      }
      return true;
   }
   
   /**
    * Synchronized on this instance, the same lock that switchFragment takes.
    */
   private synchronized void xFragmentCreated(final FragmentManager fm, final Fragment fragment,
         final Bundle savedInstanceState) {

      if(!(fragment instanceof FragmentWrapper))
         return;

      FragmentWrapper fragmentWrapper = (FragmentWrapper)fragment;
      // get returns null for a type that was never registered.
      FragmentSpec fs = known.get(fragmentWrapper.type());
      s_2.a(fs);
   }

   public abstract int containerViewId();

   /**
    * May return a wrapper that has since been stopped, because only onFragmentStarted changes
    * currentFW.
    */
   public FragmentWrapper current() {
      return currentFW;
   }
   
   /**
    * Called once, from the constructor, before any subclass field is set.
    */
   public abstract FragmentSpec[] getWrappers();

   public FragmentWrapper getFragmentWrapper(FragmentWrapper.FragmentType type)
   {
      FragmentSpec fs = known.get(type);
      s_2.a(fs);
      return null;
   }

   @Override
   public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState)
   {
      // This callback and the logging-only ones below call super first and then just log the
      // event.
      super.onFragmentActivityCreated(fm, f, savedInstanceState);
      Logger.debug(TAG, "[LC] onFragmentActivityCreated: " + f.getTag());
   }

   @Override
   public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
      super.onFragmentAttached(fm, f, context);
      Logger.debug(TAG, "[LC] onFragmentAttached: " + f.getTag());
   }

   @Override
   public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
      super.onFragmentCreated(fm, f, savedInstanceState);
      Logger.debug(TAG, "[LC] onFragmentCreated: " + f.getTag());
      // Runs after the log line, so every created fragment is logged even when xFragmentCreated
      // ignores it.
      xFragmentCreated(fm, f, savedInstanceState);
   }

   @Override
   public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
      super.onFragmentDestroyed(fm, f);
      Logger.debug(TAG, "[LC] onFragmentDestroyed: " + f.getTag());
   }

   @Override
   public void onFragmentDetached(FragmentManager fm, Fragment f) {
      super.onFragmentDetached(fm, f);
      Logger.debug(TAG, "[LC] onFragmentDetached: " + f.getTag());
   }

   @Override
   public void onFragmentPaused(FragmentManager fm, Fragment f) {
      super.onFragmentPaused(fm, f);
      Logger.debug(TAG, "[LC] onFragmentPaused: " + f.getTag());
   }

   @Override
   public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
      super.onFragmentPreAttached(fm, f, context);
      Logger.debug(TAG, "[LC] onFragmentPreAttached: " + f.getTag());
   }

   @Override
   public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
      super.onFragmentPreCreated(fm, f, savedInstanceState);
      // Logged at info level, unlike the other callbacks, which log at debug.
      Logger.info(TAG, "[LC] onFragmentPreCreated: " + f.getTag());
   }

   @Override
   public void onFragmentResumed(FragmentManager fm, Fragment f) {
      super.onFragmentResumed(fm, f);
      Logger.debug(TAG, "[LC] onFragmentResumed: " + f.getTag());
   }

   @Override
   public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
      super.onFragmentSaveInstanceState(fm, f, outState);
      Logger.debug(TAG, "[LC] onFragmentSaveInstanceState: " + f.getTag());
   }

   @Override
   public void onFragmentStarted(FragmentManager fm, Fragment f) {
      super.onFragmentStarted(fm, f);
      Logger.debug(TAG, "[LC] onFragmentStarted: " + f.getTag());

      // A fragment that is not a FragmentWrapper leaves currentFW unchanged.
      if(!(f instanceof FragmentWrapper))
         return;


      // Assigned before the hook runs, so current() called inside onFragmentWrapperStarted returns
      // the same fragment.
      currentFW = (FragmentWrapper)f;
      onFragmentWrapperStarted(currentFW);

   }

   @Override
   public void onFragmentStopped(FragmentManager fm, Fragment f) {
      super.onFragmentStopped(fm, f);
      Logger.debug(TAG, "[LC] onFragmentStopped: " + f.getTag());
   }

   @Override
   public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
         Bundle savedInstanceState) {

      super.onFragmentViewCreated(fm, f, v, savedInstanceState);
      Logger.debug(TAG, "[LC] onFragmentViewCreated: " + f.getTag());
   }

   @Override
   public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
      super.onFragmentViewDestroyed(fm, f);
      Logger.debug(TAG, "[LC] onFragmentViewDestroyed: " + f.getTag());
   }

   /**
    * Empty by default; subclasses override it to react each time a FragmentWrapper starts.
    */
   protected void onFragmentWrapperStarted(FragmentWrapper current) {
 
   }
   
   protected void onFragmentWrapperSwitch(FragmentWrapper next) {
   
   }
   
   /**
    * Passes null arguments and a null slide direction to the three-argument version. Java monitors
    * are reentrant, so calling it while holding this lock does not block.
    */
   public synchronized void switchFragment(final FragmentWrapper.FragmentType type) {
      switchFragment(type, null, null);
   }
   
   /**
    * Same as the one-argument form, but keeps the given slide direction and passes null arguments.
    */
   public synchronized void switchFragment(final FragmentWrapper.FragmentType type, FragmentWrapper.SlideDirection slideDirection) {
      switchFragment(type, null, slideDirection);
   }

   public synchronized void switchFragment(final FragmentWrapper.FragmentType type, Bundle args, FragmentWrapper.SlideDirection slideDirection) {

      // For a type missing from getWrappers this lookup yields null.
      FragmentSpec fs = known.get(type);
      s_2.a(fs);

   }

}
