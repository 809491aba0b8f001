// Stand-in for AndroidX's GetCredentialException (renamed); w0.n_2 is the same class under its other name.
package credentialerrors;

public abstract class KnownGetCredentialError extends Exception {
    protected KnownGetCredentialError(String errorMessage) {
        super(errorMessage);
    }
}
