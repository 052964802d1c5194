// Stand-in for the Google Mobile Ads SDK (not served): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/**
 * It has no reward type, unlike the SDK.
 */
public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
