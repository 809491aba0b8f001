package app.camera.session;

import B2.U4;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Finishes the [sequenceId] for all sessions.
 */
public final class FinishAllSessionsLambda extends d4.h_2 implements l4.p_2 {
    public final SessionRegistry owner;
    public final camera.SessionConfig config;

    public FinishAllSessionsLambda(SessionRegistry owner,
                                   camera.SessionConfig config, b4.c_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        FinishAllSessionsLambda lambda = (FinishAllSessionsLambda) h((b4.c_2) completion, scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final b4.c_2 h(b4.c_2 completion, Object value) {
        return new FinishAllSessionsLambda(owner, config, completion);
    }

    @Override
    public final Object j(Object value) {
        U4.b(value);
        // An empty sessions collection makes this a no-op.
        Iterator iterator = this.owner.sessions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        // Every element must be a CaptureSessionBase or the cast throws ClassCastException. All
        // sessions get the same sequenceId from config.
        while(iterator.hasNext()) {
            ((CaptureSessionBase)iterator.next()).finishSequence(this.config.sequenceId);
        }
        return kotlin.Unit.INSTANCE;
    }
}
