// Stand-in for FCM's RemoteMessage (renamed): an incoming message and its data.
package l3;

import b0.e_2;

import java.util.Map;

public final class u_2 {
    private final e_2 data = new e_2();

    public u_2(Map<String, String> data) {
        this.data.putAll(data);
    }

    /** The data payload. */
    public final Map<String, String> b() {
        return data;
    }
}
