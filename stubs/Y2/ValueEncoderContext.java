// Stand-in for the Firebase encoders' ValueEncoderContext (renamed).
package Y2;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
