/*
 * Initializes PrefsStore and FileCache with the application context. It then reads the stored
 * config array and registers each parsed DataConfig with ConfigManager. Any failure, malformed
 * JSON included, is logged and stops loading, and configs already registered stay.
 */
package cn.jiguang.commons.collect;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the application context to the stores and loads the stored DataConfigs, kept as a JSON
 * array of DataConfig.toJson objects under KEY_CONFIGS.
 */
public final class ConfigLoader {

    public static final String KEY_CONFIGS = "data_configs";

    private ConfigLoader() {
    }

    public static void load(Context context) {
        try {
            // Falls back to the given context when getApplicationContext returns null.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            PrefsStore.init(app);
            FileCache.init(app);
            String raw = PrefsStore.getInstance().getString(KEY_CONFIGS, null);
            // With no stored array there is nothing to load, but both stores have already been
            // initialized.
            if (raw == null) {
                return;
            }
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                // If entry i fails to read, the loop stops, and entries 0 to i-1 remain
                // registered.
                ConfigManager.getInstance().putDataConfig(parse(array.getJSONObject(i)));
            }
            Logger.info("ConfigLoader", "loaded configs:" + array.length());
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("load config err:"), "ConfigLoader");
        }
    }

    /**
     * A missing "de" reads as -1, which CacheManager treats as unset.
     */
    private static DataConfig parse(JSONObject json) {
        DataConfig config = new DataConfig();
        // optInt and optLong read absent keys as 0, so a config missing "sc" gets a zero
        // cool-start delay. Only "de" has its own default.
        config.setConfigId(json.optInt("ci"));
        config.setCoolStartCollectDelay(json.optInt("sc"));
        config.setReportDelay(json.optInt("sr"));
        config.setCollectInterval(json.optInt("bc"));
        config.setReportInterval(json.optInt("br"));
        config.setBackgroundState(json.optInt("bg"));
        config.setMethodFreq(json.optInt("md"));
        config.setRegisterProtectionTime(json.optLong("rp"));
        config.setExpiredTime(json.optLong("de", -1L));
        config.setCollectCount(json.optInt("scc"));
        return config;
    }
}
