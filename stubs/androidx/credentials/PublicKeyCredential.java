// Stand-in for AndroidX's PublicKeyCredential: a passkey's authentication response JSON.
package androidx.credentials;

public final class PublicKeyCredential extends Credential {
    public final String authenticationResponseJson;

    public PublicKeyCredential(String authenticationResponseJson) {
        this.authenticationResponseJson = authenticationResponseJson;
    }
}
