// Stand-in for kotlinx-coroutines' CompletableDeferred (renamed); hands on to kotlinx.
package coroutines;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.CompletableDeferred;

public final class CompletableResult {
    public final CompletableDeferred<Object> deferred;

    public CompletableResult(CompletableDeferred<Object> deferred) {
        this.deferred = deferred;
    }

    public boolean complete(Object value) {
        return this.deferred.complete(value);
    }

    public boolean completeExceptionally(Throwable exception) {
        return this.deferred.completeExceptionally(exception);
    }

    public void cancel(CancellationException cause) {
        this.deferred.cancel(cause);
    }
}
