package ads.util;

import java.nio.charset.StandardCharsets;

/** Strings as UTF-8 bytes and back. */
public abstract class ByteStrings {
    public static String bytesToString(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
