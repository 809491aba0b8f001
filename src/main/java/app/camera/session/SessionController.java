package app.camera.session;

import B2.Results;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Suspend functions over sessions, in compiled coroutine form: each takes its argument (null when
 * resumed) and a continuation, and returns its result or COROUTINE_SUSPENDED. A continuation's
 * flags hold the state; its sign bit marks one resumed into the function, which then goes on from
 * that state with what the continuation kept.
 */
public final class SessionController {
    public final SessionRegistry registry;
    public final ReadManifestHelper manifests;
    public final ReadReleaseHelper releases;

    public SessionController(SessionRegistry registry, ReadManifestHelper manifests, ReadReleaseHelper releases) {
        this.registry = registry;
        this.manifests = manifests;
        this.releases = releases;
    }

    /**
     * Runs the helper on every registered session in turn.
     */
    public Object iterateSessions(Object helper, Continuation completion) {
        IterateSessionsContinuation c;
        if (completion instanceof IterateSessionsContinuation && (((IterateSessionsContinuation) completion).flags & Integer.MIN_VALUE) != 0) {
            c = (IterateSessionsContinuation) completion;
            c.flags -= Integer.MIN_VALUE;
            Results.throwOnFailure(c.result);
        } else {
            c = new IterateSessionsContinuation(this, (d4.c_2) completion);
            c.helper = (IterateSessionsHelper) helper;
            c.iterator = registry.sessions.iterator();
            c.flags = 1;
        }
        Iterator iterator = c.iterator;
        while (iterator.hasNext()) {
            if (c.helper.visit(iterator.next(), c) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Opens a session through the state and registers it.
     */
    public Object openSession(Object state, Continuation completion) {
        OpenSessionContinuation c;
        Object session;
        if (completion instanceof OpenSessionContinuation && (((OpenSessionContinuation) completion).flags & Integer.MIN_VALUE) != 0) {
            c = (OpenSessionContinuation) completion;
            c.flags -= Integer.MIN_VALUE;
            session = c.result;
            Results.throwOnFailure(session);
        } else {
            c = new OpenSessionContinuation(this, (d4.c_2) completion);
            c.state = (OpenSessionState) state;
            c.flags = 1;
            session = c.state.open(c);
            if (session == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return session;
            }
        }
        registry.sessions.add(session);
        return session;
    }

    public Object readManifest(Object name, Continuation completion) {
        ReadManifestContinuation c;
        if (completion instanceof ReadManifestContinuation && (((ReadManifestContinuation) completion).flags & Integer.MIN_VALUE) != 0) {
            c = (ReadManifestContinuation) completion;
            c.flags -= Integer.MIN_VALUE;
            Results.throwOnFailure(c.result);
            return c.result;
        }
        c = new ReadManifestContinuation(this, (d4.c_2) completion);
        c.helper = manifests;
        c.name = (String) name;
        c.flags = 1;
        return c.helper.read(c.name, c);
    }

    public Object readRelease(Object name, Continuation completion) {
        ReadReleaseContinuation c;
        if (completion instanceof ReadReleaseContinuation && (((ReadReleaseContinuation) completion).flags & Integer.MIN_VALUE) != 0) {
            c = (ReadReleaseContinuation) completion;
            c.flags -= Integer.MIN_VALUE;
            // The resumed value is kept in value, not result.
            Results.throwOnFailure(c.value);
            return c.value;
        }
        c = new ReadReleaseContinuation(this, (d4.c_2) completion);
        c.helper = releases;
        c.name = (String) name;
        c.flags = 1;
        return c.helper.read(c.name, c);
    }
}
