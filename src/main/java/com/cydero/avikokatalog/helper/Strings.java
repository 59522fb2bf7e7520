/*
 * Null-safe test for a string that is null or has zero length.
 */
package com.cydero.avikokatalog.helper;

public class Strings {
    public static boolean isNullOrEmpty(String toCheck) {
        return toCheck == null || toCheck.isEmpty();
    }
}
