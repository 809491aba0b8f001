// Stand-in for the Kotlin runtime's SuspendLambda (renamed): h is create, j is invokeSuspend, e the label.
package d4

import kotlin.coroutines.Continuation

abstract class h_2(val arity: Int, completion: Continuation<Any?>?) : c_2(completion) {
    @JvmField
    var e: Int = 0

    abstract fun h(completion: Continuation<Any?>, value: Any?): Continuation<Any?>
}
