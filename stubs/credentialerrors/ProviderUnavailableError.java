// Stand-in for AndroidX's CreateCredentialProviderConfigurationException (renamed).
package credentialerrors;

public abstract class ProviderUnavailableError extends w0.g {
    protected ProviderUnavailableError(String errorMessage) {
        super("androidx.credentials.TYPE_CREATE_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
    }
}
