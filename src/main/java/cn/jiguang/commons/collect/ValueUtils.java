/*
 * Tests whether a value holds anything: null and empty texts, collections and maps count as
 * invalid, any other object as valid.
 */
package cn.jiguang.commons.collect;

import java.util.Collection;
import java.util.Map;

public final class ValueUtils {

    private ValueUtils() {
    }

    /**
     * False for null and for an empty text, collection or map.
     */
    public static boolean isValid(Object value) {
        if (value == null) {
            return false;
        }
        // A text of only spaces has length above zero and counts as valid; an empty array falls
        // through to the final true.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map) value).isEmpty();
        }
        return true;
    }
}
