// Stand-in for FCM's FirebaseMessaging: the token of this install, made once and kept, through a task.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import java.util.List;
import java.util.UUID;

import tasks.ListenableTask;

public final class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance() {
        List<FirebaseApp> apps = FirebaseApp.getApps();
        if (apps.isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        // New object per call; FCM keeps one per app.
        return new FirebaseMessaging(apps.get(0).context);
    }

    /**
     * Local UUID, ready at once; FCM fetches tokens from its servers.
     */
    public ListenableTask getToken() {
        SharedPreferences store = context.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        ListenableTask task = new ListenableTask();
        task.setResult(token);
        return task;
    }
}
