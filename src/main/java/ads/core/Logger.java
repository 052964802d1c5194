/*
 * Static helpers only; callers never need an instance.
 */
package ads.core;

import android.util.Log;

/**
 * The one log helper of the app and its ad library: every message goes to android.util.Log under
 * the given tag. debugEnabled and errorEnabled switch the debug and error levels; DEBUG marks a
 * debug build (shorter ad intervals).
 */
public class Logger {
    public static final boolean DEBUG = false;
    public static boolean debugEnabled = DEBUG;
    public static boolean errorEnabled = true;

    public static void debug(String tag, String msg) {
        // Output from debug, and from log, which delegates here, appears only while debugEnabled
        // is set; it starts with the value of DEBUG.
        if (debugEnabled) Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * info and warn always write, whatever the two switches hold.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * error and exception write nothing while errorEnabled is false.
     */
    public static void error(String tag, String msg) {
        if (errorEnabled) Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable error) {
        if (errorEnabled) Log.e(tag, msg, error);
    }
}
