// Stand-in for Kotlin's two-argument function type (renamed); it is kotlin.jvm.functions.Function2, f is invoke.
package l4;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object f(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return f(first, second);
    }
}
