/*
 * Wraps the private SharedPreferences file jcommon_collect in a singleton that exists only after
 * init has been given a context. getInstance throws until then; the getters return the given
 * default for absent keys, and every write goes through apply.
 */
package cn.jiguang.commons.collect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collect package's SharedPreferences. Usable once ConfigLoader has handed it a context;
 * before that getInstance throws, and its callers catch and log.
 */
public final class PrefsStore {

    private static final String NAME = "jcommon_collect";
    /**
     * Volatile so an instance set by init is seen by getInstance on any thread; a later init
     * replaces it.
     */
    private static volatile PrefsStore instance;

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    static void init(Context context) {
        instance = new PrefsStore(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public static PrefsStore getInstance() {
        // Copies the field to a local so the null check and the return see the same value.
        PrefsStore store = instance;
        if (store == null) {
            throw new IllegalStateException("PrefsStore has no context; ConfigLoader.load first");
        }
        return store;
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public final void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public final long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
