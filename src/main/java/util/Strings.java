package util;

import android.util.Log;

/**
 * Ends a log message with the throwable's own message and writes it with the throwable.
 */
public final class Strings {

    private Strings() {
    }

    public static void error(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString(), e);
    }

    public static void log(Throwable e, StringBuilder message, String tag) {
        Log.w(tag, message.append(e.getMessage()).toString(), e);
    }
}
