// Stand-in for CameraX's ImageReaderProxy (renamed).
package capture;

import cameracore.ImageProxy;

public interface ImageReaderProxy {
    ImageProxy acquireLatestImage();
}
