// Stand-in for the Flutter engine's BinaryMessenger (renamed): sends an encoded message to the Dart side.
package messengers;

import java.nio.ByteBuffer;

public interface Messenger {
    void send(String channel, ByteBuffer message, Object reply);
}
