/*
 * Robolectric tests that drive MainFragmentActivity and SplashActivity through their lifecycles on
 * a paused main looper. They check the banner container, the no-ads menu item and its tooltip, the
 * pacing of the interstitial and the reward offer, and the app-open ad. Time moves only through
 * later, which runs the tasks that fall due and, per the Config, also moves the clock that
 * MainActivity reads. AdsServiceManager is a shared singleton; stampAgo pushes its cooldowns into
 * the past.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import ads.house.HouseBannerView;
import app.ads2.AdsServiceManager;
import app.ads2.ConnectivityMonitor;
import app.rewarded.RewardedAd;
import com.google.android.gms.ads.AdView;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import com.zenlelor.android.BibleES_rv.SplashActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import obscured.ObscuredPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import tooltip.Tooltip;

/** The banner, the rewarded no-ads time, the interstitials and the app-open ad, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.bible.ui") // MainActivity's paces read System.currentTimeMillis: the looper's clock
public class AdsTest {
    private static void later(long ms) {
        // Runs every looper task due within ms; later(0) runs only what is already posted.
        shadowOf(getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The system's sticky CONNECTIVITY_CHANGE, which ConnectivityMonitor waits for. */
    private static void online() {
        // The broadcast is sticky, so a receiver registered afterwards still gets it at once; the
        // tests that need ads call this before building any activity.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static MainFragmentActivity main() {
        // setup runs create, start, postCreate, resume and visible; later(0) then runs what those
        // steps posted.
        MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        later(0);
        return a;
    }

    private static View child(Activity a, int container, int i) {
        ViewGroup g = a.findViewById(container);
        // Returns null when the container has fewer than i + 1 children, so assertNull on index 0
        // means the container is empty.
        return i < g.getChildCount() ? g.getChildAt(i) : null;
    }

    /** AdsServiceManager's stamp (ObscuredPrefs, under its own key) set ms into the past. */
    static void stampAgo(String keyMethod, long ms) throws Exception {
        // Calls the manager's private key method by name and stores the time as a decimal string:
        // ms = 621000 stores now minus 621 s.
        Method key = AdsServiceManager.class.getDeclaredMethod(keyMethod);
        key.setAccessible(true);
        ObscuredPrefs.setString((String) key.invoke(AdsServiceManager.getInstance()), Long.toString(System.currentTimeMillis() - ms));
    }

    /** Search, then back to the book list. */
    private static void toBookList(MainFragmentActivity a) {
        // These are the key presses that the pacing tests below repeat to bring on the reward
        // offer and the interstitial.
        a.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        later(0);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bannerHouseAtOnceThenAdMobThroughTheLifecycle() {
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).create();
        MainFragmentActivity a = c.get();
        // After create alone, index 0 holds a view with this background colour and index 1 holds
        // the house banner.
        assertEquals(0x99000000, ((ColorDrawable) child(a, R.id.banner_container, 0).getBackground()).getColor());
        String title = ((HouseBannerView) child(a, R.id.banner_container, 1)).getText().toString();
        // Each entry is joined with a trailing newline, so "|" + title + "\n" matches only a title
        // that ends an entry right after its "|", the last entry included.
        assertTrue((String.join("\n", a.getResources().getStringArray(R.array.ads_house_ads)) + "\n").contains("|" + title + "\n"));

        c.start().postCreate(null).resume().visible();
        later(0);
        View adMob = child(a, R.id.banner_container, 1);
        // Once the activity is visible, the AdView replaces the house banner at index 1 rather
        // than being added next to it, so the count stays 2.
        assertTrue(adMob instanceof AdView);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());

        c.pause().resume();
        later(0);
        // Pausing and resuming must keep the same AdView instance.
        assertSame(adMob, child(a, R.id.banner_container, 1));
        c.pause().stop().destroy();
    }

    @Test
    public void rewardedAdGivesTenMinutesWithoutAds() throws Exception {
        online();
        MainFragmentActivity a = main();
        View item = a.findViewById(R.id.menu_no_ads);
        assertTrue(((ActionMenuItemView) item).getItemData().getIcon() instanceof BitmapDrawable);
        assertNull(child(a, R.id.tooltip_anchor, 0));
        // No tooltip appears at first. It appears 2000 ms in with the ten-minute text and is gone
        // 2000 ms after that.
        later(2000);
        Tooltip tip = (Tooltip) child(a, R.id.tooltip_anchor, 0);
        assertEquals(a.getString(R.string.ads_tooltip_no_ads, 10), ((TextView) tip.getChildAt(0)).getText().toString());
        later(2000);
        assertNull(child(a, R.id.tooltip_anchor, 0));

        // The click stands for the rewarded ad: the banner container is emptied, the item is
        // removed and the app-open ad is blocked.
        item.performClick();
        later(0);
        assertNull(child(a, R.id.banner_container, 0));
        assertNull(a.findViewById(R.id.menu_no_ads));
        assertFalse(AdsServiceManager.getInstance().canShowAppOpen());
        MainFragmentActivity b = main(); // opened again within the 10 minutes
        assertNull(child(b, R.id.banner_container, 0));
        assertNull(b.findViewById(R.id.menu_no_ads));

        // 10 * 60 + 21 = 621 s, which is past the ten minutes. waitForNoAds is declared on
        // AdActivity and invoked on both activities, so they must be AdActivity instances.
        stampAgo("getAppOpenTimeKey", (10 * 60 + 21) * 1000L);
        Method poll = AdActivity.class.getDeclaredMethod("waitForNoAds"); // what the 30 s timer runs
        poll.setAccessible(true);
        for (MainFragmentActivity x : new MainFragmentActivity[] {a, b}) {
            poll.invoke(x);
            later(0);
            assertTrue(child(x, R.id.banner_container, 1) instanceof AdView);
            assertNotNull(x.findViewById(R.id.menu_no_ads));
        }
    }

    @Test
    public void destroyedActivitysRewardedAdLeavesTheConnectivityMonitor() throws Exception {
        online();
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        later(0);
        Field field = ConnectivityMonitor.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The test keeps the live list object, so the size read after destroy shows a removal made
        // in place.
        List<?> listeners = (List<?>) field.get(AdsServiceManager.getInstance().getConnectivityMonitor());
        int open = listeners.size();
        c.pause().stop().destroy();
        assertEquals(open - 1, listeners.size());
    }

    @Test
    public void interstitialAtMainActivitysPacesAfterTheRewardOffer() {
        online();
        MainFragmentActivity a = main();
        RewardedAd interstitial = a.getInterstitialAd();
        toBookList(a);
        // Right after start, no offer dialog is shown and the interstitial stays loaded but
        // unshown.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(interstitial.isAdReady("default"));

        later(4 * 60 * 1000);
        toBookList(a);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof ConfirmDialog && offer.isShowing());
        assertTrue(interstitial.isAdReady("default"));
        offer.findViewById(ViewIds.confirmClose).performClick(); // declined

        // Once the offer is declined, the next return shows the interstitial. It is not ready
        // until later(0) runs its dismissal and the next load.
        toBookList(a);
        assertFalse(interstitial.isAdReady("default")); // shown
        later(0);
        assertTrue(interstitial.isAdReady("default")); // dismissed, the next one loaded

        later(4 * 60 * 1000);
        toBookList(a);
        assertTrue(interstitial.isAdReady("default"));
        // Four minutes after that interstitial, neither an ad nor a new offer appears; one minute
        // more, five in all, brings a new offer dialog.
        assertSame(offer, ShadowDialog.getLatestDialog());
        later(60 * 1000);
        toBookList(a);
        assertTrue(ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashOpensMainAfterItsWaitOrAfterTheAppOpenAd() throws Exception {
        assertNull(AdsServiceManager.getInstance().getAppOpenAdManager()); // first run: the 3 h cooldown starts
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts main only once 1500 ms have passed, so nothing has started at 1400 ms.
        later(1400);
        assertNull(shadowOf(s).getNextStartedActivity());
        later(100);
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // a later start, 3 h on: the manifest's process-lifecycle provider, then App's init
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // 3 * 60 * 60 + 21 = 10821 s, which is past the three-hour cooldown, so the repeated init
        // builds an app-open ad manager.
        stampAgo("getInterstitialTimeKey", (3 * 60 * 60 + 21) * 1000L);
        AdsServiceManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertNotNull(AdsServiceManager.getInstance().getAppOpenAdManager());
        Robolectric.buildActivity(MainFragmentActivity.class).setup().pause().stop(); // a foreground with no splash to show over
        later(1000);
        s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        later(0);
        assertFalse(AdsServiceManager.getInstance().canShowInterstitial()); // loaded: the cooldown restarted
        later(1500);
        // After 1500 ms more, main is started and the app-open manager has been released.
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertNull(AdsServiceManager.getInstance().getAppOpenAdManager());
    }
}
