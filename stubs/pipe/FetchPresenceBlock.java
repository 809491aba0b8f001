// Stand-in for camera-pipe's presence fetch coroutine (renamed): completes the future with the presence.
package pipe;

import B2.Results;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Sets the completer to fetcher.presence in one step without suspending; invoke first copies
 * itself onto the given continuation.
 */
public final class FetchPresenceBlock extends d4.h_2 implements Function2 {
    public final PresenceFetcher fetcher;
    public final CallbackToFutureAdapter.Completer<Object> completer;

    public FetchPresenceBlock(PresenceFetcher fetcher, CallbackToFutureAdapter.Completer<Object> completer, Continuation completion) {
        super(2, completion);
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((FetchPresenceBlock) h((Continuation) completion, scope)).j(Unit.INSTANCE);
    }

    @Override
    public Continuation h(Continuation completion, Object value) {
        return new FetchPresenceBlock(this.fetcher, this.completer, completion);
    }

    @Override
    public Object j(Object result) {
        Results.throwOnFailure(result);
        this.completer.set(this.fetcher.presence);
        return Unit.INSTANCE;
    }
}
