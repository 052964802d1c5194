package text;

import java.nio.charset.StandardCharsets;

/** Text and its UTF-8 bytes. */
public abstract class TextBytes {
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static char[] toChars(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8).toCharArray();
    }
}
