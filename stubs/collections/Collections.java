// Stand-in for the Kotlin runtime's listOf(vararg) (renamed); hands on to kotlin-stdlib.
package collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class Collections {
    private Collections() {
    }

    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
