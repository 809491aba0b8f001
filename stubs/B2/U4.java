// Stand-in for the Kotlin runtime's Result helpers (renamed createFailure / throwOnFailure).
package B2;

import X3.h_2;
import kotlin.ResultKt;

public final class U4 {
    private U4() {
    }

    public static Object a(Throwable exception) {
        return new h_2(exception);
    }

    public static void b(Object result) {
        if (result instanceof h_2) {
            U4.<RuntimeException>rethrow(((h_2) result).a);
        }
        ResultKt.throwOnFailure(result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
