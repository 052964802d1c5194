/*
 * Holds at most one loaded interstitial for the config's NativeAdUnit and hands it out on request.
 * The ad and loading fields decide what loadAd does: it returns at once while an ad waits or a
 * request is running, waits on the timer while consent is UNKNOWN, and otherwise marks loading and
 * builds the request on the activity's UI thread. showAd takes the ad out before showing it, so
 * the next load is not blocked.
 */
package com.talsarix.talsaRixLib.interstitials;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ads.core.Logger;
import app.ads.AdConfig;
import app.ads.BaseApplication;
import app.nativead.NativeAdUnit;
import app.rewarded.RewardListener;
import app.rewarded.RewardedAd;
import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentState;

/**
 * The interstitial of the config's NativeAdUnit, shown under its key ("default"). It loads once
 * consent is known (retrying every 30 s before that and after a failed load), and loads the next
 * ad when one is dismissed. An activity that is a RewardListener hears when it is ready or not.
 */
public class InterstitialAdsService<T extends Activity> implements RewardedAd {
    private static final String TAG = "g";
    private final T activity;
    private final NativeAdUnit unit;
    /**
     * The ad waiting to be shown: null while loading, after a failure, and once showAd has taken
     * it.
     */
    private InterstitialAd ad;
    /**
     * Set from the moment a request is posted until its callback runs, so overlapping calls send
     * no second request.
     */
    private boolean loading;
    /**
     * Created on the first retry and reused for every later one.
     */
    private Timer timer;

    public InterstitialAdsService(T activity) {
        this.activity = activity;
        unit = BaseApplication.getInstance().getGlobalAppData().getNativeConfig().getNativeUnit();
        // Loading starts as soon as the service is built.
        loadAd();
    }

    private void retryLater() {
        if (timer == null) timer = new Timer();
        // Runs loadAd on the timer's thread after 30000 ms; loadAd then posts the request to the
        // UI thread itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadAd();
            }
        }, 30000);
    }

    private synchronized void loadAd() {
        // Retries, dismissals and requestingNewAd all land here, so this check keeps them from
        // stacking requests.
        if (ad != null || loading) return;
        final ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
        if (consentInfo.getState() == ConsentState.UNKNOWN) {
            Logger.log(TAG, "loadAd: " + unit.getKey() + " (Consent.UNKNOWN)");
            retryLater();
            return;
        }
        // Set before posting to the UI thread, so a call arriving in the meantime returns early.
        loading = true;
        activity.runOnUiThread(() -> {
            Bundle extras = new Bundle();
            AdConfig.ContentRating contentRating = BaseApplication.getInstance().getGlobalAppData().getContentRating();
            if (contentRating != null) extras.putString("max_ad_content_rating", contentRating.getLabel());
            // Example: NON_PERSONAL_CONSENT_ONLY is not personalised, so the request carries "npa"
            // = "1"; both personal states send no such extra.
            if (!consentInfo.getState().isPersonalizedAllowed()) extras.putString("npa", "1");
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            InterstitialAd.load(activity, unit.adKey, request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd loaded) {
                    loading = false;
                    setAd(loaded);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Logger.info(TAG, "onAdFailedToLoad: " + unit.getKey() + " - code - " + error.getCode());
                    loading = false;
                    // A failed load leaves ad null and tries again after 30 s.
                    retryLater();
                }
            });
        });
    }

    private void setAd(InterstitialAd newAd) {
        ad = newAd;
        if (activity instanceof RewardListener) {
            // The activity hears INTERSTITIAL with the unit's key: onAdReady for a new ad,
            // onAdNotReady when the ad is taken.
            if (newAd != null) ((RewardListener) activity).onAdReady(unit.getAdResult(), unit.getKey());
            else ((RewardListener) activity).onAdNotReady(unit.getAdResult(), unit.getKey());
        }
    }

    @Override
    public boolean isAdReady(String adType) {
        // True only for the unit's own key, such as "default", and only while an ad waits.
        return unit.getKey().equals(adType) && ad != null;
    }

    @Override
    public boolean showAd(String adType) {
        if (!isAdReady(adType)) return false;
        InterstitialAd shown = ad;
        // Clearing first makes isAdReady false during the show and lets loadAd run again
        // afterwards.
        setAd(null);
        // Whether the ad is dismissed or fails to show, the next one is requested.
        shown.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                loadAd();
            }
        });
        shown.show(activity);
        return true;
    }

    @Override
    public boolean requestingNewAd(String adType) {
        // Other types return false without loading; for the own key the result is true even if
        // loadAd returns early.
        if (!unit.getKey().equals(adType)) return false;
        loadAd();
        return true;
    }

    /** No rewarded providers here. */
    @Override
    public List providers() {
        return Collections.emptyList();
    }

    /** A show is not tracked beyond the ad being taken out of isAdReady. */
    @Override
    public void setShowInProcess(boolean inProcess) {
    }
}
