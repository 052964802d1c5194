/*
 * Gives the current time in milliseconds through an instance method, and as the second of the UTC
 * day.
 */
package util;

/** The system clock. */
public class Clock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public Time now() {
        return new Time(currentTimeMillis());
    }

    public static class Time {
        private final long millis;

        Time(long millis) {
            this.millis = millis;
        }

        /** The second of the day (UTC), 0..86399. */
        public int getValue() {
            // Example: 90,061,000 ms is 90,061 s, and 90,061 % 86,400 = 3,661, which is 01:01:01.
            return (int) (millis / 1000 % 86400);
        }
    }
}
