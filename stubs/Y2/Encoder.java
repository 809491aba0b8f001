// Stand-in for the Firebase encoders' Encoder (renamed).
package Y2;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
