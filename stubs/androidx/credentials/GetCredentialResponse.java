// Stand-in for AndroidX's GetCredentialResponse.
package androidx.credentials;

public final class GetCredentialResponse {
    public final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }
}
