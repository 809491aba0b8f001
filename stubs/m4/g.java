// Stand-in for the Kotlin runtime's null-check and equality intrinsics (renamed); hands on to kotlin.jvm.internal.Intrinsics.
package m4;

import kotlin.jvm.internal.Intrinsics;

public final class g {
    private g() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
