// Stand-in for AndroidX's GetCredentialUnknownException (renamed).
package credentialerrors;

import androidx.credentials.exceptions.GetCredentialException;

public class GetCredentialFailure extends GetCredentialException {
    // The int is the caller's default-argument mask; the message is always passed, so it changes nothing.
    public GetCredentialFailure(String errorMessage, int mask) {
        super("android.credentials.GetCredentialException.TYPE_UNKNOWN", errorMessage);
    }
}
