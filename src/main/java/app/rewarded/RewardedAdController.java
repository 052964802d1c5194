/*
 * Tracks per-provider readiness and showing state for rewarded ads and forwards changes to a
 * RewardListener. Each provider's state is an AdState looked up by the provider's key. Load
 * callbacks, setLoaded and connectivity changes update that state and then call notifyReady, which
 * tells the listener only when the derived ready status changes. onAdWillShow and onAdClosed
 * bracket a showing ad: they set isShowing and clear the host's show-in-process flag.
 */
package app.rewarded;

import ads.core.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class RewardedAdController {
    private static final String TAG = "a";
    private final boolean disabled = false;

    /**
     * Tracks the current ad load status.
     */
    public enum AdStatus {
        /**
         * Ad status is unknown or has not been checked.
         */
        Unknown,
        /**
         * There is no ad available.
         */
        NotReady,
        /**
         * An ad is available and ready.
         */
        Ready
    }

    /**
     * Represents the state of an ad provider, tracking both the load and display status.
     * This class helps in managing and checking the readiness of the ad for a given provider.
     */
    public class AdState {
        /**
         * loadStatus is set by onAdReady, onAdNotReady and registerProvider, and loaded by
         * setLoaded.
         */
        private AdStatus loadStatus = AdStatus.Unknown;
        /**
         * Starting at Unknown, which resolveReadyStatus never returns, makes the first notifyReady
         * for a provider always notify the listener.
         */
        private AdStatus displayStatus = AdStatus.Unknown;
        private boolean loaded = false;

        public AdStatus getDisplayStatus() {
            return displayStatus;
        }

        /**
         * Ready needs all three: connectivity, a Ready load status and the loaded flag; any other
         * mix, including Unknown, yields NotReady.
         */
        public AdStatus resolveReadyStatus(boolean connected) {
            if (connected && loadStatus == AdStatus.Ready && loaded) {
                return AdStatus.Ready;
            }
            return AdStatus.NotReady;
        }
    }

    private final RewardListener listener;
    private RewardedAd host;
    private final Map providerCache;
    private String adUnitId;
    /**
     * Maps a provider key to its AdState, filled lazily by getAdState; the map is a raw type, so
     * entries are cast on read.
     */
    private final Map states;
    @SuppressWarnings("FieldCanBeLocal")
    private int retryCount = 0;
    @SuppressWarnings("FieldCanBeLocal")
    private int attemptCount = 0;
    /**
     * Read by notifyReady, so a change here reaches the listener only through
     * onConnectivityChanged.
     */
    private boolean connected;
    private boolean showPending;
    private boolean adShowing = false;

    public RewardedAdController(RewardedAd host, RewardListener listener, boolean connected) {
        this.host = host;
        this.listener = listener;
        states = new HashMap();
        this.connected = connected;
        showPending = false;
        providerCache = new HashMap();
    }

    private void logEvent(String event, String providerName) { }

    private void setProviderState(String providerName, boolean loaded) { }

    private void setShowing(boolean show) { }

    private void setPending(String providerName, boolean has) { }

    /**
     * Notifies listeners whether the ad is ready based on its current state.
     */
    private void notifyReady(ads.core.AdProvider provider) {
        AdState state = getAdState(provider);
        AdStatus new_stat = state.resolveReadyStatus(connected);
        String providerName = provider.getKey();
        Logger.log(TAG,
                "notifyReady: "
                        + providerName
                        + ", stat: "
                        + state.loadStatus
                        + ", dlg: "
                        + state.displayStatus
                        + ", new: "
                        + new_stat);
        // Only a change of status reaches the listener, so repeated ready callbacks for the same
        // provider send no duplicate events.
        if (new_stat != state.displayStatus) {
            state.displayStatus = new_stat;
            boolean result = connected && new_stat == AdStatus.Ready;
            setShowing(result);
            if (result) {
                listener.onAdReady(provider.getAdResult(), provider.getTypeName());
            } else {
                listener.onAdNotReady(provider.getAdResult(), provider.getTypeName());
            }
            Logger.log(
                    TAG,
                    "notifyReady: "
                            + providerName
                            + ", Ad is "
                            + (new_stat == AdStatus.Ready ? "" : "NOT ")
                            + "Ready");
        } else {
            Logger.log(TAG, "notifyReady: " + providerName + ", " + "NO");
        }
    }

    public void onAdClosed(ads.core.AdProvider provider) {
        // host may be null, so clearing its show-in-process flag is guarded.
        if (host != null) {
            this.host.setShowInProcess(false);
        }
        String providerName = provider.getKey();
        logEvent("rads_complete_view", providerName);
        listener.onAdClosed(provider.getAdResult());
        // isShowing stays true from onAdWillShow until this point.
        adShowing = false;
        Logger.log(TAG, providerName + " notification : Ad did close");
    }

    public void onAdNotReady(ads.core.AdProvider provider) {
        setProviderState(provider.getKey(), false);
        getAdState(provider).loadStatus = AdStatus.NotReady;
        notifyReady(provider);
    }

    public void onAdReady(ads.core.AdProvider provider) {
        setProviderState(provider.getKey(), true);
        getAdState(provider).loadStatus = AdStatus.Ready;
        notifyReady(provider);
    }

    public void onAdWillShow(ads.core.AdProvider provider, String adUnitType) {
        // The ad unit type is stored and the host flag cleared before the listener learns the ad
        // is about to show.
        adUnitId = adUnitType;
        adShowing = true;
        if (host != null) host.setShowInProcess(false);
        listener.onAdWillShow(provider.getAdResult());
        String providerName = provider.getKey();
        setPending(providerName, false);
        Logger.log(TAG, "adWillShow::" + providerName);
    }

    public AdState getAdState(ads.core.AdProvider provider) {
        String providerName = provider.getKey();
        AdState s = (AdState) states.get(providerName);
        // Creating the state on first lookup gives every caller a non-null AdState, starting at
        // Unknown/Unknown with loaded false.
        if (s == null) {
            s = new AdState();
            states.put(providerName, s);
        }
        return s;
    }

    public boolean isShowing() {
        return adShowing;
    }

    public void registerProvider(ads.core.AdProvider provider) {
        // Resets only the load status and sends nothing; the listener hears of it at the next
        // notifyReady.
        getAdState(provider).loadStatus = AdStatus.Unknown;
        Logger.log(TAG, "registerProvider: " + provider.getKey());
    }

    public void setLoaded(boolean loaded, ads.core.AdProvider provider) {
        // Sets loaded and re-evaluates readiness, so the listener is told only if the ready result
        // changes.
        getAdState(provider).loaded = loaded;
        notifyReady(provider);
    }

    public void onConnectivityChanged(boolean isConnected) {
        Logger.log(TAG, "updateConnectivityStatus:" + connected + " => " + isConnected);
        connected = isConnected;
        // Each host provider is cast to app.rewarded.AdProvider and its ads.core unit re-checked,
        // so losing the connection turns Ready states to NotReady and regaining it restores those
        // still loaded.
        List providers = host.providers();
        for (Object o : providers) {
            AdProvider p = (AdProvider) o;
            notifyReady(p.getAdUnit());
        }
    }
}
