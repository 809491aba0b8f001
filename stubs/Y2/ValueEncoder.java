// Stand-in for the Firebase encoders' ValueEncoder (renamed): writes one bare value through a
// ValueEncoderContext.
package Y2;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
