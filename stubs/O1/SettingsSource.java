// Stand-in for a transport event store (renamed).
package O1;

public interface SettingsSource {
}
