package cn.jiguang.commons.collect;

import java.util.List;

/**
 * Writes one cache value in the background: the list of a list-backed id into ListCache, any other
 * value into its file with its metadata in prefs, which getFromFileCache checks.
 */
public final class BulkCacheWriter implements Runnable {

    private int cacheId;
    private Object data;
    private long expire;
    private long time;

    /**
     * The byte argument is ignored, as in CacheManager.
     */
    public BulkCacheWriter(byte ignored) {
    }

    public final void write(int cacheId, Object data, long expire, long time) {
        this.cacheId = cacheId;
        this.data = data;
        this.expire = expire;
        this.time = time;
    }

    @Override
    public final void run() {
        try {
            if (cacheId == 1100 || cacheId == 1110) {
                ListCache.put(cacheId, (List) data);
            } else {
                FileCache.write(FileCache.getPath(cacheId), String.valueOf(data));
                PrefsStore.getInstance().putString(String.valueOf(cacheId), new CacheEntry(null, expire, time).toMetaJson());
            }
            Logger.info("CacheManager", "bulk set:" + cacheId);
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("bulk set err:").append(cacheId).append(":"),
                    "CacheManager");
        }
    }
}
