/*
 * Static helper that reads the app's display name through the package manager.
 */
package com.zenlelor.android.BibleLib.b;

import android.content.Context;

public class AppInfo {
    /**
     * The app's name, its label in the manifest.
     */
    public static String getAppName(Context context, boolean unused) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
