// Stand-in for CameraX's Logger (renamed); hands on to android.util.Log.
package utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}
