// Stand-in for AndroidX's CredentialProviderFactory: finds the Play-services provider when Google Play
// services is installed.
package androidx.credentials;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

public final class CredentialProviderFactory {
    private final Context context;

    // The int is carried by the caller only; the stand-in does not read it.
    public CredentialProviderFactory(Context context, int mask) {
        this.context = context;
    }

    public static CredentialProviderPlayServicesImpl getBestAvailableProvider(CredentialProviderFactory factory,
            Object request) {
        try {
            factory.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return new CredentialProviderPlayServicesImpl();
    }
}
