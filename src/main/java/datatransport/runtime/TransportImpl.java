/*
 * Turns send requests into time-stamped event records and passes them to a scheduler. It also
 * holds the process-wide runtime component through which getInstance obtains a transport.
 * initialize must run before getInstance, which otherwise throws IllegalStateException.
 * Constructing an instance calls config.initialize.
 */
package datatransport.runtime;

import android.content.Context;

import transport.Encoding;
import transport.EventBuilder;
import transport.TransportCallback;
import scheduling.Scheduler;
import persistence.EventStore;
import persistence.TransportConfig;
import time.Clock;

import java.util.Collections;
import java.util.Set;

public class TransportImpl implements Transport {

  /**
   * Set at most once by initialize with double-checked locking; volatile so threads that skip the
   * lock still see the fully built component.
   */
  private static volatile TransportRuntimeComponent instance;
  private final Clock uptimeClock;
  private final Clock wallClock;
  private final Scheduler scheduler;
  private final EventStore store;

  TransportImpl(
      Clock uptimeClock,
      Clock wallClock,
      Scheduler scheduler,
      EventStore store,
      TransportConfig config) {
    this.uptimeClock = uptimeClock;
    this.wallClock = wallClock;
    this.scheduler = scheduler;
    this.store = store;
    config.initialize();
  }

  private EventInfo buildEventInfo(SendRequest sendRequest) {
    EventInfo.Builder builder = EventInfo.builder();
    // Both clocks are read here, so eventMillis and uptimeMillis record when send was called, not
    // when the scheduler later handles the event.
    builder.setEventMillis(wallClock.now());
    builder.setUptimeMillis(uptimeClock.now());
    builder.setTransportName(sendRequest.getTransportName());
    builder.setEncodedPayload(
        new EncodedPayload(sendRequest.getPayload(), sendRequest.getPayloadEncoding()));
    builder.setCode(sendRequest.getEvent().getCode());
    return builder.build();
  }

  public static TransportImpl getInstance() {
    // Read into a local once so the null check and the use see the same value.
    TransportRuntimeComponent localRef = instance;
    if (localRef == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return localRef.getTransport();
  }

  private static Set<Encoding> getEncodings(Event event) {
    if (event instanceof EncodingEvent) {
      return Collections.unmodifiableSet(((EncodingEvent) event).getEncodings());
    }
    // Any event that is not an EncodingEvent is allowed only the "proto" encoding.
    return Collections.singleton(Encoding.of("proto"));
  }

  public static void initialize(Context context) {
    if (instance == null) {
      synchronized (TransportImpl.class) {
        if (instance == null) {
          instance = DaggerTransportRuntimeComponent.builder().setApplicationContext(context).build();
        }
      }
    }
  }

  @Override
  public void send(SendRequest sendRequest, TransportCallback transportCallback) {
    Priority priority = sendRequest.getEvent().getPriority();
    TransportContext context = sendRequest.getTransportContext();
    // The event's own priority is applied to the request's context before scheduling.
    TransportContext newContext = context.withPriority(priority);
    EventInfo eventInfo = buildEventInfo(sendRequest);
    scheduler.schedule(newContext, eventInfo, transportCallback);
  }

  public EventStore getEventStore() {
    return store;
  }

  public EventBuilder createEvent(Event event) {
    return new TransportEventBuilder(
        getEncodings(event),
        EventMetadata.builder()
            .setName(event.getName())
            .setExtras(event.getExtras())
            .build(),
        this);
  }
}
