/*
 * Drives the app's screens and restarts, then checks what analytics recorded. The first test opens
 * a book, a chapter, a favourite and a font change in a real activity, and reads the logged
 * Firebase events for their names and parameters. The second test starts a local EventServer on
 * the port of the configured events URL. It rewrites the last-event time in prefs and reruns
 * Application.onCreate to check when the session event is sent, what fields it carries, and how
 * failed sends are counted.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import eventserver.EventServer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import obscured.PrefsHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Analytics: the screens' events in the Firebase stand-in; the session event to the events server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private static final long HOUR = 3600 * 1000L;

    /**
     * Advances the main looper by one second of fake time, so tasks posted with a short delay run
     * as well as immediate ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * The row view is built from the adapter itself, so no layout pass is needed before the item
     * click fires.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Scans every event and keeps the params of the latest match, or null if none matches; first
     * below instead returns the earliest match.
     */
    private static Bundle last(List<FirebaseAnalytics.Event> events, String name) {
        Bundle found = null;
        for (FirebaseAnalytics.Event e : events) if (e.name.equals(name)) found = e.params;
        return found;
    }

    private static Bundle first(List<FirebaseAnalytics.Event> events, String name) {
        for (FirebaseAnalytics.Event e : events) if (e.name.equals(name)) return e.params;
        return null;
    }

    @Test
    public void screensLogTheirEvents() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The logged-event list can already hold entries from earlier work, so only the entries
        // after this count are examined.
        int before = firebase.getLoggedEvents().size();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        click(activity.findViewById(R.id.book_list), 0);
        click(activity.findViewById(R.id.chapter_grid), 2);
        ListView verses = activity.findViewById(R.id.bookmark_list);
        // An exact 480×800 measure and layout makes the ListView create its row views, so
        // getChildAt(0) returns the first verse row.
        verses.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        verses.layout(0, 0, 480, 800);
        verses.getChildAt(0).performLongClick();
        idle();
        // The long press opens the verse menu as an AlertDialog; its items are scanned for
        // menu_favourite by id, not by position.
        AlertDialog contextMenu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < contextMenu.getListView().getCount(); i++)
            if (((MenuItem) contextMenu.getListView().getAdapter().getItem(i)).getItemId() == R.id.menu_favourite)
                contextMenu.getListView().performItemClick(null, i, i);
        idle();
        // A throwaway PopupMenu supplies a Menu for onCreateOptionsMenu to inflate, so
        // onOptionsItemSelected gets a real font-increase item.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_font_increase));
        idle();

        List<FirebaseAnalytics.Event> events = firebase.getLoggedEvents().subList(before, firebase.getLoggedEvents().size());
        // first picks the book list's screen_open and last picks the chapter's: clicking grid
        // position 2 opens chapter 3 of book 1.
        assertEquals("BookList", first(events, "screen_open").getString("screen_name"));
        assertTrue(last(events, "show_chapters").getString("data").length() > 0);
        assertTrue(last(events, "open_chapter").getString("data").endsWith(";cb:1"));
        Bundle chapter = last(events, "screen_open");
        assertEquals("Chapter", chapter.getString("screen_name"));
        assertEquals(1, chapter.getInt("bookNo"));
        assertEquals(3, chapter.getInt("chNo"));
        assertEquals("add", last(events, "favourite").getString("action"));
        assertEquals(1, last(events, "settings").getInt("font_size"));
        // consent reached the stand-in at start, and only once
        assertEquals("true", firebase.getUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS));
        // The property keeps "true" after applyConsent(false), which shows the value set at start
        // is not written again.
        AnalyticsTracker.getInstance().applyConsent(false);
        assertEquals("true", firebase.getUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS));
    }

    /** The app's start once more, as after a restart: preferences are kept. */
    private static void restart(long lastEventAgo) {
        // Sets the last session event to lastEventAgo ms before now, then reruns onCreate on the
        // same application, so prefs such as the client id and session count carry over.
        PrefsHelper.putLong("anl_last_event_time", System.currentTimeMillis() - lastEventAgo);
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
    }

    private static long waitForErrorCount(long count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, because the error counter is updated off the
        // test thread.
        for (int i = 0; i < 500 && PrefsHelper.getLong("anl_error_events_number", 0) < count; i++) Thread.sleep(10);
        return PrefsHelper.getLong("anl_error_events_number", 0);
    }

    @Test
    public void sessionEventAfter72HoursCarriesCommonParamsAndErrorCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventServer server = new EventServer(Uri.parse(app.getString(R.string.consent_events_base_url)).getPort());
        try {
            String clientId = PrefsHelper.getString("app_client_id", null);
            // The server answers 500, so the first send fails; within 300 ms of the start nothing
            // has arrived yet.
            server.status = 500;
            restart(73 * HOUR);
            assertEquals(0, server.awaitRequests(1, 300).size());
            // connectivity becomes ready: the start's retry (every 15 s) sends the event
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling delivers the sticky broadcast; the event then arrives within 20 s through the
            // 15 s retry.
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject first = new JSONObject(server.awaitRequests(1, 20000).get(0).body);
            assertEquals("session_number", first.getString("event"));
            assertEquals("{\"eec\":0}", first.getString("value"));
            assertEquals(1, first.getInt("store"));
            assertEquals("com.zenlelor.android.BibleES_rv", first.getString("bundle_id"));
            assertEquals(1, first.getInt("version"));
            assertEquals(35, first.getInt("os_version"));
            assertEquals(clientId, first.getString("client_id"));
            assertEquals(2, first.getInt("session_no"));
            // The failed send raised the error count to 1, and eec reports it in the next event,
            // not in the one that failed.
            assertEquals(1, waitForErrorCount(1));
            // the next start within 72 hours sends nothing
            assertTrue(System.currentTimeMillis() - PrefsHelper.getLong("anl_last_event_time", 0) < HOUR);
            restart(71 * HOUR);
            // The total stays at 1: that start sent nothing.
            assertEquals(1, server.awaitRequests(2, 300).size());

            server.status = 200;
            restart(73 * HOUR);
            JSONObject second = new JSONObject(server.awaitRequests(2, 10000).get(1).body);
            assertEquals("{\"eec\":1}", second.getString("value"));
            assertEquals(clientId, second.getString("client_id"));
            // session_no counts every start: 2 at the first restart, 3 at the 71-hour start that
            // sent nothing, 4 now.
            assertEquals(4, second.getInt("session_no"));
            assertEquals("/events/", server.awaitRequests(2, 0).get(1).path);
        } finally {
            server.stop();
        }
    }
}
