// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (renamed).
package capture;

public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
