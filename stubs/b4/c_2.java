// Stand-in for the Kotlin runtime's Continuation (renamed); it is kotlin.coroutines.Continuation.
package b4;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation<Object> {
}
