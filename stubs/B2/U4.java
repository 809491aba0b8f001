// Stand-in for the Kotlin runtime's Result helpers (renamed createFailure / throwOnFailure); hands on to
// kotlin-stdlib, whose own helpers Kotlin code outside it can't call.
package B2;

import kotlin.ResultKt;

public final class U4 {
    private U4() {
    }

    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
