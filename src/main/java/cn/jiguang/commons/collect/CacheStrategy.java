package cn.jiguang.commons.collect;

public final class CacheStrategy {

    private CacheStrategy() {
    }

    /**
     * The list-backed ids 1100 and 1110 go through the bulk writer (2); every other id is kept in
     * prefs and memory (0).
     */
    public static int getStrategy(int cacheId) {
        return cacheId == 1100 || cacheId == 1110 ? 2 : 0;
    }
}
