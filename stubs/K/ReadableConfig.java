// Stand-in for CameraX's ReadableConfig (renamed).
package K;

public interface ReadableConfig {
    Config getConfig();
}
