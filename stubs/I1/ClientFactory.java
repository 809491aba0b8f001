// Stand-in for a transport backend registry (renamed).
package I1;

public interface ClientFactory {
}
