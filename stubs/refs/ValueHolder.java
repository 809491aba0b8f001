// Stand-in for the Kotlin runtime's Ref.ObjectRef as the credentials library uses it (renamed).
package refs;

public final class ValueHolder {
    public Object value;
}
