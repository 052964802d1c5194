package app.rewarded;

/**
 * RewardedAdController.onConnectivityChanged passes getAdUnit() of every entry in
 * RewardedAd.providers() to notifyReady, so each listed provider must return a non-null unit.
 */
public interface AdProvider {
    /**
     * Initializes the ad provider.
     */
    void init(ads.core.AdProvider adUnit);

    /**
     * Requests a new advertisement from the ad network.
     * This method should trigger the process of fetching a new ad.
     */
    void requestingNewAd();

    /**
     * Checks if an advertisement is ready to be shown.
     */
    boolean isAdReady();

    /**
     * Shows the loaded advertisement if it is ready.
     */
    boolean showAd();

    /**
     * Returns the ad unit served by this provider.
     */
    ads.core.AdProvider getAdUnit();

    /**
     * Called when the application is paused.
     * Use this method to pause any ongoing ad activities.
     */
    void onPause();

    /**
     * Called when the application is resumed.
     * Use this method to resume any paused ad activities.
     */
    void onResume();
}
