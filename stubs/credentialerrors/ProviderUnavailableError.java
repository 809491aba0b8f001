// Stand-in for AndroidX's CreateCredentialProviderConfigurationException (renamed).
package credentialerrors;

import androidx.credentials.exceptions.CreateCredentialException;

/**
 * Abstract here; AndroidX's class is concrete.
 */
public abstract class ProviderUnavailableError extends CreateCredentialException {
    protected ProviderUnavailableError(String errorMessage) {
        super("androidx.credentials.TYPE_CREATE_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", errorMessage);
    }
}
