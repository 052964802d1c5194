/*
 * Static builders of the intents for writing a mail and for sharing text.
 */
package mail;

import android.content.Intent;
import android.net.Uri;

/** Intents for writing a mail and for sharing a text. */
public class MailIntents {
    public static Intent createMailIntent(String address, String subject) {
        // The mailto SENDTO intent goes only to mail apps; the address is also given as
        // EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    public static Intent createTextIntent(String text) {
        // A plain-text SEND intent, which any sharing app can take.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
