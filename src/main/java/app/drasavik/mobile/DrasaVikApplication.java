/*
 * Sets up the default Firebase app at process start from options kept in the private "push"
 * SharedPreferences, but only after consent and with "fcm" as the selected provider. Any throwable
 * from setup is caught and handed to Results.createFailure, whose result is discarded, so a bad
 * stored configuration leaves the app running without Firebase instead of failing onCreate.
 */
package app.drasavik.mobile;

import B2.Results;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DrasaVikApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences("push", MODE_PRIVATE);
        boolean hasAppId = false;
        // Missing keys read as no consent and a null provider, so a fresh install skips setup.
        if (sharedPreferences.getBoolean("consent", false) && Intrinsics.areEqual(sharedPreferences.getString("selectedProvider", null), "fcm")) {
            String string = sharedPreferences.getString("firebaseAppId", "");
            // A missing or blank app id skips setup entirely.
            if (string != null && !StringsKt.isBlank(string)) {
                hasAppId = true;
            }
            if (hasAppId) {
                try {
                    // Initialise Firebase from the stored options unless an app already exists
                    if (FirebaseApp.getApps().isEmpty()) {
                        String string2 = sharedPreferences.getString("firebaseAppId", "");
                        Intrinsics.checkNotNull(string2);
                        Preconditions.checkNotEmpty(string2, "ApplicationId must be set.");
                        String string3 = sharedPreferences.getString("firebaseApiKey", "");
                        Intrinsics.checkNotNull(string3);
                        Preconditions.checkNotEmpty(string3, "ApiKey must be set.");
                        // Only the app id and the API key are checked with Preconditions.checkNotEmpty. The
                        // project and sender ids go into the options as stored.
                        String string4 = sharedPreferences.getString("firebaseProjectId", "");
                        Intrinsics.checkNotNull(string4);
                        String string5 = sharedPreferences.getString("firebaseSenderId", "");
                        Intrinsics.checkNotNull(string5);
                        // The sender id and project id fill their own slots in FirebaseOptions;
                        // the three nulls leave the remaining options unset.
                        FirebaseApp.initializeApp(this, new FirebaseOptions(string2, string3, null, null, string5, null, string4));
                    }
                } catch (Throwable th) {
                    Results.createFailure(th);
                }
            }
        }
    }
}
