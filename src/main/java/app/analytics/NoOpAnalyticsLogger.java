/*
 * Discards every event and only writes a debug line; it is used when no analytics backend is
 * present.
 */
package app.analytics;

import android.os.Bundle;

import diagnostics.CrashLogger;

public class NoOpAnalyticsLogger implements AnalyticsEventLogger {
  @Override
  public void logEvent(String name, Bundle parameters) {
    CrashLogger.getLogger().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
  }
}
