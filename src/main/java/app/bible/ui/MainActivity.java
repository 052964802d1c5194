/*
 * Hosts the book list, chapter, search and bookmarks screens as fragments in one container,
 * keeping one cached instance of each in a field. Fragments that the FragmentManager rebuilds
 * after a restore are adopted into those fields by lifecycle callbacks registered in onCreate.
 * Every screen change goes through navigateTo, which commits the transaction, sets currentFragment
 * and logs a screen_open event. Reaching the book list also runs the interstitial check, which
 * shares its timer, show count and pending-offer flag with showInterstitialAd, onNoAdsActivated
 * and onCreate. The options menu, its item handling and the back key all branch on which cached
 * fragment is current, compared by identity.
 */
package app.bible.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdActivity;
import app.ads.AttrIds;
import app.ads.ConfirmDialog;
import app.ads.ConsentDialogFragment;
import app.ads2.AdsServiceManager;
import app.rewarded.RewardedAd;
import app.bible.Bible;
import app.bible.Section;
import app.bible.Testament;
import ads.core.AdResult;
import ads.core.Logger;
import settings.AppSettings;
import share.ShareHelper;
import com.talsarix.talsaRixLib.rewardedads.RewardedAdUnit;
import com.talsarix.talsaRixLib.ui.fragments.FragmentWrapper;

import java.util.Collection;

public abstract class MainActivity extends AdActivity
{
    private static final String LOG_TAG = "h";

    /**
     * Wait before the first interstitial, in milliseconds: 4 * 60 * 1000 = 240000 (four minutes),
     * or one minute when debug logging is on.
     */
    private final long firstInterstitialDelay = (Logger.debugEnabled ? 1 : 4) * 60 * 1000;
    /**
     * Wait between later interstitials, used once interstitialShowCount is above zero: 300000 ms
     * (five minutes), or two minutes in debug.
     */
    private final long repeatInterstitialDelay = (Logger.debugEnabled ? 2 : 5) * 60 * 1000;
    /**
     * Start of the current interstitial wait, in epoch milliseconds. onCreate sets it to the
     * current time, a shown interstitial resets it, and taking the reward offer moves it into the
     * future.
     */
    private long interstitialAdLastTime = 0;
    /**
     * Counts only interstitials whose showAd returned true; its sole use is choosing between the
     * first and the repeat delay.
     */
    private int interstitialShowCount = 0;
    /**
     * Set when the reward offer dialog opens. While it stays true, the next due check shows an
     * interstitial instead of offering again. Taking the reward or showing an interstitial clears
     * it.
     */
    private boolean rewardOfferPending = false;
    /**
     * Ensures the no-ads tooltip runnable is posted at most once for this activity instance.
     */
    private boolean offerPosted;

    /**
     * Margin passed to each BaseFragment when it starts.
     */
    private int bottomMargin = 0;

    /**
     * Set at once by navigateTo and again by onFragmentStarted, which also covers fragments
     * restored or popped without passing through navigateTo.
     */
    private BaseFragment currentFragment = null;
    private BookListFragment bookListFragment = null;
    /**
     * Opens the chapter screen with bookNo and chNo arguments for a picked chapter, and opens the
     * bookmarks screen without arguments.
     */
    private final BookListFragment.Listener bookListListener = new BookListFragment.Listener()
    {
        @Override
        public void onChapterSelected(int bookNo, int chapterNo)
        {
            Bundle args = new Bundle();
            args.putInt("bookNo", bookNo);
            args.putInt("chNo", chapterNo);
            navigateTo(getChapterFragment(), args, null);
        }

        @Override
        public void onBookmarksRequested()
        {
            showFragment(getBookmarksFragment());
        }
    };

    /**
     * Returns the cached book list fragment and creates it on first use.
     */
    private synchronized BookListFragment getBookListFragment()
    {
        return initBookListFragment(null);
    }

    /**
     * Stores the given instance, or a new one when it is null, only while no fragment is cached.
     * After that the argument is ignored and the cached one is returned. The listener is attached
     * here, so new and restored fragments both report picks.
     */
    private synchronized BookListFragment initBookListFragment(BookListFragment bookListFragment)
    {
        if(this.bookListFragment == null)
        {
            if(bookListFragment == null) bookListFragment = new BookListFragment();
            this.bookListFragment = bookListFragment;
            this.bookListFragment.setListener(bookListListener);
        }
        return this.bookListFragment;
    }

    private ChapterFragment chapterFragment = null;
    private final ChapterFragment.MissingBookListener chapterListener = new ChapterFragment.MissingBookListener()
    {
        @Override
        public void onMissingBook()
        {
        }
    };

    private synchronized ChapterFragment getChapterFragment()
    {
        return initChapterFragment(null);
    }

    /**
     * Same caching rule as initBookListFragment; the missing-book callback is attached to
     * whichever instance ends up cached.
     */
    private synchronized ChapterFragment initChapterFragment(ChapterFragment chapterFragment)
    {
        if(this.chapterFragment == null)
        {
            if(chapterFragment == null) chapterFragment = new ChapterFragment();
            this.chapterFragment = chapterFragment;
            this.chapterFragment.setCallback(chapterListener);
        }
        return this.chapterFragment;
    }

    private SearchFragment searchFragment = null;
    /**
     * Opens the chapter screen with bookNo, chNo and verseNo arguments.
     */
    private final SearchFragment.OnVerseSelectedListener searchListener = new SearchFragment.OnVerseSelectedListener()
    {
        @Override
        public void onVerseSelected(int bookNo, int chapterNo, int verseNo)
        {
            Bundle args = new Bundle();
            args.putInt("bookNo", bookNo);
            args.putInt("chNo", chapterNo);
            args.putInt("verseNo", verseNo);
            navigateTo(getChapterFragment(), args, null);
        }
    };

    private synchronized SearchFragment getSearchFragment()
    {
        return initSearchFragment(null);
    }

    /**
     * Same caching rule as the other init methods; the verse listener is attached only to the
     * instance that gets cached.
     */
    private synchronized SearchFragment initSearchFragment(SearchFragment searchFragment)
    {
        if(this.searchFragment == null)
        {
            if(searchFragment == null) searchFragment = new SearchFragment();
            this.searchFragment = searchFragment;
            this.searchFragment.setListener(searchListener);
        }
        return this.searchFragment;
    }

    private BookmarksFragment bookmarksFragment;
    private synchronized BookmarksFragment getBookmarksFragment()
    {
        return initBookmarksFragment(null);
    }

    /**
     * Same caching rule; this fragment gets no listener.
     */
    private synchronized BookmarksFragment initBookmarksFragment(BookmarksFragment bookmarksFragment)
    {
        if(this.bookmarksFragment == null)
        {
            if(bookmarksFragment == null) bookmarksFragment = new BookmarksFragment();
            this.bookmarksFragment = bookmarksFragment;
        }
        return this.bookmarksFragment;
    }

    /**
     * Registered recursively in onCreate. Most stages only log; created and started fragments also
     * update the activity's state.
     */
    FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks()
    {
        @Override
        public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState)
        {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
            Logger.info(LOG_TAG, "onFragmentActivityCreated: " + f.getTag());
        }
        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context c)
        {
            super.onFragmentAttached(fm, f, c);
            Logger.info(LOG_TAG, "onFragmentAttached: " + f.getTag());
        }
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState)
        {
            // Lets a fragment rebuilt from saved state fill the matching cache field before any
            // getter would create a second instance.
            super.onFragmentCreated(fm, f, savedInstanceState);
            Logger.info(LOG_TAG, "onFragmentCreated: " + f.getTag());
            registerFragment(fm, f, savedInstanceState);
        }
        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentDestroyed(fm, f);
            Logger.info(LOG_TAG, "onFragmentDestroyed: " + f.getTag());
        }
        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentDetached(fm, f);
            Logger.info(LOG_TAG, "onFragmentDetached: " + f.getTag());
        }
        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentPaused(fm, f);
            Logger.info(LOG_TAG, "onFragmentPaused: " + f.getTag());
        }
        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context c)
        {
            super.onFragmentPreAttached(fm, f, c);
            Logger.info(LOG_TAG, "onFragmentPreAttached: " + f.getTag());
        }
        @Override
        public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState)
        {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
            Logger.debug(LOG_TAG, "onFragmentPreCreated: " + f.getTag());
        }
        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentResumed(fm, f);
            Logger.info(LOG_TAG, "onFragmentResumed: " + f.getTag());
        }
        @Override
        public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState)
        {
            super.onFragmentSaveInstanceState(fm, f, outState);
            Logger.info(LOG_TAG, "onFragmentSaveInstanceState: " + f.getTag());
        }
        @Override
        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentStarted(fm, f);
            Logger.info(LOG_TAG, "onFragmentStarted: " + f.getTag());

            // Fragments that are not screens, such as the settings dialog, leave the title, menu
            // and currentFragment unchanged.
            if(!(f instanceof BaseFragment)) return;

            currentFragment = (BaseFragment)f;
            MainActivity.this.setTitle(currentFragment.getTitle());
            // Makes onCreateOptionsMenu inflate the menu for the screen that has just started.
            invalidateOptionsMenu();

            currentFragment.updateBottomMargin(bottomMargin);
        }
        @Override
        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentStopped(fm, f);
            Logger.info(LOG_TAG, "onFragmentStopped: " + f.getTag());
        }
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState)
        {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            Logger.info(LOG_TAG, "onFragmentViewCreated: " + f.getTag());
        }
        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f)
        {
            super.onFragmentViewDestroyed(fm, f);
            Logger.info(LOG_TAG, "onFragmentViewDestroyed: " + f.getTag());
        }
    };

    /**
     * Adopts a started-up fragment into the cache field for its screen type, but only when that
     * field is still empty. The cast relies on each screen type being reported only by its own
     * fragment class, for example Section.BookList only by BookListFragment; otherwise a
     * ClassCastException follows. Non-BaseFragment fragments are ignored.
     */
    synchronized private void registerFragment(FragmentManager fm, Fragment f, Bundle savedInstanceState)
    {        if(!(f instanceof BaseFragment)) return;
        if(((BaseFragment)f).getScreenType() == Section.BookList && bookListFragment == null) initBookListFragment((BookListFragment)f);
        else if(((BaseFragment)f).getScreenType() == Section.Chapter && chapterFragment == null) initChapterFragment((ChapterFragment)f);
        else if(((BaseFragment)f).getScreenType() == Section.Search && searchFragment == null) initSearchFragment((SearchFragment)f);
        else if(((BaseFragment)f).getScreenType() == Section.UserBookmarks && bookmarksFragment == null) initBookmarksFragment((BookmarksFragment)f);
    }

    /**
     * Runs each time navigateTo shows the book list. In order, it returns while the wait has not
     * passed, shows an interstitial if an offer is already pending or no rewarded ad object
     * exists, returns if the rewarded ad is not ready, and otherwise opens the reward offer
     * dialog. Example: 180000 ms after onCreate with no ad shown yet, 180000 < 240000, so it
     * returns early.
     */
    private void checkInterstitialAd()
    {
        Logger.info(LOG_TAG, "checkInterstitialAd: INT");

        long requiredDelay = interstitialShowCount == 0 ? firstInterstitialDelay : repeatInterstitialDelay;
        // Negative when interstitialAdLastTime was pushed into the future, which keeps it below
        // any delay.
        final long elapsed = System.currentTimeMillis() - interstitialAdLastTime;
        if(elapsed < requiredDelay)
        {
            Logger.info(LOG_TAG, "checkInterstitialAd: INT time: " + Long.toString(elapsed / 1000));
            return;
        }

        if(this.rewardOfferPending)
        {
            showInterstitialAd();
            return;
        }

        if(rewardedAd == null)
        {
            Logger.info(LOG_TAG, "checkInterstitialAd: INT rewardedAdsService is null");
            showInterstitialAd();
            return;
        }

        boolean adReady = rewardedAd.isAdReady(RewardedAdUnit.RewardedAdType.NoAds_10M.toString());
        // When the rewarded ad is not ready, no interstitial is shown either, and the check
        // repeats on the next return to the book list.
        if(!adReady) return;

        // Set before the dialog opens, so a later due check does not offer again while this offer
        // is still open or was declined.
        rewardOfferPending = true;

        // onCancel is the branch that shows the rewarded ad and logs offer_confirm. onConfirm only
        // logs offer_cancel and leaves rewardOfferPending true, so the next due check goes
        // straight to an interstitial. Both log the elapsed wait in seconds.
        showRewardOffer(new ConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public void onConfirm()
            {
                Logger.info(LOG_TAG, "showInterstitialAd: INT reward offer false");
                Bundle params = new Bundle();
                params.putString("action", "offer_cancel");
                params.putString("value", Long.toString(elapsed / 1000));
                AdsServiceManager.getInstance().getAnalyticsTracker().logEvent("rw_confirm_dlg", params);
            }

            @Override
            public void onCancel()
            {
                Logger.info(LOG_TAG, "showInterstitialAd: INT reward offer true");

                rewardOfferPending = false;
                // Moves the timer 11 * 60 * 1000 = 660000 ms ahead, or one minute in debug. With
                // no interstitial shown yet, elapsed reaches 240000 only 900000 ms (fifteen
                // minutes) after this tap.
                interstitialAdLastTime = System.currentTimeMillis() + (Logger.debugEnabled ? 1 : 11) * 60 * 1000;
                rewardedAd.showAd(RewardedAdUnit.RewardedAdType.NoAds_10M.toString());

                Bundle params = new Bundle();
                params.putString("action", "offer_confirm");
                params.putString("value", Long.toString(elapsed / 1000));
                AdsServiceManager.getInstance().getAnalyticsTracker().logEvent("rw_confirm_dlg", params);
            }
        });
    }

    /**
     * Shows the interstitial under the key "default". Only a successful showAd updates the timing
     * state; any failure leaves it unchanged, so the next return to the book list tries again.
     */
    private void showInterstitialAd()
    {
        Logger.info(LOG_TAG, "showInterstitialAd: INT");
        RewardedAd interstitial = getInterstitialAd();

        if (interstitial == null)
        {
            Logger.info(LOG_TAG, "showInterstitialAd: INT interstitialAdsService is null");
            return;
        }

        boolean adReady = interstitial.isAdReady("default");

        if (!adReady)
        {
            Logger.info(LOG_TAG, "showInterstitialAd: INT interstitial not ready");
            return;
        }

        // On success, this clears the pending offer, restarts the wait from now and switches later
        // checks to the repeat delay.
        boolean res = interstitial.showAd("default");
        if (res)
        {
            rewardOfferPending = false;
            interstitialAdLastTime = System.currentTimeMillis();
            interstitialShowCount++;
        }
        else
        {
            Logger.info(LOG_TAG, "showInterstitialAd: INT interstitial showAd return false");
        }
    }

    private void showRewardOffer(ConfirmDialog.ConfirmDialogListener cb)
    {
        // The dialog has an empty title; its message and button text come from the ads string
        // resources.
        ConfirmDialog.create(this, cb, "", getResources().getString(app.ads.StringIds.rewardOfferMessage), getResources().getString(app.ads.StringIds.rewardOfferButton), 0.65f).show();
    }

    /**
     * Searches in the book selected on the book list, or passes 0 when none is selected. Getting
     * the book list fragment creates it if it does not exist yet.
     */
    private void openSearch()
    {
        Bundle extras = new Bundle();
        extras.putInt("bookNo", getBookListFragment().getSelectedBook() == null ? 0 : getBookListFragment().getSelectedBook().getNumber());
        navigateTo(getSearchFragment(), extras, null);
    }

    private void showSettingsDialog(FragmentManager fm)
    {
        // Tagged with the class name so that showSettings can find an open instance and avoid
        // stacking a second dialog.
        ConsentDialogFragment
                .newInstance(new ConsentDialogFragment.ConsentConfig(
                                BibleApp.getInstance().getGlobalAppData().getDescriptor().getConsentType(),
                                getResources().getString(StringIds.settingsHtml),
                                true,
                                getResources().getString(StringIds.settingsPrivacyUrl),
                                false,
                                getResources().getString(StringIds.settingsEmail),
                                getResources().getString(StringIds.settingsAppName),
                                getResources().getString(StringIds.settingsAppVersion)))
                .show(fm, ConsentDialogFragment.class.getName());

        // Logged even though the dialog is only scheduled by show and not yet visible.
        AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("screen_open", "screen_name", "settings_dlg");
    }

    /**
     * Used by the back key to return to search with a forced left slide.
     */
    synchronized private void navigateWithDirection(BaseFragment toFragment, FragmentWrapper.SlideDirection slideDirection)
    {
        navigateTo(toFragment, null, slideDirection);
    }

    synchronized private void showFragment(BaseFragment toFragment)
    {
        navigateTo(toFragment, null, null);
    }

    /**
     * With a screen already current, this replaces it with slide animations and a back-stack
     * entry. Otherwise the screen is added as the first one. Arguments are applied only in the
     * replace branch, so they are dropped on the first navigation.
     */
    synchronized private void navigateTo(BaseFragment toFragment, Bundle arguments, FragmentWrapper.SlideDirection forcedDirection)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (currentFragment != null)
        {
            // The default direction slides in from the left only when going to the book list;
            // every other screen slides in from the right.
            if (forcedDirection == null) forcedDirection = toFragment.getScreenType() == Section.BookList ? FragmentWrapper.SlideDirection.FromLeft : FragmentWrapper.SlideDirection.FromRight;

            // The four ids are the enter, exit, pop-enter and pop-exit animations, so popping
            // reverses the slide.
            if (forcedDirection == FragmentWrapper.SlideDirection.FromLeft)
                ft.setCustomAnimations(AttrIds.slideInLeft, AttrIds.slideOutRight, AttrIds.slideInRight, AttrIds.slideOutLeft);
            else
                ft.setCustomAnimations(AttrIds.slideInRight, AttrIds.slideOutLeft, AttrIds.slideInLeft, AttrIds.slideOutRight);

            if(arguments != null) toFragment.setArguments(arguments);
            // The screen type string is the tag passed to both replace and addToBackStack;
            // onKeyDown compares a name read through getBackStackEntryAt with
            // Section.Search.toString(), so the two must stay the same string.
            String tag = toFragment.getScreenType().toString();
            ft.replace(ViewIds.fragmentContainer, toFragment, tag);
            ft.addToBackStack(tag);
        }
        else
        {
            // First screen: no slide animations and no addToBackStack, unlike later navigations.
            ft.setReorderingAllowed(true);
            ft.add(ViewIds.fragmentContainer, toFragment, toFragment.getScreenType().toString());
        }

        // commit only schedules the transaction, so the fragment list logged just after may not
        // include toFragment yet.
        ft.commit();

        FragmentManager fm = getSupportFragmentManager();
        Collection<Fragment> fragments = fm.getFragments();
        String msg = "";
        for(Fragment f : fragments)
        {
            msg += f.getTag() + ",";
        }
        Logger.info("Fragments", "[" + msg + "]");


        // Set before the transaction runs so that the analytics and interstitial check below, and
        // any menu rebuild, see the new screen.
        currentFragment = toFragment;

        // Copies the arguments so that adding screen_name does not change the bundle the fragment
        // received.
        Bundle params = arguments == null ? new Bundle() : new Bundle(arguments);
        params.putString("screen_name", currentFragment.getScreenType().name());
        AdsServiceManager.getInstance().getAnalyticsTracker().logEvent("screen_open", params);

        if(currentFragment.getScreenType() == Section.BookList)
        {
            checkInterstitialAd();
        }
    }

    /**
     * Mirrors the stored keep-screen-on setting onto the window flag. It runs in onCreate and
     * after each toggle from the menu.
     */
    protected void applyKeepScreenOn()
    {
        if(AppSettings.isKeepScreenOn()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showSettings()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A non-null result means the settings dialog is already showing, so nothing happens.
        Fragment fr = fragmentManager.findFragmentByTag(ConsentDialogFragment.class.getName());
        if(fr == null)
        {
            try
            {
                // Showing the dialog after the state was saved would throw IllegalStateException
                boolean fragmentManagerStateSaved = fragmentManager.isStateSaved();
                if(!fragmentManagerStateSaved) showSettingsDialog(fragmentManager);
            }
            catch(NoSuchMethodError e)
            {
                // If isStateSaved is missing at runtime the dialog is shown anyway, and an
                // IllegalStateException is swallowed so the tap does nothing instead of crashing.
                try
                {
                    showSettingsDialog(fragmentManager);
                }
                catch (IllegalStateException ignored)
                {
                }
            }
        }
    }

    /**
     * Hooks for the ad base class: the banner container, tooltip anchor and tooltip target view
     * ids.
     */
    @Override
    protected int getBannerContainerId()
    {
        return ViewIds.bannerContainer;
    }
    /**
     * A rewarded ad dropping out rebuilds the menu so that onPrepareOptionsMenu hides the no-ads
     * item; interstitial changes are only logged.
     */
    @Override
    protected void onAdIsNotReady(AdResult type, String adKey)
    {
        Logger.info(LOG_TAG, "onAdIsNotReady: " + type + " at " + adKey);

        if(type == AdResult.REWARDED)
        {
            invalidateOptionsMenu();
        }
        else if(type == AdResult.INTERSTITIAL)
        {
            Logger.info(LOG_TAG, "onAdIsNotReady: INTERSTITIAL");
        }
    }
    /**
     * A rewarded ad becoming ready rebuilds the menu so the no-ads item reappears and may post its
     * tooltip.
     */
    @Override
    protected void onAdIsReady(AdResult type, String adKey)
    {
        Logger.info(LOG_TAG, "onAdIsReady: " + type + " at " + adKey);
        if(type == AdResult.REWARDED)
        {
            invalidateOptionsMenu();
        }
    }

    /**
     * If the timer was last set less than 180000 ms (three minutes) ago, it restarts from now.
     * Example: set 60 s ago, so it resets; set 240 s ago, so it is unchanged. A future timestamp
     * from the reward offer gives a negative difference and is also pulled back to now.
     */
    @Override
    protected void onNoAdsActivated()
    {
        Logger.info(LOG_TAG, "onNAExp");
        if(System.currentTimeMillis() - interstitialAdLastTime < 3 * 60 * 1000)
        {
            Logger.info(LOG_TAG, "onNAExp: INT reset interstitialAdLastTime");
            interstitialAdLastTime = System.currentTimeMillis();
        }
    }
    @Override
    protected int getTooltipAnchorId()
    {
        return ViewIds.tooltipAnchor;
    }
    @Override
    protected int getTooltipTargetId()
    {
        return ViewIds.menuNoAds;
    }

    // Lifecycle -----------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // A new activity instance starts with 0, so the first interstitial wait is measured from
        // creation.
        if(interstitialAdLastTime == 0) interstitialAdLastTime = System.currentTimeMillis();

        // Registered before super.onCreate, which is where fragments are restored from saved
        // state, so those restored fragments also reach registerFragment.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);

        super.onCreate(savedInstanceState);
        Logger.info(LOG_TAG, "onCreate");

        setContentView(LayoutIds.activityMain);
        applyKeepScreenOn();
        Logger.info(LOG_TAG, "onCreate: savedInstanceState " + (savedInstanceState == null ? "NULL" : "NOT NULL"));

        // On a restore, the FragmentManager rebuilds the screens and the callbacks adopt them, so
        // a fresh book list is added only on a first start.
        if (savedInstanceState == null) showFragment(getBookListFragment());

        // Ads are set up only after the layout exists, because the banner container id refers to a
        // view in it.
        setupAds();
    }

    /**
     * Search and bookmarks inflate nothing, so only the book list and chapter screens show items.
     * Returning true still lets the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();

        if(currentFragment == bookListFragment) menuInflater.inflate(StyleIds.bookListMenu, menu);
        else if(currentFragment == chapterFragment) menuInflater.inflate(StyleIds.chapterMenu, menu);

        return true;
    }

    @Override
    public void onDestroy()
    {
        // Any failure while closing the settings database is ignored so that destruction
        // continues.
        try { AppSettings.getDatabase().close(); } catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * The search key opens search from any screen. The back key lets the current fragment handle
     * it first, then may return to search, then resets to the book list. From the book list it
     * asks whether to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            openSearch();

            AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("key_down", "keycode", keyCode);

            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(currentFragment != null)
            {
                if(currentFragment.onKeyDown(keyCode, event)) return true;

                // When the name read at index getBackStackEntryCount() - 2 is the Search tag, back from a chapter
                // returns to search, sliding from the left, rather than to the book list.
                if(getSupportFragmentManager().getBackStackEntryCount() > 1 && currentFragment.getScreenType() == Section.Chapter)
                {
                    // Index count - 2 is the entry below the top. Example: entries [Search,
                    // Chapter] give count 2, and index 0 is named Search.
                    String backStackName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();
                    if (Section.Search.toString().equals(backStackName))
                    {
                        // This navigates forward to a search screen with a new back-stack entry
                        // instead of popping the chapter.
                        navigateWithDirection(getSearchFragment(), FragmentWrapper.SlideDirection.FromLeft);

                        return true;
                    }
                }

                if (currentFragment != bookListFragment)
                {
                    // Clear all navigation levels
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    showFragment(getBookListFragment());

                    return true;
                }
            }

            // Reached when no screen is current or the book list is current.
            String title = getResources().getString(StringIds.exitTitle);
            String msg = getResources().getString(StringIds.exitMessage);
            String positiveBtnText = getResources().getString(StringIds.exitConfirm);
            String negativeBtnText = getResources().getString(StringIds.exitCancel);

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // finish alone would leave the process alive; System.exit(0) ends it
                            // as well.
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(negativeBtnText, null)
                    .show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The no-ads item works on any screen, but only when the rewarded ad exists and is ready;
        // otherwise it falls through to the later checks.
        if(item.getItemId() == ViewIds.menuNoAds)
        {
            if(rewardedAd != null && rewardedAd.isAdReady(RewardedAdUnit.RewardedAdType.NoAds_10M.toString()))
            {
                // Only the FR_LSV flavour goes through the offer dialog, whose onCancel shows the
                // ad. Other flavours show the ad at once.
                if(BibleApp.getInstance().getFlavor() == BibleApp.Flavor.FR_LSV)
                {
                    showRewardOffer(new ConfirmDialog.ConfirmDialogListener()
                    {
                        @Override
                        public void onConfirm()
                        {

                        }

                        @Override
                        public void onCancel()
                        {
                            rewardedAd.showAd(RewardedAdUnit.RewardedAdType.NoAds_10M.toString());
                        }
                    });
                }
                else
                {
                    rewardedAd.showAd(RewardedAdUnit.RewardedAdType.NoAds_10M.toString());
                }
                return true;
            }
        }

        if (item.getItemId() == ViewIds.menuSettings)
        {
            showSettings();
            return true;
        }

        // Book-list items. The invite, social, share, rate and more-apps branches do their work
        // but do not return true, so they end at return false.
        if(currentFragment == bookListFragment)
        {
            if (item.getItemId() == ViewIds.menuTestament)
            {
                bookListFragment.navigateBack();
                invalidateOptionsMenu();
                return true;
            }
            else if (item.getItemId() == ViewIds.menuSearch)
            {
                openSearch();
                return true;
            }
            else if (item.getItemId() == ViewIds.menuContrast)
            {
                AppSettings.toggleContrast();
                bookListFragment.refresh();

                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("settings", "contrast", AppSettings.getContrast());

                return true;
            }
            else if (item.getItemId() == ViewIds.menuInvite)
            {
                ShareHelper.ShareChannel channel = BibleApp.getInstance().getShareHelper().invite(this, getString(StringIds.shareText), null);
                // Only the Sms, Email and Error results are logged; other channels are not.
                switch(channel)
                {
                    case Sms:
                        AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("invite-friends", "share-sms", "main_menu_option");
                        break;
                    case Email:
                        AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("invite-friends", "share-email", "main_menu_option");
                        break;
                    case Error:
                        AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("invite-friends", "share-error", "main_menu_option");
                        break;
                    default:
                        break;
                }
            }
            else if (item.getItemId() == ViewIds.menuFacebook)
            {
                BibleApp.getInstance().getShareHelper().openFacebook(this);
                AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("facebook", "facebook", "main_menu_option");
            }
            else if (item.getItemId() == ViewIds.menuTwitter)
            {
                BibleApp.getInstance().getShareHelper().openTwitter(this);
                AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("twitter", "twitter", "main_menu_option");
            }
            else if (item.getItemId() == ViewIds.menuShare)
            {
                ShareHelper.ShareResult result = BibleApp.getInstance().getShareHelper().shareMore(this, getString(StringIds.shareText));
                switch(result)
                {
                    case Ok:
                        AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("share-more", "share-more", "main_menu_option");
                        break;
                    case Error:
                        AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("share-more", "share-error", "main_menu_option");
                        break;
                    default:
                        break;
                }
            }
            else if (item.getItemId() == ViewIds.menuRate)
            {
                BibleApp.getInstance().getShareHelper().rate(this);
                AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("rate", "rate", "main_menu_option");
            }
            else if (item.getItemId() == ViewIds.menuMoreApps)
            {
                BibleApp.getInstance().getShareHelper().openMoreApps(this);
                AdsServiceManager.getInstance().getAnalyticsTracker().logSelectItem("more-apps", "more-apps", "main_menu_option");
            }
        }
        else if(currentFragment == chapterFragment)
        {
            // Chapter items. Font changes reload the chapter with the new size and rebuild the
            // menu so the limits in onPrepareOptionsMenu take effect.
            if (item.getItemId() == ViewIds.menuFontIncrease)
            {
                AppSettings.increaseFontSize();
                chapterFragment.loadChapter();
                invalidateOptionsMenu();

                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("settings", "font_size", AppSettings.getFontSize());

                return true;
            }
            else if (item.getItemId() == ViewIds.menuFontDecrease)
            {
                AppSettings.decreaseFontSize();
                chapterFragment.loadChapter();
                invalidateOptionsMenu();

                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("settings", "font_size", AppSettings.getFontSize());

                return true;
            }
            else if (item.getItemId() == ViewIds.menuKeepAwake)
            {
                // Saves the toggled setting first, so that applyKeepScreenOn, the menu icon and
                // the analytics value all read the new state.
                AppSettings.setKeepScreenOn(!AppSettings.isKeepScreenOn());

                applyKeepScreenOn();

                invalidateOptionsMenu();

                AdsServiceManager.getInstance().getAnalyticsTracker().logEventValue("settings", "stay_awake", AppSettings.isKeepScreenOn() ? 1 : 0);

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if(currentFragment == bookListFragment)
        {
            MenuItem miTestament = menu.findItem(ViewIds.menuTestament);
            MenuItem miFindBook = menu.findItem(ViewIds.menuFindBook);
            // The testament switch is shown only when the Bible covers both testaments (OTNT);
            // otherwise the find-book item takes its place. Both items must exist in the book list
            // menu, because findItem results are used without a null check.
            if(Bible.getInstance().getFixedTestament() != Testament.OTNT)
            {
                miTestament.setVisible(false);
                miFindBook.setVisible(true);
            }
            else
            {
                miTestament.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                // The switch is titled with the testament the user is not reading, for example
                // "switch to new" while OT is current.
                if (Bible.getInstance().getCurrentTestament() == Testament.OT)
                {
                    miTestament.setTitle(getString(StringIds.switchToNewTestament));
                } else
                {
                    miTestament.setTitle(getString(StringIds.switchToOldTestament));
                }
                miFindBook.setVisible(false);
            }
        }
        else if(currentFragment == chapterFragment)
        {
            // Font size runs from -4 to 5; the decrease button is disabled at -4 and the increase
            // button at 5.
            menu.findItem(ViewIds.menuFontDecrease).setEnabled(AppSettings.getFontSize() != -4);
            menu.findItem(ViewIds.menuFontIncrease).setEnabled(AppSettings.getFontSize() != 5);

            MenuItem miKeepAwake = menu.findItem(ViewIds.menuKeepAwake);
            if (AppSettings.isKeepScreenOn())
                miKeepAwake.setIcon(IconIds.flashOn);
            else
                miKeepAwake.setIcon(IconIds.flashOff);
        }

        MenuItem item = menu.findItem(ViewIds.menuNoAds);
        // The item is absent from screens that inflate no menu, so findItem can return null here.
        if(item != null)
        {
            if(rewardedAd == null)
            {
                item.setVisible(false);
            }
            else
            {
                item.setIcon(colorTheme.backgroundRes);

                boolean adReady = rewardedAd.isAdReady(RewardedAdUnit.RewardedAdType.NoAds_10M.toString());
                item.setVisible(adReady);
                // The tooltip is posted once, 2000 ms after the ad first becomes ready, and is
                // shown only if the book list is still current when the runnable fires.
                if(adReady && !offerPosted)
                {
                    offerPosted = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(currentFragment != null && currentFragment.getScreenType() == Section.BookList) showTooltip(10);
                        }
                    }, 2000);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
