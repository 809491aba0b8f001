// Stand-in for androidx.window's callback-to-flow collector lambda (renamed): kind 1 hands each value
// to its Consumer.
package N0;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import q0.Consumer;

public final class ConsumerCollector implements FlowCollector<Object> {
    public final int kind;
    public final Object target;

    public ConsumerCollector(int kind, Consumer target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> completion) {
        ((Consumer) this.target).accept(value);
        return Unit.INSTANCE;
    }
}
