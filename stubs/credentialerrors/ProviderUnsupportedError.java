// Stand-in for AndroidX's CreateCredentialUnsupportedException (renamed).
package credentialerrors;

import androidx.credentials.exceptions.CreateCredentialException;

/**
 * Abstract here; AndroidX's class is concrete.
 */
public abstract class ProviderUnsupportedError extends CreateCredentialException {
    protected ProviderUnsupportedError(String errorMessage) {
        super("androidx.credentials.TYPE_CREATE_CREDENTIAL_UNSUPPORTED_EXCEPTION", errorMessage);
    }
}
