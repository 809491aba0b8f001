/*
 * A coroutine body bound to a SequenceOwner and a camera.SessionConfig that finishes one sequence:
 * j passes the config's sequenceId to the owner's finishSequence. invoke makes a new instance
 * through h with the supplied continuation, runs j on it synchronously with Unit, and returns Unit
 * rather than j's result.
 */
package app.camera.session;

import B2.Results;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Finishes the [sequenceId] of the config on the owner.
 */
public final class SessionSequenceLambda extends d4.h_2 implements Function2 {
    public final SequenceOwner owner;
    public final camera.SessionConfig config;

    public SessionSequenceLambda(SequenceOwner owner,
                                 camera.SessionConfig config, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SessionSequenceLambda lambda = (SessionSequenceLambda) h((Continuation) completion, scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final Continuation h(Continuation completion, Object value) {
        return new SessionSequenceLambda(owner, config, completion);
    }

    @Override
    public final Object j(Object value) {
        Results.throwOnFailure(value);
        // The id is read when j runs, not when the lambda is built, so a later change to the
        // config's sequenceId field before this point is what gets finished.
        int sequenceId = this.config.sequenceId;
        this.owner.finishSequence(sequenceId);
        return kotlin.Unit.INSTANCE;
    }
}
