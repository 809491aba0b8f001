// Stand-in for AndroidX's GetCredentialRequest with one GetPublicKeyCredentialOption.
package androidx.credentials;

public final class GetCredentialRequest {
    public final String requestJson;

    public GetCredentialRequest(String requestJson) {
        this.requestJson = requestJson;
    }
}
