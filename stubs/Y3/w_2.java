// Stand-in for the Kotlin runtime's empty set (renamed); hands on to kotlin-stdlib.
package Y3;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class w_2 {
    public static final Set a = SetsKt.emptySet();

    private w_2() {
    }
}
