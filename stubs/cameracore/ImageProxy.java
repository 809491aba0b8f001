// Stand-in for CameraX's ImageProxy (renamed).
package cameracore;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    ImageInfo getImageInfo();

    Image getImage();

    @Override
    void close();
}
