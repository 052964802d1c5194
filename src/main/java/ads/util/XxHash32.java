/*
 * Computes a 32-bit non-cryptographic hash of the first length bytes of an array and returns it in
 * the low 32 bits of a long. Input is read as big-endian 32-bit words. Four accumulators each take
 * every fourth word in 16-byte stripes. Leftover whole words and then single bytes are folded into
 * one value, and a final shift-xor-multiply pass mixes it. Intermediate results are masked with
 * unsignedInt so that long arithmetic wraps like unsigned 32-bit math.
 */
package ads.util;

public abstract class XxHash32 {


    /**
     * Multiplier constants, masked to 32 bits so they stay non-negative as longs.
     */
    private static long prime1 = unsignedInt(0b10011110001101110111100110110001L);
    private static long prime2 = unsignedInt(0b10000101111010111100101001110111L);
    private static long prime3 = unsignedInt(0b11000010101100101010111000111101L);
    private static long prime4 = unsignedInt(0b00100111110101001110101100101111L);
    private static long prime5 = unsignedInt(0b00010110010101100110011110110001L);

    public static long unsignedByte(byte value) {
        return value & 0xFFL;
    }

    public static long unsignedShort(int value) {
        return value & 0xFFFFL;
    }

    public static long unsignedInt(long value) {
        return value & 0xFFFF_FFFFL;
    }

    /**
     * Big endian!
     */
    public static long readIntBigEndian(byte[] array, int offset) {
        // Needs offset + 3 inside the array; the bytes 01 02 03 04 give 0x01020304.
        return unsignedByte(array[offset + 0]) << 24
                | unsignedByte(array[offset + 1]) << 16
                | unsignedByte(array[offset + 2]) << 8
                | unsignedByte(array[offset + 3]);
    }

    /**
     * length must not exceed array.length, or the reads throw ArrayIndexOutOfBoundsException. With
     * length 0 only the seed path and the final mix run.
     */
    public static long hash(byte[] array, int length, long seed) {

        long hash;

        int offset = 0;
        final int limit = length - 16;

        // Stripes run while 16 bytes remain. For length 37 they cover offsets 0 and 16 and stop at
        // 32, leaving one word and one byte for the loops below.
        if (length >= 16) {
            long v1 = unsignedInt(seed + prime1 + prime2);
            long v2 = unsignedInt(seed + prime2);
            long v3 = unsignedInt(seed + 0);
            long v4 = unsignedInt(seed - prime1);

            do {
                v1 += readIntBigEndian(array, offset) * prime2;
                v1 = unsignedInt(v1);
                // Rotates left by 13 within 32 bits; bits shifted above bit 31 vanish in the
                // multiply-and-mask that follows.
                v1 = (v1 << 13) | (v1 >> 19);
                v1 *= prime1;
                v1 = unsignedInt(v1);
                offset += 4;

                v2 += readIntBigEndian(array, offset) * prime2;
                v2 = unsignedInt(v2);
                v2 = (v2 << 13) | (v2 >> 19);
                v2 *= prime1;
                v2 = unsignedInt(v2);
                offset += 4;

                v3 += readIntBigEndian(array, offset) * prime2;
                v3 = unsignedInt(v3);
                v3 = (v3 << 13) | (v3 >> 19);
                v3 *= prime1;
                v3 = unsignedInt(v3);
                offset += 4;

                v4 += readIntBigEndian(array, offset) * prime2;
                v4 = unsignedInt(v4);
                v4 = (v4 << 13) | (v4 >> 19);
                v4 *= prime1;
                v4 = unsignedInt(v4);
                offset += 4;
            }
            while (offset <= limit);

            hash = unsignedInt(((v1 << 1) | (v1 >> 31)) + ((v2 << 7) | (v2 >> 25)) + ((v3 << 12) | (v3 >> 20)) + ((v4 << 18) | (v4 >> 14)));
        } else {
            hash = unsignedInt(seed + prime5);
        }

        // Only the low 16 bits of length are added, so a length of 65536 adds zero.
        hash += unsignedShort(length);

        while (offset <= length - 4) {
            hash += readIntBigEndian(array, offset) * prime3;
            hash = unsignedInt(hash);
            hash = (hash << 17) | (hash >> 15);
            hash *= prime4;
            hash = unsignedInt(hash);
            offset += 4;
        }

        // Trailing bytes are taken as signed values and the sum is rotated unmasked.
        while (offset < length) {
            hash += unsignedInt(array[offset] * prime5);
            hash = (hash << 11) | (hash >> 21);
            hash *= prime1;
            hash = unsignedInt(hash);
            offset++;
        }

        hash = hash ^ (hash >> 15);
        hash = unsignedInt(hash * prime2);
        hash = hash ^ (hash >> 13);
        hash = unsignedInt(hash * prime3);
        hash = hash ^ (hash >> 16);

        return hash;
    }
}
