// Stand-in for CameraX's SurfaceRequest (renamed): the camera asks for a surface of a resolution and
// reports through the result listener once it no longer uses the surface.
package cameracore;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequest {
    public final Size resolution;
    private Surface surface;
    private Executor executor;
    private Consumer<Surface> resultListener;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Surface> resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }

    public Surface getProvidedSurface() {
        return this.surface;
    }

    /** The camera is done with the surface. */
    public void finish() {
        Consumer<Surface> listener = this.resultListener;
        Surface used = this.surface;
        this.executor.execute(() -> listener.accept(used));
    }
}
