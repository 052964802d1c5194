/*
 * Implemented by config parts that can report whether they are switched on.
 */
package ads.core;

/** A part of the ad config that can be switched off. */
public interface AdComponent {
    boolean isEnabled();
}
