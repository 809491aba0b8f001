// Stand-in for AndroidX's CreateCredentialResponse (renamed): a type and its data bundle.
package credentialapi;

import android.os.Bundle;

public class CreateResponse {
    public final String type;
    public final Bundle data;

    public CreateResponse(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
