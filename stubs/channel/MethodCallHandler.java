// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler (renamed).
package channel;

import messaging.EventSink;
import utils.MethodCall;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, EventSink result);
}
