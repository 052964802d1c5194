/*
 * Static helpers for the ad code: picks a banner size from the real display width, folds adapter
 * names containing "admob" into that one name, builds an app label with its version from resources
 * and the package manager, and checks the device manufacturer and whether the active network is
 * connected. The network check uses the application context from BaseApplication, so callers pass
 * no context for it.
 */
package ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import app.ads.BaseApplication;
import app.ads.StringIds;

import ads.banner.BannerSize;

import ads.core.Logger;

public abstract class AdHelper {

    private static final String TAG = "c";

    /**
     * Uses the real display size, so system bars count toward the width. Only
     * SCREEN_ORIENTATION_SENSOR_LANDSCAPE is treated as landscape, taking the long side scaled by
     * 0.7; any other value takes the short side. Example: 1920x1080 px at density 2.0 in landscape
     * gives 960 dp, times 0.7 is 672, above 468 but not 728, so FullBanner. Comparisons are
     * strict, so exactly 728 gives FullBanner.
     */
    public static BannerSize getAdSize(Activity activity, int orientation) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        boolean isLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        float factor = isLandscape ? 0.7f : 1.0f;

        int widthPixels = isLandscape ? Math.max(outMetrics.widthPixels, outMetrics.heightPixels) : Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        float adWidth = widthPixels / outMetrics.density;
        if (728 < adWidth * factor)
            return BannerSize.Leaderboard;
        else if (468 < adWidth * factor)
            return BannerSize.FullBanner;
        else
            return BannerSize.Banner;
    }

    /**
     * Normalizes a mediation adapter name: any name containing "admob" becomes "admob",
     * every other name is returned unchanged.
     *
     * @param name for adapter
     * @return "admob" for AdMob adapters, otherwise the given name
     */
    public static String normalizeMediationName(String name) {
        // Null input is logged and returned as null rather than throwing.
        if (name == null) {
            Logger.log(TAG, "convertAdmobMedName got null name.");
            return null;
        }

        Logger.log(TAG, "convertAdmobMedName received " + name + " string from admob mediation.");
        // The match ignores case and looks anywhere in the name.
        if (name.toLowerCase().contains("admob")) {
            name = "admob";
            Logger.log(TAG, "convertAdmobMedName returned: " + name);
            return name;
        }

        Logger.log(TAG, "convertAdmobMedName returned: " + name);
        return name;
    }

    private static NetworkInfo getActiveNetworkInfo()
    {
        // Returns null when no network is active; isNetworkConnected checks for that.
        return ((ConnectivityManager)BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static String getAppNameAndVersion(Context context) {
        // A null version name leaves only the label; otherwise two spaces separate the label from
        // the version.
        return context.getResources().getString(StringIds.appName) + (getVersionName(context) == null ? "" : "  " + getVersionName(context));
    }

    public static String getVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception exception) {
            // Any failure, including a missing package, gives the marker "?" instead of an
            // exception.
            versionName = "?";
        }
        return versionName;
    }

    public static boolean isAmazonDevice() {
        return Build.MANUFACTURER.equals("Amazon");
    }

    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
