// Stand-in for CameraX's ReadableConfig (renamed): o gives the config.
package K;

public interface z0_2 {
    W_2 o();
}
