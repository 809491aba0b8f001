// Stand-in for kotlinx-coroutines' Flow (renamed): k is collect, into a kotlinx FlowCollector.
package z4;

import kotlinx.coroutines.flow.FlowCollector;

public interface g {
    Object k(FlowCollector collector, b4.c_2 completion);
}
