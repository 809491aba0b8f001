// Stand-in for the Firebase encoders' ObjectEncoderContext (renamed).
package Y2;

import java.io.IOException;

public interface e_2 {
    e_2 add(c_2 descriptor, int value) throws IOException;

    e_2 add(c_2 descriptor, long value) throws IOException;

    e_2 add(c_2 descriptor, Object value) throws IOException;
}
