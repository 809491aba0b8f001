// Stand-in for AndroidX's CreateCredentialUnsupportedException (renamed).
package credentialerrors;

public abstract class ProviderUnsupportedError extends w0.g {
    protected ProviderUnsupportedError(String errorMessage) {
        super("androidx.credentials.TYPE_CREATE_CREDENTIAL_UNSUPPORTED_EXCEPTION", errorMessage);
    }
}
