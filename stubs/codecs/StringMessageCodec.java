// Stand-in for the Flutter engine's StringCodec (renamed): UTF-8 text messages.
package codecs;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class StringMessageCodec {
    public static final StringMessageCodec INSTANCE = new StringMessageCodec();

    private StringMessageCodec() {
    }

    public ByteBuffer encodeMessage(String message) {
        return message == null ? null : ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8));
    }
}
