// Stand-in for the Flutter engine's BasicMessageChannel (renamed), with the string codec it is built with.
package channels;

import codecs.StringMessageCodec;
import messengers.Messenger;

public final class MessageChannel {
    private final Messenger messenger;
    private final String name;
    private final StringMessageCodec codec;

    public MessageChannel(Messenger messenger, String name, StringMessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Object reply) {
        this.messenger.send(this.name, this.codec.encodeMessage((String) message), reply);
    }
}
