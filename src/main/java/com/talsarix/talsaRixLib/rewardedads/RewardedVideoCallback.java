/*
 * Passes the full-screen events of a rewarded ad back to its provider. Dismissal and show failure
 * take the same path: the ad is cleared, then the provider's close handling runs, so a failed show
 * counts as a close without reward. A show that starts is reported as the video starting.
 */
package com.talsarix.talsaRixLib.rewardedads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedVideoCallback extends FullScreenContentCallback {
    private final RewardedAdsProviderAdmob admob;

    RewardedVideoCallback(RewardedAdsProviderAdmob admob) {
        super();
        this.admob = admob;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The ad is cleared before the close handling, so the status is already FailedToLoad and
        // showAd refuses until a preload or retry loads a new ad.
        admob.setAd(null);
        admob.onRewardedVideoAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        admob.setAd(null);
        admob.onRewardedVideoAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        admob.onRewardedVideoStarted();
    }
}
