// Stand-in for FirebaseApp: the in-memory registry of Firebase apps of this process.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    public final Context context;
    public final FirebaseOptions options;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The apps set up so far. */
    public static synchronized List<FirebaseApp> getApps() {
        return new ArrayList<>(APPS);
    }

    /** Sets up the default app. */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (!APPS.isEmpty()) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        FirebaseApp app = new FirebaseApp(context.getApplicationContext() == null ? context : context.getApplicationContext(), options);
        APPS.add(app);
        return app;
    }

    /** What a new process starts with: no apps. */
    public static synchronized void clearInstancesForTest() {
        APPS.clear();
    }
}
