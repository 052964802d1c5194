/*
 * Turns analytics events into breadcrumb messages. Once setReceiver has registered a receiver,
 * each onEvent serializes the event name and bundle parameters to JSON and hands the result,
 * prefixed with "$A$:", to the receiver; events that arrive before registration are dropped.
 */
package app.analytics;

import android.os.Bundle;

import breadcrumbs.AnalyticsEventSource;
import breadcrumbs.BreadcrumbReceiver;

import diagnostics.CrashLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class BreadcrumbAnalyticsListener implements AnalyticsEventListener, AnalyticsEventSource {
  private BreadcrumbReceiver receiver;

  /**
   * Copies every bundle key into a nested object; an event "open" with id=3 gives
   * {"name":"open","parameters":{"id":3}}.
   */
  private static String serializeEvent(String name, Bundle parameters) throws JSONException {
    final JSONObject event = new JSONObject();
    final JSONObject parametersJson = new JSONObject();
    for (String param : parameters.keySet()) {
      parametersJson.put(param, parameters.get(param));
    }
    event.put("name", name);
    event.put("parameters", parametersJson);
    return event.toString();
  }

  @Override
  public void setReceiver(BreadcrumbReceiver receiver) {
    this.receiver = receiver;
    CrashLogger.getLogger().debug("Registered Firebase Analytics event receiver for breadcrumbs");
  }

  @Override
  public void onEvent(String name, Bundle parameters) {
    if (receiver != null) {
      try {
        final String message = "$A$:" + serializeEvent(name, parameters);
        receiver.leaveBreadcrumb(message);
      } catch (JSONException crashlyticsCouldNotSerializeException) {
        CrashLogger.getLogger().warn("Unable to serialize Firebase Analytics event to breadcrumb.");
      }
    }
  }
}
