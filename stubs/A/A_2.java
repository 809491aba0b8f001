// Stand-in for a renamed Kotlin lambda class of the camera library (kind, captured target); its body is
// never run in this slice.
package A;

public final class A_2 {
    public final int kind;
    public final Object target;

    public A_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
