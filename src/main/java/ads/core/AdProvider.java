/*
 * Subclasses fix the ad format and may keep their state under a key other than the provider name.
 */
package ads.core;

/** An ad unit of the config: the provider's name and its ad unit id (adKey). */
public abstract class AdProvider {
    public final String name;
    public final String adKey;

    public AdProvider(String name, String adKey) {
        this.name = name;
        this.adKey = adKey;
    }

    public abstract AdResult getAdResult();

    /** The key the unit's state is kept under. */
    public String getKey() {
        return name;
    }

    /**
     * Gives the format's enum name, for example "INTERSTITIAL" for a NativeAdUnit.
     */
    public String getTypeName() {
        return getAdResult().name();
    }
}
