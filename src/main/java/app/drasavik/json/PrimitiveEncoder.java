/*
 * Adapts a String or Boolean to a ValueEncoderContext, with the kind fixed by the type given at
 * construction.
 */
package app.drasavik.json;

import Y2.ValueEncoder;
import Y2.ValueEncoderContext;

import java.io.IOException;

public final class PrimitiveEncoder implements ValueEncoder {
    public final int type;

    // type 0 encodes String values, any other type encodes Boolean values
    public PrimitiveEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        // A value of the other kind throws ClassCastException, and a null Boolean throws when
        // unboxed.
        switch (this.type) {
            case 0:
                String str = (String) obj;
                ((ValueEncoderContext) context).add(str);
                return;
            default:
                Boolean bool = (Boolean) obj;
                ((ValueEncoderContext) context).add(bool.booleanValue());
                return;
        }
    }
}
