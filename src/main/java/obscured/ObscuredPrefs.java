/*
 * Stores strings and ints in shared preferences in an obscured form. A value becomes bytes, which
 * are XORed with a process-wide key followed by the plain preference name. The bytes are packed
 * with a type byte, a version byte, a crypto level byte and an XxHash32 of the plain bytes, then
 * Base64-encoded. The entry's name is the plain name XORed with the key alone. Reading reverses
 * these steps and returns the caller's default when the entry is missing or fails the checks, and
 * the key is loaded or created once and then kept in a static field.
 */
package obscured;

import android.text.TextUtils;
import android.util.Base64;

import ads.util.StringCodec;
import ads.util.XxHash32;

import ads.core.Logger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class ObscuredPrefs {
    /**
     * Checked on every write: Soft or Strict adds 4 salt bytes to the payload, and the level's
     * code is written into the payload as well.
     */
    public static CryptoLevel cryptoLevel = CryptoLevel.None;
    private static final String logTag = "a";
    /**
     * Loaded lazily by getKeyWithSuffix; once it is set, the same array is used for every name and
     * value.
     */
    private static char[] encryptionKey = null;
    private static String cachedString = null;
    private static long salt = 0;
    private static String encryptionKeyPrefKey = "9978e9f39c218d674463dab9dc728bd6";
    /**
     * The lookup default, which lets a missing entry be told apart from any stored Base64 text.
     */
    private static String notFoundMarker = "{not_found}";

    private static void onError() {
    }

    public static Object getValue(String keyPref, String key, Object defaultValue) {
        return getValueWithHash(keyPref, key, defaultValue, null);
    }

    /**
     * A non-null cache is stored text the caller has already read; null means read it now under
     * the masked key. defaultValue also chooses the result type, so it must be non-null whenever a
     * stored value decrypts.
     */
    public static Object getValueWithHash(String keyPref, String key, Object defaultValue, String cache) {
        if (cache == null) {
            cache = readStoredValue(keyPref, key);
        }
        if (!cache.equals(notFoundMarker)) {
            byte[] secret = decryptBytes(keyPref, cache);
            if (secret != null) {
                // For an Integer default, the first 4 bytes are read big-endian, which matches the
                // ByteBuffer used in setValue; fewer than 4 bytes makes getInt throw, and that is
                // caught and returned as null.
                if (defaultValue.getClass() == Integer.class) {
                    try {
                        defaultValue = ByteBuffer.wrap(secret).getInt(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        defaultValue = null;
                    }
                    return defaultValue;
                }
                if (defaultValue.getClass() == String.class) {
                    return new String(secret, 0, secret.length, StandardCharsets.UTF_8);
                }
                // After a successful decrypt, a default of any other type gives null, not the
                // default.
                return null;
            }
        }
        // Reached when the entry is missing or when decryptBytes rejects it.
        return defaultValue;
    }

    // Layout: xored value, optional 4-byte salt, value type, version, crypto level, 4-byte hash of the plain value
    public static String encryptBytes(String keyPref, byte[] value, ValueType vt) {
        int saltLength = 0;
        int length = value.length;
        // The XOR key is the process key followed by the plain preference name, so the same value
        // stored under two names produces different bytes.
        byte[] xorBytes = xorBytes(value, length, getKeyWithSuffix(keyPref));
        // The hash covers the plain bytes, which lets decryptBytes check that XOR with its key
        // restored them.
        long hash = XxHash32.hash(value, length, 0L);
        // Big-endian order, with the top byte of the 32-bit hash first, which is how decryptBytes
        // rebuilds storedHash.
        byte[] hashBytes = {(byte) ((hash >> 24) & 255), (byte) ((hash >> 16) & 255), (byte) ((hash >> 8) & 255), (byte) (hash & 255)};
        // The 7 counts the type, version and level bytes plus 4 hash bytes; a 4-byte int gives 11
        // bytes, or 15 with salt.
        int baseLength = length + 7;
        byte[] saltBytes = null;
        if (cryptoLevel != CryptoLevel.None) {
            saltLength = 4;
            byte[] saltBuffer = new byte[4];
            long saltCopy = salt;
            saltBuffer[0] = (byte) ((saltCopy >> 24) & 255);
            saltBuffer[1] = (byte) ((saltCopy >> 16) & 255);
            saltBuffer[2] = (byte) ((saltCopy >> 8) & 255);
            saltBuffer[3] = (byte) (saltCopy & 255);
            saltBytes = saltBuffer;
        }
        int arrayLength = saltLength + baseLength;
        byte[] result = new byte[arrayLength];
        System.arraycopy(xorBytes, 0, result, 0, length);
        if (saltBytes != null) {
            System.arraycopy(saltBytes, 0, result, length, saltLength);
        }
        // Trailer positions are counted from the end, so they hold with or without salt: in a
        // 15-byte payload the type is at 8, the version at 9, the level at 10 and the hash at 11
        // to 14.
        result[arrayLength - 7] = (byte) vt.code;
        result[arrayLength - 6] = 1; // versionId
        result[arrayLength - 5] = (byte) cryptoLevel.code;
        System.arraycopy(hashBytes, 0, result, arrayLength - 4, 4);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * The key index wraps with modulo, so the key must be non-empty; each result byte is the low 8
     * bits of the data byte XORed with the key char.
     */
    private static byte[] xorBytes(byte[] data, int count, char[] key) {
        int length = key.length;
        byte[] result = new byte[count];
        for (int index = 0; index < count; index++) {
            result[index] = (byte) (data[index] ^ key[index % length]);
        }
        return result;
    }

    /**
     * The entry's stored name is the plain name XORed with the key alone, with no suffix, and then
     * turned into a String by StringCodec.decode.
     */
    private static String getMaskedKey(String key) {
        return StringCodec.decode(KeyMasker.xorKey(key.toCharArray(), getEncryptionKey()));
    }

    /**
     * Ints become 4 big-endian bytes and strings become UTF-8; any other type is written as an
     * empty byte array tagged Unknown.
     */
    public static String setValue(String key, Object value) {
        ValueType vt = ValueType.Unknown;
        byte[] bytes = new byte[0];
        if (value instanceof Integer) {
            vt = ValueType.Int;
            bytes = ByteBuffer.allocate(4).putInt((Integer) value).array();
        } else if (value instanceof String) {
            vt = ValueType.String;
            bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
        }
        return encryptBytes(key, bytes, vt);
    }

    private static char[] getEncryptionKey() {
        return getKeyWithSuffix(null);
    }

    private static char[] getKeyWithSuffix(String suffix) {
        // The first call loads the key from preferences. If none is stored, the default key is
        // used and saved, so later runs read the same key back.
        if (encryptionKey == null) {
            String storedKey = PrefsHelper.getString(encryptionKeyPrefKey, null);
            if (storedKey == null || TextUtils.isEmpty(storedKey)) {
                encryptionKey = KeyMasker.getDefaultKey();
                PrefsHelper.putString(encryptionKeyPrefKey, StringCodec.decode(encryptionKey));
            } else {
                encryptionKey = StringCodec.encode(storedKey);
            }
        }
        // With a suffix, the result is a new array of key chars followed by suffix chars; without
        // one, the shared static array itself is returned, so callers must not modify it.
        if (suffix != null && !TextUtils.isEmpty(suffix)) {
            char[] suffixChars = suffix.toCharArray();
            char[] key = encryptionKey;
            char[] combined = new char[key.length + suffixChars.length];
            System.arraycopy(key, 0, combined, 0, key.length);
            System.arraycopy(suffixChars, 0, combined, key.length, suffixChars.length);
            return combined;
        }
        return encryptionKey;
    }

    /**
     * Returns notFoundMarker when the masked entry is missing and only logs if a plain entry
     * exists under keyPref; moving that plain entry over is left to getString.
     */
    private static String readStoredValue(String keyPref, String maskedKey) {
        String stored = PrefsHelper.getString(maskedKey, notFoundMarker);
        if (stored.equals(notFoundMarker)) {
            if (PrefsHelper.containsKey(keyPref)) {
                Logger.log(logTag, "Are you trying to read regular PlayerPrefs data using ObscuredPrefs (key = " + keyPref + ")?");
            }
        }
        return stored;
    }

    /**
     * The checks run in order: the text must Base64-decode, the version byte must be 1 or 2, and
     * then the value is XORed back and its hash compared. Any failure calls onError and returns
     * null.
     */
    private static byte[] decryptBytes(String key, String encoded) {
        byte[] data = null;
        try {
            data = Base64.decode(encoded, Base64.NO_WRAP);
        } catch (Exception ex) {
            onError();
            return null;
        }
        int length = data.length;
        if (length <= 0) {
            onError();
            return null;
        }
        byte version = data[length - 6]; // versionId
        if (version != 1 && version != 2) {
            onError();
            return null;
        }
        // An unknown level byte gives null, and null counts as not None in the length calculation
        // below.
        CryptoLevel fromCode = CryptoLevel.fromCode(data[length - 5]);
        byte[] hashBytes = new byte[4]; // hash
        System.arraycopy(data, length - 4, hashBytes, 0, 4); // hash 4
        // Masking each byte with 0xff stops sign extension, so bytes above 127 rebuild the same
        // unsigned 32-bit value that encryptBytes split.
        long storedHash = ((hashBytes[0] & 0xffL) << 24) | ((hashBytes[1] & 0xffL) << 16) | ((hashBytes[2] & 0xffL) << 8) | (hashBytes[3] & 0xffL);
        // A salted payload has 4 more trailer bytes: an int stored with salt is 15 bytes, and 15 -
        // 11 = 4 value bytes; without salt it is 11 bytes, and 11 - 7 = 4.
        int valueLength = fromCode != CryptoLevel.None ? length - 11 : length - 7;
        if (fromCode != CryptoLevel.None) {
            if (cryptoLevel != CryptoLevel.None) {
                byte[] saltBytes = new byte[4]; // salt
                System.arraycopy(data, valueLength, saltBytes, 0, 4); // salt 4
            }
        }
        byte[] encrypted = new byte[valueLength]; // value
        System.arraycopy(data, 0, encrypted, 0, valueLength);
        // XOR undoes itself, so the same key-plus-name used in encryptBytes restores the plain
        // bytes; reading under a different name fails the hash check.
        byte[] xorBytes = xorBytes(encrypted, valueLength, getKeyWithSuffix(key));
        if (XxHash32.hash(xorBytes, valueLength, 0) != storedHash) {
            onError();
            return null;
        }
        return xorBytes;
    }

    public static String getString(String keyPref, String defaultValue) {
        String key = getMaskedKey(keyPref);
        // If only a plain entry exists under keyPref, it is saved in obscured form first and only
        // then removed, and its value is returned; later reads take the obscured path.
        if (!PrefsHelper.containsKey(key) && PrefsHelper.containsKey(keyPref)) {
            String defVal = PrefsHelper.getString(keyPref, defaultValue);
            setString(keyPref, defVal);
            PrefsHelper.removeKey(keyPref);
            return defVal;
        }
        return (String) getValue(keyPref, key, defaultValue);
    }

    public static void setString(String key, String value) {
        if (key != null) {
            // A null value is stored as an empty string, so it reads back as an empty string and
            // not as null.
            if (value == null) {
                value = "";
            }
            PrefsHelper.putString(getMaskedKey(key), setValue(key, value));
        } else {
            throw new IllegalArgumentException("key");
        }
    }

    /**
     * code is the byte written into the payload, and fromCode maps that byte back to a level.
     */
    public enum CryptoLevel {
        None(0),
        Soft(1),
        Strict(2);

        private int code;

        private CryptoLevel(int value) {
            this.code = value;
        }

        /**
         * A linear scan over values(); a code that matches no level returns null.
         */
        public static CryptoLevel fromCode(int code) {
            for (CryptoLevel level : values()) {
                if (level.getCode() == code) {
                    return level;
                }
            }
            return null;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Only code is used, and it is written as the type byte; besides Unknown, setValue produces
     * only Int and String.
     */
    private enum ValueType {
        Unknown(0),
        Int(5),
        UInt(10),
        String(15),
        Float(20),
        Double(25),
        Decimal(27),
        Long(30),
        ULong(32),
        Bool(35),
        ByteArray(40),
        Vector2(45),
        Vector3(50),
        Quaternion(55),
        Color(60),
        Rect(65);

        private int code;

        private ValueType(int value) {
            this.code = value;
        }
    }
}
