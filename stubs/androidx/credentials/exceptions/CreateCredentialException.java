// Stand-in for AndroidX's CreateCredentialException; one class with credentialerrors.CredentialError.
package androidx.credentials.exceptions;

import credentialerrors.CredentialError;

public abstract class CreateCredentialException extends CredentialError {
    protected CreateCredentialException(String type, String errorMessage) {
        super(type, errorMessage);
    }
}
