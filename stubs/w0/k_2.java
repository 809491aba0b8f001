// Stand-in for AndroidX's CreateCredentialUnsupportedException (renamed): the device does not support the call.
package w0;

import credentialerrors.ProviderUnsupportedError;

public final class k_2 extends ProviderUnsupportedError {
    public k_2(String errorMessage) {
        super(errorMessage);
    }
}
