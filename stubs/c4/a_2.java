// Stand-in for the Kotlin runtime's coroutine intrinsics (renamed); hands on to kotlin-stdlib.
package c4;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private a_2() {
    }
}
