/*
 * Finds the first index of a byte pattern in a byte array with Knuth-Morris-Pratt matching, which
 * never steps back in the data.
 */
package com.samsung.android.nexus.egl.object.depth;

public class KMPMatch {
    public static int indexOf(byte[] data, byte[] pattern) {
        // Empty data yields -1 before the table is built.
        if (data.length == 0) return -1;

        int[] failure = computeFailure(pattern);
        int j = 0;

        for (int i = 0; i < data.length; i++) {
            // On a mismatch, j falls back through the table to the longest shorter prefix that
            // still matches.
            while (j > 0 && pattern[j] != data[i]) {
                j = failure[j - 1];
            }

            if (pattern[j] == data[i])  {
                j++;
            }

            if (j == pattern.length) {
                return i - pattern.length + 1;
            }
        }
        return -1;
    }

    /**
     * Computes failure function using a boot-strapping process,
     * where the pattern is matched against itself.
     */
    private static int[] computeFailure(byte[] pattern) {
        int j = 0;
        int[] failure = new int[pattern.length];
        for (int i = 1; i < pattern.length; i++) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            // Length of the longest proper prefix that also ends at i; for SEFH every entry is
            // zero.
            failure[i] = j;
        }
        return failure;
    }
}
