// Stand-in for FirebaseApp (renamed): the in-memory registry of Firebase apps of this process.
package Q2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class g {
    private static final List<g> APPS = new ArrayList<>();

    public final Context context;
    public final i_2 options;

    private g(Context context, i_2 options) {
        this.context = context;
        this.options = options;
    }

    /** The apps set up so far. */
    public static synchronized List<g> b() {
        return new ArrayList<>(APPS);
    }

    /** Sets up the default app. */
    public static synchronized g g(Context context, i_2 options) {
        if (!APPS.isEmpty()) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        g app = new g(context.getApplicationContext() == null ? context : context.getApplicationContext(), options);
        APPS.add(app);
        return app;
    }

    /** What a new process starts with: no apps. */
    public static synchronized void clearInstancesForTest() {
        APPS.clear();
    }
}
