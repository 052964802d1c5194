/*
 * An AdProvider that always reports INTERSTITIAL and keeps its state under a key given separately
 * from its provider name.
 */
package app.nativead;

import ads.core.AdProvider;
import ads.core.AdResult;

/** The interstitial unit of the config, shown under its key (for example "default"). */
public class NativeAdUnit extends AdProvider {
    private final String key;

    public NativeAdUnit(String name, String adKey, String key) {
        super(name, adKey);
        this.key = key;
    }

    @Override
    public AdResult getAdResult() {
        return AdResult.INTERSTITIAL;
    }

    @Override
    public String getKey() {
        return key;
    }
}
