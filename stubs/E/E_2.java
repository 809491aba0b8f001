// Stand-in for a camera-library callback interface (renamed): a takes the value.
package E;

public interface E_2 {
    void a(Object value);
}
