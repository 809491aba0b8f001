package cn.jiguang.commons.collect;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory lists of the list-backed cache ids, keyed by the id's String form.
 */
public final class ListCache {

    private static final ConcurrentHashMap<String, List> LISTS = new ConcurrentHashMap<>();

    private ListCache() {
    }

    public static List get(int cacheId) {
        return LISTS.get(String.valueOf(cacheId));
    }

    public static void put(int cacheId, List list) {
        LISTS.put(String.valueOf(cacheId), list);
    }

    public static void remove(String key) {
        LISTS.remove(key);
    }
}
