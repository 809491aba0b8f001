// Stand-in for the Kotlin runtime's SynchronizedLazyImpl (renamed): holds its initializer; its value is
// never read in this slice.
package X3;

public final class SynchronizedLazyImpl {
    public final A.A_2 initializer;

    public SynchronizedLazyImpl(A.A_2 initializer) {
        this.initializer = initializer;
    }
}
