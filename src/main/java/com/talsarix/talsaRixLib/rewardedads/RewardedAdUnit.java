/*
 * Describes one rewarded placement by adding a RewardedAdType and an optional preload delay to the
 * AdProvider name and unit id. The key built from the name and type is what the delegate uses to
 * keep state per unit. The delay is the pause before reloading after a close, and it applies only
 * from 1000 ms up.
 */
package com.talsarix.talsaRixLib.rewardedads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.core.AdProvider;
import ads.core.AdResult;

public class RewardedAdUnit extends AdProvider {

    public final RewardedAdType adType;
    public final long preloadDelay;

    public RewardedAdUnit(@NonNull RewardedAdType adType, String name, String adUnitId) {
        // A delay of 0 leaves preloading disabled for units built this way.
        this(adType, name, adUnitId, 0);
    }

    public RewardedAdUnit(@NonNull RewardedAdType adType, String name, String adUnitId, long preloadDelay) {
        super(name, adUnitId);
        this.adType = adType;
        this.preloadDelay = preloadDelay;
    }

    @Override
    public AdResult getAdResult() {
        return AdResult.REWARDED;
    }

    @Override
    public String getKey() {
        // Example: name "main" with type BoosterAP gives "main-BoosterAP"; two units with the same
        // name and type share one key.
        return name + "-" + adType;
    }

    @Override
    public String getTypeName() {
        return adType.name();
    }

    public boolean isPreloadEnabled() {
        // Example: 999 gives false and 1000 gives true; when true, the provider waits this many
        // milliseconds after a close before loading again.
        return preloadDelay >= 1000;
    }

    public enum RewardedAdType {
        NoAds_10M(10),
        BoosterAP(1),
        BoosterMF(2),
        BoosterHF(3),
        FreeCoins_1(101),
        FreeCoins_2(102),
        FreeCoins_3(103),
        Collect_1(111);

        public final int code;

        RewardedAdType(int code) {
            this.code = code;
        }

        @Nullable
        public static RewardedAdType fromName(@Nullable String name) {
            for (RewardedAdType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }

            return null;
        }
    }
}
