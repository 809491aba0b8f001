/*
 * Decodes the byte array stored under "RESPONSE_BODY" in a Bundle into a JSONObject. It reads an
 * 8-byte id into a shared static field, then a 2-byte length and that many UTF-8 bytes of JSON.
 * Any failure, including a missing array or bad JSON, is logged and yields null.
 */
package cn.jiguang.commons.collect;

import android.os.Bundle;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public final class BundleParser {

    private static long nextSeq = 1;
    /**
     * Overwritten by every call as soon as the id is read, even when the payload or JSON parsing
     * fails afterwards.
     */
    private static long responseId;

    public static JSONObject parseBundleToJson(Bundle sdkBody) {
        try {
            byte[] rawBytes = sdkBody.getByteArray("RESPONSE_BODY");
            ByteBuffer buf = ByteBuffer.wrap(rawBytes);
            // layout: 8-byte id, 2-byte length, UTF-8 payload
            responseId = buf.getLong();
            // The payload starts right after the length field: with length 5, bytes 0-7 are the
            // id, 8-9 the length and 10-14 the JSON text.
            int dataLength = buf.getShort();
            byte[] payload = new byte[dataLength];
            buf.get(payload);
            String jsonStr = new String(payload, "UTF-8");
            Logger.info("JCmdUtils", "parseBundle2Json content: " + jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            return json;
        } catch (Throwable e) {
            util.Strings.error(e, new StringBuilder("parseBundle2Json exception:"), "JCmdUtils");
            return null;
        }
    }
}
