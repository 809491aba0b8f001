// Stand-in for AndroidX's E2eeUnavailableException (renamed): cloud backup of a restore credential is not possible.
package restorecredential;

import androidx.credentials.exceptions.CreateCredentialException;

public class E2eeUnavailableError extends CreateCredentialException {
    public E2eeUnavailableError(String type, String errorMessage) {
        super(type, errorMessage);
    }
}
