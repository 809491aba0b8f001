/*
 * Caches values per integer id in three tiers: an in-memory map of CacheEntry, serialized entries
 * in PrefsStore keyed by the id's decimal string, and file or ListCache storage. updateCache picks
 * where to write from CacheStrategy, using an expiry from ConfigManager or else the CacheConfig
 * default. getFromMemory, getFromPrefs and getFromFileCache each read one tier and drop entries
 * that are no longer valid. Ids 1100 and 1110 are list-backed: their memory and prefs entries
 * carry only expiry and time with a null value, and the data itself lives in ListCache. A shared
 * instance is reached through CacheManagerHolder.
 */
package cn.jiguang.commons.collect;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {
    /**
     * Keyed by cache id. The live map is also handed out through getMemCache and getEntry, so
     * changes made there affect every tier lookup.
     */
    private final ConcurrentHashMap<Integer, CacheEntry> memCache;
    /**
     * Supplies defaultExpireTime whenever no per-id config gives a non-negative expiry.
     */
    private CacheConfig store;

    private CacheManager() {
        this.store = new CacheConfig();
        this.memCache = new ConcurrentHashMap();
    }

    /**
     * The byte argument is unused; it gives code outside this class a way to reach the private
     * constructor.
     */
    public CacheManager(byte ignored) {
        this();
    }

    /**
     * A DataConfig expiry of 0 or more wins; otherwise the default is used. With a default of
     * 3600000, a config of -1 gives 3600000 and a config of 0 gives 0. Lookup errors are logged
     * and also fall back to the default.
     */
    private static long getExpiredTimeOr(int defaultIdentifier, long defaultExpireTime) {
        long expireIn = defaultExpireTime;
        try {
            DataConfig config = ConfigManager.getInstance().getDataConfig(defaultIdentifier);
            if (config != null) {
                long tmp = config.getExpiredTime();
                if (tmp >= 0) {
                    return tmp;
                }
            }
        } catch (Throwable e) {
            Logger.info("CacheManager", "exp err:" + defaultIdentifier, e);
        }
        return expireIn;
    }

    /**
     * Returns a value only when the memory entry is present and valid and the value passes
     * ValueUtils.isValid. For ids 1100 and 1110 the entry only proves freshness, and the value is
     * read from ListCache instead. Null covers a miss, an invalid value and any error, so callers
     * fall through to the slower tiers.
     */
    public final Object getFromMemory(int cacheId) {
        try {
            CacheEntry entry = memCache.get(cacheId);
            String logMsg;
            Object value;
            if (entry != null && entry.isValid()) {
                if (!(1100 == cacheId || 1110 == cacheId)) {
                    value = entry.getValue();
                    if (ValueUtils.isValid(value)) {
                        logMsg = "get:" + cacheId + ":mem";
                    } else {
                        return null;
                    }
                } else if (ValueUtils.isValid(value = ListCache.get(cacheId))) {
                    logMsg = "get:" + cacheId + ":mem";
                } else {
                    return null;
                }

                Logger.info("CacheManager", logMsg);
                return value;
            }
            // Eviction happens lazily here. An expired entry is removed from the map, and for the
            // list-backed ids their ListCache data is removed too, so a later read cannot return
            // it.
            if (entry != null && !entry.isValid()) {
                memCache.remove(cacheId);
                if (1100 == cacheId || 1110 == cacheId) {
                    ListCache.remove(String.valueOf(cacheId));
                }
            }
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("mem err:").append(cacheId).append(":"), "CacheManager");
        }
        return null;
    }

    /**
     * Returns the CacheEntry parsed from the string under key. An absent or empty string, or a
     * parse error, gives null.
     */
    private static CacheEntry loadEntryFromPrefs(String key) {
        try {
            String raw = PrefsStore.getInstance().getString(key, null);
            if (!TextUtils.isEmpty(raw)) {
                return CacheEntry.parse(raw);
            }
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("read sp err:").append(key).append(":"),
                    "CacheManager");
        }
        return null;
    }

    /**
     * Updates an existing entry in place, so an entry object already obtained through getEntry
     * sees the new value; otherwise it inserts a new one. Nothing is persisted to prefs.
     */
    private void putToMemory(int k, Object v, long expire, long ts) {
        try {
            CacheEntry entry = memCache.get(k);
            if (entry != null) {
                entry.update(v, expire, ts);
            } else {
                memCache.put(k, new CacheEntry(v, expire, ts));
            }
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("mem update err:").append(k).append(":"),
                    "CacheManager");
        }
    }

    public static CacheManager getInstance() {
        return CacheManagerHolder.getInstance();
    }

    public static ConcurrentHashMap getMemCache(CacheManager manager) {
        return manager.memCache;
    }

    public final CacheEntry getEntry(int key) {
        return memCache.get(key);
    }

    /**
     * Dispatches on CacheStrategy.getStrategy. Strategy 2 hands the data to a BulkCacheWriter run
     * on TaskScheduler, and 3 or 4 keep it in memory only. Any other value, including 0, writes
     * memory and prefs through updateSpAndMemory. The time and expiry are taken once, so every
     * tier written gets the same pair. Errors are logged and never thrown.
     */
    public final void updateCache(int cacheId, Object data) {
        try {
            long now = System.currentTimeMillis();
            int strategy = CacheStrategy.getStrategy(cacheId);
            long expr = getExpiredTimeOr(cacheId, store.defaultExpireTime);
            if (strategy != 0) {
                if ((cacheId == 1100 || cacheId == 1110) && strategy == 2) {
                    // list-backed caches keep only their metadata in memory and prefs
                    CacheEntry entry = memCache.get(cacheId);
                    if (entry != null) {
                        entry.update(null, expr, now);
                    } else {
                        memCache.put(cacheId, new CacheEntry(null, expr, now));
                    }
                    // A separate entry with the same expiry and time is stored through toMetaJson.
                    // getFromFileCache later reads it back to decide whether the list data is
                    // still fresh.
                    PrefsStore.getInstance().putString(String.valueOf(cacheId), new CacheEntry(null, expr, now).toMetaJson());
                }
                if (strategy == 2) {
                    try {
                        // A constructor failure or a rejected submit is only logged. The method
                        // returns either way, so strategy 2 never reaches the memory-only or
                        // prefs-and-memory paths below.
                        BulkCacheWriter writer = new BulkCacheWriter((byte) 0);
                        writer.write(cacheId, data, expr, now);
                        if (!TaskScheduler.getInstance().submit(writer, TaskType.DEVICE_INFO)) {
                            Logger.debug("CacheManager", "set bulk submit failed: cid=" + cacheId);
                        }
                    } catch (Throwable bulkE) {
                        Logger.debug("CacheManager", "set bulk err: cid=" + cacheId + ":" + bulkE.getMessage());
                    }
                    return;
                }
                if (strategy == 3 || strategy == 4) {
                    putToMemory(cacheId, data, expr, now);
                    return;
                }
            }

            updateSpAndMemory(cacheId, data, expr, now);
        } catch (Throwable t) {
            util.Strings.error(t, new StringBuilder("update cache err:").append(cacheId).append(":"),
                    "CacheManager");
        }
    }

    /**
     * Memory is updated first, and then that same entry's toJson is stored under the id string, so
     * prefs mirrors the in-memory entry after each call.
     */
    private void updateSpAndMemory(int k, Object v, long expire, long ts) {
        try {
            CacheEntry entry = memCache.get(k);
            if (entry != null) {
                entry.update(v, expire, ts);
            } else {
                entry = new CacheEntry(v, expire, ts);
                memCache.put(k, entry);
            }
            PrefsStore.getInstance().putString(String.valueOf(k), entry.toJson());
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("sp+mem update err:").append(k).append(":"),
                    "CacheManager");
        }
    }

    /**
     * Serves file content only while the prefs entry under the same id is valid. It then copies
     * the content, plus that entry's duration and time, into memory. A missing or expired prefs
     * entry deletes both the file and the prefs key, so a stale file is not served later. Empty
     * content returns null without touching prefs.
     */
    private Object loadFromFile(int disk) {
        try {
            String path = FileCache.getPath(disk);
            String content = FileCache.read(path);
            if (TextUtils.isEmpty(content)) {
                Logger.info("CacheManager", "file empty:" + disk);
                return null;
            }
            CacheEntry metaEntry = loadEntryFromPrefs(String.valueOf(disk));
            if (metaEntry != null && metaEntry.isValid()) {
                CacheEntry memEntry = memCache.get(disk);
                if (memEntry != null) {
                    memEntry.update(content, metaEntry.duration, metaEntry.time);
                } else {
                    memCache.put(disk, new CacheEntry(content, metaEntry.duration, metaEntry.time));
                }
                Logger.info("CacheManager", "file valid:" + disk);
                return content;
            }
            FileCache.delete(path);
            PrefsStore.getInstance().remove(String.valueOf(disk));
            Logger.info("CacheManager", "file expired:" + disk);
            return null;
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("file cache err:").append(disk).append(":"),
                    "CacheManager");
            return null;
        }
    }

    /**
     * A valid entry with a valid value is cached in memory as the parsed object itself, replacing
     * any existing entry. An absent or expired entry has its prefs key removed. A valid entry
     * whose value fails ValueUtils.isValid stays in prefs and the method returns null.
     */
    public final Object getFromPrefs(int newKey) {
        try {
            CacheEntry entry = loadEntryFromPrefs(String.valueOf(newKey));
            if (entry != null && entry.isValid()) {
                Object value = entry.getValue();
                if (ValueUtils.isValid(value)) {
                    memCache.put(newKey, entry);
                    Logger.info("CacheManager", "get:" + newKey + ":sp");
                    return value;
                }
            } else {
                PrefsStore.getInstance().remove(String.valueOf(newKey));
            }
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("sp err:").append(newKey).append(":"), "CacheManager");
        }
        return null;
    }

    /**
     * For ids 1100 and 1110, the prefs metadata gates ListCache. A valid entry plus a non-empty
     * list refreshes the memory metadata and returns the list object itself. An expired or missing
     * entry removes the list data. Other ids go through loadFromFile. Every outcome is logged as a
     * get or a miss.
     */
    public final Object getFromFileCache(int cf) {
        try {
            Object result;
            if (cf == 1100 || cf == 1110) {
                CacheEntry e2 = loadEntryFromPrefs(String.valueOf(cf));
                if (e2 != null && e2.isValid()) {
                    List internalList = ListCache.get(cf);
                    if (internalList != null && !internalList.isEmpty()) {
                        CacheEntry memEntry = memCache.get(cf);
                        if (memEntry != null) {
                            memEntry.update(null, e2.duration, e2.time);
                        } else {
                            memCache.put(cf, new CacheEntry(null, e2.duration, e2.time));
                        }
                        Logger.info("CacheManager", "al valid:" + cf + ":" + internalList.size());
                        result = internalList;
                    } else {
                        Logger.debug("CacheManager", "c:" + cf + ", al=" + (internalList == null ? "null" : "empty"));
                        result = null;
                    }
                } else {
                    Logger.debug("CacheManager", "al expired:" + cf);
                    ListCache.remove(String.valueOf(cf));
                    result = null;
                }
            } else {
                result = loadFromFile(cf);
            }
            String logMsg = result != null ? "get:" + cf + ":file" : "miss:" + cf + ":file";
            Logger.info("CacheManager", logMsg);
            return result;
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("file err:").append(cf).append(":"), "CacheManager");
            return null;
        }
    }
}
