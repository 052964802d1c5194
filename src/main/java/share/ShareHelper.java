/*
 * Builds share, view and SMS or mail intents from the strings in the ShareRequest and starts them
 * from the given activity. Every path except the SMS attempt goes through start. start checks that
 * some app resolves the intent and wraps it in a chooser when a title is given; otherwise it shows
 * the error dialog built from the request's strings. The request is read on every call, so
 * setStrings must run before any share.
 */
package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlelor.android.BibleES_rv.R;

/**
 * Shares texts and opens the app's pages with Android intents. When no installed app takes an
 * intent, an error dialog is shown and Error is reported.
 */
public class ShareHelper {

  public enum ShareResult { Ok, Error }

  public enum ShareChannel { Sms, Email, Error }

  /**
   * The string resources the helper reads: app name, app page, chooser titles, error dialog.
   */
  public static class ShareRequest {
    private final Context context;
    /**
     * These are resource ids; any left unset stay 0, and getString throws
     * Resources.NotFoundException for that id.
     */
    private int appName, appUrl, facebookTitle, twitterTitle, chooserTitle, errorTitle, errorMessage, ok;

    public ShareRequest(Context context) {
      this.context = context;
    }

    public ShareRequest setStrings(int appName, int appUrl, int facebookTitle, int twitterTitle,
        int chooserTitle, int errorTitle, int errorMessage, int ok) {
      this.appName = appName;
      this.appUrl = appUrl;
      this.facebookTitle = facebookTitle;
      this.twitterTitle = twitterTitle;
      this.chooserTitle = chooserTitle;
      this.errorTitle = errorTitle;
      this.errorMessage = errorMessage;
      this.ok = ok;
      return this;
    }
  }

  private final ShareRequest request;

  public ShareHelper(ShareRequest request) {
    this.request = request;
  }

  private String string(int id, Object... args) {
    // Without arguments the plain getString is used, so a resource is only run through formatting
    // when values are supplied.
    return args.length == 0 ? request.context.getString(id) : request.context.getString(id, args);
  }

  public ShareResult shareOnFacebook(Activity activity, String text) {
    // The app page and the text are both percent-encoded before they go into the URL template, so
    // spaces, & or # in the text can't break its query. They fill the placeholders in the order
    // given here, app page first, which is the reverse of shareOnTwitter.
    return view(activity, string(R.string.share_facebook_share_url, Uri.encode(string(request.appUrl)), Uri.encode(text)),
        string(request.facebookTitle));
  }

  public ShareResult shareOnTwitter(Activity activity, String text) {
    return view(activity, string(R.string.share_twitter_share_url, Uri.encode(text), Uri.encode(string(request.appUrl))),
        string(request.twitterTitle));
  }

  public ShareResult shareMore(Activity activity, String text) {
    return shareMore(activity, string(request.chooserTitle), text);
  }

  public ShareResult shareMore(Activity activity, String title, String text) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, string(request.appName)).putExtra(Intent.EXTRA_TEXT, text);
    return start(activity, intent, title);
  }

  /**
   * Sends the text by SMS when an app can, otherwise by e-mail; recipient may be null.
   */
  public ShareChannel invite(Activity activity, String text, String recipient) {
    // A null recipient gives a bare "smsto:" or "mailto:". The encoding keeps @ and + literal, so
    // "+34 600" becomes "+34%20600".
    String to = recipient == null ? "" : Uri.encode(recipient, "@+");
    Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to)).putExtra("sms_body", text);
    // The SMS attempt checks resolveActivity itself instead of calling start, so a phone with no
    // SMS app falls through to mail without showing the error dialog.
    if (sms.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(sms);
      return ShareChannel.Sms;
    }
    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
        .putExtra(Intent.EXTRA_SUBJECT, string(request.appName)).putExtra(Intent.EXTRA_TEXT, text);
    // Only when mail can't be resolved either does start show the error dialog, and Error is
    // returned.
    return start(activity, mail, null) == ShareResult.Ok ? ShareChannel.Email : ShareChannel.Error;
  }

  public ShareResult openFacebook(Activity activity) {
    return view(activity, string(R.string.share_facebook_page_url), null);
  }

  public ShareResult openTwitter(Activity activity) {
    return view(activity, string(R.string.share_twitter_page_url), null);
  }

  public ShareResult rate(Activity activity) {
    return view(activity, string(request.appUrl), null);
  }

  public ShareResult openMoreApps(Activity activity) {
    return view(activity, string(R.string.share_more_apps_url), null);
  }

  private ShareResult view(Activity activity, String url, String chooserTitle) {
    return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), chooserTitle);
  }

  private ShareResult start(Activity activity, Intent intent, String chooserTitle) {
    // resolveActivity returns null when no installed app can take the intent; the dialog's OK
    // button has no listener and only closes it.
    if (intent.resolveActivity(activity.getPackageManager()) == null) {
      new AlertDialog.Builder(activity).setTitle(string(request.errorTitle))
          .setMessage(string(request.errorMessage)).setPositiveButton(string(request.ok), null).show();
      return ShareResult.Error;
    }
    activity.startActivity(chooserTitle == null ? intent : Intent.createChooser(intent, chooserTitle));
    return ShareResult.Ok;
  }
}
