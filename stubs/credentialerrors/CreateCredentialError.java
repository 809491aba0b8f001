// Stand-in for AndroidX's CreateCredentialUnknownException / CreateCredentialCustomException (renamed).
package credentialerrors;

public class CreateCredentialError extends w0.g {
    // The int is the caller's default-argument mask; the message is always passed, so it changes nothing.
    public CreateCredentialError(String errorMessage, int mask) {
        super("android.credentials.CreateCredentialException.TYPE_UNKNOWN", errorMessage);
    }

    public CreateCredentialError(String type, String errorMessage) {
        super(type, errorMessage);
    }
}
