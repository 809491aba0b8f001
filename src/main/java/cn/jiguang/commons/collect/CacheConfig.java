package cn.jiguang.commons.collect;

public final class CacheConfig {

    // one day, used when no DataConfig gives an expiry
    public long defaultExpireTime = 24L * 60 * 60 * 1000;
}
