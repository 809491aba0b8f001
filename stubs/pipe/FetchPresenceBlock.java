// Stand-in for camera-pipe's presence fetch coroutine (renamed): completes the future with the presence.
package pipe;

import concurrent.FutureCompleter;
import kotlin.Unit;

public final class FetchPresenceBlock extends d4.h_2 implements l4.p_2 {
    public final PresenceFetcher fetcher;
    public final FutureCompleter completer;

    public FetchPresenceBlock(PresenceFetcher fetcher, FutureCompleter completer, b4.c_2 completion) {
        super(2, completion);
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public Object f(Object scope, Object completion) {
        return ((FetchPresenceBlock) h((b4.c_2) completion, scope)).j(Unit.INSTANCE);
    }

    @Override
    public b4.c_2 h(b4.c_2 completion, Object value) {
        return new FetchPresenceBlock(this.fetcher, this.completer, completion);
    }

    @Override
    public Object j(Object result) {
        B2.U4.b(result);
        this.completer.set(this.fetcher.presence);
        return Unit.INSTANCE;
    }
}
