// Stand-in for AndroidX's GetCredentialException (renamed); one class with credentialerrors.KnownGetCredentialError.
package w0;

import credentialerrors.KnownGetCredentialError;

public abstract class n_2 extends KnownGetCredentialError {
    public final String b;
    private final String type;

    protected n_2(String type, String errorMessage) {
        super(errorMessage);
        this.type = type;
        this.b = errorMessage;
    }

    public String a() {
        return this.type;
    }
}
