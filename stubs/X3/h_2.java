// Stand-in for the Kotlin runtime's Result failure holder (renamed; kotlin.Result.Failure is final).
package X3;

import java.io.Serializable;

public final class h_2 implements Serializable {
    public final Throwable a;

    public h_2(Throwable exception) {
        this.a = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + this.a + ")";
    }
}
