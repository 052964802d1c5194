/*
 * Abstract ad setup that a concrete subclass fills in by returning one object per concern: a
 * descriptor with priority and consent type, native, banner and option components, a list of
 * rewarded units, and a content rating. The nested abstract types define what each of those
 * objects must expose. ContentRating, BannerAdProvider and RemovableAdList carry the only concrete
 * logic. No state is held at this level, and every getter is supplied by the subclass.
 */
package app.ads;

import ads.banner.BannerSize;
import ads.banner.HouseBanner;
import ads.core.AdComponent;
import ads.core.AdProvider;
import ads.core.AdResult;
import consent.ConsentType;
import app.nativead.NativeAdUnit;
import com.talsarix.talsaRixLib.rewardedads.RewardedAdUnit;

import java.util.List;

public abstract class AdConfig {

    public enum ContentRating {
        UNSPECIFIED(""),
        G("G"),
        PG("PG"),
        T("T"),
        MA("MA");

        /**
         * Only G and PG count as kid-safe; UNSPECIFIED, T and MA all return false, so an unset
         * rating is treated like an adult one.
         */
        public boolean isKidSafe() {
            return this ==G || this ==PG;
        }
        private String label;
        ContentRating(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public static abstract class NativeAdConfig implements AdComponent {
        public abstract NativeAdUnit getNativeUnit();
    }

    public static abstract class AdDescriptor {

        public abstract int getPriority();
        public abstract ConsentType getConsentType();

    }
    public static abstract class AdOptions implements AdComponent{
        /**
         * Defaults for a subclass that assigns nothing: ads enabled, a five-second interval and
         * state Enabled. These fields are public and mutable, so any holder of the options can
         * change them.
         */
        public int intervalSeconds = 5;
        public boolean enabled = true;
        /**
         * Returns null unless a subclass overrides it, so callers must handle a missing banner
         * size.
         */
        public BannerSize getBannerSize() { return null; }
        public String backgroundColor  = "0x99000000";
        public HouseBanner.BannerState state = HouseBanner.BannerState.Enabled;
        public abstract List getEntries();
    }
    public abstract AdDescriptor getDescriptor();
    public abstract NativeAdConfig getNativeConfig();
    public abstract BannerConfig getBannerConfig();
    public abstract RemovableAdList getRemovableList();
    public abstract AdOptions getAdOptions();
    public abstract ContentRating getContentRating();

    public static abstract class BannerConfig implements AdComponent {
        public abstract AdProvider getBannerUnit();
    }

    /**
     * Passes name and adKey to AdProvider unchanged and always reports the BANNER format.
     */
    public static class BannerAdProvider extends AdProvider {
        public BannerAdProvider(String name, String adKey) {
            super(name, adKey);
        }

        @Override
        public AdResult getAdResult() {
            return AdResult.BANNER;
        }
    }

    public static abstract class RemovableAdList implements AdComponent {

        public abstract List<RewardedAdUnit>  getItems();

        /**
         * Removes only the first NoAds_10M unit and then stops. Breaking right after the removal
         * also avoids the index shift that would skip the next element. getItems is called on
         * every step, so it must return the same mutable list each time. An empty list is left
         * untouched.
         */
        public void removeNoAdsItem() {
            for (int i = 0; i < getItems().size(); i++) {
                RewardedAdUnit unit = getItems().get(i);
                if (unit.adType == RewardedAdUnit.RewardedAdType.NoAds_10M) {
                    getItems().remove(i);
                    break;
                }
            }
        }

    }
}
