package com.evledex.thinkmail.lib.util;

import java.util.Arrays;

/**
 * Array helpers.
 */
public class ArrayUtils {

    public static String[] copyOf(String[] original, int length) {
        return Arrays.copyOf(original, length);
    }
}
