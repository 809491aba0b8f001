/*
 * Thin static wrappers that pass a tag, a message and an optional throwable straight to
 * android.util.Log at info or debug level.
 */
package cn.jiguang.commons.collect;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        Log.i(tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
