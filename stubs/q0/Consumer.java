// Stand-in for androidx.core.util.Consumer (renamed).
package q0;

public interface Consumer {
    void accept(Object value);
}
