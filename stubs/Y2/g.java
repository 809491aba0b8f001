// Stand-in for the Firebase encoders' ValueEncoderContext (renamed).
package Y2;

import java.io.IOException;

public interface g {
    g add(String value) throws IOException;

    g add(boolean value) throws IOException;
}
