// Stand-in for CameraX's Config.Option (renamed): an option key.
package K;

public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }
}
