// Stand-in for FCM's RemoteMessage (renamed): an incoming message and its data.
package l3;

import java.util.HashMap;
import java.util.Map;

public final class u_2 {
    private final Map<String, String> data = new HashMap<>();

    public u_2(Map<String, String> data) {
        this.data.putAll(data);
    }

    /** The data payload. */
    public final Map<String, String> b() {
        return data;
    }
}
