package codec;

import android.util.Base64;

/** Bytes as text: Base64. */
public abstract class BinaryText {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
