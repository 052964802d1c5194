/*
 * Callbacks for an ad about to show, closed, or changing readiness, each given its AdResult.
 */
package app.rewarded;

import ads.core.AdResult;

public interface RewardListener {
    void onAdWillShow(AdResult type);
    void onAdClosed(AdResult type);
    void onAdNotReady(AdResult type, String adType);
    void onAdReady(AdResult type, String adType);
}
