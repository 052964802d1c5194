/*
 * Loads one app-open ad and shows it whenever the whole app process comes to the foreground, with
 * state updates sent to the started activity that implements OpenAdListener. Construction
 * registers the instance for both per-activity callbacks and process lifecycle events.
 * onActivityStarted records the host activity, and each process ON_START calls showAdIfAvailable.
 * That call either shows the held ad on the host's UI thread or reports NotReady and starts a load
 * with the host as context. The load callback stores the ad for the next foreground. Dismissal or
 * a failed show drops the ad, so the following foreground starts a new load.
 */
package com.talsarix.talsaRixLib.openads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.talsarix.talsaRixLib.openads.OpenAdListener.OpenAdState;

import java.util.Date;

import consent.ConsentInfo;
import consent.ConsentManager;

import ads.core.AdProvider;
import ads.core.Logger;

import app.ads.AdConfig;
import app.ads.BaseApplication;

import app.ads2.AdsServiceManager;

/**
 * App-Open Ads
 * <p>
 * Loads an app-open ad and shows it when the app process comes to the foreground (ON_START).
 * The activity that receives the ad state must implement {@link OpenAdListener}.
 */

@Keep
public class AppOpenAdManager implements LifecycleEventObserver,
        Application.ActivityLifecycleCallbacks {
    private static final String TAG = AppOpenAdManager.class.getSimpleName();

    /**
     * The loaded ad waiting for the next foreground; null means nothing is held, and both
     * full-screen end paths reset it to null.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Stops a second load from starting while one is in flight; both load callbacks clear it.
     */
    private boolean isLoadingAd = false;
    /**
     * Set just before the show is posted and cleared on dismiss or show failure; while true,
     * onActivityStarted keeps the current host and showAdIfAvailable only reports IsShowing.
     */
    private boolean isShowingAd = false;
    /**
     * Resolved once, at construction, from the application's banner config; its adKey is the unit
     * id passed to AppOpenAd.load, so BaseApplication must be set up before this class is created.
     */
    private AdProvider provider = BaseApplication.getInstance().getGlobalAppData().getBannerConfig().getBannerUnit();
    /**
     * Wall-clock milliseconds at which the held ad finished loading.
     */
    private long loadTime = 0;
    /**
     * The last started activity that implements OpenAdListener; it serves as the load context, the
     * show host and the receiver of every state update.
     */
    private Activity currentActivity;

    /**
     * Registration happens here, so the instance reacts from the next activity start and
     * foreground event until unregister reverses both.
     */
    public AppOpenAdManager() {
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Updates are dropped silently when no host is recorded or it does not implement
     * OpenAdListener.
     */
    private void updateAdCallback(OpenAdState state) {
        if (currentActivity != null && currentActivity instanceof OpenAdListener)
            ((OpenAdListener) currentActivity).onAppOpenAdStateChanged(state);
    }

    /**
     * Needs a recorded host as well as an ad, so a held ad counts as unavailable until a listener
     * activity has started.
     */
    public boolean isAdAvailable() {
        return this.currentActivity != null && appOpenAd != null;
    }

    /**
     * Returns without doing anything for a null context, a load in flight or an available ad;
     * otherwise it builds the request and loads asynchronously, with the result arriving in the
     * callback below.
     */
    public void loadAd(Context context) {
        if (context != null && !isLoadingAd && !isAdAvailable()) {
            isLoadingAd = true;

            ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
            AdConfig.ContentRating contentRating = BaseApplication.getInstance().getGlobalAppData().getContentRating();
            // Stays null when there is no content rating and personalization is allowed, in which
            // case the request carries no AdMob extras.
            Bundle extras = null;

            if (contentRating != null) {
                extras = new Bundle();
                extras.putString("max_ad_content_rating", contentRating.getLabel());
            }

            // Request non-personalized ads when consent does not allow personalization
            if (!consentInfo.getState().isPersonalizedAllowed()) {
                if (extras == null) {
                    extras = new Bundle();
                }
                Logger.log(TAG, "createAdRequest npa - 1");
                extras.putString("npa", "1");
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            if (extras != null) {
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest = builder.build();


            if (context != null) {
                // Orientation follows the context's current configuration: landscape maps to the
                // landscape constant, and portrait or undefined both map to portrait.
                AppOpenAd.load(
                        context, provider.adKey, adRequest,
                        context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                Logger.log(TAG, "Ad was loaded.");
                                // The ad is only stored here; it is shown at the next ON_START,
                                // not immediately.
                                appOpenAd = ad;
                                isLoadingAd = false;
                                loadTime = (new Date()).getTime();
                                AdsServiceManager.getInstance().markInterstitialShown();
                                updateAdCallback(OpenAdState.Loaded);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Logger.log(TAG, loadAdError.getMessage());
                                // No retry is scheduled; the next load attempt comes from the next
                                // showAdIfAvailable call.
                                isLoadingAd = false;
                                updateAdCallback(OpenAdState.FailedToLoad);
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities that don't implement OpenAdListener are ignored, so the host stays the last
        // listener activity that started.
        if (!isShowingAd && activity instanceof OpenAdListener) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * LifecycleObserver methods
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Logger.log(TAG, "onStateChanged " + event.toString());
        // Only a process foreground triggers a show; every other event is just logged.
        if (event == Lifecycle.Event.ON_START) {
            showAdIfAvailable();
        }
    }

    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd) {
            // If no listener activity has started yet, currentActivity is null and loadAd returns
            // at once, so nothing loads until a later foreground.
            if (!isAdAvailable()) {
                Logger.log(TAG, "The app open ad is not ready yet.");
                updateAdCallback(OpenAdState.NotReady);
                loadAd(this.currentActivity);
                return;
            }

            // A fresh callback is attached before each show; both end paths null the ad and clear
            // isShowingAd, which lets the next foreground load again.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.log(TAG, "Ad dismissed fullscreen content.");
                    appOpenAd = null;
                    isShowingAd = false;
                    updateAdCallback(OpenAdState.Dismissed);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Logger.log(TAG, adError.getMessage());
                    appOpenAd = null;
                    isShowingAd = false;
                    updateAdCallback(OpenAdState.FailedToShow);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.log(TAG, "Ad showed fullscreen content.");
                    updateAdCallback(OpenAdState.ShowedFullScreenContent);
                }
            });
            // Set before the show is posted, so another ON_START that arrives before the runnable
            // runs reports IsShowing instead of showing twice.
            isShowingAd = true;
            // The runnable reads appOpenAd and currentActivity when it runs on the UI thread, not
            // when it is posted.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appOpenAd.show(currentActivity);
                }
            });
        } else {
            Logger.log(TAG, "The app open ad is already showing.");
            updateAdCallback(OpenAdState.IsShowing);
        }

    }

    /**
     * Once both observers are removed, no further activity or foreground events reach this
     * instance.
     */
    public void unregister() {
        BaseApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

        // After this, loadAd() must not run, because it reads provider.adKey.
        provider = null;
        currentActivity = null;
    }
}
