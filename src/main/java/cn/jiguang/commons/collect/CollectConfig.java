package cn.jiguang.commons.collect;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-tag schedule: a mode and a base delay in milliseconds, both 0 for a tag without settings.
 * Mode 0 waits the base delay before each collect; mode 1 waits until the base delay has passed
 * since the tag's last report.
 */
public final class CollectConfig {

    public static final int MODE_DELAY = 0;
    public static final int MODE_SINCE_REPORT = 1;

    private static final CollectConfig INSTANCE = new CollectConfig();
    private static final ConcurrentHashMap<String, long[]> SETTINGS = new ConcurrentHashMap<>();

    private CollectConfig() {
    }

    public static CollectConfig getInstance() {
        return INSTANCE;
    }

    public static void set(String tag, int mode, long delay) {
        SETTINGS.put(tag, new long[] {mode, delay});
    }

    public static int getMode(String tag) {
        long[] setting = SETTINGS.get(tag);
        return setting == null ? MODE_DELAY : (int) setting[0];
    }

    public static long getDelay(String tag) {
        long[] setting = SETTINGS.get(tag);
        return setting == null ? 0L : setting[1];
    }

    /**
     * Milliseconds to wait before collecting; 0 or less means now.
     */
    public final long computeDelay(String tag, int mode, long baseDelay) {
        if (mode != MODE_SINCE_REPORT) {
            return baseDelay;
        }
        long last = CollectTask.getLastReportTime(tag);
        if (last <= 0) {
            return 0L;
        }
        return baseDelay - (System.currentTimeMillis() - last);
    }
}
