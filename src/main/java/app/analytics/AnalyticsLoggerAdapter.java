/*
 * Forwards each logged event to an AnalyticsConnector, always with the fixed first argument "clx",
 * passing the name and parameters unchanged.
 */
package app.analytics;

import android.os.Bundle;

import connector.AnalyticsConnector;

public class AnalyticsLoggerAdapter implements AnalyticsEventLogger {
  private final AnalyticsConnector connector;

  public AnalyticsLoggerAdapter(AnalyticsConnector connector) {
    this.connector = connector;
  }

  @Override
  public void logEvent(String name, Bundle params) {
    this.connector.logEvent("clx", name, params);
  }
}
