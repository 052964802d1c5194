/*
 * Base activity that wires ads into a screen: setupAds creates a banner, a rewarded ad and an
 * interstitial through AdsServiceManager and registers for consent changes, while subclasses
 * supply the view ids and receive the ready and not-ready callbacks. While
 * AdsServiceManager.canShowAppOpen is false, waitForNoAds polls every 30 s on a Timer; once it is
 * true, it shows the banner and creates or refreshes the rewarded and interstitial ads.
 * waitForConsent polls connectivity every 15 s in the same way before it registers the consent
 * listener. Earning the NoAds_10M reward hides the banner and starts the no-ads poll again. Timer
 * callbacks return to the UI thread through runOnUiThread before touching any field.
 */
package app.ads;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.ads2.AdsServiceManager;

import ads.banner.BannerHost;
import ads.banner.BannerManager;

import com.talsarix.talsaRixLib.rewardedads.RewardedAdUnit;
import com.talsarix.talsaRixLib.ui.tooltips.ToolTipRelativeLayout;
import com.talsarix.talsaRixLib.utils.BuildConfigWrapper;

import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentState;

import ads.core.AdResult;
import ads.core.Logger;

import app.rewarded.RewardEventListener;
import app.rewarded.RewardListener;
import app.rewarded.RewardedAd;

import tooltip.Tooltip;
import tooltip.TooltipBuilder;

import util.Clock;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AdActivity extends AppCompatActivity
        implements BannerHost, RewardListener, RewardEventListener, ConsentManager.ConsentListener {
    /**
     * Three color pairs for the no-ads UI: onCreate picks one per launch from the clock value
     * modulo 3, and showTooltipAt uses textRes for the tooltip's text color.
     */
    public enum ColorTheme {
        Blue(ColorIds.noAdsBlue, DrawableIds.textBlue),
        Green(ColorIds.noAdsGreen, DrawableIds.textGreen),
        Red(ColorIds.noAdsRed, DrawableIds.textRed);

        public final int backgroundRes, textRes;

        ColorTheme(int background, int text) {
            backgroundRes = background;
            textRes = text;
        }
    }

    private static final String TAG = "a";

    protected BannerManager bannerAd = null;
    protected RewardedAd rewardedAd = null;
    /**
     * Held as a RewardedAd although createInterstitial builds it; getInterstitialAd hands it out
     * only while canShowAppOpen holds.
     */
    private RewardedAd interstitialAd = null;

    private ToolTipRelativeLayout tooltipLayout = null;
    private Tooltip tooltip = null;

    protected ColorTheme colorTheme;
    /**
     * Created lazily by waitForNoAds, then cancelled and set to null once the condition holds, so
     * a later poll starts with a fresh Timer, since a cancelled Timer rejects new tasks.
     */
    private Timer noAdsTimer = null;
    /**
     * Managed like noAdsTimer, but by waitForConsent, with a 15 s period.
     */
    private Timer consentTimer = null;

    protected abstract int getBannerContainerId();

    protected abstract int getTooltipAnchorId();

    protected abstract int getTooltipTargetId();

    /**
     * Reached through onAdNotReady, which forwards the RewardListener callback unchanged.
     */
    protected abstract void onAdIsNotReady(AdResult adResult, String adKey);

    /**
     * Reached through onAdReady, which forwards the RewardListener callback unchanged.
     */
    protected abstract void onAdIsReady(AdResult adResult, String adKey);

    /**
     * Called by waitForNoAds right after it hands the show-and-create block to runOnUiThread,
     * which runs the block at once on the UI thread but otherwise queues it, so the ads may not
     * exist yet.
     */
    protected abstract void onNoAdsActivated();

    protected String getLocalizedString(int resourceId) {
        return getString(StringIds.tooltipNoAds, resourceId);
    }

    @Override
    public void onConsentChanged(ConsentInfo consentInfo, boolean reset) {
        if (reset) {
            switch (consentInfo.getState()) {
                case NON_PERSONAL_CONSENT_ONLY:
                    applyConsent(consentInfo.getState() == ConsentState.PERSONAL_CONSENT);
                    break;
                case PERSONAL_CONSENT:
                case AUTOMATIC_PERSONAL_CONSENT:
                    applyConsent(consentInfo.getState().isPersonalizedAllowed());
                    break;
            }
        } else {
            switch (consentInfo.getState()) {
                case PERSONAL_CONSENT:
                case AUTOMATIC_PERSONAL_CONSENT:
                case NON_PERSONAL_CONSENT_ONLY:
                    applyConsent(consentInfo.getState().isPersonalizedAllowed());
                    break;
            }
        }
    }

    private void applyConsent(boolean withAds) {
    }

    /**
     * Once connected, it stops its own timer and registers this activity as a consent listener.
     * Until then it reschedules itself every 15 s, and each retry runs on the UI thread, so the
     * check and the field access stay on one thread.
     */
    private void waitForConsent() {
        if (AdsServiceManager.getInstance().getConnectivityMonitor().isConnected()) {
            // Cancelling and clearing the timer ends the polling and lets a later call build a new
            // Timer.
            if (consentTimer != null) {
                consentTimer.cancel();
                consentTimer = null;
            }
            ConsentManager.getInstance().addListener(this);
        } else {
            Logger.debug(TAG, "consent: waithForConsent");
            if (consentTimer == null) {
                consentTimer = new Timer();
            }
            try {
                consentTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitForConsent();
                            }
                        });
                    }
                }, 15000);
            } catch (Exception e) {
                Logger.error(TAG, "consent: withForNetwork exception: " + e.getMessage());
                waitForConsent();
            }
        }
    }

    /**
     * Polls every 30 s until canShowAppOpen is true. Then it shows the banner, creates the
     * rewarded ad or asks the existing one for a new NoAds_10M ad, creates the interstitial if
     * missing and notifies the subclass. Because each retry runs through runOnUiThread, the
     * recursion goes through the UI thread rather than the timer thread.
     */
    private void waitForNoAds() {
        if (AdsServiceManager.getInstance().canShowAppOpen()) {
            if (noAdsTimer != null) {
                noAdsTimer.cancel();
                noAdsTimer = null;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // show banner if possible
                    if (bannerAd != null) {
                        bannerAd.show();
                    }
                    if (rewardedAd == null) {
                        rewardedAd = AdsServiceManager.getInstance().createRewarded(AdActivity.this);
                    } else {
                        // An existing rewarded ad is asked for a fresh NoAds_10M ad instead of
                        // being built again.
                        rewardedAd.requestingNewAd(RewardedAdUnit.RewardedAdType.NoAds_10M.name());
                    }
                    if (interstitialAd == null) {
                        interstitialAd = AdsServiceManager.getInstance().createInterstitial(AdActivity.this);
                    }
                }
            });
            onNoAdsActivated();
        } else {
            Logger.debug(TAG, "NoAds: waithFor");
            if (noAdsTimer == null) {
                noAdsTimer = new Timer();
            }
            try {
                noAdsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitForNoAds();
                            }
                        });
                    }
                }, 30000);
            } catch (Exception e) {
                Logger.error(TAG, "NoAds: waithFor exception: " + e.getMessage());
                waitForNoAds();
            }
        }
    }

    /**
     * Returns at once when BuildConfigWrapper's NASS() is non-null; otherwise it brackets the
     * setup between "start" and "finish" analytics events. The tooltip layout is looked up first
     * so showTooltipAt can work. The banner is created only once. When canShowAppOpen is false,
     * the rewarded ad and the interstitial are left for waitForNoAds to create, and that poll
     * starts only when a banner was created.
     */
    protected void setupAds() {
        if (BuildConfigWrapper.instance().NASS() != null) {
            return;
        }
        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("BRA", "action", "start");

        // An id of 0 or less means the screen has no tooltip layout: tooltipLayout stays null and
        // showTooltipAt returns early.
        if (getTooltipAnchorId() > 0) {
            tooltipLayout = findViewById(getTooltipAnchorId());
        }

        // While consent is still UNKNOWN, listener registration waits for connectivity; otherwise
        // the listener is registered at once.
        if (ConsentManager.getInstance().getConsentInfo().getState() == ConsentState.UNKNOWN) {
            waitForConsent();
        } else {
            ConsentManager.getInstance().addListener(this);
        }
        if (bannerAd == null) {
            bannerAd = AdsServiceManager.getInstance().createBanner(this);
        }

        // show Ads
        boolean canShowAppOpen = AdsServiceManager.getInstance().canShowAppOpen();

        if (bannerAd != null) {
            if (canShowAppOpen) {
                bannerAd.show();
            } else {
                waitForNoAds();
            }
        }

        if (canShowAppOpen) {
            if (rewardedAd == null) {
                rewardedAd = AdsServiceManager.getInstance().createRewarded(this);
            }
            if (interstitialAd == null) {
                interstitialAd = AdsServiceManager.getInstance().createInterstitial(this);
            }
        }

        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("BRA", "action", "finish");
    }

    @Override
    public ViewGroup getContainer() {
        return this.findViewById(getBannerContainerId());
    }

    @Override
    public void onAdNotReady(AdResult result, String key) {
        onAdIsNotReady(result, key);
    }

    @Override
    public void onAdReady(AdResult result, String key) {
        onAdIsReady(result, key);
    }

    @Override
    public void onAdWillShow(AdResult result) {
    }

    @Override
    public void onAdClosed(AdResult result) {
    }

    @Override
    public void onBannerShown() {
        Logger.warn(TAG, "onBannerShown");
    }

    @Override
    public void onBannerHidden() {
        Logger.warn(TAG, "onBannerHidden");
    }

    @Override
    public void onNoBannerShown() {
        Logger.warn(TAG, "onBannerFailed");
    }

    /**
     * Returns null while canShowAppOpen is false, even when the interstitial already exists.
     */
    public RewardedAd getInterstitialAd() {
        if (!AdsServiceManager.getInstance().canShowAppOpen()) {
            return null;
        }
        return interstitialAd;
    }

    @Override
    public void onRewardEarned(RewardedAdUnit rewardedAdUnit, int amount) {
        Logger.debug(TAG, "adShouldReward::" + rewardedAdUnit.adType + ", " + amount);
        if (rewardedAdUnit.adType != RewardedAdUnit.RewardedAdType.NoAds_10M) {
            return;
        }
        AdsServiceManager.getInstance().markAppOpenShown();
        invalidateOptionsMenu();

        if (bannerAd != null) {
            bannerAd.hide();
        }

        waitForNoAds();
    }

    @Override
    public void onAdCompleted(RewardedAdUnit rewardedAdUnit) {
        Logger.debug(TAG, "adShouldNotReward");
        if (rewardedAdUnit.adType != RewardedAdUnit.RewardedAdType.NoAds_10M) {
            return;
        }
        // try again after delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    rewardedAd.requestingNewAd(RewardedAdUnit.RewardedAdType.NoAds_10M.name());
                }
            }
        }, 30000);
    }

    @Override
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate: savedInstanceState " + (savedInstanceState == null ? "NULL" : "NOT NULL"));

        // Меняем цвета каждый элемент каждый раз после запуска.
        switch (new Clock().now().getValue() % 3) {
            // A clock value of 7 leaves remainder 1 and gives Green; remainder 2 gives Red, and
            // remainder 0 or any other result falls to Blue.
            case 1:
                colorTheme = ColorTheme.Green;
                break;
            case 2:
                colorTheme = ColorTheme.Red;
                break;
            default:
                colorTheme = ColorTheme.Blue;
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The ads lifecycle hears of destroy and pause before the activity's own super call, and
        // of resume only after super.onResume.
        AdsServiceManager.getInstance().getLifecycleDispatcher().dispatchDestroy(this);
        // The consent and no-ads polls end with the activity.
        if (consentTimer != null) consentTimer.cancel();
        if (noAdsTimer != null) noAdsTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AdsServiceManager.getInstance().getLifecycleDispatcher().dispatchPause(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsServiceManager.getInstance().getLifecycleDispatcher().dispatchResume(this);
    }

    /**
     * Shows the tooltip with a dim amount of 0.5.
     */
    protected void showTooltip(int resourceId) {
        showTooltipAt(resourceId, 0.5f);
    }

    /**
     * Returns quietly when there is no tooltip layout or no target view. It builds a full-width
     * tooltip (width -1) with the text color of the theme chosen in onCreate, anchors it to the
     * target view and dismisses it after 2 s.
     */
    protected void showTooltipAt(int resourceId, float dimAmount) {
        if (tooltipLayout == null) {
            return;
        }

        View view = findViewById(getTooltipTargetId());

        if (view == null) {
            return;
        }

        TooltipBuilder builder = new TooltipBuilder()
                .setText(getLocalizedString(resourceId))
                .setWidth(-1)
                .setTextColor(getResources().getColor(colorTheme.textRes))
                .setDimAmount(dimAmount);

        final Tooltip shown = tooltipLayout.addToolTip(builder.build(), view);
        tooltip = shown;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each task dismisses its own tooltip; a later one stays in the field.
                shown.dismiss();
                if (tooltip == shown) tooltip = null;
            }
        }, 2000);
    }
}
