package app.rewarded;

import com.talsarix.talsaRixLib.rewardedads.RewardedAdUnit;

/**
 * Interface for handling rewarded ad events.
 * Implementers of this interface can listen for reward earned events,
 * ad completion events, and listen for rewarded ad specific events.
 */
public interface RewardEventListener extends RewardListener {
    /**
     * Called when a reward is earned by the user for completing a rewarded ad.
     *
     * @param unit the rewarded ad unit.
     * @param amount The amount of the reward.
     */
    void onRewardEarned(RewardedAdUnit unit, int amount);

    /**
     * Called when a rewarded ad has closed without earning its reward.
     */
    void onAdCompleted(RewardedAdUnit unit);
}
