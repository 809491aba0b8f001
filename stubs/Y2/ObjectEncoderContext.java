// Stand-in for the Firebase encoders' ObjectEncoderContext (renamed).
package Y2;

import java.io.IOException;

/**
 * Omits the real interface's other overloads.
 */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor descriptor, int value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor descriptor, long value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor descriptor, Object value) throws IOException;
}
