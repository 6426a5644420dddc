/*
 * Null-tolerant text checks: isEmpty needs no characters at all, while isSpace also accepts text
 * that trim reduces to nothing.
 */
package com.utils;

/**
 * Checks on text the user typed.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the text is only white space.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().length() == 0;
    }
}
