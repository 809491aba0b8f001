package scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.media.Image;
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
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import detection.DetectionSpeed;
import io.flutter.view.TextureRegistry;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerCameraTest {
  private final List<String> results = new ArrayList<>();
  private final List<String> errors = new ArrayList<>();

  private ScannerCamera camera(boolean bitmapMode, InputImageFactory factory) {
    return new ScannerCamera((codes, w, h) -> results.add(codes.stream().map(Barcode::getRawValue).collect(Collectors.joining(","))),
        errors::add, DetectionSpeed.NORMAL, 250, bitmapMode, factory);
  }

  @Test
  public void scansThrottlesPreviewsAndZooms() throws Exception {
    Producer producer = new Producer();
    ScannerCamera camera = camera(false, InputImage::fromMediaImage);
    camera.start(RuntimeEnvironment.getApplication(), producer);
    CameraProvider provider = CameraProvider.getInstance(RuntimeEnvironment.getApplication());
    Frame first = qr(false);
    Frame second = qr(false);
    provider.analyzer.analyze(frame(first));
    provider.analyzer.analyze(frame(second));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("HELLO"), results);
    assertEquals(1, first.closed);
    assertEquals(1, second.closed);
    // After the timeout frames are scanned again; a frame without a code gives an empty result.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    Frame blank = new Frame(new byte[120 * 120]);
    provider.analyzer.analyze(frame(blank));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("HELLO", ""), results);
    assertEquals(1, blank.closed);

    SurfaceRequest request = new SurfaceRequest(new Size(640, 480));
    provider.surfaceProvider.onSurfaceRequested(request);
    assertEquals(640, producer.width);
    assertEquals(480, producer.height);
    assertSame(producer.surface, request.getProvidedSurface());
    request.finish();
    assertTrue(producer.released.await(5, TimeUnit.SECONDS));

    assertTrue(new ActionHandler(0, new ScannerHandler(camera)).setZoom(2f));
    assertEquals(2f, ((CameraControlImpl) camera.camera.getCameraControl()).getZoomRatio(), 0f);
    assertFalse(new ActionHandler(0, new ScannerHandler(camera(false, null))).setZoom(2f));
  }

  @Test
  public void bitmapModeDecodesLightOnDarkCodes() throws Exception {
    ScannerCamera camera = camera(true, null);
    camera.barcodeScanner = BarcodeScanning.getClient();
    Frame inverted = qr(true);
    new ActionHandler(0, camera).analyze(frame(inverted));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("HELLO"), results);
    assertEquals(1, inverted.closed);
  }

  @Test
  public void errorsReleaseTheFrameOnce() throws Exception {
    Frame badInput = qr(false);
    new ActionHandler(0, camera(false, (image, rotation) -> {
      throw new IllegalArgumentException("bad");
    })).analyze(frame(badInput));
    ScannerCamera closed = camera(false, InputImage::fromMediaImage);
    closed.barcodeScanner = BarcodeScanning.getClient();
    closed.barcodeScanner.close();
    Frame failed = qr(false);
    new ActionHandler(0, closed).analyze(frame(failed));
    Frame unscanned = qr(false);
    new ActionHandler(0, camera(false, InputImage::fromMediaImage)).analyze(frame(unscanned));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("bad", "This detector is already closed!"), errors);
    assertEquals(List.of(), results);
    assertEquals(List.of(1, 1, 1), List.of(badInput.closed, failed.closed, unscanned.closed));
  }

  private static AnalysisFrame frame(Frame image) {
    ImageProxy proxy = new ImageProxy() {
      @Override public ImageInfo getImageInfo() { return () -> 0; }
      @Override public Image getImage() { return image; }
      @Override public void close() { image.close(); }
    };
    return new AnalysisFrame(proxy, () -> 0);
  }

  private static Frame qr(boolean lightOnDark) throws Exception {
    BitMatrix matrix = new QRCodeWriter().encode("HELLO", BarcodeFormat.QR_CODE, 120, 120);
    byte[] luma = new byte[120 * 120];
    for (int i = 0; i < luma.length; i++) {
      luma[i] = (byte) (matrix.get(i % 120, i / 120) != lightOnDark ? 0 : 255);
    }
    return new Frame(luma);
  }

  /** A 120x120 YUV_420_888 frame with neutral chroma. */
  private static final class Frame extends Image {
    private final byte[] luma;
    int closed;

    Frame(byte[] luma) {
      this.luma = luma;
    }

    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { return 120; }
    @Override public int getHeight() { return 120; }
    @Override public long getTimestamp() { return 0; }
    @Override public int getTransform() { return 0; }
    @Override public int getScalingMode() { return 0; }
    @Override public void close() { closed++; }

    @Override
    public Plane[] getPlanes() {
      byte[] chroma = new byte[60 * 60];
      Arrays.fill(chroma, (byte) 128);
      return new Plane[] {plane(luma, 120), plane(chroma, 60), plane(chroma, 60)};
    }

    private static Plane plane(byte[] data, int rowStride) {
      return new Plane() {
        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
      };
    }
  }

  private static final class Producer implements TextureRegistry.SurfaceProducer {
    final CountDownLatch released = new CountDownLatch(1);
    final Surface surface = new Surface() {
      @Override
      public void release() {
        released.countDown();
      }
    };
    int width;
    int height;

    @Override public void setCallback(Callback callback) { }
    @Override public void setSize(int width, int height) { this.width = width; this.height = height; }
    @Override public Surface getSurface() { return surface; }
  }
}
