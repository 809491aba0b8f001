// Stand-in for CameraX's AndroidImageProxy (renamed): an ImageProxy over a media Image.
package cameracore;

import android.media.Image;

public final class AndroidImageProxy implements ImageProxy {
    private final Image image;
    private final ImageInfo imageInfo;

    public AndroidImageProxy(Image image, ImageInfo imageInfo) {
        this.image = image;
        this.imageInfo = imageInfo;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this.imageInfo;
    }

    @Override
    public Image getImage() {
        return this.image;
    }

    @Override
    public void close() {
        this.image.close();
    }
}
