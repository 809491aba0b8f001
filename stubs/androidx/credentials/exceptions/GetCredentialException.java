// Stand-in for AndroidX's GetCredentialException; one class with credentialerrors.KnownGetCredentialError.
package androidx.credentials.exceptions;

import credentialerrors.KnownGetCredentialError;

public abstract class GetCredentialException extends KnownGetCredentialError {
    public final String errorMessage;
    private final String type;

    protected GetCredentialException(String type, String errorMessage) {
        super(errorMessage);
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public String getType() {
        return this.type;
    }
}
