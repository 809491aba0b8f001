// Stand-in for ML Kit's InputImage: a media image or a bitmap, or a bitmap decoded from an image file.
// ZXing finds codes in any orientation, so the rotation is not kept.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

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

    public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
        Bitmap bitmap;
        try (InputStream stream = context.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(stream);
        }
        if (bitmap == null) {
            throw new IOException("Could not decode an image from " + imageUri);
        }
        return fromBitmap(bitmap, 0);
    }

    /**
     * Accepts any image format, whereas ML Kit takes only YUV_420_888 or JPEG and throws
     * otherwise.
     */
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
