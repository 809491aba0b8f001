// Stand-in for AndroidX's CredentialProviderFactory (renamed): finds the Play-services provider when Google Play services is installed.
package S0;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

public final class n_2 {
    private final Context context;

    // The int is carried by the caller only; the stand-in does not read it.
    public n_2(Context context, int mask) {
        this.context = context;
    }

    public static CredentialProviderPlayServicesImpl b(n_2 factory, Object request) {
        try {
            factory.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return new CredentialProviderPlayServicesImpl();
    }
}
