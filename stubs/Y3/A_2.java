// Stand-in for the Kotlin runtime's setOf(element) (renamed); hands on to kotlin-stdlib.
package Y3;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class A_2 {
    private A_2() {
    }

    public static Set c(Object element) {
        return SetsKt.setOf(element);
    }
}
