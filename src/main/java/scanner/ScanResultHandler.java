/*
 * Success step of one camera frame's barcode scan: invoke forwards the found barcodes, with the
 * input image's width and height, to the camera's result callback, then calls
 * ScannerCamera.release. The AtomicBoolean shared with the frame's other release paths lets only
 * the first of them recycle the bitmap and close the frame.
 */
package scanner;

import cameracore.AnalysisFrame;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlin.jvm.internal.Ref;

/**
 * Success listener of one frame's scan: hands the barcodes to the camera's result callback, then
 * releases the frame.
 */
public final class ScanResultHandler {
  public final ScannerCamera camera;
  public final AnalysisFrame frame;
  public final InputImage inputImage;
  public final AtomicBoolean released;
  /**
   * Holds the processed bitmap, if any, that release recycles; it may hold null.
   */
  public final Ref.ObjectRef bitmapRef;

  public ScanResultHandler(ScannerCamera camera, AnalysisFrame frame, InputImage inputImage, AtomicBoolean released, Ref.ObjectRef bitmapRef) {
    this.camera = camera;
    this.frame = frame;
    this.inputImage = inputImage;
    this.released = released;
    this.bitmapRef = bitmapRef;
  }

  @SuppressWarnings("unchecked")
  public final Object invoke(Object barcodes) {
    // The callback runs before release, so the frame and bitmap are still open while it handles
    // the barcodes.
    camera.resultCallback.invoke((List<Barcode>) barcodes, inputImage.getWidth(), inputImage.getHeight());
    ScannerCamera.release(released, bitmapRef, frame);
    return Unit.INSTANCE;
  }
}
