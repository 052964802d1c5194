/*
 * HouseBannerView calls onAdClicked on a tap while an ad is shown, and onAdClosed from destroy.
 */
package ads.house;

public interface HouseBannerListener {
    void onAdClosed(HouseBannerView adView);

    void onAdClicked(HouseBannerView adView, HouseAd houseAd);
}
