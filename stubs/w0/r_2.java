// Stand-in for AndroidX's NoCredentialException (renamed).
package w0;

public final class r_2 extends n_2 {
    public r_2(String errorMessage) {
        super("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", errorMessage);
    }
}
