// Stand-in for AndroidX's CreatePublicKeyCredentialResponse (renamed): carries the registration response JSON.
package credentialapi;

import android.os.Bundle;

public class JsonCreateResponse extends CreateResponse {
    public final String responseJson;

    public JsonCreateResponse(String responseJson) {
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.responseJson = responseJson;
    }
}
