/*
 * Keeps one process-wide map of DataConfig objects keyed by their config id: putDataConfig stores
 * or replaces an entry and getDataConfig looks it up, both through a ConcurrentHashMap shared by
 * all callers.
 */
package cn.jiguang.commons.collect;

import java.util.concurrent.ConcurrentHashMap;

/**
 * DataConfigs by config id, filled by ConfigLoader.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final ConcurrentHashMap<Integer, DataConfig> configs = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no config with this id has been put.
     */
    public final DataConfig getDataConfig(int configId) {
        return configs.get(configId);
    }

    public final void putDataConfig(DataConfig config) {
        // A second config with the same id replaces the first; a null config fails here on
        // getConfigId.
        configs.put(config.getConfigId(), config);
    }
}
