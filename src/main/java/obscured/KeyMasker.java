/*
 * Supplies the built-in default key characters and XORs a char array with a mask that repeats.
 */
package obscured;

public abstract class KeyMasker {
    public static char[] getDefaultKey() {
        return new char[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
    }

    private static char[] xor(char[] chars, char[] mask) {
        if (chars == null) {
            return chars;
        }
        // Null input comes back as null. An empty array or an empty mask returns the input array
        // itself, not a copy. Otherwise char i is XORed with mask[i % mask.length], so a 3-char
        // mask repeats every 3 chars.
        if (chars.length != 0 && mask.length != 0) {
            int length = mask.length;
            int charsLength = chars.length;
            char[] result = new char[charsLength];
            for (int i = 0; i < charsLength; i++) {
                result[i] = (char) (chars[i] ^ mask[i % length]);
            }
            return result;
        }
        return chars;
    }

    public static char[] xorKey(char[] key, char[] mask) {
        return xor(key, mask);
    }
}
