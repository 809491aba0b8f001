/*
 * Runs a coroutine body that collects flow with a ConsumerCollector wrapping source. invoke makes
 * a fresh instance through h, bound to the given completion, and starts it with j(Unit). j
 * branches on the label e: 0 starts the collection, 1 only rethrows a failed resume result, and
 * any other label throws.
 */
package app.coroutine

import B2.Results

import N0.ConsumerCollector

import d4.h_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

import q0.Consumer

import z4.Flow

/**
 * Collects [flow] with a collector bound to [source].
 */
class SuspendAction(val flow: Flow, val source: Consumer, completion: Continuation<Any?>?): h_2(2, completion), Function2<Any?, Any?, Any?> {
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
            if (i != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine") else Results.throwOnFailure(result)
        } else {
            Results.throwOnFailure(result)
            val action = ConsumerCollector(1, source)
            // The label is set before collect so that when a suspended collect resumes, j takes
            // the label-1 branch instead of collecting again.
            e = 1
            val collect = flow.collect(action, this)
            if (collect === suspended) return suspended
            Unit
        }
    }
}
