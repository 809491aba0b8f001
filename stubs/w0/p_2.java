// Stand-in for AndroidX's GetCredentialProviderConfigurationException (renamed): no provider found.
package w0;

public final class p_2 extends n_2 {
    public p_2(String errorMessage) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
    }
}
