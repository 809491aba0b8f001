// Stand-in for AndroidX's CreateCredentialUnsupportedException: the device does not support the call.
package androidx.credentials.exceptions;

import credentialerrors.ProviderUnsupportedError;

public final class CreateCredentialUnsupportedException extends ProviderUnsupportedError {
    public CreateCredentialUnsupportedException(String errorMessage) {
        super(errorMessage);
    }
}
