package app.drasavik.mobile;

import B2.U4;

import Q2.i_2;

import android.app.Application;
import android.content.SharedPreferences;

import c2.v_2;

import m4.g;

import app.plugins.bridge.l_2;

/**
 * Firebase is only set up when the "push" preferences hold consent and "fcm" is the selected
 * provider.
 */
public final class DrasaVikApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences("push", 0);
        boolean hasAppId = false;
        if (sharedPreferences.getBoolean("consent", false) && g.a(sharedPreferences.getString("selectedProvider", null), "fcm")) {
            String string = sharedPreferences.getString("firebaseAppId", "");
            // A missing app id, or one that l_2.f rejects, skips setup entirely.
            if (string != null && !l_2.f(string)) {
                hasAppId = true;
            }
            if (hasAppId) {
                try {
                    // Initialise Firebase from the stored options unless an app already exists
                    if (Q2.g.b().isEmpty()) {
                        String string2 = sharedPreferences.getString("firebaseAppId", "");
                        g.b(string2);
                        v_2.e(string2, "ApplicationId must be set.");
                        String string3 = sharedPreferences.getString("firebaseApiKey", "");
                        g.b(string3);
                        v_2.e(string3, "ApiKey must be set.");
                        // Only the app id and the API key are checked with v_2.e. The project and
                        // sender ids go into the options as stored.
                        String string4 = sharedPreferences.getString("firebaseProjectId", "");
                        g.b(string4);
                        String string5 = sharedPreferences.getString("firebaseSenderId", "");
                        g.b(string5);
                        Q2.g.g(this, new i_2(string2, string3, null, null, string5, null, string4));
                    }
                } catch (Throwable th) {
                    U4.a(th);
                }
            }
        }
    }
}
