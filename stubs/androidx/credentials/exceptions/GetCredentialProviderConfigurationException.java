// Stand-in for AndroidX's GetCredentialProviderConfigurationException: no provider found.
package androidx.credentials.exceptions;

public final class GetCredentialProviderConfigurationException extends GetCredentialException {
    public GetCredentialProviderConfigurationException(String errorMessage) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
    }
}
