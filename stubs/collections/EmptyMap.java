// Stand-in for the Kotlin runtime's EmptyMap (renamed); hands on to kotlin-stdlib.
package collections;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class EmptyMap {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMap() {
    }
}
