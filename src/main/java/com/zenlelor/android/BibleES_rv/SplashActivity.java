package com.zenlelor.android.BibleES_rv;

import app.bible.ui.BaseActivity;

/**
 * The launcher: the splash, which opens App.getMainClass after its wait.
 */
public class SplashActivity extends BaseActivity {
}
