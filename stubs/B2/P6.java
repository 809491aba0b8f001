// Stand-in for atomicfu's atomic(value) (renamed): a new atomic reference holder.
package B2;

public final class P6 {
    private P6() {
    }

    public static v4.d_2 c(Object value) {
        return new v4.d_2(value);
    }
}
