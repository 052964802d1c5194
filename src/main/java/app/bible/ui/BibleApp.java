/*
 * Application base that sets up app-wide helpers at startup and hands out one lazily built share
 * helper. Subclasses name the main activity class and may report a flavor.
 */
package app.bible.ui;

import app.ads.BaseApplication;
import app.bible.Bible;
import ads.core.Logger;
import settings.AppSettings;
import share.ShareHelper;
import util.AnimationUtils2;

public abstract class BibleApp extends BaseApplication {
    protected static final String TAG = "a";

    public enum Flavor {
        UNDEFINED,
        FR_LSV
    }
    /**
     * Casts the base singleton, so it only works when the running application is a BibleApp
     * subclass.
     */
    public static BibleApp getInstance() {
        return (BibleApp) BaseApplication.getInstance();
    }

    public Flavor getFlavor() {
        return Flavor.UNDEFINED;
    }

    private ShareHelper shareHelper = null;

    /**
     * Built on the first call from the application context and the share string resources; later
     * calls return the same instance.
     */
    public ShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(
                    new ShareHelper.ShareRequest(getAppContext())
                            .setStrings(StringIds.shareAppName, StringIds.shareAppUrl, StringIds.shareFacebookTitle,
                                    StringIds.shareTwitterTitle, StringIds.shareChooserTitle,
                                    StringIds.shareErrorTitle, StringIds.shareErrorMessage, StringIds.shareOk));
        }
        return shareHelper;
    }

    protected abstract Class getMainClass();

    /**
     * Runs the base application setup first, then initializes the animation utilities, the
     * settings and the Bible data, in that order, with the application context.
     */
    @Override
    public void onCreate() {
        Logger.info(TAG, "onCreate");
        super.onCreate();
        AnimationUtils2.init(getApplicationContext());
        AppSettings.init(getApplicationContext());
        Bible.initialize(getApplicationContext());
    }
}
