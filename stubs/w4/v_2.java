// Stand-in for kotlinx-coroutines' CoroutineScope (renamed); it is kotlinx.coroutines.CoroutineScope.
package w4;

import kotlinx.coroutines.CoroutineScope;

public interface v_2 extends CoroutineScope {
}
