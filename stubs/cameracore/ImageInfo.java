// Stand-in for CameraX's ImageInfo (renamed).
package cameracore;

public interface ImageInfo {
    int getRotationDegrees();
}
