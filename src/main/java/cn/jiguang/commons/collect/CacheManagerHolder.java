/*
 * Holds one eagerly created CacheManager that every getInstance caller shares.
 */
package cn.jiguang.commons.collect;

public final class CacheManagerHolder {

    private static final CacheManager INSTANCE = new CacheManager((byte) 0);

    private CacheManagerHolder() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }
}
