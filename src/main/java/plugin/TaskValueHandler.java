package plugin;

import android.content.Context;

import messaging.EventSink;

import push.PushTokens;

/**
 * Success step of FCM registration: records the token and answers the waiting push call.
 */
public final class TaskValueHandler {
    private final Context context;
    private final EventSink result;

    public TaskValueHandler(Context context, EventSink result) {
        this.context = context;
        this.result = result;
    }

    public final void invoke(Object token) {
        PushTokens.register(context, "fcm", (String) token);
        result.success(Boolean.TRUE);
    }
}
