/*
 * Sets up this app's ads by subclassing BibleApp. getMainClass returns MainFragmentActivity, and
 * createGlobalAppData returns an AdConfig built entirely from anonymous subclasses. The descriptor
 * and ad options are fields, fixed for each AdConfig. The banner, native and removable getters
 * build new objects on every call and look up each unit id string from the app context when they
 * run. After the config is built, one field on its ad options is set before it is returned.
 */
package com.zenlelor.android.BibleES_rv;

import app.ads.AdConfig;
import app.ads.BaseApplication;
import app.bible.ui.BibleApp;
import com.talsarix.talsaRixLib.rewardedads.RewardedAdUnit;
import app.ads.StringIds;
import java.util.ArrayList;
import java.util.List;
import ads.core.AdProvider;
import ads.core.AdResult;
import app.nativead.NativeAdUnit;
import consent.ConsentType;

public class App extends BibleApp {

    @Override
    protected Class getMainClass() {
        return MainFragmentActivity.class;
    }

    @Override
    protected AdConfig createGlobalAppData() {
        AdConfig adConfig = new AdConfig() {
            // Created once per AdConfig, so getDescriptor always returns the same object.
            private final AdDescriptor descriptor = new AdDescriptor() {
                @Override
                public ConsentType getConsentType() {
                    return ConsentType.ES;
                }

                @Override
                public int getPriority() {
                    return 225;
                }
            };
            @Override
            public ContentRating getContentRating() {
                return ContentRating.MA;
            }
            @Override
            public AdDescriptor getDescriptor() {
                return descriptor;
            }
            //---
            @Override
            public BannerConfig getBannerConfig() {
                // Each call returns a new BannerConfig, and each getBannerUnit call returns a new
                // AdProvider.
                return new BannerConfig() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                    @Override
                    public AdProvider getBannerUnit() {
                        // The provider is tagged admob and carries the string stored under
                        // admobOpenAdUnitId. It overrides getAdResult to report OPEN_AD. The
                        // string is read when getBannerUnit runs, not when the config is built.
                        return new AdProvider("admob", BaseApplication.getAppContext().getString(StringIds.admobOpenAdUnitId)) {
                            @Override
                            public AdResult getAdResult() {
                                return AdResult.OPEN_AD;
                            }
                        };
                    }
                };
            }
            //---
            @Override
            public NativeAdConfig getNativeConfig() {
                return new NativeAdConfig() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                    @Override
                    public NativeAdUnit getNativeUnit() {
                        // The native unit takes the admob-int tag, the string stored under
                        // admobInterstitialUnitId and the third argument default.
                        return new NativeAdUnit("admob-int", BaseApplication.getAppContext().getString(StringIds.admobInterstitialUnitId), "default");
                    }
                };
            }
            @Override
            public RemovableAdList getRemovableList() {
                return new RemovableAdList() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                    @Override
                    public List getItems() {
                        // This is double-brace initialization: an anonymous ArrayList subclass
                        // whose instance initializer adds one item. Every getItems call therefore
                        // returns a fresh one-element list.
                        return new ArrayList() {{
                            // The rewarded unit pairs the NoAds_10M type with the admob-rv tag and
                            // the string stored under admobRewardedUnitId.
                            add(new RewardedAdUnit(RewardedAdUnit.RewardedAdType.NoAds_10M, "admob-rv", BaseApplication.getAppContext().getString(StringIds.admobRewardedUnitId)));
                        }};
                    }
                };
            }
            // Kept in a field rather than built per call, so changes made to it after
            // construction, such as the assignment in createGlobalAppData, persist.
            private final AdOptions adOptions = new AdOptions() {
                @Override
                public boolean isEnabled() {
                    return true;
                }
                @Override
                public List getEntries() {
                    // Same double-brace pattern: every getEntries call returns a fresh list
                    // holding a single BannerAdProvider.
                    return new ArrayList() {{
                        add(new BannerAdProvider("admob", BaseApplication.getAppContext().getString(StringIds.admobBannerUnitId)));
                    }};
                }
            };
            @Override
            public AdOptions getAdOptions() {
                return adOptions;
            }
        };

        // This runs after the anonymous AdConfig is fully constructed. The adOptions field is
        // already assigned by then, so no field initializer overwrites this write.
        adConfig.getAdOptions().backgroundColor = "";

        return adConfig;
    }
}
