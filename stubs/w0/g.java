// Stand-in for AndroidX's CreateCredentialException (renamed); one class with credentialerrors.CredentialError.
package w0;

import credentialerrors.CredentialError;

public abstract class g extends CredentialError {
    protected g(String type, String errorMessage) {
        super(type, errorMessage);
    }

    public String a() {
        return getType();
    }
}
