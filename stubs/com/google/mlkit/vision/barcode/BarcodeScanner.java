// Stand-in for ML Kit's BarcodeScanner: decodes with ZXing (luminance from a media image's Y plane or a
// bitmap's pixels). The task succeeds with the codes found, an empty list when there are none.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import tasks.ListenableTask;
import tasks.Task;

public final class BarcodeScanner {
    private volatile boolean closed;

    BarcodeScanner() {
    }

    public Task process(InputImage image) {
        ListenableTask task = new ListenableTask();
        if (this.closed) {
            task.setException(new IllegalStateException("This detector is already closed!"));
            return task;
        }
        List<Barcode> barcodes = new ArrayList<>();
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(luminance(image)));
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary)) {
                barcodes.add(new Barcode(result.getText()));
            }
        } catch (NotFoundException none) {
            // No code in this image.
        }
        task.setResult(barcodes);
        return task;
    }

    public void close() {
        this.closed = true;
    }

    private static LuminanceSource luminance(InputImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image media = image.getMediaImage();
        if (media != null) {
            Image.Plane y = media.getPlanes()[0];
            int rowStride = y.getRowStride();
            ByteBuffer buffer = y.getBuffer().duplicate();
            // The last row of a plane may stop at the image width rather than the row stride.
            byte[] data = new byte[rowStride * height];
            buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
            return new PlanarYUVLuminanceSource(data, rowStride, height, 0, 0, width, height, false);
        }
        Bitmap bitmap = image.getBitmapInternal();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }
}
