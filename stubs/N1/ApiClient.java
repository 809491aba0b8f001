// Stand-in for a transport backend client (renamed).
package N1;

public interface ApiClient {
}
