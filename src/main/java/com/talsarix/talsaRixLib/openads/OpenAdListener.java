/*
 * Implemented by activities; each change of the app-open ad arrives as one onAppOpenAdStateChanged
 * call.
 */
package com.talsarix.talsaRixLib.openads;

/** An activity over which AppOpenAdManager shows its ad, told of each state of the ad. */
public interface OpenAdListener {
    enum OpenAdState {
        Loaded, FailedToLoad, NotReady, Dismissed, FailedToShow, ShowedFullScreenContent, IsShowing
    }

    void onAppOpenAdStateChanged(OpenAdState state);
}
