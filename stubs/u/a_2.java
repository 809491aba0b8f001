// Stand-in for CameraX camera2's Camera2ImplConfig (renamed): a config over an options bundle.
package u;

public final class a_2 {
    public final K.s0_2 config;

    public a_2(K.s0_2 config) {
        this.config = config;
    }
}
