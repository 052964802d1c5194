/*
 * Built by HouseBannerView from one "packageId|title" entry; an entry without a title uses the
 * package id as its title.
 */
package ads.house;

/** A cross-promotion ad: the promoted app's package id and title. */
public class HouseAd {
    public final String packageId;
    public final String title;

    public HouseAd(String packageId, String title) {
        this.packageId = packageId;
        this.title = title;
    }
}
