// Stand-in for kotlinx-coroutines' Flow (renamed): collect into a kotlinx FlowCollector. The
// completion is the caller's Continuation, typed Object so that Kotlin code can hand it on itself.
package z4;

import kotlinx.coroutines.flow.FlowCollector;

public interface Flow {
    Object collect(FlowCollector collector, Object completion);
}
