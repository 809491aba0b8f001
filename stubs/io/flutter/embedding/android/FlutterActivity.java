// Stand-in for the Flutter engine's FlutterActivity: method channels by name, the lifecycle channel, and a messenger that keeps what reaches the Dart side.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import channel.MethodCallHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lifecycle.LifecycleState;

import messaging.EventSink;
import messaging.restore.MessageHandler;

import messengers.Messenger;

import utils.MethodCall;

/**
 * Runs no Flutter engine: lifecycle callbacks report through a MessageHandler over a recording
 * messenger, and method channels are a plain map that invokeMethod, not Dart, calls into.
 */
public class FlutterActivity extends Activity {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    // Each message the Dart side receives, as "channel text".
    private final List<String> received = new ArrayList<>();
    /**
     * Nothing reaches Dart: each message is only recorded, decoded as UTF-8, and the reply is
     * ignored.
     */
    private final Messenger messenger = (channel, message, reply) ->
        received.add(channel + " " + (message == null ? null : StandardCharsets.UTF_8.decode(message.duplicate())));
    private MessageHandler lifecycleSender;
    private LifecycleState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSender = new MessageHandler(messenger);
    }

    @Override
    protected void onResume() {
        super.onResume();
        report(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        report(LifecycleState.INACTIVE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        report(LifecycleState.PAUSED);
    }

    @Override
    protected void onDestroy() {
        report(LifecycleState.DETACHED);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        lifecycleSender.setLifecycleState(state, hasFocus);
    }

    private void report(LifecycleState newState) {
        state = newState;
        lifecycleSender.setLifecycleState(newState, lifecycleSender.flag);
    }

    public final void setMethodCallHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** The Dart side's call on a method channel. */
    public final void invokeMethod(String channel, MethodCall call, EventSink result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public final List<String> receivedMessages() {
        return received;
    }
}
