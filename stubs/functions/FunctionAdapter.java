// Stand-in for a renamed camera-library lambda class (kind, target). Kind 10 is the Job completion
// handler of Job.asListenableFuture; any other kind turns a function's value into a done future.
package functions;

import concurrent.FutureCompleter;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function1 {
    public final int kind;
    public final Object target;

    public FunctionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object value) {
        if (this.kind == 10) {
            FutureCompleter completer = (FutureCompleter) this.target;
            if (value == null) {
                completer.set(null);
            } else if (value instanceof CancellationException) {
                completer.setCancelled();
            } else {
                completer.setException((Throwable) value);
            }
            return Unit.INSTANCE;
        }
        FutureCompleter completer = new FutureCompleter();
        try {
            completer.set(((Function1<Object, Object>) this.target).invoke(value));
        } catch (RuntimeException e) {
            completer.setException(e);
        }
        return completer.future;
    }
}
