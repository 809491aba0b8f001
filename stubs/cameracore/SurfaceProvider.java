// Stand-in for CameraX's Preview.SurfaceProvider (renamed).
package cameracore;

public interface SurfaceProvider {
    void onSurfaceRequested(SurfaceRequest request);
}
