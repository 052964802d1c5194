/*
 * Immutable pair; ConsentManager uses timestamp 0 for the UNKNOWN state it starts and resets with.
 */
package consent;

/** A consent state and the time (ms) it was reached. */
public class ConsentInfo {
    private final ConsentState state;
    private final long timestamp;

    public ConsentInfo(ConsentState state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }

    public ConsentState getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
