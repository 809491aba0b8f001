// Stand-in for the AndroidX ArrayMap (renamed) that holds an FCM message's data.
package b0;

import java.util.HashMap;

public final class e_2 extends HashMap<String, String> {
}
