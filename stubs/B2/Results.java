// Stand-in for the Kotlin runtime's Result helpers createFailure and throwOnFailure (renamed); hands on to
// kotlin-stdlib, whose own helpers Kotlin code outside it can't call.
package B2;

import kotlin.ResultKt;

public final class Results {
    private Results() {
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
