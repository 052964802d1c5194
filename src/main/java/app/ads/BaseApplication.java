/*
 * Application base that keeps a static instance and sets up the session in onCreate: it raises a
 * persisted session counter, creates a session id for this process, and reuses or creates a
 * persistent client id. It then builds the ad config through the subclass and validates its
 * providers; only if that passes is AdsServiceManager initialized. If the last analytics event is
 * more than 72 hours old, it tries to send the error events, retrying every 15 s on a Timer until
 * the device is connected.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.ads2.AdsServiceManager;
import app.ads2.AnalyticsTracker;

import com.talsarix.talsaRixLib.utils.BuildConfigWrapper;

import consent.ConsentManager;

import ads.core.AdProvider;
import ads.core.Logger;

import obscured.PrefsHelper;

import util.Clock;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public abstract class BaseApplication extends Application {
    protected static final String TAG = "b";

    /**
     * Valid only after onCreate has assigned instance; before that, the call throws a
     * NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private static BaseApplication instance;
    private AdConfig globalAppData;
    private String sessionId;
    private long sessionNumber;
    private String clientId;
    private Timer sessionTimer;
    private long sessionStartTime;

    static {
        // Debug and error logging are switched off when the class loads, before onCreate runs.
        Logger.debugEnabled = false;
        Logger.errorEnabled = false;
    }

    protected abstract AdConfig createGlobalAppData();

    /**
     * Skipped when NASS() is non-null or ads are disabled. Otherwise it throws
     * IllegalArgumentException at the first provider with an empty name or adKey, and onCreate
     * catches it. For example, a second provider without an adKey gives "The provider at index: 1
     * is missing the adKey!".
     */
    private void validateProviders() {
        if (BuildConfigWrapper.instance().NASS() != null) {
            Logger.debug(TAG, "[IKS] skip validateGlobalAppData");
            return;
        }
        Logger.debug(TAG, "[IKS] validateGlobalAppData NASS is NULL");

        if (!globalAppData.getAdOptions().isEnabled()) {
            return;
        }
        for (int idx = 0; idx < globalAppData.getAdOptions().getEntries().size(); idx++) {
            AdProvider p = (AdProvider) globalAppData.getAdOptions().getEntries().get(idx);

            if (TextUtils.isEmpty(p.name)) {
                String msg = "The provider at index: " + idx + " is missing the name!";
                Logger.error(TAG, msg);
                throw new IllegalArgumentException(msg);
            }

            if (TextUtils.isEmpty(p.adKey)) {
                String msg = "The provider at index: " + idx + " is missing the adKey!";
                Logger.error(TAG, msg);
                throw new IllegalArgumentException(msg);
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    public AdConfig getGlobalAppData() {
        return globalAppData;
    }

    /**
     * Schedules one run of trySendEvents on the lazily created timer; the task runs on the Timer's
     * own thread, not the UI thread.
     */
    private void scheduleEventSession(long delayMillis) {
        if (sessionTimer == null) {
            sessionTimer = new Timer();
        }
        try {
            sessionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    trySendEvents();
                }
            }, delayMillis);
        } catch (Exception e) {
            Logger.error(TAG, "eventSession: exception: " + e.getMessage());
        }
    }

    /**
     * When connected, it sends the error events and then cancels and clears the timer; otherwise
     * it schedules another try in 15 s, so it repeats until connectivity returns.
     */
    private void trySendEvents() {
        if (AdsServiceManager.getInstance().getConnectivityMonitor().isConnected()) {
            AnalyticsTracker.getInstance().trackErrorEvents();
            if (sessionTimer != null) {
                sessionTimer.cancel();
                sessionTimer = null;
            }
        } else {
            Logger.debug(TAG, "eventSession: schedule: 15s");
            scheduleEventSession(15000);
        }
    }

    public void withdrawConsent() {
        ConsentManager.getInstance().reset();
        AnalyticsTracker.getInstance().trackEvent(AnalyticsTracker.EventName.GdprConsent, AnalyticsTracker.ConsentType.Withdraw);
    }

    public long getSessionNumber() {
        return sessionNumber;
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "[IKS] BaseApp onCreate");
        BuildConfigWrapper.instance();
        // instance is set before super.onCreate, so getAppContext and getInstance work for the
        // rest of startup.
        instance = this;
        super.onCreate();

        sessionStartTime = new Clock().currentTimeMillis() / 1000;
        sessionNumber = PrefsHelper.getLong("app_session_number", 0);
        sessionId = UUID.randomUUID().toString();
        // A stored counter of 4 becomes session 5 and is written back at once, so each process
        // start counts once.
        sessionNumber += 1;

        PrefsHelper.putLong("app_session_number", sessionNumber);

        clientId = PrefsHelper.getString("app_client_id", null);

        // The client id is created only on the first launch, or after the preference is cleared,
        // and is then kept.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            PrefsHelper.putString("app_client_id", clientId);
        }

        Logger.info(TAG, "[IKS] setupGlobalAppData");
        globalAppData = createGlobalAppData();
        // validate some data integrity
        try {
            Logger.error(TAG, "[IKS] before validateGlobalAppData");
            validateProviders();
            Logger.error(TAG, "[IKS] validateGlobalAppData");
        } catch (Exception e) {
            // After a failed validation, globalAppData is null, AdsServiceManager is never
            // initialized and the event check below is skipped.
            globalAppData = null;
            Logger.error(TAG, "[IKS] " + e.getMessage());
            return;
        }
        Logger.info(TAG, "[IKS] init ServiceManager");
        AdsServiceManager.getInstance().init(getAppContext());

        long lastEventTime = PrefsHelper.getLong("anl_last_event_time", 0);

        // A stored time of 0 means no event was recorded, so nothing is sent. The limit is in
        // milliseconds: 72 * 60 * 60 * 1000 = 259,200,000.
        if (lastEventTime > 0) {
            Date now = new Date();
            // 72h
            if (now.getTime() - lastEventTime > 72 * 60 * 60 * 1000) {
                trySendEvents();
            }
        }
    }
}
