/*
 * Chooses which banner is on screen for one activity, preferring AdMob and falling back to the
 * house banner. The constructor builds the banner list from the provider entries and registers for
 * lifecycle callbacks. show puts up the house banner at once and, once consent is known, asks
 * AdMob for an ad. AdMob results return through onBannerReady and onBannerFailed, which switch the
 * displayed banner on the UI thread, and failures schedule another request on refreshTimer.
 * currentBanner and bannerShown track what is displayed, and pause and resume stop and restart
 * pending refreshes.
 */
package ads.banner;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ads.core.Logger;
import ads.util.AdHelper;
import app.ads.AdConfig;
import app.ads.BaseApplication;
import app.ads2.ActivityLifecycleDispatcher;
import app.ads2.AdsServiceManager;
import ads.core.AdProvider;
import consent.ConsentManager;
import consent.ConsentState;

public class BannerManager implements ActivityLifecycleDispatcher.ActivityLifecycleListener, BaseBanner.BannerListener {

    /**
     * One timer reused for the 15 s consent re-checks; it is cancelled and cleared once an AdMob
     * request has been issued.
     */
    private Timer consentTimer = null;
    private Activity activity;
    private int screenWidthDp;
    private BannerSize bannerSize;
    private AdMobBanner adMobBanner;
    private HouseBanner houseAdsBanner;
    private List banners;
    /**
     * Banner whose view is currently in the container; null after hide.
     */
    private BaseBanner currentBanner;
    private boolean enabled;
    /**
     * Holds the pending AdMob refresh; accessed under synchronized(this) and replaced on each
     * schedule.
     */
    private Timer refreshTimer;
    private long refreshDelay;
    private boolean hideRequested;
    private boolean bannerShown;
    /**
     * Set by onPause only when a refresh was pending, so onResume reschedules just that case;
     * while set, banner failures are ignored.
     */
    private boolean paused;
    protected static final String TAG = "";

    public BannerManager(Activity activity, BannerSize size, int screenWidthDp) {
        this.activity = activity;
        this.screenWidthDp = screenWidthDp;
        enabled = true;
        hideRequested = false;
        bannerShown = false;
        paused = false;
        if (size != null) {
            bannerSize = size;
        } else {
            // Without an explicit size, AdHelper derives one from the host's screen orientation.
            bannerSize = AdHelper.getAdSize(activity, ((BannerHost) activity).getScreenOrientation());
        }
        // timeout is 0, so both checks pass and refreshDelay ends as 30000 ms, the retry delay
        // used while the network is connected.
        int timeout = 0;
        refreshDelay = timeout;
        if(timeout <= 0) {
            if(refreshDelay <= 0) {
                refreshDelay = 30000; // default value
            }
        }

        banners = new ArrayList();
        // initBanners returns true on every path, so registration with the lifecycle dispatcher
        // always happens.
        if(initBanners())
            AdsServiceManager.getInstance().getLifecycleDispatcher().register(activity, this);
    }

    private AdConfig.AdOptions getProviderConfig() {
        return BaseApplication.getInstance().getGlobalAppData().getAdOptions();
    }

    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * While consent is UNKNOWN, checks again after 15 s. Once known, asks AdMob for an ad; if
     * requestNewAd returns false because its view is not built, it keeps polling.
     */
    private void checkConsent() {
        if (ConsentManager.getInstance().getConsentInfo().getState() == ConsentState.UNKNOWN) {
            Logger.info(TAG, "banners: waithForConsent");
            scheduleConsentCheck();
            return;
        }

        Logger.info(TAG, "banners: consent OK");

        // Without an AdMob entry there is nothing to request, and the wait ends.
        if(adMobBanner == null || adMobBanner.requestNewAd()) {
            if(consentTimer != null) {
                consentTimer.cancel();
                consentTimer = null;
            }
        }
        else
            scheduleConsentCheck();

    }

    /**
     * Creates an AdMobBanner for each provider entry named admob, ignoring case, and logs any
     * other name. With duplicate admob entries each one is created and initialized, but the
     * adMobBanner field keeps the last. The house banner is always appended last, and init must
     * run on every banner here because it sets the activity and listener and builds the view.
     */
    private boolean initBanners() {
        List providers = getProviderConfig().getEntries();

        for (Object entry : providers) {
            AdProvider p = (AdProvider) entry;
            if (p.name.equalsIgnoreCase("admob")) {
                adMobBanner = new AdMobBanner(bannerSize, p.adKey, screenWidthDp);
                banners.add(adMobBanner);
            } else {
                Logger.error(TAG, "provider: " + p + " is unknown");
            }
        }

        houseAdsBanner = new HouseBanner(activity);
        banners.add(houseAdsBanner);

        for (Object o : banners) {
            BaseBanner b = (BaseBanner) o;
            b.init(activity, this);
        }

        return true;
    }

    /**
     * The task fires on the Timer thread and hops to the UI thread before checking; if scheduling
     * throws, the check runs at once instead of waiting.
     */
    private void scheduleConsentCheck() {
        if (consentTimer == null) {
            consentTimer = new Timer();
        }

        try {
            consentTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            checkConsent();
                        }
                    });
                }
            }, 15000L);
        } catch (Exception e) {
            Logger.error(TAG, "banners: waithForAdMob exception: " + e.getMessage());
            checkConsent();
        }
    }
    /**
     * Ignored while paused and when the house banner itself fails. Otherwise the house banner
     * replaces the failed AdMob slot on the UI thread and a new AdMob request is scheduled.
     */
    @Override
    public void onBannerFailed(BaseBanner banner) {
        Logger.info(TAG, "banners: onBannerFailed: "+banner.getName());

        if(paused)
            return;

        if(banner == houseAdsBanner)
        {
            Logger.info(TAG, "banners: adsService == mHouseAdsService");
            return;
        }

        Logger.info(TAG, "banners: show house ads");

        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showHouseAds();
        }
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showHouseAds();
                }
            });
        }

        scheduleNewRequest();
    }

    /**
     * Callbacks may arrive off the main thread, so the display switch is posted to the UI thread
     * when needed.
     */
    @Override
    public void onBannerReady(BaseBanner banner) {
        Logger.info(TAG, "banners: onBannerReady: "+banner.getName());

        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showBanner(banner, true);
        }
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBanner(banner, true);
                }
            });
        }
    }

    /**
     * Cancels any pending refresh and hides the current banner on the UI thread. bannerShown is
     * cleared right away, before the posted hide runs, so a following show call is not
     * short-circuited.
     */
    public void hide() {
        hideRequested = true;
        Logger.info(TAG, "banners: hide");

        synchronized(this) {
            cancelTimer();
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "banners: synced hide");
                if(currentBanner != null)
                {
                    currentBanner.hide();
                    currentBanner = null;

                    ((BannerHost) activity).onBannerHidden();
                }

                hideRequested = false;
            }
        });
        setBannerShown(false);
    }

    /**
     * showBanner relies on the false-to-true change of this flag to notify the host only once per
     * shown period.
     */
    public void setBannerShown(boolean shown) {
        Logger.error(TAG, "========================= mBannerIsShown == " + bannerShown + " ==> " + shown);
        bannerShown = shown;
    }

    /**
     * Each fired task only requests a new AdMob ad on the UI thread; the outcome then flows back
     * through onBannerReady or onBannerFailed.
     */
    protected void scheduleRequest(Timer timer, long delay) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            adMobBanner.requestNewAd();
                        }
                    });
                }
            }, delay);
        } catch (Exception e) {
            Logger.error(TAG, "banners: runTimerToRequestNewAd exception: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * A request already in flight is not cancelled; its failure is ignored while paused.
     */
    @Override
    public void onPause() {
        houseAdsBanner.pause();

        synchronized(this) {
            if (refreshTimer != null) {
                paused = true;
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    /**
     * If a refresh was dropped on pause, a fresh one is scheduled with the full delay rather than
     * the remaining time.
     */
    @Override
    public void onResume() {
        houseAdsBanner.resume();
        if(paused) {
            paused = false;
            scheduleNewRequest();
        }
    }

    /**
     * Replaces any pending refresh: refreshDelay (30000 ms) when connected and 25000 ms when
     * offline. While paused it only cancels.
     */
    protected void scheduleNewRequest() {
        if(paused) {
            synchronized(this) {
                cancelTimer();
            }
            return;
        }

        Logger.info(TAG, "banners: scheduleNewRequest");

        if(AdsServiceManager.getInstance().getConnectivityMonitor().isConnected()) {
            synchronized(this) {
                cancelTimer();
                refreshTimer = new Timer();
                scheduleRequest(refreshTimer, refreshDelay);
            }
            return;
        }

        synchronized(this) {
            cancelTimer();
            refreshTimer = new Timer();
            scheduleRequest(refreshTimer, 25000L);
        }
    }

    /**
     * Always returns true. The house banner goes up first so something is visible while consent
     * and the AdMob load are pending, and a later onBannerReady swaps AdMob in.
     */
    public boolean show() {
        Logger.info(TAG, "banners: show");

        if(bannerShown) {
            Logger.info(TAG, "banners: show return true because banners is already shown");
            return true;
        }

        showHouseAds();

        checkConsent();

        return true;
    }

    /**
     * Returns true when banner is now displayed. On success the host is told once, the previous
     * banner is hidden after the new one has been added, and currentBanner is updated. If AdMob
     * cannot show, it recurses once into the house banner. If the house banner cannot show and the
     * provider state is Disabled, the host is still told a banner is shown, but the result stays
     * false.
     */
    protected boolean showBanner(BaseBanner banner, boolean alignTop) {

        if(enabled) {
            Logger.info(TAG, "banners: showAd " + banner.getName());

            if (currentBanner == banner) {
                Logger.info(TAG, "banners: showAd " + banner.getName() + ", is already shown");
                return true;
            }

            if (banner.show()) {
                Logger.info(TAG, "banners: showAd " + banner.getName() + " is shown");
                if (!bannerShown) {
                    setBannerShown(true);
                    Logger.info(TAG, "banners: showAd " + banner.getName() + " is shown, notify application");
                    ((BannerHost) activity).onBannerShown();
                }

                if (currentBanner != null) {
                    Logger.info(TAG, "banners: showAd " + banner.getName() + ", is already shown -> hide");
                    currentBanner.hide();
                }

                currentBanner = banner;
                return true;
            } else {
                if (banner == adMobBanner) {
                    return showBanner(houseAdsBanner, alignTop);
                } else if (banner == houseAdsBanner && getProviderConfig().state == HouseBanner.BannerState.Disabled) {
                    if (!bannerShown) {
                        setBannerShown(true);
                        ((BannerHost) activity).onBannerShown();
                    }
                }
            }
        }
        return false;
    }

    /**
     * onNoBannerShown reaches the host only when showBanner returns false for the house banner.
     */
    protected void showHouseAds() {
        if(!showBanner(houseAdsBanner, false))
            ((BannerHost) activity).onNoBannerShown();
    }
}
