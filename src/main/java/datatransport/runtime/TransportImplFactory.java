/*
 * Dependency-injection factory for TransportImpl. It keeps one provider per constructor argument
 * and, on each get, asks every provider for a value and builds a new TransportImpl from them.
 * create and newTransportImpl are static shortcuts to the two constructors.
 */
package datatransport.runtime;

import providers.Provider;
import factories.Factory;
import scheduling.Scheduler;
import persistence.EventStore;
import persistence.TransportConfig;
import time.Clock;

public final class TransportImplFactory implements Factory<TransportImpl> {
  private final Provider<Clock> uptimeClockProvider;
  private final Provider<Clock> wallClockProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<EventStore> storeProvider;
  /**
   * Each provider is queried on every get, so whether clocks, scheduler, store or config are
   * shared between transports depends on the providers.
   */
  private final Provider<TransportConfig> configProvider;

  public TransportImplFactory(
      Provider<Clock> uptimeClockProvider,
      Provider<Clock> wallClockProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<EventStore> storeProvider,
      Provider<TransportConfig> configProvider) {
    this.uptimeClockProvider = uptimeClockProvider;
    this.wallClockProvider = wallClockProvider;
    this.schedulerProvider = schedulerProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
  }

  public static TransportImplFactory create(
      Provider<Clock> uptimeClockProvider,
      Provider<Clock> wallClockProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<EventStore> storeProvider,
      Provider<TransportConfig> configProvider) {
    return new TransportImplFactory(
        uptimeClockProvider,
        wallClockProvider,
        schedulerProvider,
        storeProvider,
        configProvider);
  }

  public static TransportImpl newTransportImpl(
      Clock uptimeClock,
      Clock wallClock,
      Scheduler scheduler,
      EventStore store,
      TransportConfig config) {
    // Constructing a TransportImpl calls config.initialize, so every call here runs it once more.
    return new TransportImpl(uptimeClock, wallClock, scheduler, store, config);
  }

  @Override
  public TransportImpl get() {
    // Values are fetched in constructor order: uptime clock, wall clock, scheduler, store, config.
    return newTransportImpl(
        uptimeClockProvider.get(),
        wallClockProvider.get(),
        schedulerProvider.get(),
        storeProvider.get(),
        configProvider.get());
  }
}
