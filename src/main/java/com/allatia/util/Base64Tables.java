/*
 * Holds the lookup tables for a Base64 codec as two static byte arrays, in a package-private class
 * that cannot be instantiated.
 */
package com.allatia.util;

// Standard Base64 alphabet and its decode table (-5 whitespace, -1 padding, -9 invalid).
class Base64Tables {
    /**
     * Has 64 entries, one per 6-bit value, so an index from 0 to 63 gives the output character
     * code.
     */
    private static final byte[] ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    /**
     * Has 128 entries indexed by a 7-bit character code; entries from 0 to 63 are that character's
     * 6-bit value. Codes of 128 or more fall outside the table.
     */
    private static final byte[] DECODE_TABLE = {
            -9, -9, -9, -9, -9, -9, -9, -9, -9, -5, -5, -9, -9, -5, -9, -9,
            -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9,
            -5, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, 62, -9, -9, -9, 63,
            52, 53, 54, 55, 56, 57, 58, 59, 60, 61, -9, -9, -9, -1, -9, -9,
            -9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, -9, -9, -9, -9, -9,
            -9, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, -9, -9, -9, -9, -9};

    /**
     * Private, so no instance is ever created.
     */
    private Base64Tables() {
    }
}
