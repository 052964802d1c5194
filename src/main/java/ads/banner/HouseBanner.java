/*
 * Shows the app's own house ad through a HouseBannerView; BannerManager uses it as the fallback
 * when AdMob has nothing. It counts as ready from construction and stays Disabled until init runs
 * createAdView, which builds the view and marks it Enabled. show attaches the view and starts
 * loading an ad, while hide tears it down on the UI thread. Clicks open the advertised package in
 * a store.
 */
package ads.banner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import ads.core.Logger;
import ads.house.HouseAd;
import ads.house.HouseBannerListener;
import ads.house.HouseBannerView;

public class HouseBanner extends BaseBanner
{
    private HouseBannerView hBannerView;
    /**
     * show refuses to display anything while this is Disabled.
     */
    private BannerState state;
    private final static String TAG = "";
    private Boolean paused;

    public enum BannerState
    {
        Enabled,
        Disabled,
        EnabledNotClickeable
    }

    /**
     * Sets activity before init does so again, and uses the app's package name as adUnitId, which
     * is later passed to the view as packageName.
     */
    public HouseBanner(Activity activity)
    {
        super(BannerSize.Banner);

        state = BannerState.Disabled;
        this.activity = activity;

        ready = true;

        this.adUnitId = activity.getPackageName();

        paused = false;
    }

    @Override
    protected void createAdView() {
        // The view is built only once even if init runs again, but state returns to Enabled on
        // every call.
        if(hBannerView == null) {
            hBannerView = new HouseBannerView(activity);

            hBannerView.setAdSize(size);
            hBannerView.packageName = adUnitId;

            hBannerView.setAdListener(new HouseBannerListener() {

                @Override
                public void onAdClosed(HouseBannerView adView) {

                }

                @Override
                public void onAdClicked(HouseBannerView adView, HouseAd houseAd) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + houseAd.packageId)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + houseAd.packageId)));
                    }
                }
            });
        }
        state = BannerState.Enabled;
    }

    /**
     * On the main thread it returns the result of the synchronous attach. From another thread the
     * attach is posted, and the value showing had before that posted work runs is returned.
     */
    public boolean show() {
        if(showing) {
            Logger.debug(TAG, "banners: "+getName()+".show already shown");
            return true;
        }

        if(state == BannerState.Disabled) {
            Logger.debug(TAG, "banners: "+getName()+".show return false (disable)");
            return false;
        }

        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showBanner();
        }
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBanner();
                }
            });
        }

        return showing;
    }

    /**
     * Always runs on the main thread, so showOnUiThread returns the real attach result and loadAd
     * runs only after the view is in the container.
     */
    private void showBanner()
    {
        String tag = TAG;

        showing = showOnUiThread(hBannerView, size.widthDp, size.heightDp, false);
        Logger.debug(tag, "banners: "+getName()+".show return: " + showing);
        if (showing) {

            hBannerView.loadAd();
        }
    }


    /**
     * Always posted, even from the main thread, so removal happens after the current UI work;
     * BannerManager may attach another banner before this runs.
     */
    @Override
    public void hide() {
        Logger.debug(TAG, "banners: "+getName()+".hide");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBanner();
            }
        });
    }

    /**
     * The blocking view is removed only if it still belongs to this container.
     */
    private void hideBanner() {
        String tag = TAG;
        Logger.debug(tag, "banners: "+getName()+".hide");
        if (hBannerView != null) {
            hBannerView.destroy();

            Logger.debug(tag, "banners: "+getName()+".hide inHBannerView != null");
            if (((BannerHost) activity).getContainer() != null) {
                ((BannerHost) activity).getContainer().removeView(hBannerView);
                if (blockingView.getParent() == ((BannerHost) activity).getContainer()) {
                    Logger.debug(tag, "banners: " + getName() + ".hide remove mBlockingView from layout");
                    ((BannerHost) activity).getContainer().removeView(blockingView);
                }
            }
        }
        showing = false;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
