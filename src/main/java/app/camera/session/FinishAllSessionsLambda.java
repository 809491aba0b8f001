/*
 * A coroutine body, bound to a SessionRegistry and a camera.SessionConfig, that calls
 * finishSequence with the config's sequenceId on every session held in the registry's sessions
 * collection. invoke builds a fresh instance through h with the given continuation, runs its body
 * j at once with Unit, and returns Unit itself.
 */
package app.camera.session;

import B2.Results;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Finishes the [sequenceId] for all sessions.
 */
public final class FinishAllSessionsLambda extends d4.h_2 implements Function2 {
    public final SessionRegistry owner;
    public final camera.SessionConfig config;

    public FinishAllSessionsLambda(SessionRegistry owner,
                                   camera.SessionConfig config, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FinishAllSessionsLambda lambda = (FinishAllSessionsLambda) h((Continuation) completion, scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final Continuation h(Continuation completion, Object value) {
        return new FinishAllSessionsLambda(owner, config, completion);
    }

    @Override
    public final Object j(Object value) {
        Results.throwOnFailure(value);
        // The loop walks the live sessions collection, so the registry must not change it while
        // this runs.
        Iterator iterator = this.owner.sessions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while(iterator.hasNext()) {
            ((CaptureSessionBase)iterator.next()).finishSequence(this.config.sequenceId);
        }
        return kotlin.Unit.INSTANCE;
    }
}
