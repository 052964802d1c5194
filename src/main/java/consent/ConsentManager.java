/*
 * Process-wide holder of the ad consent state, reached through getInstance. init must run first to
 * bind the preferences of one ConsentType and load the kept state; until then changes stay in
 * memory only. Every change goes through setConsentInfo, which stores it, logs it and notifies
 * listeners, so anything that changes consent should call update or reset.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the consent state in preferences. It is UNKNOWN until known; outside the EEA (the country
 * of the device's locale) it becomes AUTOMATIC_PERSONAL_CONSENT. Listeners hear each change.
 */
public class ConsentManager {
    public interface ConsentListener {
        void onConsentChanged(ConsentInfo consentInfo, boolean reset);
    }

    public interface LogListener {
        void log(String tag, String message);

        void logError(String tag, String message, Throwable error);
    }

    private static final String TAG = "ConsentManager";
    private static final String KEY_STATE = "state";
    private static final String KEY_TIMESTAMP = "timestamp";
    /**
     * Compared with the device locale's country code at init; a country outside this list gets
     * automatic personal consent.
     */
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");

    /**
     * Created lazily by the synchronized getInstance, so there is one manager per process.
     */
    private static ConsentManager instance;

    /**
     * A copy-on-write list, so a listener added while another thread notifies does not disturb
     * that loop.
     */
    private final List<ConsentListener> listeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private LogListener logListener;
    /**
     * Reported until init reads the preferences, so getConsentInfo before init gives UNKNOWN.
     */
    private ConsentInfo consentInfo = new ConsentInfo(ConsentState.UNKNOWN, 0);

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /** Reads the kept state of this consent type, and gives automatic consent outside the EEA. */
    public ConsentManager init(Context context, ConsentType consentType) {
        // One preferences file per consent type, for example "consent_ES".
        prefs = context.getSharedPreferences("consent_" + consentType.name(), Context.MODE_PRIVATE);
        // The state is kept by its enum name; without a stored one it is UNKNOWN.
        ConsentState state = ConsentState.valueOf(prefs.getString(KEY_STATE, ConsentState.UNKNOWN.name()));
        consentInfo = new ConsentInfo(state, prefs.getLong(KEY_TIMESTAMP, 0));
        if (state == ConsentState.UNKNOWN && !EEA_COUNTRIES.contains(Locale.getDefault().getCountry())) {
            // Through update the automatic state is stored too, so the next launch reads it
            // instead of checking the country again.
            update(ConsentState.AUTOMATIC_PERSONAL_CONSENT);
        }
        return this;
    }

    public ConsentManager setLogListener(LogListener logListener) {
        this.logListener = logListener;
        return this;
    }

    public ConsentInfo getConsentInfo() {
        return consentInfo;
    }

    public void addListener(ConsentListener listener) {
        // A listener already present is not added twice, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Stores the new state with the current time and tells the listeners. */
    public void update(ConsentState state) {
        setConsentInfo(new ConsentInfo(state, System.currentTimeMillis()), false);
    }

    /** Back to UNKNOWN, as when consent is withdrawn. */
    public void reset() {
        setConsentInfo(new ConsentInfo(ConsentState.UNKNOWN, 0), true);
    }

    /**
     * The order is field, preferences (written in the background by apply), log, then listeners,
     * so a listener calling getConsentInfo sees the new state.
     */
    private void setConsentInfo(ConsentInfo info, boolean reset) {
        consentInfo = info;
        if (prefs != null) {
            prefs.edit().putString(KEY_STATE, info.getState().name()).putLong(KEY_TIMESTAMP, info.getTimestamp()).apply();
        }
        if (logListener != null) {
            logListener.log(TAG, "consent: " + info.getState());
        }
        for (ConsentListener listener : listeners) {
            listener.onConsentChanged(info, reset);
        }
    }
}
