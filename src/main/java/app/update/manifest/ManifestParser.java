/*
 * Static helpers that check untrusted update-manifest JSON field by field: parseObject accepts
 * exactly one JSON object, readLong and readString pull typed values, decodeBase64Url validates
 * base64url text, and keySet lists an object's keys. Every rejection throws ManifestException with
 * the same message, untrusted_manifest, so the message does not tell which check failed. Other
 * failures, such as a missing key in JSONObject.get or malformed JSON text, surface as
 * JSONException instead.
 */
package app.update.manifest;

import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The parser implementation of update manifest.
 */
final public class ManifestParser {
    public static final ManifestParser instance = new ManifestParser();
    public static final Set<String> SUPPORTED_LOCALES = SetsKt.setOf(new String[]{"zh-CN", "zh-TW", "en", "ja", "ko"});

    /**
     * Copies the object's keys into a set, using the empty singleton for no keys, a one-element
     * set for one key and a LinkedHashSet otherwise, which keeps the order that keys() produced.
     */
    public static final Set keySet(JSONObject obj) {
        Iterator keys = obj.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");

        Iterator iterator = SequencesKt.asSequence(keys).iterator();
        if (!iterator.hasNext()) {
            return EmptySet.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return SetsKt.setOf(first);
        }
        LinkedHashSet set = new LinkedHashSet<>();
        set.add(first);
        while (iterator.hasNext()) {
            set.add(iterator.next());
        }
        return set;
    }

    /**
     * Always throws, so it never returns normally. Callers still need their own return or throw
     * after calling it to satisfy the compiler.
     */
    public static final void fail(String message) throws ManifestException {
        throw new ManifestException(message);
    }

    /**
     * maxByte caps the length of the input text, not the decoded size, and a non-null length
     * demands that exact number of decoded bytes. Example: "AQID" decodes to bytes 1, 2 and 3, so
     * it passes with length 3 and fails with length 4.
     */
    public static final byte[] decodeBase64Url(String value, Integer length, int maxByte) throws ManifestException {
        if (value.length() != 0 && value.length() <= maxByte) {
            // The pattern allows no '=' padding and no '+' or '/' characters, so standard or
            // padded base64 is rejected here before decoding.
            Pattern pattern = Pattern.compile("^[A-Za-z0-9_-]+$");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(value);
            if (matcher.matches()) {
                byte[] bytes;
                try {
                    bytes = Base64.getUrlDecoder().decode(value);
                } catch (IllegalArgumentException e) {
                    throw new ManifestException("untrusted_manifest");
                }

                Intrinsics.checkNotNull(bytes);
                // Only the canonical unpadded encoding is accepted.
                String encodeToString = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
                // Re-encoding catches nonzero spare bits in the last character. "AQ" and "AR" both
                // decode to the single byte 1, but only "AQ" encodes back to itself, so "AR" is
                // rejected.
                if (!Intrinsics.areEqual(encodeToString, value) || length != null && bytes.length != length) {
                    throw new ManifestException("untrusted_manifest");
                }
                return bytes;
            }
        }
        throw new ManifestException("untrusted_manifest");
    }

    /**
     * nextValue reads only the first JSON value, so a top-level array, string or number ends up
     * null below and is rejected.
     */
    public static final JSONObject parseObject(String obj) throws JSONException, ManifestException {
        JSONTokener tokener = new JSONTokener(obj);
        Object value = tokener.nextValue();
        JSONObject object;
        if (value instanceof JSONObject)
            object = (JSONObject) value;
        else
            object = null;
        if (object != null) {
            // Trailing content after the object is rejected.
            if (tokener.nextClean() != 0) {
                throw new ManifestException("untrusted_manifest");
            } else {
                return object;
            }
        } else {
            throw new ManifestException("untrusted_manifest");
        }
    }

    /**
     * Accepts only values that org.json parsed as Integer or Long. A fractional number such as
     * 1.5, a numeric string such as "5", or JSON null is rejected.
     */
    public static final long readLong(JSONObject object, String value) throws JSONException, ManifestException {
        Object obj = object.get(value);
        if (obj instanceof Integer)
            return ((Number)obj).intValue();
        if (obj instanceof Long)
            return ((Number)obj).longValue();
        throw new ManifestException("untrusted_manifest");
    }

    /**
     * Returns the string only if it is non-blank and at most limit UTF-16 units long. A non-string
     * value, such as a number or JSON null, gives null here and is rejected.
     */
    public static final String readString(JSONObject object, String field, int limit) throws JSONException, ManifestException {
        Object obj = object.get(field);
        String value;

        if (obj instanceof String)
            value = (String)obj;
        else
            value = null;

        // Control characters other than newline and tab are rejected.
        if (value != null && !StringsKt.isBlank(value) && value.length() <= limit) {
            int index = 0;
            while(true) {
                if (index >= value.length()) {
                    return value;
                }
                char charAt = value.charAt(index);
                // Example: "a\rb" stops at the carriage return (13 is below 32) and fails, while
                // "a\tb" passes. Characters at or above space are all accepted.
                if (charAt < ' ' && charAt != '\n' && charAt != '\t') {
                    break;
                }
                ++index;
            }
        }
        throw new ManifestException("untrusted_manifest");
    }
}
