// Stand-in for CameraX's ProcessCameraProvider (renamed): one per process, configured through CameraX's
// init transform, binds one analyzer and one preview surface provider to a camera. Frames and surface
// requests come from the caller through the bound analyzer and surfaceProvider.
package camera;

import android.content.Context;
import cameracore.CameraSystem;
import cameracore.ImageAnalyzer;
import cameracore.SurfaceProvider;
import capture.CameraControlImpl;

public final class CameraProvider {
    private static CameraProvider instance;

    public CameraSystem cameraSystem;
    public Context context;
    public ImageAnalyzer analyzer;
    public SurfaceProvider surfaceProvider;

    public static synchronized CameraProvider getInstance(Context context) {
        if (instance == null) {
            CameraProvider provider = new CameraProvider();
            // The CameraX init future completes with null, and its transform configures the provider.
            new ActionHandler(0, new ResultCallback(provider, new CameraSystem(), context, 0)).transform(null);
            instance = provider;
        }
        return instance;
    }

    public void configure(CameraSystem cameraSystem, Context context) {
        this.cameraSystem = cameraSystem;
        this.context = context;
    }

    public CameraHandle bindToLifecycle(ImageAnalyzer analyzer, SurfaceProvider surfaceProvider) {
        this.analyzer = analyzer;
        this.surfaceProvider = surfaceProvider;
        return new CameraHandle(new CameraControlImpl());
    }
}
