/*
 * Sends analytics along two paths. An analytics wrapper loaded by reflection from a class name
 * receives bundle events and consent settings. HTTP posts to the /events/ endpoint carry common
 * app and session fields. init must run first, because it stores the context that fillCommonParams
 * uses and creates the wrapper. If creating the wrapper fails, the error is logged and the wrapper
 * stays null, which makes every wrapper-based method do nothing. Failed posts increase a stored
 * error counter that trackErrorEvents later reports.
 */
package app.ads2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import dalvik.system.DexClassLoader;

import http.HttpError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import core.AnalyticsWrapper;
import ads.core.Logger;

import app.ads.BaseApplication;

import network.ApiClient;
import network.HttpClient;

import obscured.PrefsHelper;

@SuppressWarnings("UnusedReturnValue")
public class AnalyticsTracker {
    @SuppressWarnings("unused")
    private static final String TAG = "b";
    public static final String notAvailable = TestDeviceIds.NOT_AVAILABLE;
    private static AnalyticsTracker instance;
    /**
     * Fixed to false, so loadWrapperClass always uses Class.forName.
     */
    private static final Boolean useDexLoader = false;
    private Context context;
    private boolean initialized = false;
    private AnalyticsWrapper wrapper = null;
    /**
     * Makes applyConsent act once per tracker, even when the wrapper was null on that first call.
     */
    private boolean consentApplied;

    public AnalyticsTracker() {
    }

    /**
     * Loads the class by name, takes its constructor with a Context parameter and stores the new
     * instance as the wrapper. Each step logs its failure and rethrows it for init to catch.
     */
    @SuppressWarnings("all")
    private void initWrapper() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException{
        Logger.debug(TAG, "[IKS] initWrapper");
        String path = "com.talsarix.talsaRixLib.firebase.FirebaseWrapper";
        DexClassLoader loader = null;
        Class firebaseWrapperClass = null;
        try {
            firebaseWrapperClass = loadWrapperClass(path, loader);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", ClassNotFoundException: " + e.getMessage());
            throw e;
        }

        Constructor cons = null;
        try {
            cons = firebaseWrapperClass.getDeclaredConstructor(Context.class);
            // setAccessible lets a non-public constructor be used as well.
            cons.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", NoSuchMethodException: " + e.getMessage());
            throw e;
        } catch (SecurityException e) {
            Logger.error(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", SecurityException: " + e.getMessage());
            throw e;
        }

        Object rv;
        try {
            rv = cons.newInstance(context);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", IllegalArgumentException: " + e.getMessage());
            throw e;
        } catch (InstantiationException e) {
            Logger.error(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InstantiationException: " + e.getMessage());
            throw e;
        } catch (IllegalAccessException e) {
            Logger.error(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InstantiationException: " + e.getMessage());
            throw e;
        }
        // A loaded class that does not implement AnalyticsWrapper fails here with
        // ClassCastException, which init's catch-all also logs.
        wrapper = (AnalyticsWrapper) rv;
    }


    public static AnalyticsTracker getInstance() {
        if (instance==null) {
            instance = new AnalyticsTracker();
        }
        return (instance);
    }

    private Class loadWrapperClass(String class_path, DexClassLoader dexClassLoader) throws ClassNotFoundException {
        Class rv = null;
        if (useDexLoader && !Logger.DEBUG)
            rv = dexClassLoader.loadClass(class_path);
        else
            rv = Class.forName(class_path);
        return (rv);
    }

    /**
     * Adds six fields to the given map. If the package lookup fails, version is sent as 0 instead
     * of aborting, and store is always 1.
     */
    public void fillCommonParams(Map theMap) {
        int appCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.exception(TAG, e.getMessage(), e);
        }
        theMap.put("store", 1);
        theMap.put("bundle_id", context.getPackageName());
        theMap.put("version", appCode);
        theMap.put("os_version", Build.VERSION.SDK_INT);
        theMap.put("client_id", BaseApplication.getInstance().getClientId());
        theMap.put("session_no", BaseApplication.getInstance().getSessionNumber());
    }

    /**
     * Only the first call has any effect. It applies the personalized-ads choice and turns
     * analytics collection on.
     */
    public void applyConsent(boolean personalized) {
        if (consentApplied)
            return;
        consentApplied = true;
        if (wrapper == null)
            return;
        wrapper.allowPersonalizedAds(personalized);
        wrapper.setAnalyticsCollectionEnabled(true);
    }

    public void sendEvent(String eventName, String eventValue) {
        Map<String, Object> theMap = new HashMap();
        fillCommonParams(theMap);
        theMap.put("event", eventName);
        theMap.put("value", eventValue);
        postEvents(ApiClient.buildUrl("/events/"), theMap);
        // The last-event time is stored here and not in the response handler, so it is recorded
        // whether or not the post succeeds.
        PrefsHelper.putLong("anl_last_event_time", new Date().getTime());
    }

    public void trackEvent(EventName eventName, ConsentType consentType) {
        sendEvent(eventName.value, consentType.value);
    }

    public void trackErrorEvents() {
        long eecValue = PrefsHelper.getLong("anl_error_events_number", 0);
        // The value is JSON text built by concatenation, such as {"eec":3}, and it is sent under
        // the session_number event name.
        sendEvent(EventName.SessionNumber.value, "{\"eec\":" + eecValue + "}");
    }

    /**
     * Any status other than 200 adds one to the stored error counter, using a separate read and
     * write.
     */
    public void postEvents(String endPoint, final Map theMap) {
        ApiClient.post(endPoint, theMap, new HttpClient.ResponseHandler() {

            @Override
            public void onResponse(int statusCode, JSONObject response, HttpError error) {
                Logger.debug(TAG, "statusCode: " + statusCode);
                if (statusCode != 200)
                    PrefsHelper.putLong("anl_error_events_number", PrefsHelper.getLong("anl_error_events_number", 0) + 1);
            }
        });
    }

    /**
     * The context is stored before initWrapper, which passes it to the wrapper constructor. Any
     * exception is logged by its message only, and the tracker is still returned.
     */
    @SuppressWarnings("unused")
    public AnalyticsTracker init(Context context) {
        this.context = context;
        try {
            initWrapper();
        }
        catch (Exception e) {
            String exctext = e.getMessage();
            Logger.error(TAG, exctext);
        }
        return (this);
    }

    public void selectContent(Bundle params) {
        logEvent("select_content", params);
    }

    public void logSelectItem(String key, String name, String type) {
        if (wrapper == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("item_id", key);
        bundle.putString("item_name", name);
        bundle.putString("content_type", type);
        selectContent(bundle);
    }

    public void logEvent(String name, Bundle params) {
        if (wrapper == null)
            return;
        wrapper.logEvent(name, params);
    }

    /**
     * Only String, Integer and Double values are stored. Any other type, or null, logs the event
     * with an empty bundle.
     */
    public void logEventValue(String event, String key, Object value) {
        if (wrapper == null)
            return;
        Bundle bundle = new Bundle();
        if (value instanceof String)
            bundle.putString(key, (String) value);
        else if (value instanceof Integer)
            bundle.putInt(key, (Integer) value);
        else if (value instanceof Double)
            bundle.putDouble(key, (Double) value);
        logEvent(event, bundle);
    }

    public enum ConsentType {
        Personal("personal"),
        NonPersonal("nonpersonal"),
        Automatic_NoEAA("auto_no_eaa"),
        Withdraw("withdraw"),
        Empty("");

        /**
         * The text sent by trackEvent as the event value.
         */
        private final String value;

        ConsentType(String val){
            this.value=val;
        }
    }

    public enum EventName {
        GdprConsent("gdpr_consent"),
        SessionNumber("session_number");

        /**
         * The text sent by trackEvent as the event name.
         */
        private final String value;

        EventName(String val){
            this.value=val;
        }
    }
}
