/*
 * Loads and shows one AdMob rewarded ad for one RewardedAdUnit inside an activity, and reports
 * each step to a RewardedAdsDelegate. init stores the unit, registers it and starts the first
 * load. While consent is UNKNOWN, the load retries every 30 s; after that it builds the request on
 * the UI thread, and the result passes through setAd into the loaded or failed handler.
 * RewardedVideoCallback sends show, dismiss and show-failure back here, and the close path reports
 * a denied reward when none was earned, then schedules a preload. A failed load retries after 30
 * s.
 */
package com.talsarix.talsaRixLib.rewardedads;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentState;

import ads.core.AdProvider;
import ads.core.Logger;

import ads.util.AdHelper;

import app.ads.AdConfig;
import app.ads.BaseApplication;

import app.ads2.TestDeviceIds;

@Keep
public class RewardedAdsProviderAdmob<T extends Activity> implements app.rewarded.AdProvider {
    private static final String TAG = RewardedAdsProviderAdmob.class.getName();

    public RewardedAdsDelegate mDelegate;

    public boolean mEnabled = false;
    /**
     * Holds the one pending retry or preload; it is cancelled and replaced each time a new one is
     * scheduled.
     */
    private Timer mTimer;

    private RewardedAd mRewardedAd;
    private T mActivity;
    /**
     * Set by the reward listener during a show and read, then reset, by the close path to decide
     * whether to report a denied reward.
     */
    private boolean mRewarded;
    /**
     * Tracks load success apart from mLoadingStatus; isAdReady and showAd rely on mLoadingStatus,
     * not on this.
     */
    private boolean mIsLoaded;
    /**
     * When true, a failed load schedules no retry.
     */
    private boolean mInBackground;
    private Timer mConsentTimer;
    private RewardedAdUnit config;
    private LoadingStatus mLoadingStatus = LoadingStatus.None;
    private String adNetworkName = TestDeviceIds.NOT_AVAILABLE;
    /**
     * Once consent has been seen as anything but UNKNOWN, later loads skip the consent check.
     */
    private boolean isConsentConfirmed = false;

    public RewardedAdsProviderAdmob(T activity, RewardedAdsDelegate delegate) {
        this.mActivity = activity;
        mDelegate = delegate;
        mTimer = new Timer();
    }

    @Override
    public AdProvider getAdUnit() {
        return config;
    }

    /**
     * Must run before any load or show, since those paths read config.
     */
    @Override
    public void init(AdProvider adUnit) {
        config = (RewardedAdUnit) adUnit;
        mDelegate.registerProvider(adUnit);
        mEnabled = true;
        loadRewardedAd();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Returns while an ad is held, so retries and preloads never replace a loaded ad.
     */
    private void loadRewardedAd() {
        if (this.mRewardedAd != null) {
            return;
        }

        // While consent is still unknown, retry later instead of loading
        if (!isConsentConfirmed) {
            ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
            // Example: UNKNOWN at t=0 schedules a retry at 30 s, and that repeats every 30 s on
            // the same timer until consent is known.
            if (consentInfo.getState() == ConsentState.UNKNOWN) {
                Logger.log(TAG, "loadRewardedAd: " + config.getKey() + ".loadRewardedAd (Consent.UNKNOWN)");
                if (mConsentTimer == null) {
                    mConsentTimer = new Timer();
                }
                mConsentTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.info(TAG, "requesting new rewarded ad.");
                        loadRewardedAd();
                    }
                }, 30000);

                return;
            } else if (mConsentTimer != null) {
                mConsentTimer.cancel();
                mConsentTimer = null;
            }
            isConsentConfirmed = true;
        }

        // While Loading, isAdReady is false, so showAd refuses until the callback marks the ad
        // Loaded.
        mLoadingStatus = LoadingStatus.Loading;
        // The request is built on the UI thread, and consent is read again at the moment the
        // request is built.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
                AdConfig.ContentRating contentRating = BaseApplication.getInstance().getGlobalAppData().getContentRating();
                Bundle extras = null;

                if (contentRating != null) {
                    extras = new Bundle();
                    extras.putString("max_ad_content_rating", contentRating.getLabel());
                }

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

                RewardedAd.load(mActivity, config.adKey, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        setAd(rewardedAd);
                        onRewardedAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        setAd(null);
                        Logger.log(TAG, "onAdFailedToLoad: "+ config.getKey());
                        onRewardedAdFailedToLoad(error);
                    }
                });
            }
        });
    }

    /**
     * Package-visible so RewardedVideoCallback can clear the ad; null gives FailedToLoad and no
     * network name, while an ad gives Loaded and the normalized mediation adapter name from its
     * response info.
     */
    final void setAd(RewardedAd ad) {
        mRewardedAd = ad;
        if (ad == null) {
            mLoadingStatus = LoadingStatus.FailedToLoad;
            adNetworkName = TestDeviceIds.NOT_AVAILABLE;
        } else {
            mLoadingStatus = LoadingStatus.Loaded;
            adNetworkName = AdHelper.normalizeMediationName(ad.getResponseInfo().getMediationAdapterClassName());
        }
    }

    public String getAdNetwork() {
        return adNetworkName;
    }

    @Override
    public boolean showAd() {
        // The ad must be present and its status Loaded before a show is posted.
        if (mRewardedAd == null) {
            Logger.log(TAG, "The rewarded ad wasn't ready yet.");
            return false;
        }

        if (!isAdReady()) {
            return false;
        }

        // Returns true once the show is posted to the UI thread, not once the ad is actually on
        // screen.
        RewardedAdsProviderAdmob provider = this;
        mActivity.runOnUiThread(() -> {
            provider.mRewardedAd.setFullScreenContentCallback(new RewardedVideoCallback(provider));
            // Each earned reward goes through onRewarded, which sets mRewarded so the later close
            // does not report a denial.
            provider.mRewardedAd.show(provider.mActivity, rewardItem -> {
                provider.onRewarded(rewardItem);
            });
        });

        return true;
    }

    @Override
    public boolean isAdReady() {
        return mLoadingStatus == LoadingStatus.Loaded;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void requestingNewAd() {
        loadRewardedAd();
    }

    public void onRewarded(RewardItem item) {
        Logger.info(TAG, "onRewarded");
        mRewarded = true;
        mDelegate.onRewardGranted(config, item.getAmount());
    }

    public void onRewardedVideoStarted() {
        Logger.info(TAG, "onRewardedVideoStarted");
        mDelegate.onAdWillShow(config, getAdNetwork());
    }

    /**
     * Order: the unit is marked unavailable, the denial is reported if no reward came, the flag is
     * reset, the close is forwarded, and only then is a preload scheduled.
     */
    public void onRewardedVideoAdClosed() {
        mDelegate.onAdUnavailable(config);
        mIsLoaded = false;

        Logger.info(TAG, "onRewardedVideoAdClosed");
        if (!mRewarded) {
            mDelegate.onRewardDenied(config);
        }

        mRewarded = false;
        mDelegate.onAdClosed(config);
        // Example: preloadDelay 5000 requests a new ad 5 s after the close; any earlier pending
        // timer is cancelled first, so only one stays queued.
        if (config.isPreloadEnabled()) {
            Logger.info(TAG, "preloadNextAd: " + config.getKey());
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                                public void run() {
                                    Logger.info(TAG, "requesting new rewarded ad: "+ config.getKey());
                                    loadRewardedAd();
                                }
                            }
                    , config.preloadDelay);
        }
    }

    public void onRewardedAdLoaded() {
        mIsLoaded = true;
        Logger.info(TAG, "onRewardedAdLoaded");
        mDelegate.onAdReady(config);
    }

    public void onRewardedAdFailedToLoad(LoadAdError error) {
        mIsLoaded = false;

        Logger.info(TAG, "onRewardedAdFailedToLoad - code - " + error.getCode());
        mDelegate.onAdUnavailable(config);
        // Retries after a fixed 30 s; while the activity keeps failing, this repeats once per
        // failure.
        if (!mInBackground) {
            // The timer of an earlier retry is cancelled before the next one is made.
            if (mTimer != null) mTimer.cancel();
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                                public void run() {
                                    Logger.info(TAG, "requesting new rewarded ad.");
                                    loadRewardedAd();
                                }
                            }
                    , 30 * 1000);
        }
    }

    private enum LoadingStatus {
        None,
        Loading,
        Loaded,
        FailedToLoad
    }
}
