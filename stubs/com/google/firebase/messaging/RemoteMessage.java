// Stand-in for FCM's RemoteMessage: an incoming message and its data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Map<String, String> data) {
        this.data.putAll(data);
    }

    /** The data payload. */
    public final Map<String, String> getData() {
        return data;
    }
}
