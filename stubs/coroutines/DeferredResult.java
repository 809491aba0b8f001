// Stand-in for kotlinx-coroutines' Deferred (renamed); hands on to kotlinx.
package coroutines;

import kotlinx.coroutines.Deferred;

public final class DeferredResult {
    public final Deferred<?> deferred;

    public DeferredResult(Deferred<?> deferred) {
        this.deferred = deferred;
    }

    public Object getCompleted() {
        return this.deferred.getCompleted();
    }
}
