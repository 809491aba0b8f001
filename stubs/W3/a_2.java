// Stand-in for a dependency-injection Provider (renamed).
package W3;

public interface a_2 {
    Object get();
}
