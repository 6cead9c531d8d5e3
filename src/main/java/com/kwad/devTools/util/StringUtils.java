/*
 * Checks for emptiness while tolerating null: null and "" count as empty, but a string holding a
 * space does not.
 */
package com.kwad.devTools.util;

public final class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
