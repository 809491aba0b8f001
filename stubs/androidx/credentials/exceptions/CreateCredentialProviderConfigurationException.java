// Stand-in for AndroidX's CreateCredentialProviderConfigurationException: no provider found.
package androidx.credentials.exceptions;

import credentialerrors.ProviderUnavailableError;

public final class CreateCredentialProviderConfigurationException extends ProviderUnavailableError {
    public CreateCredentialProviderConfigurationException(String errorMessage) {
        super(errorMessage);
    }
}
