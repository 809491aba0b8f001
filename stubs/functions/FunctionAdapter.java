// Stand-in for a renamed camera-library lambda class (kind, target). Kind 10 is the Job completion
// handler of Job.asListenableFuture; any other kind turns a function's value into a done future.
package functions;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.Futures;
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
            CallbackToFutureAdapter.Completer<Object> completer = (CallbackToFutureAdapter.Completer<Object>) this.target;
            if (value == null) {
                completer.set(null);
            } else if (value instanceof CancellationException) {
                completer.setCancelled();
            } else {
                completer.setException((Throwable) value);
            }
            return Unit.INSTANCE;
        }
        try {
            return Futures.immediateFuture(((Function1<Object, Object>) this.target).invoke(value));
        } catch (RuntimeException e) {
            return Futures.immediateFailedFuture(e);
        }
    }
}
