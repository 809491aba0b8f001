// Stand-in for androidx.core.util.Consumer (renamed).
package q0;

public interface a_2 {
    void accept(Object value);
}
