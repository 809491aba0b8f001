// Stand-in for kotlinx-coroutines' launch with default arguments (renamed); hands on to BuildersKt.launch.
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CoroutineBuilders {
    private CoroutineBuilders() {
    }

    /** Bit 1 of mask: the context is the default; bit 2: the start is the default. */
    public static Job launch(w4.v_2 scope, CoroutineContext context, l4.p_2 block, int mask) {
        CoroutineContext used = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        // The block sees the launched coroutine as a w4.v_2 scope and its continuation as a b4.c_2.
        Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> body =
                (coroutine, continuation) -> block.f((w4.v_2) coroutine::getCoroutineContext, new Resumer(continuation));
        return new Job(BuildersKt.launch(scope, used, CoroutineStart.DEFAULT, body));
    }

    private static final class Resumer implements b4.c_2 {
        private final Continuation<Object> continuation;

        @SuppressWarnings("unchecked")
        Resumer(Continuation<?> continuation) {
            this.continuation = (Continuation<Object>) continuation;
        }

        @Override
        public CoroutineContext getContext() {
            return this.continuation.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            this.continuation.resumeWith(result);
        }
    }
}
