// Stand-in for AndroidX's PublicKeyCredential (renamed): a passkey's authentication response JSON.
package v0;

import B2.O6;

public final class v_2 extends O6 {
    public final String a;

    public v_2(String authenticationResponseJson) {
        this.a = authenticationResponseJson;
    }
}
