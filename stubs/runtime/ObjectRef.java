// Stand-in for the Kotlin runtime's Ref.ObjectRef (renamed; the stdlib one is final).
package runtime;

public final class ObjectRef {
    public Object element;
}
