// Stand-in for the Kotlin runtime's setOf(vararg) (renamed); hands on to kotlin-stdlib.
package Y3;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class j_2 {
    private j_2() {
    }

    public static Set m(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
