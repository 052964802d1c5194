/*
 * Holds string resource ids as public non-final int statics; the fragments pass them to getString
 * when titles, spinner labels and progress texts are built.
 */
package app.bible.ui;

public abstract class StringIds {

  /**
   * These fields hold literal numbers; the names are used as they stand.
   */
  public static int string_7f1001df     = 2131755487;
  public static int string_7f1001e0     = 2131755488;
  /**
   * formatCount calls String.format with an int count and then a string, so this resource must
   * take its arguments in that order.
   */
  public static int countFormat         = 2131755510;
  /**
   * Put before the quoted keyword list in the search progress text.
   */
  public static int searchResultsPrefix = 2131755511;
  public static int string_7f1001f9     = 2131755513;
  /**
   * chapterFormat is chosen when the count is 1, verseFormat for any other count.
   */
  public static int chapterFormat       = 2131755515;
  public static int verseFormat         = 2131755516;
  public static int string_7f1001fd     = 2131755517;
  public static int string_7f100202     = 2131755522;
  public static int string_7f100204     = 2131755524;
  /**
   * Both fragments' getTitle read this id.
   */
  public static int title               = 2131755044;
  public static int string_7f100028     = 2131755048;
  public static int string_7f1000cf     = 2131755215;
  public static int string_7f1000d1     = 2131755217;
  public static int string_7f1000db     = 2131755227;
  public static int string_7f1000f5     = 2131755253;
  public static int string_7f1000f6     = 2131755254;
  public static int string_7f1000f7     = 2131755255;
  public static int string_7f1000f8     = 2131755256;
  public static int string_7f1000f9     = 2131755257;
  /**
   * Joined with " - " and a testament name to form the spinner's first entry.
   */
  public static int bibleName           = 2131755457;
  public static int string_7f1001c4     = 2131755460;
  public static int string_7f1001c5     = 2131755461;
  public static int string_7f1001c6     = 2131755462;
  public static int string_7f1001c7     = 2131755463;
  public static int string_7f1001cb     = 2131755467;
  public static int string_7f1001d4     = 2131755476;
  public static int string_7f1001d5     = 2131755477;
  public static int string_7f1001d6     = 2131755478;
  public static int newTestamentName    = 2131755479;
  public static int string_7f1001d8     = 2131755480;
  public static int string_7f1001d9     = 2131755481;
  public static int oldTestamentName    = 2131755482;
  /**
   * Title of the progress dialog a search opens.
   */
  public static int searchingTitle      = 2131755483;
  public static int string_7f1001dd     = 2131755485;
  public static int string_7f1001de     = 2131755486;

  /**
   * This group takes its values from field references at class load instead of literal numbers.
   */
  public static int emptyText           = R.string.empty_label;
  public static int chapterLabel        = R.string.chapter_label;
  public static int removeFavourite     = R.string.remove_favourite;
  public static int switchToNewTestament = R.string.switch_to_new_testament;
  public static int switchToOldTestament = R.string.switch_to_old_testament;
  public static int exitTitle           = R.string.exit_title;
  public static int exitMessage         = R.string.exit_message;
  public static int exitConfirm         = R.string.exit_confirm;
  public static int exitCancel          = R.string.exit_cancel;
  /**
   * The settings dialog's texts, in ConsentConfig's order: the HTML info text, the privacy link, the
   * contact e-mail, the app name and its version.
   */
  public static int settingsHtml        = R.string.settings_html;
  public static int settingsPrivacyUrl  = R.string.settings_privacy_url;
  public static int settingsEmail       = R.string.settings_email;
  public static int settingsAppName     = R.string.settings_app_name;
  public static int settingsAppVersion  = R.string.settings_app_version;
  public static int shareText           = R.string.share_text;
  public static int shareAppName        = R.string.share_app_name;
  public static int shareAppUrl         = R.string.share_app_url;
  public static int shareFacebookTitle  = R.string.share_facebook_title;
  public static int shareTwitterTitle   = R.string.share_twitter_title;
  public static int shareChooserTitle   = R.string.share_chooser_title;
  public static int shareErrorTitle     = R.string.share_error_title;
  public static int shareErrorMessage   = R.string.share_error_message;
  public static int shareOk             = R.string.share_ok;

  public StringIds() {
  }

}
