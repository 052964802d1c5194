/*
 * Reports whether the app runs as an instant app and caches the answer for one application
 * context. The method is synchronized, so the context and result pair is read and written as a
 * unit. A different application context triggers a fresh check.
 */
package app.info;

import android.content.Context;

import platform.Menus;

public abstract class InstantAppDetector {
    private static Context appContext;
    private static Boolean cachedResult;

    /**
     * 检测是否为即时应用。
     *
     * @param context 上下文。
     * @return 当当前运行为即时应用时，为{@code true}；否则为{@code false}。
     */
    public static synchronized boolean isInstantApp(Context context) {

        Context applicationContext = context.getApplicationContext();
        // Compares by identity, so only the same application context object reuses the cached
        // answer.
        if (InstantAppDetector.appContext != null && InstantAppDetector.cachedResult != null && InstantAppDetector.appContext == applicationContext) {
            return InstantAppDetector.cachedResult;
        } else {
            InstantAppDetector.cachedResult = null;
            if (Menus.isAtLeastOreo()) {
                InstantAppDetector.cachedResult = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    // Before Oreo, finding this runtime class in the caller's class loader counts
                    // as running as an instant app.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    InstantAppDetector.cachedResult = true;
                } catch (ClassNotFoundException e) {
                    InstantAppDetector.cachedResult = false;
                }
            }

            InstantAppDetector.appContext = applicationContext;
            return InstantAppDetector.cachedResult;
        }
    }
}
