/*
 * Manages rewarded ads for one Activity. The constructor reads the current connectivity, builds a
 * RewardedAdsDelegate that reports reward events to the activity, and subscribes to connectivity
 * changes. It then creates a provider for each configured ad unit named "admob-rv" and registers
 * for the activity's lifecycle. isAdReady, requestingNewAd and showAd map an ad name to a type and
 * find the provider through findProvider. currentProvider receives the forwarded pause and resume
 * calls. showInProcess, set from outside, makes isAdReady and showAd report true without touching
 * any provider.
 */
package com.talsarix.talsaRixLib.rewardedads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.ads.BaseApplication;
import app.ads2.ActivityLifecycleDispatcher;
import app.ads2.AdsServiceManager;
import app.ads2.ConnectivityMonitor;
import app.rewarded.AdProvider;
import app.rewarded.RewardEventListener;
import app.rewarded.RewardedAd;
import ads.core.Logger;

public class RewardedAdsController implements
   RewardedAd, ActivityLifecycleDispatcher.ActivityLifecycleListener, ConnectivityMonitor.ConnectivityListener {
   
   private final static String TAG = "e";
   
   
   private Activity activity;
   private List providers;
   private RewardedAdsDelegate adManager;
   private AdProvider currentProvider;
   private boolean connected;
   /**
    * Set only through setShowInProcess; while true, isAdReady and showAd return true for any name.
    */
   private boolean showInProcess;
   
   /**
    * The activity must implement RewardEventListener, or the cast throws ClassCastException. The
    * delegate is built before initAdProviders because each provider is given it, and it starts
    * with the connectivity read just before.
    */
   public RewardedAdsController(Activity activity) {
      providers = new ArrayList();
      this.activity = activity;
      connected = AdsServiceManager.getInstance().getConnectivityMonitor().isConnected();
      adManager = new RewardedAdsDelegate(this, (RewardEventListener)activity, connected);
      AdsServiceManager.getInstance().getConnectivityMonitor().addListener(this);
      initAdProviders();
      AdsServiceManager.getInstance().getLifecycleDispatcher().register(activity, this);
   }
   
   /**
    * Linear scan where the first provider whose ad unit has the given type wins; returns null when
    * none matches.
    */
   private AdProvider findProvider(RewardedAdUnit.RewardedAdType adType){
      for(Object obj : providers)
      {
         AdProvider provider = (AdProvider)obj;
         RewardedAdUnit adUnit = (RewardedAdUnit)provider.getAdUnit();
         if(adUnit.adType == adType){
            return provider;
         }
      }
      return null;
   }

   /**
    * Names match case-insensitively, so "AdMob-RV" also creates a provider; unknown names are only
    * logged. currentProvider ends as the last provider created, or stays null if none matched.
    */
   private void initAdProviders()
   {
      Logger.debug(TAG, "initAdProviders");
      for(Object obj : BaseApplication.getInstance().getGlobalAppData().getRemovableList().getItems())
      {
         RewardedAdUnit provider = (RewardedAdUnit)obj;
         if(provider.name.equalsIgnoreCase("admob-rv")) {
            AdProvider adProvider = new RewardedAdsProviderAdmob(activity, adManager);
            providers.add(adProvider);
            adProvider.init(provider);
            currentProvider = adProvider;
         } else {
            Logger.error(TAG, "provider: " + provider.name + " is unknown");
         }
      }

      // Every created provider's unit is then marked as having a reward available in the delegate.
      for(Object provider : providers)
      {
         adManager.setRewardAvailable(true, (RewardedAdUnit)((AdProvider)provider).getAdUnit());
      }

   }

   public boolean isAdShowing()
   {
      return adManager.isAdShowing();
   }

   /**
    * An unknown name or a type with no provider gives false; otherwise the answer comes from the
    * delegate's state for that provider's unit, not from the provider.
    */
   @Override
   public boolean isAdReady(String adName)
   {
      if(showInProcess)
         return true;
      RewardedAdUnit.RewardedAdType adType = RewardedAdUnit.RewardedAdType.fromName(adName);
      if(adType == null)
         return false;
      boolean ready = false;
      AdProvider provider = findProvider(adType);
      if(provider != null)
      {
         ready = adManager.getAdState(provider.getAdUnit()).getDisplayStatus() == RewardedAdsDelegate.ReadyState.Ready;
      }
      Logger.debug(TAG, (new StringBuilder()).append("isAdReady: ").append(adType).append(ready ? " YES" : " NO").toString());
      return ready;
   }

   @Override
   public void onDestroy()
   {
      // The dispatcher has already dropped this activity's entry; the monitor is left here.
      AdsServiceManager.getInstance().getConnectivityMonitor().removeListener(this);
   }

   /**
    * Only currentProvider is paused, not every provider in the list.
    */
   @Override
   public void onPause()
   {
      Logger.debug(TAG, "onPause");
      
      if(currentProvider != null)
         currentProvider.onPause();
   }

   @Override
   public void onResume()
   {
      Logger.debug(TAG, "onResume");
      if(currentProvider != null)
         currentProvider.onResume();
   }

   @Override
   public List providers()
   {
      return providers;
   }

   /**
    * True means the request was passed to a provider, not that an ad has loaded.
    */
   @Override
   public boolean requestingNewAd(String adName)
   {
      RewardedAdUnit.RewardedAdType adType = RewardedAdUnit.RewardedAdType.fromName(adName);
      if(adType == null)
         return false;
      AdProvider provider = findProvider(adType);
      if(provider == null)
      {
         return false;
      } else
      {
         provider.requestingNewAd();
         return true;
      }
   }

   @Override
   public void setShowInProcess(boolean isInProcess)
   {
      showInProcess = isInProcess;
      Logger.debug(TAG, (new StringBuilder()).append("mShowInProcess: ").append(showInProcess).toString());
   }

   /**
    * Checks run in order: an ad already showing gives false, then showInProcess gives true, then
    * the name and provider are resolved. Here readiness comes from the provider itself, unlike
    * isAdReady, which uses the delegate.
    */
   @Override
   public boolean showAd(String adName)
   {
      if(isAdShowing())
         return false;
      if(showInProcess)
         return true;
      Logger.debug(TAG, (new StringBuilder()).append("showAd: ").append(adName).toString());
      RewardedAdUnit.RewardedAdType adType = RewardedAdUnit.RewardedAdType.fromName(adName);
      if(adType == null)
         return false;
      AdProvider provider = findProvider(adType);
      if(provider == null)
         return false;
      if(provider.isAdReady())
      {
         boolean ret = provider.showAd();
         // currentProvider changes only on a successful show, so later pause and resume calls
         // reach the provider that is displaying.
         if(ret)
            currentProvider = provider;
         return ret;
      } else
      {
         return false;
      }
   }

   @Override
   public void updateConnectivityStatus(boolean status)
   {
      // The delegate gets every change, so its readiness states follow connectivity.
      connected = status;
      adManager.updateConnectivity(status);
   }

}
