// Stand-in for CameraX's ContextUtil (renamed).
package contexts;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context resolve(Context context) {
        return context.getApplicationContext();
    }
}
