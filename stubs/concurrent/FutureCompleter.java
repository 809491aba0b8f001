// Stand-in for androidx concurrent's CallbackToFutureAdapter.Completer (renamed); hands on to Guava's
// SettableFuture, whose outcome is readable through future.
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class FutureCompleter {
    private final SettableFuture<Object> settable = SettableFuture.create();
    public final ListenableFuture<Object> future = this.settable;

    public boolean set(Object value) {
        return this.settable.set(value);
    }

    public boolean setException(Throwable exception) {
        return this.settable.setException(exception);
    }

    public boolean setCancelled() {
        return this.settable.cancel(false);
    }
}
