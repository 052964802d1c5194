/*
 * Supplies the splash screen layout and asks the application which activity class to open once the
 * splash ends.
 */
package app.bible.ui;

import app.ads.BaseSplashActivity;

public abstract class BaseActivity extends BaseSplashActivity {

    @Override
    protected int getLayoutId() {
        return LayoutIds.activitySplash;
    }

    @Override
    protected Class getNextActivity() {
        return ((BibleApp) getApplication()).getMainClass();
    }
}
