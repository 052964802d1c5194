/*
 * Converts text to a char array and back through a UTF-8 byte round trip, so well-formed text
 * comes back unchanged.
 */
package ads.util;

import java.nio.charset.StandardCharsets;

public abstract class StringCodec {
    public static char[] encode(String text){
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8).toCharArray();
    }

    public static String decode(char[] chars) { return new String(new String(chars).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8); }
}
