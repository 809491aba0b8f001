/*
 * Checks JsonObjectWriter's output for one nested map that mixes arrays, bytes, null, strings,
 * booleans, maps, an enum, an object with a registered encoder, an object only the fallback
 * encoder handles, and a list. The map is encoded once with null skipping and once without, then a
 * map with a non-string key must fail.
 */
package app.drasavik.json;

import static org.junit.Assert.*;

import Y2.EncodingException;
import Y2.FieldDescriptor;
import Y2.ObjectEncoder;
import Y2.ObjectEncoderContext;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectWriterTest {
    static final class Point {
        final int x = 4;
    }

    static final class Other {
        @Override
        public String toString() {
            return "other";
        }
    }

    /**
     * Builds a writer with one object encoder for Point, value encoders for String and Boolean,
     * and a fallback that writes any other object as its toString under a str field, then returns
     * the encoded text.
     */
    private static String encode(Object value, boolean skipNulls) throws Exception {
        Map<Class<?>, Object> objectEncoders = new HashMap<>();
        objectEncoders.put(Point.class, (ObjectEncoder) (o, ctx) -> ((ObjectEncoderContext) ctx).add(new FieldDescriptor("x"), ((Point) o).x).add(new FieldDescriptor("n"), (Object) "p"));
        Map<Class<?>, Object> valueEncoders = new HashMap<>();
        valueEncoders.put(String.class, new PrimitiveEncoder(0));
        valueEncoders.put(Boolean.class, new PrimitiveEncoder(1));
        ObjectEncoder fallback = (o, ctx) -> ((ObjectEncoderContext) ctx).add(new FieldDescriptor("str"), (Object) o.toString());
        StringWriter out = new StringWriter();
        new JsonObjectWriter(out, objectEncoders, valueEncoders, fallback, skipNulls).encodeValue(value);
        return out.toString();
    }

    @Test
    public void encodesMaps() throws Exception {
        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("g", 1.5);
        nested.put("h", new long[] {3L});
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", new int[] {1, 2});
        map.put("b", new byte[] {1, 2, 3});
        map.put("c", null);
        map.put("d", "x");
        map.put("e", true);
        map.put("f", nested);
        // The enum is written as its name, "SECONDS".
        map.put("i", TimeUnit.SECONDS);
        map.put("j", new Point());
        map.put("k", new Other());
        map.put("l", Arrays.asList(7L, null));
        String tail = "\"d\":\"x\",\"e\":true,\"f\":{\"g\":1.5,\"h\":[3]},\"i\":\"SECONDS\",\"j\":{\"x\":4,\"n\":\"p\"},"
                + "\"k\":{\"str\":\"other\"},\"l\":[7,null]}";
        // With skipNulls true the null entry c is left out while the null inside list l is still
        // written; the bytes 1,2,3 come out as the Base64 text AQID.
        assertEquals("{\"a\":[1,2],\"b\":\"AQID\"," + tail, encode(map, true));
        // With skipNulls false c is written as null and the rest is unchanged.
        assertEquals("{\"a\":[1,2],\"b\":\"AQID\",\"c\":null," + tail, encode(map, false));

        Map<Object, Object> badKey = new HashMap<>();
        badKey.put(1, "a");
        // Map keys must be strings; the Integer key 1 raises EncodingException naming the value
        // and its type.
        EncodingException e = assertThrows(EncodingException.class, () -> encode(badKey, true));
        assertTrue(e.getMessage().contains("got 1 of type class java.lang.Integer"));
    }
}
