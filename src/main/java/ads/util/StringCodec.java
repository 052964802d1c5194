package ads.util;

import text.TextBytes;

public abstract class StringCodec {
    public static char[] encode(String text){
        return CharCodec.encode(TextBytes.toBytes(text));
    }

    /**
     * decode undoes encode by applying the same two conversions in reverse order.
     */
    public static String decode(char[] chars) { return new String(TextBytes.toChars(CharCodec.decode(chars))); }
}
