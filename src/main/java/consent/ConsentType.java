/*
 * ConsentManager names its preferences file after the constant, so ES uses "consent_ES".
 */
package consent;

/** The consent texts' type of an app; value is its row (1..9) in the consent dialog's texts. */
public enum ConsentType {
    ES(1);

    public final int value;

    ConsentType(int value) {
        this.value = value;
    }

    /**
     * Searches the constants one by one; a value with no type, such as 2, gives null.
     */
    public static ConsentType fromValue(int value) {
        for (ConsentType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
