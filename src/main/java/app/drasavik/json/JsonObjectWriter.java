/*
 * Writes object graphs as JSON through Android's JsonWriter, serving both as the
 * ObjectEncoderContext that object encoders fill field by field and as the ValueEncoderContext
 * that value encoders fill with one value. encodeValue picks a form by runtime type and, for
 * registered classes, hands the object to an encoder that calls back into add, which reaches
 * encodeField and then encodeValue again, so nested values are written depth-first on the one
 * writer. encodeField writes a name first, so the field adds are valid only while a JSON object is
 * open; encodeValue opens one around each object encoder and the fallback encoder.
 */
package app.drasavik.json;

import Y2.Encoder;
import Y2.EncodingException;
import Y2.FieldDescriptor;
import Y2.ObjectEncoder;
import Y2.ObjectEncoderContext;
import Y2.ValueEncoder;
import Y2.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final boolean active;
    /**
     * When true, encodeField leaves out a null field entirely, name included; when false it writes
     * the field as null.
     */
    public final boolean skipNulls;
    public final JsonWriter writer;
    /**
     * Both encoder maps are looked up with the value's exact class, so a subclass does not match
     * its parent's entry.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    /**
     * Receives, wrapped in braces, any non-null value that no earlier branch of encodeValue
     * handles.
     */
    public final ObjectEncoder fallbackEncoder;

    public JsonObjectWriter(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean skipNulls) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    public final void ensureActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    /**
     * The int and long adds write the name and number straight to the writer, bypassing
     * encodeField, so skipNulls has no bearing on them.
     */
    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, int value) throws IOException {
        String str = descriptor.name;
        ensureActive();
        this.writer.name(str);
        ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, long value) throws IOException {
        String str = descriptor.name;
        ensureActive();
        this.writer.name(str);
        ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, Object obj) throws IOException {
        // Unlike the primitive adds, this goes through encodeField, so a null here is dropped or
        // written as null depending on skipNulls.
        encodeField(descriptor.name, obj);
        return this;
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        // Writes a value with no name, which fits where a value encoder runs: after encodeField
        // has written the name, or inside an array.
        ensureActive();
        this.writer.value(str);
        return this;
    }

    /**
     * The order of checks decides the form: null, numbers, arrays, collections, maps, then
     * registered object encoders, value encoders, enums by name and the fallback. A registered
     * object encoder for an enum class therefore wins over the name form, and a String or Boolean
     * with no value-encoder entry falls through to the fallback as an object.
     */
    public final JsonObjectWriter encodeValue(Object obj) throws IOException {
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            Number number = (Number) obj;
            this.writer.value(number);
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                // For example new byte[]{1, 2, 3} becomes the JSON string "AQID" rather than an
                // array of numbers.
                byte[] bytes = (byte[]) obj;
                ensureActive();
                // Base64 flag 2 writes the bytes without line breaks
                this.writer.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
            } else {
                // Primitive arrays are written element by element; Number[] and other object
                // arrays recurse through encodeValue, so their null elements become JSON null
                // regardless of skipNulls.
                this.writer.beginArray();
                if (obj instanceof int[]) {
                    for (int item : (int[]) obj) {
                        this.writer.value(item);
                    }
                } else if (obj instanceof long[]) {
                    for (long item : (long[]) obj) {
                        ensureActive();
                        this.writer.value(item);
                    }
                } else if (obj instanceof double[]) {
                    for (double item : (double[]) obj) {
                        this.writer.value(item);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean item : (boolean[]) obj) {
                        this.writer.value(item);
                    }
                } else if (obj instanceof Number[]) {
                    for (Number item : (Number[]) obj) {
                        encodeValue(item);
                    }
                } else {
                    for (Object item : (Object[]) obj) {
                        encodeValue(item);
                    }
                }
                this.writer.endArray();
            }
        } else if (obj instanceof Collection) {
            this.writer.beginArray();
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                encodeValue(it.next());
            }
            this.writer.endArray();
        } else if (obj instanceof Map) {
            // Map entries go through encodeField, so skipNulls also drops entries whose value is
            // null. A key that is not a String is reported as an EncodingException, with the key
            // and its class.
            this.writer.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    encodeField((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            this.writer.endObject();
        } else {
            // A registered object encoder gets a fresh JSON object to fill with field adds; a
            // value encoder gets no braces, so it must write a single value itself.
            Encoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                this.writer.beginObject();
                objectEncoder.encode(obj, this);
                this.writer.endObject();
            } else {
                ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    valueEncoder.encode(obj, this);
                } else if (obj instanceof Enum) {
                    String name = ((Enum) obj).name();
                    ensureActive();
                    this.writer.value(name);
                } else {
                    this.writer.beginObject();
                    this.fallbackEncoder.encode(obj, this);
                    this.writer.endObject();
                }
            }
        }
        return this;
    }

    /**
     * Example: with skipNulls, encodeField("x", null) writes nothing; without it, it writes "x":
     * null. A non-null value always gets the name followed by encodeValue's output.
     */
    public final JsonObjectWriter encodeField(String str, Object obj) throws IOException {
        if (this.skipNulls) {
            if (obj == null) {
                return this;
            }
            ensureActive();
            this.writer.name(str);
            encodeValue(obj);
            return this;
        }
        ensureActive();
        this.writer.name(str);
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        encodeValue(obj);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        ensureActive();
        this.writer.value(value);
        return this;
    }
}
