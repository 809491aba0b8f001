// Stand-in for the Kotlin runtime's Iterator.asSequence() (renamed); kind 1 is a sequence over an iterator.
package Y3;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class s_2 implements Sequence {
    private final int kind;
    private final Object source;

    public s_2(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return (Iterator) this.source;
    }
}
