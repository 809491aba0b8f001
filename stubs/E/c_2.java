// Stand-in for a camera-library holder (renamed) of a target (a) and the callback it reports to (c).
package E;

public final class c_2 {
    public final Object a;
    public final Object c;

    public c_2(Object a, Object c) {
        this.a = a;
        this.c = c;
    }
}
