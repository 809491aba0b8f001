// Stand-in for AndroidX's GetCredentialException (renamed); the stand-in under its real name,
// androidx.credentials.exceptions.GetCredentialException, extends it.
package credentialerrors;

import androidx.credentials.exceptions.GetCredentialException;

public abstract class KnownGetCredentialError extends Exception {
    protected KnownGetCredentialError(String errorMessage) {
        super(errorMessage);
    }
}
