// Stand-in for ML Kit's BarcodeScanner: decodes with ZXing (luminance from a media image's Y plane or a
// bitmap's pixels). The task succeeds with the codes found, an empty list when there are none. With a
// zoom callback, a frame whose largest code spans less than a quarter of the frame's shorter side asks,
// on the main thread, for the zoom ratio that brings it to that quarter. It counts the scanners not yet
// closed, so a caller can see that none is left open.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import tasks.ListenableTask;
import tasks.Task;

public final class BarcodeScanner {
    private static final AtomicInteger OPEN = new AtomicInteger();
    private final ZoomSuggestionOptions.ZoomCallback zoomCallback;
    private volatile boolean closed;

    BarcodeScanner(ZoomSuggestionOptions.ZoomCallback zoomCallback) {
        this.zoomCallback = zoomCallback;
        OPEN.incrementAndGet();
    }

    public static int openScanners() {
        return OPEN.get();
    }

    public Task process(InputImage image) {
        ListenableTask task = new ListenableTask();
        if (this.closed) {
            task.setException(new IllegalStateException("This detector is already closed!"));
            return task;
        }
        List<Barcode> barcodes = new ArrayList<>();
        float largestSpan = 0;
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(luminance(image)));
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary)) {
                barcodes.add(new Barcode(result.getText()));
                largestSpan = Math.max(largestSpan, span(result.getResultPoints()));
            }
        } catch (NotFoundException none) {
            // No code in this image.
        }
        float wanted = Math.min(image.getWidth(), image.getHeight()) / 4f;
        if (this.zoomCallback != null && largestSpan > 0 && largestSpan < wanted) {
            float ratio = wanted / largestSpan;
            new Handler(Looper.getMainLooper()).post(() -> this.zoomCallback.setZoom(ratio));
        }
        task.setResult(barcodes);
        return task;
    }

    public synchronized void close() {
        if (!this.closed) {
            this.closed = true;
            OPEN.decrementAndGet();
        }
    }

    private static float span(ResultPoint[] points) {
        if (points == null || points.length < 2) {
            return 0;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
        for (ResultPoint point : points) {
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        return Math.max(maxX - minX, maxY - minY);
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
