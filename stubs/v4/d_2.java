// Stand-in for atomicfu's AtomicRef (renamed): a volatile value and its field updater b.
package v4;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class d_2 {
    public static final AtomicReferenceFieldUpdater<d_2, Object> b =
            AtomicReferenceFieldUpdater.newUpdater(d_2.class, Object.class, "a");

    public volatile Object a;

    public d_2(Object value) {
        this.a = value;
    }
}
