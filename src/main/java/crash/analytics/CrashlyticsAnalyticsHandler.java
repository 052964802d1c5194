/*
 * Connects an analytics connector that becomes available later to breadcrumb receivers and an
 * event logger, buffering both until then. Until the deferred callback runs, events go to the
 * logger given at construction, which is a no-op by default, and receivers go to a pending source
 * and a list. When the connector arrives, a listener is registered under origin "clx" or, failing
 * that, "crash". On success, the listed receivers are copied into a breadcrumb listener, and both
 * fields switch to it and to a timed logger. The switch happens under the instance lock that
 * getListenerRegistrar also takes.
 */
package crash.analytics;

import app.analytics.AnalyticsEventLogger;
import app.analytics.AnalyticsLoggerAdapter;
import app.analytics.BreadcrumbAnalyticsListener;
import app.analytics.NoOpAnalyticsLogger;
import app.analytics.TimedAnalyticsLogger;

import deferred.DeferredAnalytics;

import connector.AnalyticsConnector;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import breadcrumbs.AnalyticsEventSource;
import breadcrumbs.BreadcrumbReceiver;
import breadcrumbs.PendingAnalyticsEventSource;

public class CrashlyticsAnalyticsHandler {

  private final DeferredAnalytics connector;
  /**
   * Volatile so the lambda from getEventLogger sees the swap made in the callback without taking
   * the lock.
   */
  private volatile AnalyticsEventLogger analyticsLogger;
  private volatile AnalyticsEventSource listener;
  /**
   * Receivers added while listener is still the pending source, replayed into the breadcrumb
   * listener once the connector arrives; only touched while holding this instance's lock.
   */
  private final List pendingListeners;

  public CrashlyticsAnalyticsHandler(DeferredAnalytics deferredAnalytics) {
    this(deferredAnalytics, new PendingAnalyticsEventSource(), new NoOpAnalyticsLogger());
  }

  public CrashlyticsAnalyticsHandler(
      DeferredAnalytics deferredAnalytics,
      AnalyticsEventSource initialListener,
      AnalyticsEventLogger initialLogger) {
    connector = deferredAnalytics;
    listener = initialListener;
    pendingListeners = new ArrayList<>();
    analyticsLogger = initialLogger;
    // Called after every field is assigned, because the callback reads pendingListeners and
    // replaces listener and analyticsLogger.
    registerAnalyticsListener();
  }

  private void registerAnalyticsListener() {
    connector.whenAvailable((provider) -> {
      Logger.getLogger().debug("AnalyticsConnector now available.");
      AnalyticsConnector connector = (AnalyticsConnector) provider.get();
      AnalyticsLoggerAdapter adapter = new AnalyticsLoggerAdapter(connector);
      CrashlyticsAnalyticsListener cls = new CrashlyticsAnalyticsListener();
      AnalyticsConnector.ListenerRegistration listenerReg = registerListener(connector, cls);
      // Null means neither origin could be registered; the fields are then never swapped, so the
      // initial logger and pending source stay in use.
      if (listenerReg == null) {
        Logger.getLogger().warning("Could not register Firebase Analytics listener; a listener is already registered.");
      } else {
        Logger.getLogger().debug("Registered Firebase Analytics listener.");
        BreadcrumbAnalyticsListener analyticsListener = new BreadcrumbAnalyticsListener();
        TimedAnalyticsLogger timedAnalyticsLogger = new TimedAnalyticsLogger(adapter, 500, TimeUnit.MILLISECONDS);
        // Locking here shuts out getListenerRegistrar during the replay and the switch, so no
        // receiver is lost in between. A receiver added after the switch goes straight to the
        // breadcrumb listener.
        synchronized (this) {
          Iterator listenerIt  = pendingListeners.iterator();
          while (listenerIt.hasNext()) {
            BreadcrumbReceiver receiver = (BreadcrumbReceiver)listenerIt.next();
            analyticsListener.addReceiver(receiver);
          }
          cls.setDefaultListener(analyticsListener);
          cls.setCrashlyticsListener(timedAnalyticsLogger);
          listener = analyticsListener;
          analyticsLogger = timedAnalyticsLogger;
        }
      }
    });
  }

  private static AnalyticsConnector.ListenerRegistration registerListener(
      AnalyticsConnector connector, CrashlyticsAnalyticsListener clsAnalyticsListener) {
    // Tries "clx" first and falls back to "crash" only when that returns null; returns null when
    // both registrations return null.
    AnalyticsConnector.ListenerRegistration listener = connector.registerListener("clx", clsAnalyticsListener);
    if (listener == null) {
      Logger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      listener = connector.registerListener("crash", clsAnalyticsListener);
      if (listener != null) {
        Logger.getLogger().warning("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
      }
    }
    return listener;
  }

  public AnalyticsEventLogger getEventLogger() {
    // The lambda reads analyticsLogger on every call rather than once, so a logger handed out
    // before the connector arrived starts using the timed logger after the swap.
    return (name, params) -> analyticsLogger.logEvent(name, params);
  }

  public AnalyticsEventSource getListenerRegistrar() {
    return (receiver) -> {
        synchronized (this) {
          // While still pending, the receiver is both kept in the list for the later replay and
          // handed to the current pending source.
          if (listener instanceof PendingAnalyticsEventSource) {
            pendingListeners.add(receiver);
          }
          listener.addReceiver(receiver);
        }
    };
  }

}
