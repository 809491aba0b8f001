// Stand-in for AndroidX's GetCredentialCancellationException.
package androidx.credentials.exceptions;

public final class GetCredentialCancellationException extends GetCredentialException {
    public GetCredentialCancellationException(String errorMessage) {
        super("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage);
    }
}
