// Stand-in for androidx.window's callback-to-flow collector lambda (renamed): kind 1 hands each value
// to its Consumer.
package N0;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class y_2 implements FlowCollector<Object> {
    public final int kind;
    public final Object target;

    public y_2(int kind, q0.a_2 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> completion) {
        ((q0.a_2) this.target).accept(value);
        return Unit.INSTANCE;
    }
}
