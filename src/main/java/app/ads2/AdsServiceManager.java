/*
 * Sets up the app's ads and hands out ad objects. init stores the application context and creates
 * the analytics tracker, lifecycle dispatcher and connectivity monitor. It then starts consent
 * handling, reports consent, starts the Google Mobile Ads SDK and may create an app-open ad
 * manager, in that order. The banner, interstitial and rewarded factories read the global app
 * configuration and return null when it disables them. App-open and interstitial timing is limited
 * by timestamps in ObscuredPrefs under two lazily built keys: the mark methods write them and the
 * canShow methods compare against them.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.talsarix.talsaRixLib.interstitials.InterstitialAdsService;
import com.talsarix.talsaRixLib.openads.AppOpenAdManager;
import com.talsarix.talsaRixLib.rewardedads.RewardedAdsController;
import com.talsarix.talsaRixLib.utils.BuildConfigWrapper;

import java.util.Arrays;
import java.util.Date;

import ads.banner.BannerManager;
import ads.banner.BannerSize;
import ads.util.AdHelper;
import app.ads.AdConfig;
import app.ads.BaseApplication;
import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentState;
import ads.core.Logger;
import obscured.ObscuredPrefs;

@SuppressWarnings("unused")
public class AdsServiceManager {
    private static final String TAG = "f";
    /**
     * Created lazily by getInstance without locking; the analytics, dispatcher and monitor getters
     * return null until init has run.
     */
    private static AdsServiceManager instance;
    private ConnectivityMonitor connectivityMonitor;
    private Context appContext = null;
    /**
     * initialized makes the body of initMobileAds run at most once.
     */
    private boolean initialized=false, enabled=true, ready=false;
    private AnalyticsTracker analytics;
    /**
     * When true, createBanner and createInterstitial return null and createRewarded removes the
     * no-ads item from the removable list.
     */
    private boolean adsDisabled=false;
    private ActivityLifecycleDispatcher lifecycleDispatcher;
    private RewardedAdsController rewardedAds=null;
    private String appOpenTimeKey;
    private AppOpenAdManager appOpenAdManager;
    private String interstitialTimeKey;

    public AdsServiceManager() {
    }

    /**
     * Built once and cached; reading and writing the app-open timestamp both use this string, so
     * changing it loses the stored time and the next check reports it expired.
     */
    private String getAppOpenTimeKey() {
        if (appOpenTimeKey == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("rw36");
            buffer.append("a72b2");
            buffer.append("13a6c");
            appOpenTimeKey = buffer.toString();
        }
        return appOpenTimeKey;
    }

    /**
     * Same lazy caching as the app-open key, but for the interstitial timestamp.
     */
    private String getInterstitialTimeKey() {
        if (interstitialTimeKey == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("oo06");
            buffer.append("aa5k2");
            buffer.append("23abc");
            interstitialTimeKey = buffer.toString();
        }
        return interstitialTimeKey;
    }

    private void initMobileAds() {
        if (initialized)
            return;

        // The flag is set before the NASS check, so even when that check returns early, later
        // calls do nothing.
        initialized = true;
        if (BuildConfigWrapper.instance().NASS() != null)
            return;

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(appContext, initializationStatus -> {});

        // Becomes 1 only when the content rating is kid-safe, otherwise it stays 0; it is passed
        // to setTagForChildDirectedTreatment.
        int tagForChildDirectedTreatment = 0;
        if (BaseApplication.getInstance().getGlobalAppData().getContentRating().isKidSafe())
            tagForChildDirectedTreatment = 1;

        // Mobile Ads SDK's settings.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTestDeviceIds(Arrays.asList(TestDeviceIds.getTestDeviceIds()))
                .setMaxAdContentRating(BaseApplication.getInstance().getGlobalAppData().getContentRating().getLabel())
                .build();
        // The builder starts from the SDK's current global configuration, so settings not touched
        // here are kept.
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * With a NASS value, sends it as an event and stops. Otherwise it passes the consent state's
     * personalized flag to analytics, unless the state is still UNKNOWN.
     */
    private void trackConsentStatus() {
        if (BuildConfigWrapper.instance().NASS() != null) {
            analytics.sendEvent("nass", BuildConfigWrapper.instance().NASS());
            return;
        }

        ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
        if (consentInfo.getState() == ConsentState.UNKNOWN)
            return;

        analytics.applyConsent(consentInfo.getState().isPersonalizedAllowed());
    }

    /**
     * Creates the manager only when every gate passes: no NASS value, banners enabled, network
     * connected, consent known, and both the app-open and interstitial intervals elapsed.
     */
    private void initAppOpenAds() {
        if (BuildConfigWrapper.instance().NASS() != null)
            return;

        if (!BaseApplication.getInstance().getGlobalAppData().getBannerConfig().isEnabled() || !AdHelper.isNetworkConnected()
                || ConsentManager.getInstance().getConsentInfo().getState() == ConsentState.UNKNOWN) {
            return;
        }

        if (!canShowAppOpen())
            return;

        // On first use no interstitial time is stored yet, so canShowInterstitial stores one and
        // returns false. No app-open manager is created on that run.
        if (!canShowInterstitial())
            return;

        appOpenAdManager = new AppOpenAdManager();
    }

    public static AdsServiceManager getInstance() {
        if (instance==null) {
            Logger.info(TAG, "[IKS] instance");
            instance = new AdsServiceManager();
        }
        return (instance);
    }

    /**
     * Returns true when nothing is stored, when the stored text is not a number, or when more than
     * delay minutes plus 20 seconds have passed. For example, delay 10 gives (10*60+20)*1000 =
     * 620000 ms.
     */
    private boolean isExpired(String key, int delay) {
        String storedTimeStr = ObscuredPrefs.getString(key, "");
        if (storedTimeStr == null || storedTimeStr.equalsIgnoreCase(""))
            return true;

        long lapsedTime;
        try {
            long storedTime = Long.parseLong(storedTimeStr);
            long now = new Date().getTime();
            // The absolute difference is used, so a stored time in the future also counts toward
            // expiry.
            lapsedTime = Math.abs(now - storedTime);
            long timeDiffSec = 20L;
            long timeDiffMil = (delay * 60L + timeDiffSec) * 1000L;
            if (lapsedTime > timeDiffMil)
                return true;
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public ActivityLifecycleDispatcher getLifecycleDispatcher() {
        return lifecycleDispatcher;
    }

    public ConnectivityMonitor getConnectivityMonitor() {
        return connectivityMonitor;
    }

    public BannerManager createBanner(Activity activity) {
        if (adsDisabled)
            return null;

        // Banner ads configuration
        AdConfig.AdOptions bannerAdConfig = BaseApplication.getInstance().getGlobalAppData().getAdOptions();
        // Returns null rather than throwing, so callers must handle a missing banner.
        if (!bannerAdConfig.isEnabled()) {
            Logger.debug(TAG, "Banners is disabled");
            return null;
        }

        // Banner, LargeBanner or FullBanner; null means automatic selection.
        BannerSize bannerSize = bannerAdConfig.getBannerSize();

        // Real metrics give the whole display size and are used to choose the banner size. The
        // configuration's screenWidthDp below is what gets passed to BannerManager.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        float density = outMetrics.density;
        float xPixels = outMetrics.widthPixels;
        float yPixels = outMetrics.heightPixels;
        // Pixels divided by density give dp; for example, 1080 px at density 2.625 is about 411
        // dp.
        float dpWidth = xPixels / density;
        float dpHeight = yPixels / density;
        Logger.debug(TAG, "DisplayMetrics W: " + (int) dpWidth + ", H: " + (int) dpHeight + " - " + outMetrics.density);

        Configuration conf = activity.getResources().getConfiguration();
        int screenWidthDp = conf.screenWidthDp;


        // FullBanner is kept when the display is at least its widthDp wide. Otherwise a height of
        // at most 640 dp picks Banner and a taller one picks LargeBanner. For example, a 411 x 914
        // dp display narrower than FullBanner gets LargeBanner.
        if (bannerSize == null) {
            // Selected automatically
            bannerSize = BannerSize.FullBanner;
            if ((int) dpWidth < bannerSize.widthDp) {
                if ((int) dpHeight <= 640)
                    bannerSize = BannerSize.Banner;
                else
                    bannerSize = BannerSize.LargeBanner;
            }
        }

        BannerManager bannerManager = new BannerManager(activity, bannerSize, screenWidthDp);
        return bannerManager;
    }

    /**
     * Gated by the native ad configuration's enabled flag, then by adsDisabled; the
     * InterstitialAdsService is returned as a RewardedAd.
     */
    public app.rewarded.RewardedAd createInterstitial(Activity activity) {
        AdConfig.NativeAdConfig interstitialAdConfig = BaseApplication.getInstance().getGlobalAppData().getNativeConfig();
        if (!interstitialAdConfig.isEnabled()) {
            Logger.debug(TAG, "InterstitialAdConfig is disabled");
            return null;
        }

        if (adsDisabled)
            return null;

        return new InterstitialAdsService<>(activity);
    }

    public app.rewarded.RewardedAd createRewarded(Activity activity) {
        AdConfig.RemovableAdList removableList = BaseApplication.getInstance().getGlobalAppData().getRemovableList();
        if (!removableList.isEnabled()) {
            Logger.debug(TAG, "RewardedAdsConfig is disabled");
            return null;
        }

        // Even with ads disabled a controller is still returned; only the no-ads item is removed
        // from the list first.
        if (adsDisabled) {
            removableList.removeNoAdsItem();
        }

        return new RewardedAdsController(activity);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analytics;
    }

    /**
     * Each call creates a new dispatcher and monitor, and the monitor's constructor registers a
     * broadcast receiver on the application context.
     */
    public AdsServiceManager init(Context context) {
        Logger.info(TAG, "[IKS] ServiceManager init");
        // The application context is kept instead of the passed one, so no activity is held by
        // this long-lived instance.
        appContext = context.getApplicationContext();
        analytics = AnalyticsTracker.getInstance().init(context);
        lifecycleDispatcher = new ActivityLifecycleDispatcher();
        connectivityMonitor = new ConnectivityMonitor();

        ConsentManager.getInstance()
                .init(appContext, BaseApplication.getInstance().getGlobalAppData().getDescriptor().getConsentType())
                .setLogListener(new ConsentManager.LogListener() {
                    @Override
                    public void log(String tag, String message) {
                        Logger.debug(String.format("ServiceManager [%s]", tag), message);
                    }

                    @Override
                    public void logError(String tag, String message, Throwable error) {
                        Logger.exception(String.format("ServiceManager [%s]", tag), message, error);
                    }
                });

        // Consent is reported before the SDK starts. initAppOpenAds then reads the consent state
        // and the stored timestamps.
        trackConsentStatus();
        initMobileAds();
        initAppOpenAds();
        return (this);
    }

    public boolean canShowAppOpen() {
        // Debug builds wait 1 minute and others 10, each plus the 20 seconds isExpired adds.
        return isExpired(getAppOpenTimeKey(), (Logger.DEBUG) ? 1 : 10);
    }

    public boolean canShowInterstitial() {
        String key = getInterstitialTimeKey();
        String interstitialTimeStr = ObscuredPrefs.getString(key, "");
        // With no stored time, the current time is stored and false is returned, so the first
        // interstitial waits a full interval from first use.
        if (interstitialTimeStr == null || interstitialTimeStr.equalsIgnoreCase("")) {
            markInterstitialShown();
            return false;
        }

        // Outside debug this is (180*60+20)*1000 = 10820000 ms.
        return isExpired(key, (Logger.DEBUG) ? 1 : 180);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }

    public void releaseAppOpen() {
        // Does nothing when no manager exists, so it may be called more than once.
        if (appOpenAdManager == null)
            return;

        appOpenAdManager.unregister();
        appOpenAdManager = null;
    }

    public void markAppOpenShown() {
        // Stores epoch milliseconds as decimal text, the format isExpired parses back.
        ObscuredPrefs.setString(getAppOpenTimeKey(), Long.toString(new Date().getTime()));
    }

    public void markInterstitialShown() {
        ObscuredPrefs.setString(getInterstitialTimeKey(), Long.toString(new Date().getTime()));
    }
}
