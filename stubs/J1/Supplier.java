// Stand-in for a dependency-injection factory contract (renamed).
package J1;

public interface Supplier {
    Object get();
}
