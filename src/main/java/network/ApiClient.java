/*
 * Builds event URLs from the resource base and posts maps as JSON through HttpClient.
 */
package network;

import java.util.Map;

import org.json.JSONObject;

import app.ads.BaseApplication;

import com.zenlelor.android.BibleES_rv.R;

/** The events server's client; its base address is the string resource consent_events_base_url. */
public class ApiClient {
    public static String buildUrl(String path) {
        String base = BaseApplication.getAppContext().getString(R.string.consent_events_base_url);
        // A trailing slash is dropped, so a base ending "api/" with path "/events" gives
        // "api/events".
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }

    /** Posts the map as one JSON object. */
    public static void post(String url, Map params, HttpClient.ResponseHandler handler) {
        // The handler runs on HttpClient's background thread, not the UI thread.
        HttpClient.postJson(url, new JSONObject(params), handler);
    }
}
