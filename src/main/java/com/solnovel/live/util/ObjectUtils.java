/*
 * Single null-safe equality helper that delegates to the first argument's equals.
 */
package com.solnovel.live.util;

public class ObjectUtils {

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
