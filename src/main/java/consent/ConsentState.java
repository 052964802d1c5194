/*
 * ConsentManager stores these by name in preferences, so renaming a constant makes a stored state
 * unreadable.
 */
package consent;

/** The user's consent to ads; UNKNOWN until it is known. */
public enum ConsentState {
    UNKNOWN,
    /**
     * The only known state for which isPersonalizedAllowed is false.
     */
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT,
    AUTOMATIC_PERSONAL_CONSENT;

    /** Personalised ads are allowed: given by the user, or automatic outside the EEA. */
    public boolean isPersonalizedAllowed() {
        return this == PERSONAL_CONSENT || this == AUTOMATIC_PERSONAL_CONSENT;
    }
}
