// Stand-in for the Firebase encoders' FieldDescriptor (renamed): the field's name.
package Y2;

public final class c_2 {
    public final String a;

    public c_2(String name) {
        this.a = name;
    }
}
