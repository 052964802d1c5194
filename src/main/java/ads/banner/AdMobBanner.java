/*
 * Wraps a Google Mobile Ads AdView as one banner source for BannerManager. The constructor maps
 * BannerSize to an AdSize. BaseBanner.init then calls createAdView to build the disabled view and
 * its listener. requestNewAd builds a consent- and rating-aware request and starts loading. Load
 * results come back through the AdListener, which updates ready and the mediation name and reports
 * to the BannerListener set in init, while show and hide attach and detach the view, with its
 * blocking view, in the host container.
 */
package ads.banner;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import ads.core.Logger;
import ads.util.AdHelper;
import app.ads.AdConfig;
import app.ads.BaseApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import consent.ConsentInfo;
import consent.ConsentManager;

public class AdMobBanner extends BaseBanner {

    /**
     * Set when the loaded ad reports it was opened; every load result, success or failure, clears
     * it again.
     */
    private boolean adOpened;
    private AdView adView;
    private AdSize adSize;

    private static final String TAG = "";

    public AdMobBanner(BannerSize size, String adUnitId, int screenWidthDp)
    {
        super(size);
        ready = false;

        this.adUnitId = adUnitId;
        adOpened = false;

        // Maps the enum to the SDK size; each fixed case matches the dp dimensions declared in
        // BannerSize.
        switch (size)
        {
        case Banner:
            // 320x50
            adSize = AdSize.BANNER;
            break;
        case FullBanner:
            // 468x60
            adSize = AdSize.FULL_BANNER;
            break;
        case LargeBanner:
            // 320x100
            adSize = AdSize.LARGE_BANNER;
            break;
        case Leaderboard:
            // 728x90
            adSize = AdSize.LEADERBOARD;
            break;
        case SmartBanner:
            // Anchored adaptive size for the current orientation; when the SDK answers INVALID,
            // the standard 320x50 banner is used instead.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AdSize.FULL_WIDTH);
            if (adSize == AdSize.INVALID)
            {
                adSize = AdSize.BANNER;
            }
            break;
        }
    }

    /**
     * The AdMob extras bundle is created only when needed: a content rating adds
     * max_ad_content_rating, and consent that forbids personalized ads adds npa=1, the AdMob flag
     * for non-personalized ads. With neither, the request carries no extras at all.
     */
    private AdRequest createAdRequest() {
        ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
        AdConfig.ContentRating contentRating = BaseApplication.getInstance().getGlobalAppData().getContentRating();
        Bundle params = null;
        if(contentRating != null) {
            params = new Bundle();
            params.putString("max_ad_content_rating", contentRating.getLabel());
        }
        if (!consentInfo.getState().isPersonalizedAllowed()) {
            if(params == null) {
                params = new Bundle();
            }
            Logger.debug(TAG, "createAdRequest npa - 1");
            params.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        if(params != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, params);
        }
        return builder.build();
    }

    @Override
    protected void createAdView() {
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        adView.setEnabled(false);
        adView.setAdListener(new AdListener() {

            // A successful load marks the banner ready, records the normalized mediation adapter
            // name and hands the banner to BannerManager through onBannerReady, which displays it.
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "banners: AdMobAdsService onBannerReady name: " + adView.getResponseInfo().getMediationAdapterClassName());
                adOpened = false;
                ready = true;
                mediationName = AdHelper.normalizeMediationName(adView.getResponseInfo().getMediationAdapterClassName());
                listener.onBannerReady(AdMobBanner.this);
            }

            // Failure clears ready; BannerManager reacts by falling back to the house banner and
            // scheduling another request.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug(TAG, "banners: AdMobAdsService onBannerFailed");
                ready = false;
                adOpened = false;
                listener.onBannerFailed(AdMobBanner.this);
            }

            @Override
            public void onAdOpened() {
                if(!adOpened) {
                    adOpened = true;
                }
            }
        });
    }

    /**
     * Returns false while createAdView has not run, which makes BannerManager keep polling on its
     * consent timer. Otherwise it enables the view and starts an asynchronous load whose outcome
     * arrives in the listener.
     */
    public boolean requestNewAd() {
        if (adView == null) {
            Logger.debug(TAG, "banners: " + getName() + ".requestNewAd return false (not initialized)");
            return false;
        }

        Logger.debug(TAG, "banners: " + getName() + ".requestNewAd");
        adView.setEnabled(true);
        AdRequest adRequest = createAdRequest();
        adView.loadAd(adRequest);
        return true;
    }

    /**
     * Detaches the ad view, and removes the blocking view only if it still sits in the same
     * container; showing is cleared even when the view was never created.
     */
    @Override
    public void hide() {
        Logger.debug(TAG, "banners: " + getName() + ".hide");
        if (adView != null) {
            Logger.debug(TAG, "banners: " + getName() + ".hide mAdView != null");
            adView.setEnabled(false);
            if (((BannerHost) activity).getContainer() != null) {
                ((BannerHost) activity).getContainer().removeView(adView);
                if (blockingView.getParent() == ((BannerHost) activity).getContainer()) {
                    Logger.debug(TAG, "banners: " + getName() + ".hide remove mBlockingView from layout");
                    ((BannerHost) activity).getContainer().removeView(blockingView);
                }
            }
        }
        showing = false;
    }

    /**
     * Repeated calls while showing return true without adding the view again; otherwise the AdSize
     * dp dimensions are passed on and the view is placed at the bottom, since alignTop is false.
     */
    @Override
    public boolean show() {
        if (showing) {
            Logger.debug(TAG, "banners: " + getName() + ".show already shown");
            return true;
        }
        showing = showOnUiThread(adView, adSize.getWidth(), adSize.getHeight(), false);
        Logger.debug(TAG, "banners: " + getName() + ".show return: " + showing);
        return showing;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
