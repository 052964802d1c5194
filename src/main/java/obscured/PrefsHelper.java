/*
 * A thin static wrapper over one private SharedPreferences file named "preferences", which is
 * fetched from the application context on every call. Every write takes a fresh editor and calls
 * commit(), which writes synchronously, so the change is visible to the next read.
 */
package obscured;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.BaseApplication;

public abstract class PrefsHelper {
    public static SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    public static SharedPreferences getPrefs() {
        return BaseApplication.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean containsKey(String key) {
        return getPrefs().contains(key);
    }

    public static long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void putLong(String key, long value) {
        edit().putLong(key, value).commit();
    }

    public static void putString(String key, String value) {
        edit().putString(key, value).commit();
    }

    public static void removeKey(String key) {
        getPrefs().edit().remove(key).commit();
    }
}
