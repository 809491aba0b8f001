// Stand-in for AndroidX's GetCredentialCancellationException (renamed).
package w0;

public final class l_2 extends n_2 {
    public l_2(String errorMessage) {
        super("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage);
    }
}
