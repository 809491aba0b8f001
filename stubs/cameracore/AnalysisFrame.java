// Stand-in for CameraX's SettableImageProxy (renamed): the frame handed to an analyzer.
package cameracore;

import android.media.Image;

public final class AnalysisFrame implements ImageProxy {
    public final ImageProxy delegate;
    public final ImageInfo imageInfo;

    public AnalysisFrame(ImageProxy delegate, ImageInfo imageInfo) {
        this.delegate = delegate;
        this.imageInfo = imageInfo;
    }

    @Override
    public ImageInfo getImageInfo() {
        return this.imageInfo;
    }

    @Override
    public Image getImage() {
        return this.delegate.getImage();
    }

    @Override
    public void close() {
        this.delegate.close();
    }
}
