/*
 * Turns rewarded-ad provider events into ready, not-ready, show, reward and close callbacks on a
 * RewardEventListener. One AdState per unit key is created lazily and holds the raw load status,
 * whether a reward is available and the status last reported. updateAdReadiness recomputes
 * readiness from these and the connectivity flag, and it fires a listener callback only when that
 * result differs from the last report. updateConnectivity re-evaluates every provider the host
 * lists.
 */
package com.talsarix.talsaRixLib.rewardedads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.core.AdProvider;
import ads.core.Logger;

import app.rewarded.RewardEventListener;

public class RewardedAdsDelegate {
    private static final String TAG = "d";

    private final boolean isTestMode = false;

    /**
     * The host whose show-in-process flag is cleared when an ad shows or closes, and whose
     * providers() list updateConnectivity walks.
     */
    private RewardedAdsController adHost;
    private final RewardEventListener rewardCallback;
    private final Map statesById;
    /**
     * Maps AdProvider.getKey() to that unit's AdState.
     */
    private final Map adStates;
    private boolean isConnected;
    private boolean paused;
    private String adNetwork;
    private int attempts = 0;
    private int failures = 0;
    private boolean adShowing = false;

    public RewardedAdsDelegate(
            RewardedAdsController adHost,
            RewardEventListener cb,
            boolean hasConnection) {
        this.adHost = adHost;
        this.rewardCallback = cb;
        adStates = new HashMap();
        isConnected = hasConnection;
        paused = false;
        statesById = new HashMap();
    }

    private void trackEvent(String event, String type) {
    }

    /**
     * Example: connected, status Ready, rewardAvailable false resolves to NotReady; if the last
     * report was Unknown, onAdNotReady fires, and an identical second call only logs "NO".
     * resolveStatus never returns Unknown, so the first evaluation of a unit always fires a
     * callback.
     */
    private void updateAdReadiness(RewardedAdUnit adInfo) {
        AdState state = getAdState(adInfo);
        ReadyState actual = state.status;
        ReadyState displayed = state.displayStatus;
        ReadyState newStatus = state.resolveStatus(isConnected);
        String key = adInfo.getKey();
        Logger.log(TAG, "notifyReady: " + key +
                ", stat: " + actual +
                ", dlg: " + displayed +
                ", new: " + newStatus);
        if (newStatus != displayed) {
            state.displayStatus = newStatus;
            final boolean isReady = isConnected && newStatus == ReadyState.Ready;
            onReadyChanged(isReady);
            if (isReady) {
                rewardCallback.onAdReady(adInfo.getAdResult(), adInfo.adType.name());
            } else {
                rewardCallback.onAdNotReady(adInfo.getAdResult(), adInfo.adType.name());
            }
            String isReadyText = newStatus == ReadyState.Ready ? "" : "NOT ";
            Logger.log(TAG, "notifyReady: " + key + ", Ad is " + isReadyText + "Ready");
        } else {
            Logger.log(TAG, "notifyReady: " + key + ", NO");
        }
    }

    /**
     * Clears the host's show flag, forwards the close with the unit's AdResult and marks no ad as
     * showing.
     */
    public void onAdClosed(AdProvider adProvider) {
        if (this.adHost != null) {
            this.adHost.setShowInProcess(false);
        }

        String adId = adProvider.getKey();
        trackEvent("rads_complete_view", adId);
        rewardCallback.onAdClosed(adProvider.getAdResult());

        adShowing = false;
        Logger.log(TAG, adId + " notification : Ad did close");
    }

    /**
     * Sets the raw status to NotReady, then lets updateAdReadiness decide whether the listener
     * hears about it.
     */
    public void onAdUnavailable(RewardedAdUnit adProvider) {

        setAdReady(adProvider.getKey(), false);

        AdState state = getAdState(adProvider);
        state.status = ReadyState.NotReady;
        updateAdReadiness(adProvider);
    }

    public void onAdReady(RewardedAdUnit adProvider) {
        setAdReady(adProvider.getKey(), true);

        AdState state = getAdState(adProvider);
        state.status = ReadyState.Ready;
        updateAdReadiness(adProvider);
    }

    /**
     * A denied reward is reported through onAdCompleted on the listener rather than
     * onRewardEarned.
     */
    public void onRewardDenied(RewardedAdUnit adProvider) {
        rewardCallback.onAdCompleted(adProvider);

        String key = adProvider.getKey();
        setRewardState(key, false);
        Logger.log(TAG, "adShouldNotReward: " + key);
    }

    public void onRewardGranted(RewardedAdUnit adProvider, int amount) {
        rewardCallback.onRewardEarned(adProvider, amount);

        String key = adProvider.getKey();
        setRewardState(key, true);
        Logger.log(TAG, "adShouldReward: " + key);
    }

    /**
     * Records the network name, marks an ad as showing and clears the host's show flag before
     * notifying the listener.
     */
    public void onAdWillShow(AdProvider adProvider, String networkName) {
        adNetwork = networkName;
        adShowing = true;
        if (adHost != null) {
            adHost.setShowInProcess(false);
        }
        rewardCallback.onAdWillShow(adProvider.getAdResult());
        String key = adProvider.getKey();

        setRewardState(key, false);
        Logger.log(TAG, "adWillShow::" + key);
    }

    private void setAdReady(String adKey, boolean isReady) {
    }

    private void setRewardState(String key, boolean canReward) {
    }

    private void onReadyChanged(final boolean isReady) {
    }

    /**
     * Lazily creates the state, so any unit gets one on first lookup, with both statuses Unknown
     * and no reward available.
     */
    public AdState getAdState(AdProvider adProvider) {
        String id = adProvider.getKey();
        AdState state = (AdState) adStates.get(id);
        if (state == null) {
            state = new AdState();
            adStates.put(id, state);
        }
        return state;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Resets only the raw status; the last reported status and reward availability are kept.
     */
    public void registerProvider(AdProvider provider) {
        AdState state = getAdState(provider);
        state.status = ReadyState.Unknown;
        Logger.log(TAG, "registerProvider: " + provider.getKey());
    }

    /**
     * rewardAvailable starts false, so no unit can be reported Ready until this is called with
     * true.
     */
    public void setRewardAvailable(boolean isAvailable, RewardedAdUnit adProvider) {
        getAdState(adProvider).rewardAvailable = isAvailable;

        updateAdReadiness(adProvider);
    }


    /**
     * Re-evaluates every provider of the host, casting each unit to RewardedAdUnit, so a
     * connectivity loss turns every Ready unit NotReady in one pass.
     */
    public void updateConnectivity(boolean nowConnected) {
        Logger.log(TAG, "updateConnectivityStatus:" + isConnected + " => " + nowConnected);
        isConnected = nowConnected;
        for (app.rewarded.AdProvider provider : (List<app.rewarded.AdProvider>) adHost.providers()) {
            updateAdReadiness((RewardedAdUnit) provider.getAdUnit());
        }
    }

    public enum ReadyState {
        Unknown,
        NotReady,
        Ready,
    }

    /**
     * Inner (non-static) class, so each instance is tied to the delegate that created it.
     */
    public class AdState {
        private ReadyState status;
        private ReadyState displayStatus;
        private boolean rewardAvailable = false;

        AdState() {
            status = displayStatus = ReadyState.Unknown;
        }

        public ReadyState getDisplayStatus() {
            return displayStatus;
        }

        /**
         * Ready only when connected, loaded and a reward is available; any other mix gives
         * NotReady, never Unknown.
         */
        public ReadyState resolveStatus(boolean isConnected) {
            if (isConnected && status == ReadyState.Ready && rewardAvailable) {
                return ReadyState.Ready;
            } else {
                return ReadyState.NotReady;
            }
        }
    }
}
