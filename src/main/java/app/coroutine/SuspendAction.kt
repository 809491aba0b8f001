package app.coroutine

import B2.U4

import N0.y_2

import d4.h_2

import z4.g

import q0.a_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [flow] with a collector bound to [source].
 */
class SuspendAction(val flow: g, val source: a_2, completion: Continuation<Any?>?): h_2(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        return (h(continuation as Continuation<Any?>, scope as CoroutineScope) as SuspendAction).j(Unit)
    }

    override fun h(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return SuspendAction(flow, source, completion)
    }

    override fun j(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val i = e
        return if (i != 0) {
            // State 0 is the first run and state 1 is a resume after collection suspended. Any
            // other state means the coroutine was resumed before it was started.
            if (i != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine") else U4.b(result)
        } else {
            U4.b(result)
            val action = y_2(1, source)
            // The state is set before collecting so that a resume after suspension returns Unit
            // instead of collecting again.
            e = 1
            val collect = flow.k(action, this)
            if (collect === suspended) return suspended
            Unit
        }
    }
}
