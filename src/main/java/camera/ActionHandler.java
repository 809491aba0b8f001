/*
 * Routes many unrelated callback interfaces through one small object: an integer kind picks the
 * behaviour, and a single target object carries the state that behaviour acts on. On the camera
 * side, it buffers only frames whose capture result shows settled focus, exposure and white
 * balance. It also feeds scanner frames to an ML Kit barcode scanner, with optional throttling,
 * and hands Flutter texture surfaces to preview requests. On the channel side, it answers
 * push-notification and update method calls. Each callback casts target to the type it expects, so
 * a wrong kind and target pairing fails with a ClassCastException when that callback runs.
 */
package camera;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.drasavik.mobile.MainActivity;

import async.AsyncFunction;

import buffer.SingleProvider;

import callback.BufferListener;

import cameracore.AnalysisFrame;
import cameracore.ImageAnalyzer;
import cameracore.ImageInfo;
import cameracore.ImageProxy;
import cameracore.SurfaceProvider;
import cameracore.SurfaceRequest;

import capture.AeState;
import capture.AfState;
import capture.AwbState;
import capture.CameraControl;
import capture.CameraControlImpl;
import capture.CaptureResult;
import capture.ImageAvailableListener;
import capture.ImageReaderProxy;
import capture.QueuedRunnable;

import channel.MethodCallHandler;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import completion.CompletionHandler;

import coroutines.CoroutineBuilders;

import detection.DetectionSpeed;

import executors.HandlerExecutor;

import functional.ValueFunction;

import functions.FunctionAdapter;

import io.flutter.view.TextureRegistry;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

import credentials.playservices.callbacks.FailureListener;

import messaging.EventSink;

import metadata.CaptureResultImageInfo;

import pipe.FetchPresenceBlock;
import pipe.ImageCollector;
import pipe.PresenceFetcher;

import plugin.TaskResultHandler;
import plugin.TaskValueHandler;

import push.IntentReleaser;
import push.PendingOperation;

import requests.SurfaceRequestCallback;

import runnables.DispatchRunnable;

import scanner.ErrorHandler;
import scanner.NoCameraException;
import scanner.ScanResultHandler;
import scanner.ScannerCamera;
import scanner.ScannerHandler;

import support.SurfaceReleaser;

import tasks.ListenableTask;
import tasks.Task;
import tasks.TaskCallback;
import tasks.TaskExecutors;
import tasks.TaskListener;
import tasks.TaskObserver;

import app.update.UpdateManager;

import utils.BitmapConverter;
import utils.BitmapProcessor;
import utils.Logger;
import utils.MethodCall;

public final class ActionHandler implements AsyncFunction, ValueFunction, TaskListener, CallbackToFutureAdapter.Resolver, ImageAvailableListener, ImageAnalyzer, TaskCallback, SurfaceProvider, TaskObserver, ZoomSuggestionOptions.ZoomCallback, MethodCallHandler {
  /**
   * Read only by the switch-based callbacks (onSuccess, onMethodCall, attachCompleter, onComplete,
   * onFailure); every other callback ignores it and uses target directly.
   */
  public final int kind;
  /**
   * The single state object that each callback casts to its own expected type, for example an
   * ImageCollector in onImageAvailable or a ScannerCamera in analyze and attachCompleter's
   * PresenceFetcher.
   */
  public final Object target;

  /**
   * Nothing checks the pairing here, so a kind given the wrong target type only shows up when the
   * matching callback runs.
   */
  public ActionHandler(int i, Object obj) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final ListenableFuture apply(Object obj) {
    return (ListenableFuture) ((FunctionAdapter) this.target).invoke(obj);
  }

  /**
   * Only the producer is kept as target, and onSurfaceRequested reads nothing else.
   */
  public ActionHandler(ScannerCamera camera, TextureRegistry.SurfaceProducer surfaceProducer) {
    this.kind = 9;
    this.target = surfaceProducer;
  }

  @Override
  public final Object transform(Object obj) {
    return (Void) ((ResultCallback) this.target).invoke(obj);
  }

  @Override
  public final void onSuccess(Object obj) {
    int i = this.kind;
    Object obj2 = this.target;
    switch (i) {
      case 10:
        ((ScanResultHandler) obj2).invoke(obj);
        return;
      case 11:
      default:
        TaskValueHandler valueHandler = (TaskValueHandler) obj2;
        int i2 = MainActivity.FLAG_NONE;
        valueHandler.invoke(obj);
        return;
      case 12:
        ((TaskResultHandler) obj2).invoke(obj);
        return;
    }
  }

  @Override
  public final void onImageAvailable(ImageReaderProxy reader) {
    try {
      // The collector's SingleProvider buffer keeps the most recent usable frames.
      ImageCollector collector = (ImageCollector) this.target;
      try {
        // A null image means no frame is ready, and nothing happens; an IllegalStateException from
        // acquiring is caught below and only logged.
        ImageProxy acquireLatestImage = reader.acquireLatestImage();
        if (acquireLatestImage != null) {
          SingleProvider provider = collector.buffer;
          ImageInfo imageInfo = acquireLatestImage.getImageInfo();
          // Only a CaptureResultImageInfo carries a CaptureResult; any other ImageInfo gives null,
          // and the frame is then rejected by the next check.
          CaptureResult captureResult = imageInfo instanceof CaptureResultImageInfo ? ((CaptureResultImageInfo) imageInfo).captureResult : null;
          // Only images with settled focus, exposure and white balance are buffered
          if (captureResult == null || ((captureResult.getAfState() != AfState.LOCKED_FOCUSED && captureResult.getAfState() != AfState.PASSIVE_FOCUSED) || captureResult.getAeState() != AeState.CONVERGED || captureResult.getAwbState() != AwbState.CONVERGED)) {
            ((BufferListener) provider.listener).getClass();
            // A rejected frame is closed straight away; for example, AF PASSIVE_FOCUSED with AE
            // CONVERGED but AWB not CONVERGED is closed, not buffered.
            acquireLatestImage.close();
            return;
          }
          Object oldest = null;
          // Eviction and insertion happen under provider.lock together. With three images already
          // queued, one is taken out through removeOldest before the new frame is pushed to the
          // front.
          synchronized (provider.lock) {
            if (((ArrayDeque) provider.images).size() >= 3) {
              oldest = provider.removeOldest();
            }
            ((ArrayDeque) provider.images).addFirst(acquireLatestImage);
          }
          // The evicted image is closed only after the lock is released, and only when a listener
          // is attached and an eviction took place.
          if (((BufferListener) provider.listener) == null || oldest == null) {
            return;
          } else {
            ((ImageProxy) oldest).close();
          }
        }
      } catch (IllegalStateException unused2) {
        // Priority 6 is Android's ERROR level, matching the Log.e call.
        if (Logger.isLoggable(6, "CXCP")) {
          Log.e("CXCP", "Failed to acquire latest image");
        }
      }
    } catch (Throwable th) {
      throw th;
    }
  }

  @Override
  public final void onSurfaceRequested(SurfaceRequest request) {
    TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) this.target;
    // The callback is registered first, so producer events reach this request from the start.
    producer.setCallback(new SurfaceRequestCallback(7, request));
    Size size = request.resolution;
    // The producer is sized to the requested resolution before its Surface is fetched.
    producer.setSize(size.getWidth(), size.getHeight());
    Surface surface = producer.getSurface();
    // The Surface is handed over on the main executor, together with a SurfaceReleaser that is
    // given the same Surface.
    request.provideSurface(surface, TaskExecutors.MAIN, new SurfaceReleaser(4, surface));
  }

  @Override
  public final void analyze(AnalysisFrame frame) {
    ImageInfo imageInfo = frame.imageInfo;
    ScannerCamera camera = (ScannerCamera) this.target;
    Image image = frame.delegate.getImage();
    // Every exit path below either closes the frame directly or passes it to a cleanup routine.
    if (image == null) {
      frame.close();
      return;
    }
    DetectionSpeed speed = camera.detectionSpeed;
    ErrorHandler errorHandler = camera.errorHandler;
    DetectionSpeed normal = DetectionSpeed.NORMAL;
    // In NORMAL mode, frames that arrive while throttled is set are closed unprocessed; other
    // speeds never check the flag, so every frame is analysed.
    if (speed == normal && camera.throttled) {
      frame.close();
      return;
    }
    if (speed == normal) {
      // Throttle detection in NORMAL mode
      camera.throttled = true;
      Looper mainLooper = Looper.getMainLooper();
      // postDelayed schedules a DispatchRunnable for this camera on the main thread,
      // detectionTimeout milliseconds from now.
      new Handler(mainLooper).postDelayed(new DispatchRunnable(27, camera), camera.detectionTimeout);
    }
    // bitmapRef and atomicBoolean are given to every cleanup path below (release, the failure
    // listener and the completion listener), so the processed bitmap and the frame are reachable
    // from each of them.
    Ref.ObjectRef bitmapRef = new Ref.ObjectRef();
    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    InputImage inputImage;
    try {
      // In bitmap mode, the frame is converted and processed, the intermediate bitmap is recycled
      // at once and only the processed result is kept in bitmapRef. Otherwise the media Image is
      // wrapped directly. Both forms carry the frame's rotation.
      if (camera.bitmapMode) {
        Bitmap bitmap = BitmapConverter.toBitmap(frame);
        try {
          bitmapRef.element = BitmapProcessor.process(bitmap);
        } finally {
          bitmap.recycle();
        }
        inputImage = InputImage.fromBitmap((Bitmap) bitmapRef.element, imageInfo.getRotationDegrees());
      } else {
        inputImage = (InputImage) camera.inputImageFactory.create(image, imageInfo.getRotationDegrees());
      }
    } catch (Exception e) {
      // A conversion failure releases the frame and reports the localized message, or toString
      // when the exception has none.
      ScannerCamera.release(atomicBoolean, bitmapRef, frame);
      String localizedMessage = e.getLocalizedMessage();
      errorHandler.invoke(localizedMessage != null ? localizedMessage : e.toString());
      return;
    }
    BarcodeScanner recognizer = camera.barcodeScanner;
    if (recognizer == null) {
      // With no scanner set, the frame is released and no error is reported.
      ScannerCamera.release(atomicBoolean, bitmapRef, frame);
      return;
    }
    try {
      Task process = recognizer.process(inputImage);
      // Success, failure and completion listeners all run on the main executor; the failure and
      // completion listeners receive the same shared cleanup state.
      ActionHandler successHandler = new ActionHandler(10, new ScanResultHandler(camera, frame, inputImage, atomicBoolean, bitmapRef));
      ListenableTask task = (ListenableTask) process;
      HandlerExecutor listener = TaskExecutors.MAIN;
      task.addOnSuccessListener(listener, successHandler);
      task.addOnFailureListener(listener, new FailureListener(camera, atomicBoolean, bitmapRef, frame, 1));
      task.addOnCompleteListener(listener, new CompletionHandler(atomicBoolean, bitmapRef, frame, 5));
    }
    catch (Exception e) {
      // An exception while starting recognition or attaching listeners is handled the same way as
      // a conversion failure.
      Throwable th = e;
      ScannerCamera.release(atomicBoolean, bitmapRef, frame);
      String localizedMessage2 = th.getLocalizedMessage();
      errorHandler.invoke(localizedMessage2 != null ? localizedMessage2 : th.toString());
    }
  }

  @Override
  public final void onMethodCall(MethodCall call, EventSink result) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 16: {
        MainActivity mainActivity = (MainActivity) obj;
        int i2 = MainActivity.FLAG_NONE;
        Object arguments = call.arguments;
        String method = (String) call.method;
        // A null method name skips the switch and also ends in notImplemented.
        if (method != null) {
          // Serves both as the config when arguments are not a Map and as the cleared config on
          // disable.
          Map tableMap = MapsKt.emptyMap();
          // An unknown method breaks out to notImplemented.
          switch (method) {
            case "enable":
              // Stores the arguments as config, then asks MainActivity to select a provider; with
              // none, the provider is cleared and the caller gets a push_config error.
              mainActivity.config = arguments instanceof Map ? (Map) arguments : tableMap;
                Object selected = mainActivity.selectProvider();
              if (selected == null) {
                mainActivity.switchProvider(null);
                result.error("push_config", "Push provider is not configured", null);
              } else {
                // On Android 13 (TIRAMISU) and later, without POST_NOTIFICATIONS, the result is
                // parked in pendingPermissionResult and permission is requested with code 801, so
                // the reply comes later. Otherwise registration starts at once with the flag set
                // to false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                  mainActivity.pendingPermissionResult = result;
                  mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 801);
                } else {
                  mainActivity.registerPush(result, false);
                }
              }
              return;
            case "openSettings":
              // Opens this app's notification settings page. The reply is true if startActivity
              // returns and false if it throws, for example when no activity handles the intent.
              Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName());
              try {
                mainActivity.startActivity(intent);
                result.success(Boolean.TRUE);
              } catch (Exception unused) {
                result.success(Boolean.FALSE);
              }
              return;
            case "permissionStatus":
              // Replies "allowed" only when both the runtime permission (always treated as granted
              // before Android 13) and the app's notification switch allow posting. For example, a
              // granted permission with notifications turned off gives "denied".
              boolean permition = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                  permition = false;
                }
              Object service = mainActivity.getSystemService(NotificationManager.class);
                boolean areNotificationsEnabled = ((NotificationManager) service).areNotificationsEnabled();
                boolean notification = permition && areNotificationsEnabled;
              result.success(notification ? "allowed" : "denied");
              return;
            case "restore":
              mainActivity.config = arguments instanceof Map ? (Map) arguments : tableMap;
                // Without stored consent in the "push" preferences, the reply is null. With
                // consent, a provider and (on Android 13 and later) the permission, registerPush
                // runs with true; otherwise the provider is cleared and the reply is null.
                if (!mainActivity.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("consent", false)) {
                  result.success(null);
                } else {
                    Object provider = mainActivity.selectProvider();
                  if (provider != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)) {
                    mainActivity.registerPush(result, true);
                  } else {
                    mainActivity.switchProvider(null);
                    result.success(null);
                  }
                }
                return;
            case "disable":
              // Any parked permission request is answered false before being cleared, so that
              // caller gets a reply. Then config is emptied, consent is stored as false and the
              // provider is cleared.
              EventSink pending = mainActivity.pendingPermissionResult;
              if (pending != null) {
                pending.success(Boolean.FALSE);
              }
              mainActivity.pendingPermissionResult = null;
              mainActivity.config = tableMap;
              mainActivity.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("consent", false).apply();
              mainActivity.switchProvider(null);
              result.success(null);
              return;
          }
        }
        result.notImplemented();
        return;
      }
      default: {
        UpdateManager updateManager = (UpdateManager) obj;
        Object arguments = call.arguments;
        // Only a null argument or an empty Map passes. For example, {} is accepted, while a
        // non-empty Map or a String argument gets invalid_arguments.
        if (arguments != null && (!(arguments instanceof Map) || !((Map) arguments).isEmpty())) {
          result.error("invalid_arguments", "Update requests do not accept metadata or paths", null);
          return;
        } else if (!CollectionsKt.listOf(new String[]{"status", "check", "download", "cancel", "install"}).contains((String) call.method)) {
          result.notImplemented();
          return;
        } else {
          ((ExecutorService) updateManager.executorProvider).execute(new QueuedRunnable(updateManager, call, result, 15));
          return;
        }
      }
    }
  }

  @Override
  public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 6:
      ((Job) obj).invokeOnCompletion(new FunctionAdapter(10, completer));
        return "Job.asListenableFuture";
      default:
        PresenceFetcher fetcher = (PresenceFetcher) obj;
        CoroutineBuilders.launch(fetcher.scope, null, new FetchPresenceBlock(fetcher, completer, null), 3);
        return "FetchData for PipeCameraPresence0";
    }
  }

  @Override
  public final void onComplete(Task task) {
    // Each kind does one step on its target when the task finishes: kind 3 releases an Intent,
    // kind 4 completes a PendingOperation with null, kind 5 cancels a ScheduledFuture without
    // interrupting it, and every other kind closes a BarcodeScanner.
    switch (this.kind) {
      case 3:
        IntentReleaser.release((Intent) this.target);
        return;
      case 4:
        ((PendingOperation) this.target).completion.setResult(null);
        return;
      case 5:
        ((ScheduledFuture) this.target).cancel(false);
        return;
      default:
        BarcodeScanner barcodeScanner = (BarcodeScanner) this.target;
        barcodeScanner.close();
        return;
    }
  }

  @Override
  public final void onFailure(Exception exc) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 13:
        Function1 callback = (Function1) obj;
        String localizedMessage = exc.getLocalizedMessage();
        if (localizedMessage == null) localizedMessage = exc.toString();
        callback.invoke(localizedMessage);
        return;
      default:
        EventSink sink = (EventSink) obj;
        int i2 = MainActivity.FLAG_NONE;
        sink.error("push_failed", "Registration failed", null);
        return;
    }
  }

  @Override
  public final boolean setZoom(float f) {
    ScannerHandler handler = (ScannerHandler) this.target;
    try {
      ScannerCamera scannerCamera = handler.camera;
      CameraHandle cameraHandle = scannerCamera.camera;
      if (cameraHandle == null) {
        // The exception is used only to reach the false return below.
        throw new NoCameraException();
      }
      CameraControl control = cameraHandle.getCameraControl();
      if (control != null) {
        ((CameraControlImpl) control).setZoomRatio(f);
      }
      return true;
    } catch (NoCameraException unused) {
      return false;
    }
  }
}
