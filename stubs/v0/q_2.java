// Stand-in for AndroidX's GetCredentialRequest with one GetPublicKeyCredentialOption (renamed).
package v0;

public final class q_2 {
    public final String a;

    public q_2(String requestJson) {
        this.a = requestJson;
    }
}
