/*
 * Wraps android.util.Log. Every message goes through String.valueOf, so a null message is logged
 * as "null". The error and verbose variants use the fixed tag; the others take the caller's tag.
 */
package com.qo.logger;

/**
 * The app's logger: writes through android.util.Log, under the app's tag where none is given.
 */
public final class Log
{
    /**
     * The tag for calls that don't name one.
     */
    private static final String TAG = "QO";

    private Log() {
    }

    public static void v(final String tag, final String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(final String tag, final String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(final String tag, final String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(final String tag, final String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(final String tag, final String msg, final Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(final String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    /**
     * With only a Throwable, the logged message is its toString, and the stack trace follows.
     */
    public static void error(final Throwable t) {
        android.util.Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(final String msg, final Throwable t) {
        android.util.Log.e(TAG, String.valueOf(msg), t);
    }

    public static void verbose(final String msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }
}
