package scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import camera.ActionHandler;
import camera.CameraHandle;
import camera.CameraProvider;

import cameracore.AnalysisFrame;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import detection.DetectionSpeed;

import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import plugin.TaskResultHandler;

import kotlin.jvm.internal.Ref;

import tasks.ListenableTask;
import tasks.TaskExecutors;

/**
 * The barcode scanner's camera: binds the frame analyzer and the preview, and holds what the
 * analyzer reads. In NORMAL speed, throttled drops frames until detectionTimeout has passed.
 */
public final class ScannerCamera {
  public final ScanResultCallback resultCallback;
  public final ErrorHandler errorHandler;
  public final DetectionSpeed detectionSpeed;
  public final long detectionTimeout;
  public final boolean bitmapMode;
  public final InputImageFactory inputImageFactory;
  public volatile boolean throttled;
  public BarcodeScanner barcodeScanner;
  public CameraHandle camera;

  public ScannerCamera(ScanResultCallback resultCallback, ErrorHandler errorHandler, DetectionSpeed detectionSpeed, long detectionTimeout, boolean bitmapMode, InputImageFactory inputImageFactory) {
    this.resultCallback = resultCallback;
    this.errorHandler = errorHandler;
    this.detectionSpeed = detectionSpeed;
    this.detectionTimeout = detectionTimeout;
    this.bitmapMode = bitmapMode;
    this.inputImageFactory = inputImageFactory;
  }

  public final void start(Context context, TextureRegistry.SurfaceProducer surfaceProducer) {
    barcodeScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setZoomSuggestionOptions(new ZoomSuggestionOptions.Builder(new ActionHandler(0, new ScannerHandler(this))).build()).build());
    CameraProvider provider = CameraProvider.getInstance(context);
    // analyze ignores the kind.
    camera = provider.bindToLifecycle(new ActionHandler(0, this), new ActionHandler(this, surfaceProducer));
  }

  /**
   * Scans one image file with a scanner made for it, which is closed once the scan completes. The
   * codes go to onResult, and a failure or an unreadable file to onError with its message.
   */
  public final void analyzeImage(Context context, Uri image, TaskResultHandler onResult, Function1 onError) {
    InputImage inputImage;
    try {
      inputImage = InputImage.fromFilePath(context, image);
    } catch (IOException e) {
      new ActionHandler(13, onError).onFailure(e);
      return;
    }
    BarcodeScanner scanner = BarcodeScanning.getClient();
    ListenableTask task = (ListenableTask) scanner.process(inputImage);
    task.addOnSuccessListener(TaskExecutors.MAIN, new ActionHandler(12, onResult));
    task.addOnFailureListener(TaskExecutors.MAIN, new ActionHandler(13, onError));
    task.addOnCompleteListener(TaskExecutors.MAIN, new ActionHandler(14, scanner));
  }

  /**
   * Releases a frame once, whichever path gets here first: the processed bitmap is recycled and
   * the frame closed.
   */
  public static void release(AtomicBoolean released, Ref.ObjectRef bitmapRef, AnalysisFrame frame) {
    if (released.compareAndSet(false, true)) {
      Bitmap bitmap = (Bitmap) bitmapRef.element;
      if (bitmap != null) {
        bitmap.recycle();
      }
      frame.close();
    }
  }
}
