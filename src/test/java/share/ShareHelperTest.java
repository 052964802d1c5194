/*
 * Drives the main screen's menu items and the verse menu's share items, and checks the intent each
 * starts and the analytics event it logs. When no activity matches, nothing starts and the app
 * shows an error dialog instead. That is why tests expecting an intent first call accept for each
 * action they trigger. menu clicks an item and returns the next started intent. lastLog reads the
 * newest Firebase event as "name item_id item_name", and verseMenu reaches the verse menu by a
 * long-press.
 */
package share;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import app.bible.Bible;
import app.bible.Verse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The book list's social items and the verse menu's share items: the intent each starts, its log, and the error path. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
  private MainFragmentActivity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    idle();
  }

  private void idle() {
    shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
  }

  /** Installs an app that takes the intents of this action and data scheme or type. */
  private void accept(String action, String scheme, String type) throws Exception {
    // One component serves every registration; addActivityIfNotPresent keeps it from being added
    // twice when accept runs again.
    ComponentName app = new ComponentName("org.example.any", "org.example.any.Main");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
    IntentFilter filter = new IntentFilter(action);
    // An implicit intent passed to startActivity matches only filters that include
    // CATEGORY_DEFAULT.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    if (scheme != null) filter.addDataScheme(scheme);
    if (type != null) filter.addDataType(type);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
  }

  private Intent menu(int id) {
    shadowOf(activity).clickMenuItem(id);
    idle();
    // Null when the click started nothing, which the error test relies on.
    return shadowOf(activity).getNextStartedActivity();
  }

  private String lastLog() {
    List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
    // Only the newest event is read, so each check must directly follow the action that logged it.
    FirebaseAnalytics.Event e = events.get(events.size() - 1);
    return e.name + " " + e.params.getString("item_id") + " " + e.params.getString("item_name");
  }

  private String string(int id) {
    return activity.getString(id);
  }

  /** Long-presses the second verse of Rut 3 and taps the verse menu's item at this position. */
  private Intent verseMenu(int item) {
    // bookmark_list shows the open chapter's verses; child 1 is the second row on screen, which is
    // verse 2 while the list sits at its top.
    ListView verses = activity.findViewById(R.id.bookmark_list);
    verses.getChildAt(1).performLongClick();
    idle();
    // In the verse menu, item 2 is the Facebook share, 3 the Twitter share and 4 the general
    // share, as the test below uses them.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void bookListItemsStartTheirIntentsAndLog() throws Exception {
    accept(Intent.ACTION_VIEW, "https", null);
    accept(Intent.ACTION_SEND, null, "text/plain");
    accept(Intent.ACTION_SENDTO, "mailto", null);
    // With only mailto resolvable, invite starts an email intent carrying the share text.
    Intent mail = menu(R.id.menu_invite);
    assertEquals(Uri.parse("mailto:"), mail.getData());
    assertEquals(string(R.string.share_text), mail.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("select_content invite-friends share-email", lastLog());
    // Once smsto also resolves, the same item starts an SMS intent instead, with the text in
    // sms_body.
    accept(Intent.ACTION_SENDTO, "smsto", null);
    Intent sms = menu(R.id.menu_invite);
    assertEquals(Uri.parse("smsto:"), sms.getData());
    assertEquals(string(R.string.share_text), sms.getStringExtra("sms_body"));
    assertEquals("select_content invite-friends share-sms", lastLog());

    // Each row holds the menu item, the exact URL its VIEW intent must carry, and the item_id and
    // item_name it logs; the rate URL is built from the running package name.
    Object[][] pages = {
        {R.id.menu_facebook, string(R.string.share_facebook_page_url), "facebook facebook"},
        {R.id.menu_twitter, string(R.string.share_twitter_page_url), "twitter twitter"},
        {R.id.menu_rate, "https://play.google.com/store/apps/details?id=" + activity.getPackageName(), "rate rate"},
        {R.id.menu_more_apps, string(R.string.share_more_apps_url), "more-apps more-apps"}};
    for (Object[] page : pages) {
      Intent view = menu((Integer) page[0]);
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals(page[1], view.getDataString());
      assertEquals("select_content " + page[2], lastLog());
    }

    // Share wraps an ACTION_SEND of the share text in a chooser titled share_chooser_title.
    Intent chooser = menu(R.id.menu_share);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(string(R.string.share_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(string(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("select_content share-more share-more", lastLog());
  }

  @Test
  public void verseMenuSharesBookChapterVerseText() throws Exception {
    accept(Intent.ACTION_VIEW, "https", null);
    accept(Intent.ACTION_SEND, null, "text/plain");
    ListView books = activity.findViewById(R.id.book_list);
    // Book row 7 is book 8, titled Rut, and chapter cell 2 is chapter 3; the expected text is "Rut
    // 3:2 " followed by verse 2, which is at index 1.
    books.performItemClick(books.getChildAt(7), 7, 7);
    idle();
    GridView chapters = activity.findViewById(R.id.chapter_grid);
    chapters.performItemClick(chapters.getChildAt(2), 2, 2);
    idle();
    String text = "Rut 3:2 " + ((Verse) Bible.getInstance().getBook(8).getChapter(3).getVerses().get(1)).getText();

    Intent facebook = verseMenu(2);
    assertEquals(string(R.string.share_facebook_title), facebook.getStringExtra(Intent.EXTRA_TITLE));
    // The Facebook chooser wraps a VIEW intent whose URI carries the verse as quote and the app
    // link as u.
    Uri page = ((Intent) facebook.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    assertEquals(text, page.getQueryParameter("quote"));
    assertEquals(string(R.string.share_app_url), page.getQueryParameter("u"));
    assertEquals("select_content facebook facebook", lastLog());

    Intent twitter = verseMenu(3);
    assertEquals(string(R.string.share_twitter_title), twitter.getStringExtra(Intent.EXTRA_TITLE));
    // The Twitter chooser wraps a VIEW intent with the verse in the text parameter.
    assertEquals(text, ((Intent) twitter.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("text"));
    assertEquals("select_content twitter twitter", lastLog());

    Intent more = verseMenu(4);
    assertEquals(string(R.string.share_chooser_title), more.getStringExtra(Intent.EXTRA_TITLE));
    // The general share wraps a SEND with the verse as EXTRA_TEXT and logs share-more, as the
    // book-list share does.
    assertEquals(text, ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("select_content share-more share-more", lastLog());
  }

  @Test
  public void withoutAnAppTheErrorIsShownAndLogged() {
    // No accept call here, so nothing resolves the share intent: no activity starts, an error
    // dialog opens and share-error is logged.
    assertNull(menu(R.id.menu_share));
    AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(string(R.string.share_error_title), shadowOf(error).getTitle().toString());
    assertEquals(string(R.string.share_error_message), shadowOf(error).getMessage().toString());
    assertEquals("select_content share-more share-error", lastLog());

    // Dismissed so that the next error dialog becomes the latest; invite also falls back to the
    // error path and logs its own share-error.
    error.dismiss();
    assertNull(menu(R.id.menu_invite));
    assertEquals("select_content invite-friends share-error", lastLog());
  }
}
