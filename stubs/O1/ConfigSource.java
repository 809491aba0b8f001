// Stand-in for a transport client-health store (renamed).
package O1;

public interface ConfigSource {
}
