/*
 * Splash screen that shows a layout and then opens the subclass's next activity. Without an
 * app-open ad manager it only waits; otherwise checkRunnable logs the elapsed time every 800 ms
 * and closes after 8 s, while the app-open state callbacks either show a loaded ad or close.
 * closeAndNavigate sets isClosing, so navigation starts at most once. startMainRunnable stops the
 * poll, releases the app-open ad, opens the next activity and finishes. All posting goes through
 * one main-looper Handler.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.talsarix.talsaRixLib.openads.OpenAdListener;

import app.ads2.AdsServiceManager;

import ads.core.Logger;

public abstract class BaseSplashActivity extends Activity implements OpenAdListener {
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isClosing;

    private static final String TAG = "d";

    public BaseSplashActivity() {
        super();
    }

    private long startTime;

    /**
     * checkRunnable is removed first, so a pending poll cannot log after navigation.
     */
    private Runnable startMainRunnable = () -> {
        Logger.debug(TAG, "startMainActivity");
        handler.removeCallbacks(this.checkRunnable);

        AdsServiceManager.getInstance().releaseAppOpen();
        startActivity(new Intent(BaseSplashActivity.this, getNextActivity()));
        finish();
    };

    protected abstract int getLayoutId();

    protected abstract Class getNextActivity();

    /**
     * Serves both as the whole wait when there is no ad manager and as the minimum splash time
     * after an ad event; subclasses may override it.
     */
    protected int getMinDelayMillis() {
        return 1500;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Reads the "always finish activities" developer setting, defaulting to 0 when it is
        // absent, and logs it as the AFA value if a tracker exists.
        int result = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);

        if (AdsServiceManager.getInstance().getAnalyticsTracker() != null) {
            AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("AFA", "value", result);
        }

        beginAdLoading();
    }

    /**
     * Without an app-open manager the splash just waits getMinDelayMillis. Otherwise it polls
     * every 800 ms.
     */
    private void beginAdLoading() {
        if (AdsServiceManager.getInstance().getAppOpenAdManager() == null) {
            closeAndNavigate(getMinDelayMillis());
        } else {
            startTime = System.currentTimeMillis();
            handler.postDelayed(checkRunnable, 800);
        }
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isClosing) {
                long backTime = System.currentTimeMillis();
                long delay = backTime - startTime;
                int delayInSec = (int) Math.round((double) delay / 1000);
                Logger.debug(TAG, "OpenAds time: " + delay + ", sec: " + delayInSec);
                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("OPEN_ADS", "time", delayInSec);

                if (delay > 8000) {
                    Logger.debug(TAG, "OpenAds time > 8 sec");
                    closeAndNavigate(0);
                } else {
                    handler.postDelayed(checkRunnable, 800);
                }
            } else {
                Logger.debug(TAG, "checkStartupTime isClosing");
            }
        }
    };

    protected void onBeforeClose() {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The isClosing check makes every call after the first return early. onBeforeClose runs before
     * navigation is scheduled, and a delay of 0 or less posts the navigation at once.
     */
    public synchronized void closeAndNavigate(long delayInMillis) {
        Logger.debug(TAG, "close ms: " + delayInMillis);

        if (isClosing) {
            Logger.debug(TAG, "close isClosing");
            return;
        }
        isClosing = true;
        onBeforeClose();

        if (delayInMillis > 0) {
            handler.postDelayed(startMainRunnable, delayInMillis);
        } else {
            handler.post(startMainRunnable);
        }
    }

    @Override
    public void onAppOpenAdStateChanged(OpenAdState state) {
        String sState = state.toString();

        Logger.debug(TAG, "onAppOpenAdStateChanged " + sState);
        if (!isClosing) {
            switch (state) {
                case Dismissed:
                case FailedToShow:
                case FailedToLoad: {
                    long delayInMillis;
                    long backTime = System.currentTimeMillis();
                    long delay = backTime - startTime;

                    // Keeps the splash up at least getMinDelayMillis from the start. At 600 ms
                    // with the default 1500 it waits 900 ms more. Once past the limit it waits 100
                    // ms.
                    if (delay > getMinDelayMillis()) {
                        delayInMillis = 100;
                    } else {
                        delayInMillis = getMinDelayMillis() - delay;
                    }
                    Logger.debug(TAG, "onAppOpenAdStateChanged delay: " + delayInMillis);
                    closeAndNavigate(delayInMillis);
                }
                break;
                case Loaded: {
                    // Stopping the poll removes the 8 s limit while the ad loads onto the screen;
                    // a later Dismissed or FailedToShow closes the splash.
                    handler.removeCallbacks(checkRunnable);

                    AdsServiceManager.getInstance().getAppOpenAdManager().showAdIfAvailable();
                }
                break;
            }
        } else {
            Logger.debug(TAG, "onAppOpenAdStateChanged isClosing");
        }
    }
}
