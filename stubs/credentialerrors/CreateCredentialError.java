// Stand-in for AndroidX's CreateCredentialUnknownException / CreateCredentialCustomException (renamed).
package credentialerrors;

import androidx.credentials.exceptions.CreateCredentialException;

public class CreateCredentialError extends CreateCredentialException {
    // The int is the caller's default-argument mask; the message is always passed, so it changes nothing.
    public CreateCredentialError(String errorMessage, int mask) {
        super("android.credentials.CreateCredentialException.TYPE_UNKNOWN", errorMessage);
    }

    public CreateCredentialError(String type, String errorMessage) {
        super(type, errorMessage);
    }
}
