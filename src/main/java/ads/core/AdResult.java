/*
 * NativeAdUnit reports INTERSTITIAL; getTypeName turns these constants into their names.
 */
package ads.core;

/** The ad formats, as the providers and listeners report them. */
public enum AdResult {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    OPEN_AD
}
