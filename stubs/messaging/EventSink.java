// Stand-in for the Flutter engine's MethodChannel.Result (renamed): the answer to one method call.
package messaging;

public interface EventSink {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
