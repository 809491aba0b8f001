// Stand-in for AndroidX's CreateCredentialProviderConfigurationException (renamed): no provider found.
package w0;

import credentialerrors.ProviderUnavailableError;

public final class j_2 extends ProviderUnavailableError {
    public j_2(String errorMessage) {
        super(errorMessage);
    }
}
