package push;

import android.content.Context;

/**
 * Keeps the latest push token of each provider in the "push" preferences, as fcmToken or
 * jpushToken.
 */
public final class PushTokens {
    private PushTokens() {
    }

    public static void register(Context context, String provider, String token) {
        context.getSharedPreferences("push", 0).edit().putString(provider + "Token", token).apply();
    }
}
