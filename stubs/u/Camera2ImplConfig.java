// Stand-in for CameraX camera2's Camera2ImplConfig (renamed): a config over an options bundle.
package u;

import K.OptionsBundle;

public final class Camera2ImplConfig {
    public final OptionsBundle config;

    public Camera2ImplConfig(OptionsBundle config) {
        this.config = config;
    }
}
