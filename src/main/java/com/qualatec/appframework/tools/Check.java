/*
 * Null-tolerant emptiness tests for strings, collections, maps, arrays and files. Each is a single
 * expression with no side effects, so a caller can test a value that may be null without guarding
 * it first.
 */
package com.qualatec.appframework.tools;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Null and empty checks; null counts as empty.
 */
public final class Check {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * True for an existing file with content.
     */
    public static boolean isNotEmpty(File file) {
        // The && chain stops at the first false, so a missing path gives false before length() is
        // read, and a zero-byte file also gives false.
        return file != null && file.exists() && file.length() > 0;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
