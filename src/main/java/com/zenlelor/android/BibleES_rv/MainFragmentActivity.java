/*
 * Subclasses MainActivity without changes; App.getMainClass returns this class.
 */
package com.zenlelor.android.BibleES_rv;

import app.bible.ui.MainActivity;

public class MainFragmentActivity extends MainActivity {
}
