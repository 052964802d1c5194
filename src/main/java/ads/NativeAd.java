/*
 * An abstract view of a loaded native ad. Subclasses supply its text, icon, images, store, price,
 * rating, video controller and extras, and a loader hands the finished instance to
 * OnNativeAdLoadedListener.
 */
package ads;

import java.util.List;

import adsdk.VideoController;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract NativeAdImage getIcon();

    public abstract List getImages();

    public abstract String getStore();

    public abstract Double getPrice();

    public abstract String getStarRating();

    public abstract VideoController getVideoController();

    public abstract Object getExtras();
}
