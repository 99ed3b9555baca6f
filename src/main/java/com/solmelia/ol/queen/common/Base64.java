/*
 * Decodes standard Base64 text into bytes, using the alphabet A to Z, a to z, 0 to 9, '+' and '/'
 * with '=' padding. A static block builds the lookup tables once. decode strips spaces, tabs, CR
 * and LF and checks that the rest forms whole four-character groups. It unpacks every group but
 * the last directly, then handles the last group, which alone may end in one or two '=' signs.
 * Malformed input yields null rather than an exception.
 */
package com.solmelia.ol.queen.common;

public final class Base64
{
    private static final char[] encodeTable;
    /**
     * Maps an ASCII code to its 6-bit value, or -1 for any character outside the alphabet,
     * including '='.
     */
    private static final byte[] decodeTable;
    
    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; ++i) {
            Base64.decodeTable[i] = -1;
        }
        for (int i = 90; i >= 65; --i) {
            Base64.decodeTable[i] = (byte)(i - 65);
        }
        for (int i = 122; i >= 97; --i) {
            Base64.decodeTable[i] = (byte)(i - 97 + 26);
        }
        for (int i = 57; i >= 48; --i) {
            Base64.decodeTable[i] = (byte)(i - 48 + 52);
        }
        Base64.decodeTable[43] = 62;
        Base64.decodeTable[47] = 63;
        for (int i = 0; i <= 25; ++i) {
            Base64.encodeTable[i] = (char)(65 + i);
        }
        int j = 0;
        for (int i = 26; i <= 51; ++i, ++j) {
            Base64.encodeTable[i] = (char)(97 + j);
        }
        int k = 0;
        for (int i = 52; i <= 61; ++i, ++k) {
            Base64.encodeTable[i] = (char)(48 + k);
        }
        Base64.encodeTable[62] = '+';
        Base64.encodeTable[63] = '/';
    }
    
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
    
    private static boolean isPadding(final char c) {
        return c == '=';
    }
    
    /**
     * Checks the range first, so a character at or above 128 is rejected instead of indexing past
     * the 128-entry table.
     */
    private static boolean isValidChar(final char c) {
        return c < '\u0080' && Base64.decodeTable[c] != -1;
    }
    
    public static byte[] decode(final String s) {
        if (s == null) {
            return null;
        }
        final char[] charArray = s.toCharArray();
        // Whitespace is removed in place, and only the first length characters of charArray are
        // meaningful afterwards.
        final int length = stripWhitespace(charArray);
        if (length % 4 != 0) {
            return null;
        }
        final int quadCount = length / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        // Sized for full groups; if the last group carries padding, a shorter copy is returned
        // instead.
        final byte[] array = new byte[quadCount * 3];
        int charIndex = 0;
        int outIndex = 0;
        int quad;
        for (quad = 0; quad < quadCount - 1; ++quad) {
            final char c1 = charArray[charIndex++];
            if (!isValidChar(c1)) {
                return null;
            }
            final char c2 = charArray[charIndex++];
            if (!isValidChar(c2)) {
                return null;
            }
            final char c3 = charArray[charIndex++];
            if (!isValidChar(c3)) {
                return null;
            }
            final char c4 = charArray[charIndex++];
            if (!isValidChar(c4)) {
                return null;
            }
            final byte b1 = Base64.decodeTable[c1];
            final byte b2 = Base64.decodeTable[c2];
            final byte b3 = Base64.decodeTable[c3];
            final byte b4 = Base64.decodeTable[c4];
            // Four 6-bit values become three bytes. For "TWFu" the values are 19, 22, 5 and 46,
            // giving 19<<2|22>>4 = 77, then (22&15)<<4|5>>2 = 97, then 5<<6|46 = 366, which the
            // byte cast cuts to 110, so the result is "Man".
            array[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            array[outIndex++] = (byte)((b2 & 0xF) << 4 | (b3 >> 2 & 0xF));
            array[outIndex++] = (byte)(b3 << 6 | b4);
        }
        // the last quad may carry padding
        final char c1 = charArray[charIndex++];
        if (!isValidChar(c1)) {
            return null;
        }
        final char c2 = charArray[charIndex++];
        if (!isValidChar(c2)) {
            return null;
        }
        final byte b1 = Base64.decodeTable[c1];
        final byte b2 = Base64.decodeTable[c2];
        final char c3 = charArray[charIndex++];
        final char c4 = charArray[charIndex++];
        // With no padding, the final group is decoded like the others.
        if (isValidChar(c3) && isValidChar(c4)) {
            final byte b3 = Base64.decodeTable[c3];
            final byte b4 = Base64.decodeTable[c4];
            array[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            array[outIndex++] = (byte)((b2 & 0xF) << 4 | (b3 >> 2 & 0xF));
            array[outIndex++] = (byte)(b3 << 6 | b4);
            return array;
        }
        if (isPadding(c3) && isPadding(c4)) {
            // With "==" only 8 bits are encoded, so the low 4 bits of the second value must be
            // zero or the text is rejected.
            if ((b2 & 0xF) != 0x0) {
                return null;
            }
            // After the loop quad equals quadCount - 1, so quad * 3 is the number of bytes already
            // written.
            final byte[] oneByteTail = new byte[quad * 3 + 1];
            System.arraycopy(array, 0, oneByteTail, 0, quad * 3);
            oneByteTail[outIndex] = (byte)(b1 << 2 | b2 >> 4);
            return oneByteTail;
        }
        if (!isPadding(c3) && isPadding(c4)) {
            final byte b3 = Base64.decodeTable[c3];
            // With a single '=' 16 bits are encoded, and the low 2 bits of the third value must be
            // zero.
            if ((b3 & 0x3) == 0x0) {
                final byte[] twoByteTail = new byte[quad * 3 + 2];
                System.arraycopy(array, 0, twoByteTail, 0, quad * 3);
                twoByteTail[outIndex] = (byte)(b1 << 2 | b2 >> 4);
                twoByteTail[outIndex + 1] = (byte)((b2 & 0xF) << 4 | (b3 >> 2 & 0xF));
                return twoByteTail;
            }
        }
        // Any other mix returns null, such as '=' in the third slot with a valid fourth character,
        // or '=' in the first two slots.
        return null;
    }
    
    /**
     * Compacts the array by moving non-whitespace characters forward and returns how many remain;
     * a null array counts as empty.
     */
    private static int stripWhitespace(final char[] array) {
        int n = 0;
        if (array != null) {
            final int length = array.length;
            for (int i = 0; i < length; ++i) {
                if (!isWhitespace(array[i])) {
                    array[n++] = array[i];
                }
            }
        }
        return n;
    }
}
