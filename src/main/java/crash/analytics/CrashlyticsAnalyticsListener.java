/*
 * Receives raw analytics messages, pulls out the event name and params bundle, and hands the event
 * to one of two listeners chosen by the params' "_o" origin. Origin "clx" goes to the crashlytics
 * listener; any other origin, including a missing one, goes to the default listener. If the chosen
 * listener is unset the event is dropped.
 */
package crash.analytics;

import android.os.Bundle;

import connector.AnalyticsConnector;

import java.util.Locale;

import logging.Logger;

class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {

  private app.analytics.AnalyticsEventListener defaultListener;
  private app.analytics.AnalyticsEventListener crashlyticsListener;

  private static void dispatchEvent(
      app.analytics.AnalyticsEventListener listener, String name, Bundle params) {
    if (listener == null) {
      return;
    } else {
      listener.handleEvent(name, params);
    }
  }

  /**
   * For example, params with _o set to "crash" go to defaultListener.
   */
  private void routeEvent(String name, Bundle params) {
    app.analytics.AnalyticsEventListener listener = null;
    String origin = params.getString("_o");
    if ("clx".equals(origin)) {
      listener = crashlyticsListener;
    } else {
      listener = defaultListener;
    }
    dispatchEvent(listener, name, params);
  }

  @Override
  public void onEvent(int eventId, Bundle bundle) {
    Logger.getLogger()
        .verbose(
            String.format(
                Locale.US, "Analytics listener received message. ID: %d, Extras: %s", eventId, bundle));
    // A message without a bundle or without a name is only logged. A missing params bundle becomes
    // an empty one, so routeEvent can read "_o" without a null check.
    if (bundle == null) {
      return;
    }
    String name = bundle.getString("name");
    if (name == null) {
      return;
    }
    Bundle params = bundle.getBundle("params");
    if (params == null) {
      params = new Bundle();
    }
    routeEvent(name, params);
  }

  public void setDefaultListener(app.analytics.AnalyticsEventListener listener) {
    defaultListener = listener;
  }

  public void setCrashlyticsListener(app.analytics.AnalyticsEventListener listener) {
    crashlyticsListener = listener;
  }
}
