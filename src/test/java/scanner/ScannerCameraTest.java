/*
 * Tests for a barcode scanner camera on Robolectric, using synthetic YUV frames that hold a
 * zxing-drawn QR code. Frames go to the analyzer the camera installs on CameraProvider, and
 * results and zoom updates are posted to the main looper, so each step idles the looper before
 * asserting. The tests check throttling, auto-zoom from code size, surface handling, still-image
 * scans from files, bitmap mode for inverted codes, and that every frame is closed exactly once on
 * both success and error paths.
 */
package scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import camera.ActionHandler;
import camera.CameraProvider;
import cameracore.AnalysisFrame;
import cameracore.ImageInfo;
import cameracore.ImageProxy;
import cameracore.SurfaceRequest;
import capture.CameraControlImpl;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import detection.DetectionSpeed;
import io.flutter.view.TextureRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ScannerCameraTest {
  /**
   * Each detection callback adds one entry with raw values joined by commas, so a frame with no
   * code adds "".
   */
  private final List<String> results = new ArrayList<>();
  private final List<String> errors = new ArrayList<>();

  private ScannerCamera camera(boolean bitmapMode, InputImageFactory factory) {
    // The 250 here matches the span the tests idle the looper for between scans.
    return new ScannerCamera((codes, w, h) -> results.add(codes.stream().map(Barcode::getRawValue).collect(Collectors.joining(","))),
        errors::add, DetectionSpeed.NORMAL, 250, bitmapMode, factory);
  }

  @Test
  public void scansThrottlesZoomsAndPreviews() throws Exception {
    TextureRegistry.TextureSurfaceProducer producer = new TextureRegistry.TextureSurfaceProducer();
    ScannerCamera camera = camera(false, InputImage::fromMediaImage);
    camera.start(RuntimeEnvironment.getApplication(), producer);
    CameraProvider provider = CameraProvider.getInstance(RuntimeEnvironment.getApplication());
    CameraControlImpl control = (CameraControlImpl) camera.camera.getCameraControl();
    Frame first = qr(false, 120);
    Frame second = qr(false, 120);
    // The second frame arrives inside the 250 ms window, so only the first is reported, yet both
    // frames are still closed.
    provider.analyzer.analyze(frame(first));
    provider.analyzer.analyze(frame(second));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("HELLO"), results);
    assertEquals(List.of(1, 1), List.of(first.closed, second.closed));
    // A large code asks for no zoom; after the timeout a small one zooms until it spans a quarter of
    // the frame (its finder patterns are 56 pixels apart), and a frame without a code gives "".
    assertEquals(1f, control.getZoomRatio(), 0f);
    // Lets the throttle window run out so the next frame is scanned.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    provider.analyzer.analyze(frame(qr(false, 480)));
    shadowOf(Looper.getMainLooper()).idle();
    // 120 / 56 is about 2.14; the 0.1 tolerance allows for how finder positions are measured.
    assertEquals(120f / 56, control.getZoomRatio(), 0.1f);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    // All-zero luma is a black frame with no code.
    Frame blank = new Frame(new byte[120 * 120], 120);
    provider.analyzer.analyze(frame(blank));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("HELLO", "HELLO", ""), results);
    assertEquals(1, blank.closed);
    // This camera was never started, so setting zoom through the handler reports false.
    assertFalse(new ActionHandler(0, new ScannerHandler(camera(false, null))).setZoom(2f));

    SurfaceRequest request = new SurfaceRequest(new Size(640, 480));
    provider.surfaceProvider.onSurfaceRequested(request);
    // The producer takes on the requested size before handing its surface to the request.
    assertEquals(List.of(640, 480), List.of(producer.getWidth(), producer.getHeight()));
    Surface surface = producer.getSurface();
    assertSame(surface, request.getProvidedSurface());
    request.finish();
    shadowOf(Looper.getMainLooper()).idle();
    // Finishing the request and running its posted work releases the surface.
    assertFalse(surface.isValid());
  }

  @Test
  public void stillImagesAreScannedWithAScannerClosedAfter() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    int open = BarcodeScanner.openScanners();
    List<Object> found = new ArrayList<>();
    Function1 onError = message -> errors.add((String) message);
    ScannerCamera camera = camera(false, null);
    camera.analyzeImage(context, png(qr(false, 120)), found::add, onError);
    camera.analyzeImage(context, png(new Frame(new byte[120 * 120], 120)), found::add, onError);
    camera.analyzeImage(context, Uri.fromFile(new File(context.getCacheDir(), "missing.png")), found::add, onError);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, found.size());
    assertEquals("HELLO", ((List<Barcode>) found.get(0)).get(0).getRawValue());
    assertEquals(List.of(), found.get(1));
    assertEquals(1, errors.size());
    assertTrue(errors.get(0).contains("missing.png"));
    // The open-scanner count is the same afterwards, so each still-image scan closes the scanner
    // it opened.
    assertEquals(open, BarcodeScanner.openScanners());
  }

  private static Uri png(Frame image) throws Exception {
    int[] pixels = new int[120 * 120];
    for (int i = 0; i < pixels.length; i++) {
      // Copies the grey level into R, G and B with full alpha; for example luma 0x80 gives
      // 0xFF808080.
      pixels[i] = 0xFF000000 | (image.luma[i] & 0xFF) * 0x010101;
    }
    Bitmap bitmap = Bitmap.createBitmap(pixels, 120, 120, Bitmap.Config.ARGB_8888);
    File file = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file);
  }

  @Test
  public void bitmapModeDecodesLightOnDarkCodes() throws Exception {
    ScannerCamera camera = camera(true, null);
    // Set directly because this camera was never started.
    camera.barcodeScanner = BarcodeScanning.getClient();
    Frame inverted = qr(true, 120);
    // The inverted code is detected in bitmap mode, and the frame is closed once.
    new ActionHandler(0, camera).analyze(frame(inverted));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("HELLO"), results);
    assertEquals(1, inverted.closed);
  }

  @Test
  public void errorsReleaseTheFrameOnce() throws Exception {
    Frame badInput = qr(false, 120);
    // A factory that throws sends its message to errors and still closes the frame.
    new ActionHandler(0, camera(false, (image, rotation) -> {
      throw new IllegalArgumentException("bad");
    })).analyze(frame(badInput));
    ScannerCamera closed = camera(false, InputImage::fromMediaImage);
    closed.barcodeScanner = BarcodeScanning.getClient();
    // A closed scanner fails with its own message rather than producing a result.
    closed.barcodeScanner.close();
    Frame failed = qr(false, 120);
    new ActionHandler(0, closed).analyze(frame(failed));
    Frame unscanned = qr(false, 120);
    // No scanner was set on this camera, so neither an error nor a result appears, but the frame
    // is still closed.
    new ActionHandler(0, camera(false, InputImage::fromMediaImage)).analyze(frame(unscanned));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("bad", "This detector is already closed!"), errors);
    assertEquals(List.of(), results);
    assertEquals(List.of(1, 1, 1), List.of(badInput.closed, failed.closed, unscanned.closed));
  }

  private static AnalysisFrame frame(Frame image) {
    // Rotation 0 in both the image info and the frame; closing the proxy closes the wrapped frame.
    ImageProxy proxy = new ImageProxy() {
      @Override public ImageInfo getImageInfo() { return () -> 0; }
      @Override public Image getImage() { return image; }
      @Override public void close() { image.close(); }
    };
    return new AnalysisFrame(proxy, () -> 0);
  }

  /** The code fills a 120-pixel square at the top left of a size-pixel frame with a light ground. */
  private static Frame qr(boolean lightOnDark, int size) throws Exception {
    BitMatrix matrix = new QRCodeWriter().encode("HELLO", BarcodeFormat.QR_CODE, 120, 120);
    byte[] luma = new byte[size * size];
    for (int i = 0; i < luma.length; i++) {
      int x = i % size;
      int y = i / size;
      // A pixel is dark (0) when its module bit differs from lightOnDark, so set modules are dark
      // normally and light when inverted; pixels outside the 120-pixel square stay 255.
      luma[i] = (byte) (x < 120 && y < 120 && matrix.get(x, y) != lightOnDark ? 0 : 255);
    }
    return new Frame(luma, size);
  }

  /** A square YUV_420_888 frame with neutral chroma. */
  private static final class Frame extends Image {
    final byte[] luma;
    private final int size;
    int closed;

    Frame(byte[] luma, int size) {
      this.luma = luma;
      this.size = size;
    }

    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { return size; }
    @Override public int getHeight() { return size; }
    @Override public long getTimestamp() { return 0; }
    @Override public int getTransform() { return 0; }
    @Override public int getScalingMode() { return 0; }
    @Override public void close() { closed++; }

    @Override
    public Plane[] getPlanes() {
      // Each chroma plane is a quarter of the luma size, for example 3600 bytes with row stride 60
      // at size 120; both planes share one array.
      byte[] chroma = new byte[size * size / 4];
      Arrays.fill(chroma, (byte) 128);
      return new Plane[] {plane(luma, size), plane(chroma, size / 2), plane(chroma, size / 2)};
    }

    private static Plane plane(byte[] data, int rowStride) {
      return new Plane() {
        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        // A new wrapper on each call keeps readers from sharing buffer positions.
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
      };
    }
  }
}
