// Stand-in for Kotlin's one-argument function type (renamed); it is kotlin.jvm.functions.Function1.
package lambdas;

import kotlin.jvm.functions.Function1;

public interface UnaryFunction extends Function1<Object, Object> {
    @Override
    Object invoke(Object value);
}
