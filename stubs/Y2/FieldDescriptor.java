// Stand-in for the Firebase encoders' FieldDescriptor (renamed).
package Y2;

public final class FieldDescriptor {
    public final String name;

    public FieldDescriptor(String name) {
        this.name = name;
    }
}
