package app.drasavik.json;

import Y2.f_2;
import Y2.g;

import java.io.IOException;

/**
 * Writes a bare JSON value with no field name. A wrong runtime type for obj fails the cast with
 * ClassCastException.
 */
public final class PrimitiveEncoder implements f_2 {
    public final int type;

    // type 0 encodes String values, any other type encodes Boolean values
    public PrimitiveEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.type) {
            case 0:
                String str = (String) obj;
                ((g) context).add(str);
                return;
            default:
                // Every non-zero type takes this branch. A null obj throws at booleanValue().
                Boolean bool = (Boolean) obj;
                ((g) context).add(bool.booleanValue());
                return;
        }
    }
}
