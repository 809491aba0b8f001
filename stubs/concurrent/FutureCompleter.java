// Stand-in for androidx concurrent's CallbackToFutureAdapter.Completer (renamed); hands on to Guava's
// SettableFuture, whose outcome is readable through future.
package concurrent;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import futures.ListenableFuture;

public final class FutureCompleter {
    private final SettableFuture<Object> settable = SettableFuture.create();
    public final ListenableFuture future = new Future(this.settable);

    public boolean set(Object value) {
        return this.settable.set(value);
    }

    public boolean setException(Throwable exception) {
        return this.settable.setException(exception);
    }

    public boolean setCancelled() {
        return this.settable.cancel(false);
    }

    private static final class Future extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object>
            implements ListenableFuture {
        Future(SettableFuture<Object> delegate) {
            super(delegate);
        }
    }
}
