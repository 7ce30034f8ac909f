package com.alrarix.common.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log: formats the message with its arguments and writes it to the Android log.
 */
public class GeneralLog {

    private static final String DEFAULT_TAG = "GeneralLog";
    private static boolean enabled = false;

    /** Turns logging on; nothing is written before it. */
    public static void init() {
        enabled = true;
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(Locale.ENGLISH, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        if (enabled) Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        if (enabled) Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (enabled) Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg, Object... args) {
        if (enabled) Log.e(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, msg, t);
    }

    public static void e(String tag, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Throwable t) {
        e(DEFAULT_TAG, t);
    }

    /** Handled exceptions: always written, with their stack trace. */
    public static void logException(Throwable t) {
        Log.e(DEFAULT_TAG, "handled exception", t);
    }
}
