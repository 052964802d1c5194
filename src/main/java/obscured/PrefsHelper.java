package obscured;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.BaseApplication;

public abstract class PrefsHelper {
    public static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public static SharedPreferences getPrefs() {
        return BaseApplication.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean containsKey(String key) {
        return getPrefs().contains(key);
    }

    public static long getLong2(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static String getString2(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void putLong2(String key, long value) {
        edit2().putLong(key, value).commit();
    }

    public static void putString2(String key, String value) {
        edit2().putString(key, value).commit();
    }

    public static void removeKey(String key) {
        getPrefs().edit().remove(key).commit();
    }
}
