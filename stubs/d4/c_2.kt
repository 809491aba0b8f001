// Stand-in for the Kotlin runtime's ContinuationImpl (renamed): j is invokeSuspend; a resume runs j and
// hands its outcome to the completion unless j suspended again.
package d4

import B2.Results
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class c_2(private val completion: Continuation<Any?>?) : Continuation<Any?> {
    /** Gets the resumed value, or a failure made by Results.createFailure (Results.throwOnFailure rethrows it). */
    abstract fun j(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = j(result.exceptionOrNull()?.let { Results.createFailure(it) } ?: result.getOrNull())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (exception: Throwable) {
            Result.failure(exception)
        }
        completion?.resumeWith(outcome)
    }
}
