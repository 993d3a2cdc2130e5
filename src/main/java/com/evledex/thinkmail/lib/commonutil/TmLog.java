/*
 * Wraps android.util.Log behind a static level threshold. Each message gets the prefix
 * "[class:method:line] - " taken from the first stack frame outside Thread and TmLog, for example
 * "[com.x.Foo:bar:42] - text". The overloads with no tag use "ThinkMail".
 */
package com.evledex.thinkmail.lib.commonutil;

import android.util.Log;

/**
 * Wrapper around Android's Log
 */
public final class TmLog {
    /**
     * Walks the stack from the top and skips native frames, Thread's own frames and TmLog's
     * frames, so the first remaining frame is the calling code. Returns "" when every frame is
     * skipped. Returns null when there is no stack, and that null is then concatenated as "null".
     */
    private static String getCallerLocation() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null) {
            for (StackTraceElement element : stack) {
                if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(new TmLog().getClass().getName())) {
                    return "[" + element.getClassName() + ":" + element.getMethodName() + ":" + element.getLineNumber() + "]";
                }
            }

            return "";
        } else {
            return null;
        }
    }

    /**
     * Current log level.
     *
     * @see android.util.Log#ASSERT
     * @see android.util.Log#ERROR
     * @see android.util.Log#WARN
     * @see android.util.Log#INFO
     * @see android.util.Log#DEBUG
     * @see android.util.Log#VERBOSE
     */
    private static int logLevel = Log.WARN;

    /**
     * A message is logged only when logLevel is at or below the method's level. The Log constants
     * run VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, so with logLevel WARN the verbose, debug
     * and info calls are dropped.
     */
    public static void verbose(String s, Object message) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(s, getCallerLocation() + " - " + message);
        }
    }

    public static void verbose(String s, Object message, Throwable t) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(s, getCallerLocation() + " - " + message, t);
        }
    }

    public static void debug(String s, Object message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(s, getCallerLocation() + " - " + message);
        }
    }

    public static void debug(String s, Object message, Throwable t) {
        if (logLevel <= Log.DEBUG) {
            Log.d(s, getCallerLocation() + " - " + message, t);
        }
    }

    public static void info(Object message) {
        info("ThinkMail", message);
    }

    public static void info(String s, Object message) {
        if (logLevel <= Log.INFO) {
            Log.i(s, getCallerLocation() + " - " + message);
        }
    }

    public static void warning(String s, Object message) {
        if (logLevel <= Log.WARN) {
            Log.w(s, getCallerLocation() + " - " + message);
        }
    }

    /**
     * Delegates to warning(String, Object), so it applies the WARN threshold.
     */
    public static void warn(String s, String message) {
        warning(s, message);
    }

    public static void warning(String s, String message, Exception e) {
        if (logLevel <= Log.ERROR) {
            Log.w(s, getCallerLocation() + " - " + message, e);
        }
    }

    public static void error(String s, Object message) {
        if (logLevel <= Log.ERROR) {
            Log.e(s, getCallerLocation() + " - " + message);
        }
    }

    public static void error(String s, String message, Throwable e) {
        if (logLevel <= Log.ERROR) {
            Log.e(s, getCallerLocation() + " - " + message, e);
        }
    }

    public static void error(Object message) {
        error("ThinkMail", message);
    }


}
