/*
 * Checks AdsServiceManager's two cooldowns and the gates in front of its app-open ad manager, all
 * on the one shared instance. stampAgo rewrites a cooldown's stored start time, so a test can
 * place the last showing any number of milliseconds in the past without waiting. The gates test
 * calls init once per gate and lifts each gate before checking the next, so only the last call
 * sees every gate pass.
 */
package app.ads2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import consent.ConsentManager;
import java.lang.reflect.Method;
import java.util.Locale;
import obscured.ObscuredPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdsServiceManager's cooldowns (kept in ObscuredPrefs) and the gates of the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsServiceManagerTest {
    private final AdsServiceManager ads = AdsServiceManager.getInstance();

    /**
     * Reflection calls the manager's private key getter, so the test writes the exact key the
     * manager reads; the stored value is now minus ms as a decimal string, so a negative ms puts
     * the stamp in the future.
     */
    private void stampAgo(String keyMethod, long ms) throws Exception {
        Method key = AdsServiceManager.class.getDeclaredMethod(keyMethod);
        key.setAccessible(true);
        ObscuredPrefs.setString((String) key.invoke(ads), Long.toString(System.currentTimeMillis() - ms));
    }

    @Test
    public void noAdsTimeLastsTenMinutesAndTwentySeconds() throws Exception {
        assertTrue(ads.canShowAppOpen());
        ads.markAppOpenShown();
        assertFalse(ads.canShowAppOpen());
        // 619 s and 621 s sit one second either side of 620 s, so the change from false to true
        // pins the no-ads time to within a second.
        stampAgo("getAppOpenTimeKey", 619_000);
        assertFalse(ads.canShowAppOpen());
        stampAgo("getAppOpenTimeKey", 621_000);
        assertTrue(ads.canShowAppOpen());
        stampAgo("getAppOpenTimeKey", -621_000); // a clock set back counts as time gone by
        assertTrue(ads.canShowAppOpen());
    }

    @Test
    public void appOpenCooldownStartsOnTheFirstRunAndLastsThreeHours() throws Exception {
        assertFalse(ads.canShowInterstitial()); // App's start asked first, and stamped it
        // 180 min 19 s still blocks and 180 min 21 s allows, which brackets an interstitial
        // cooldown of three hours and twenty seconds.
        stampAgo("getInterstitialTimeKey", (180 * 60 + 19) * 1000L);
        assertFalse(ads.canShowInterstitial());
        stampAgo("getInterstitialTimeKey", (180 * 60 + 21) * 1000L);
        assertTrue(ads.canShowInterstitial());
    }

    @Test
    public void appOpenAdManagerOnlyWhenEveryGatePasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The interstitial stamp is moved past its cooldown first, so each null that follows comes
        // only from the gate named beside it.
        stampAgo("getInterstitialTimeKey", (180 * 60 + 21) * 1000L);
        ads.markAppOpenShown();
        assertNull(ads.init(app).getAppOpenAdManager()); // within the no-ads time
        stampAgo("getAppOpenTimeKey", 621_000);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The saved NetworkInfo is put back afterwards so that the later gates see the device
        // online.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(ads.init(app).getAppOpenAdManager()); // offline
        shadowOf(cm).setActiveNetworkInfo(network);

        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("es", "ES"));
        try {
            ConsentManager.getInstance().reset();
            assertNull(ads.init(app).getAppOpenAdManager()); // in the EEA, consent still unknown
        } finally {
            Locale.setDefault(locale);
        }

        assertNotNull(ads.init(app).getAppOpenAdManager());
        ads.releaseAppOpen();
        assertNull(ads.getAppOpenAdManager());
    }
}
