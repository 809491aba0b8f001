// Stand-in for AndroidX's CredentialManagerCallback (renamed): receives a provider's result or error.
package credentialapi;

public interface CredentialCallback {
    void onResult(Object result);

    void onError(Object error);
}
