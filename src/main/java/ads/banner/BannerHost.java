/*
 * Callbacks and the layout container that a banner-hosting activity provides.
 */
package ads.banner;

import android.view.ViewGroup;

public interface BannerHost {
    void onBannerShown();

    void onNoBannerShown();

    void onBannerHidden();

    ViewGroup getContainer();

    int getScreenOrientation();
}
