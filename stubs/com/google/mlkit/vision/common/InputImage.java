// Stand-in for ML Kit's InputImage: a media image or a bitmap. ZXing finds codes in any orientation, so
// the rotation is not kept.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public final class InputImage {
    private final Image mediaImage;
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    private InputImage(Image mediaImage, Bitmap bitmap, int width, int height) {
        this.mediaImage = mediaImage;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(null, bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, null, image.getWidth(), image.getHeight());
    }

    public Image getMediaImage() {
        return this.mediaImage;
    }

    public Bitmap getBitmapInternal() {
        return this.bitmap;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
