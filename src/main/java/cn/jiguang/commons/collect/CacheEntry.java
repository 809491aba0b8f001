package cn.jiguang.commons.collect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cached value with the time it was stored and how long it stays valid, both in milliseconds.
 */
public final class CacheEntry {

    private Object value;
    public long duration;
    public long time;

    public CacheEntry(Object value, long duration, long time) {
        this.value = value;
        this.duration = duration;
        this.time = time;
    }

    public final boolean isValid() {
        return System.currentTimeMillis() - time < duration;
    }

    public final Object getValue() {
        return value;
    }

    public final synchronized void update(Object value, long duration, long time) {
        this.value = value;
        this.duration = duration;
        this.time = time;
    }

    /**
     * A null value leaves "value" out, as in toMetaJson. Lists and maps are wrapped as JSON.
     */
    public final String toJson() throws JSONException {
        JSONObject json = toMetaJsonObject();
        if (value != null) {
            json.put("value", JSONObject.wrap(value));
        }
        return json.toString();
    }

    public final String toMetaJson() throws JSONException {
        return toMetaJsonObject().toString();
    }

    private JSONObject toMetaJsonObject() throws JSONException {
        return new JSONObject().put("duration", duration).put("time", time);
    }

    /**
     * Reads both forms: without "value" the entry carries a null value.
     */
    public static CacheEntry parse(String raw) throws JSONException {
        JSONObject json = new JSONObject(raw);
        return new CacheEntry(json.opt("value"), json.getLong("duration"), json.getLong("time"));
    }
}
