package push;

import android.content.Intent;

/**
 * Releases the wake lock held for a delivered FCM intent. Nothing in the app starts one, so there
 * is nothing to release.
 */
public final class IntentReleaser {
    private IntentReleaser() {
    }

    public static void release(Intent intent) {
    }
}
