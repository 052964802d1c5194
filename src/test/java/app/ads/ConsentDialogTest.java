/*
 * Robolectric tests that open the privacy dialog from the book list's settings menu item. They
 * check its texts and links, its mail and share buttons, withdrawing consent through a
 * confirmation dialog, and recreation while that dialog is up. openSettings builds the activity,
 * stores it in fields that the tests read, and returns the dialog fragment's view. ConsentManager
 * is a singleton, so each test sets the consent state it needs before opening the dialog. The
 * withdraw test also runs a local EventServer to catch the consent event the app sends.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlelor.android.BibleES_rv.MainFragmentActivity;
import com.zenlelor.android.BibleES_rv.R;
import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentState;
import eventserver.EventServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The book list menu's settings item: the privacy dialog, its mail and text buttons, withdrawing consent. */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {
    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    private View openSettings() {
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
        // Lets the activity's first second of posted work run before the menu is built.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // the book list's own menu (MainActivity's onCreateOptionsMenu leaves the shadow's menu unset)
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        // Selecting the item twice, idling after each, must still leave exactly one
        // ConsentDialogFragment, so repeated taps don't stack dialogs.
        for (int i = 0; i < 2; i++) {
            activity.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
            shadowOf(Looper.getMainLooper()).idle();
        }
        int dialogs = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ConsentDialogFragment) dialogs++;
        assertEquals(1, dialogs);
        // The fragment is found by its class name as tag; getView is the dialog's content root,
        // which the helpers search.
        return activity.getSupportFragmentManager().findFragmentByTag(ConsentDialogFragment.class.getName()).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String link(View root, int id) {
        Spanned s = (Spanned) ((TextView) root.findViewById(id)).getText();
        // Returns the first URLSpan's target. Text that isn't Spanned throws ClassCastException,
        // and text without a span throws ArrayIndexOutOfBoundsException.
        return s.getSpans(0, s.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void settingsShowsTextsLinksAndGivenConsent() {
        ConsentManager.getInstance().update(ConsentState.PERSONAL_CONSENT);
        // The timestamp is read after update, so the date shown can be checked against the same
        // instant.
        long when = ConsentManager.getInstance().getConsentInfo().getTimestamp();
        View root = openSettings();
        assertTrue(text(root, R.id.consent_info_text).startsWith("Privacidad"));
        assertEquals("Versión 1.0", text(root, R.id.consent_version_text));
        assertEquals("Lea nuestra declaración de protección de datos.", text(root, R.id.consent_privacy_text));
        assertEquals("https://www.example.com/privacidad", link(root, R.id.consent_privacy_text));
        assertTrue(text(root, R.id.consent_disclaimer_text).endsWith("Aviso legal y comentarios"));
        assertEquals("https://www.example.com/aviso-legal", link(root, R.id.consent_disclaimer_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.consent_container).getVisibility());
        assertEquals("Anuncios personalizados", text(root, R.id.consent_title));
        // Formatted to the minute with the default locale and time zone, which is the form the
        // dialog is expected to show.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(when)), text(root, R.id.consent_timestamp));
        assertEquals("Retirar el consentimiento", text(root, R.id.consent_button));
        // The last logged event must carry this dialog's screen name, so opening the dialog
        // records a screen view.
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals("settings_dlg", events.get(events.size() - 1).params.getString("screen_name"));
    }

    @Test
    public void mailAndSendTextButtons() {
        View root = openSettings();
        root.findViewById(R.id.consent_email_button).performClick();
        // The mail button starts a chooser, so the mail intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("soporte@example.com", mail.getData().getSchemeSpecificPart());
        // The subject is the app name, two spaces and the version, the same line that the share
        // button sends as its text.
        assertEquals(activity.getString(R.string.app_name) + "  1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        root.findViewById(R.id.consent_send_text_button).performClick();
        // Unlike mail, the share intent is started directly, without a chooser.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name) + "  1.0", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withdrawAsksThenResetsConsentAndSendsEvent() throws Exception {
        // The server listens on the port of the configured events base URL, so the app's request
        // reaches it; the finally block stops it even when an assertion fails.
        EventServer server = new EventServer(Uri.parse(
                RuntimeEnvironment.getApplication().getString(R.string.consent_events_base_url)).getPort());
        try {
            ConsentManager.getInstance().update(ConsentState.PERSONAL_CONSENT);
            List<ConsentInfo> heard = new ArrayList<>();
            // Collects every ConsentInfo the manager reports, so the last one can be checked after
            // the withdrawal.
            ConsentManager.getInstance().addListener((info, reset) -> heard.add(info));
            View root = openSettings();
            root.findViewById(R.id.consent_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog confirm = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("ConsentConfirmationDialog")).getDialog();
            assertEquals("¿Desea retirar su consentimiento sobre los anuncios?", shadowOf(confirm).getMessage().toString());
            // Only the confirmation is open at this point; the consent changes only on the
            // positive button.
            assertEquals(ConsentState.PERSONAL_CONSENT, ConsentManager.getInstance().getConsentInfo().getState());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, root.findViewById(R.id.consent_container).getVisibility());
            assertEquals(ConsentState.UNKNOWN, ConsentManager.getInstance().getConsentInfo().getState());
            assertEquals(ConsentState.UNKNOWN, heard.get(heard.size() - 1).getState());
            // The withdrawal is also stored in the "consent_ES" preferences under the state's
            // name.
            assertEquals("UNKNOWN", activity.getSharedPreferences("consent_ES", 0).getString("state", null));
            // Waits up to 10000 ms for one request, then checks the posted JSON's path, event and
            // value.
            EventServer.Request sent = server.awaitRequests(1, 10000).get(0);
            assertEquals("/events/", sent.path);
            JSONObject body = new JSONObject(sent.body);
            assertEquals("gdpr_consent", body.getString("event"));
            assertEquals("withdraw", body.getString("value"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rotatingWhileWithdrawAsksKeepsTheConsent() {
        ConsentManager.getInstance().update(ConsentState.PERSONAL_CONSENT);
        openSettings().findViewById(R.id.consent_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity while the confirmation is up drops the confirmation unanswered,
        // so the consent must stay as it was.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ConsentConfirmationDialog"));
        assertEquals(ConsentState.PERSONAL_CONSENT, ConsentManager.getInstance().getConsentInfo().getState());
    }
}
