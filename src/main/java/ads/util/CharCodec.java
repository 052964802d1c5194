package ads.util;

import java.nio.charset.StandardCharsets;

/** Bytes as chars and back, through UTF-8. */
public abstract class CharCodec {
    public static char[] encode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8).toCharArray();
    }

    public static byte[] decode(char[] chars) {
        return new String(chars).getBytes(StandardCharsets.UTF_8);
    }
}
