/*
 * Checks when the no-ads menu item is shown, by looking for its view in the activity, and ties
 * that to the rewarded ad's readiness. Connectivity is driven with the sticky broadcast. The SDK's
 * callbacks are played by hand on a callback bound to the controller's first provider, and the
 * looper clock is advanced to reach the retry.
 */
package com.talsarix.talsaRixLib.rewardedads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import app.ads.AdActivity;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the no-ads rewarded ad counts as ready, and what an ad that gave no reward leads to. */
@RunWith(RobolectricTestRunner.class)
public class RewardedReadinessTest {
    /**
     * Advances the main looper clock by ms and runs what falls due; with 0 it runs only what is
     * already due.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The system's sticky CONNECTIVITY_CHANGE, sent again on each change of the network. */
    private static void connectivityChange() {
        // Being sticky, the broadcast also reaches receivers that register after it is sent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        later(0);
    }

    private static MainFragmentActivity main() {
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        later(0);
        return a;
    }

    @Test
    public void readyOnlyWhileConnectedWithALoadedAd() {
        MainFragmentActivity a = main(); // loaded, but no connectivity broadcast yet
        assertNull(a.findViewById(R.id.menu_no_ads));
        connectivityChange();
        assertNotNull(a.findViewById(R.id.menu_no_ads));

        // The current network is saved so that the same object can be restored after it is
        // cleared.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChange();
        assertNull(a.findViewById(R.id.menu_no_ads));
        shadowOf(cm).setActiveNetworkInfo(network);
        connectivityChange();
        assertNotNull(a.findViewById(R.id.menu_no_ads));
    }

    @Test
    public void adClosedWithoutRewardIsAskedForAgainAfter30Seconds() throws Exception {
        // Sent before the activity exists; the sticky broadcast is delivered to it when its
        // receiver registers.
        connectivityChange();
        MainFragmentActivity a = main();
        // rewardedAd is a private field of AdActivity, read by reflection from the
        // MainFragmentActivity instance.
        Field field = AdActivity.class.getDeclaredField("rewardedAd");
        field.setAccessible(true);
        RewardedAdsController ads = (RewardedAdsController) field.get(a);
        // Relies on the AdMob provider being first in the controller's list; the cast fails
        // otherwise.
        RewardedAdsProviderAdmob provider = (RewardedAdsProviderAdmob) ads.providers().get(0);

        RewardedVideoCallback sdk = new RewardedVideoCallback(provider); // the user closes it before the reward
        // The ad is shown and then dismissed, with no reward callback in between.
        sdk.onAdShowedFullScreenContent();
        sdk.onAdDismissedFullScreenContent();
        later(0);
        assertFalse(ads.isAdReady("NoAds_10M"));
        assertNull(a.findViewById(R.id.menu_no_ads));
        assertTrue(app.ads2.AdsServiceManager.getInstance().canShowAppOpen()); // no no-ads time
        // At 29 s it is still not ready; the next second reaches 30 s, when the ad is ready again
        // and the item reappears.
        later(29_000);
        assertFalse(ads.isAdReady("NoAds_10M"));
        later(1_000);
        assertTrue(ads.isAdReady("NoAds_10M"));
        assertNotNull(a.findViewById(R.id.menu_no_ads));
    }
}
