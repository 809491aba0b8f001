// Stand-in for the Kotlin runtime's SuspendLambda (renamed): h is create, j is invokeSuspend, e the label.
package d4

abstract class h_2(val arity: Int, completion: b4.c_2?) : c_2(completion) {
    @JvmField
    var e: Int = 0

    abstract fun h(completion: b4.c_2, value: Any?): b4.c_2
}
