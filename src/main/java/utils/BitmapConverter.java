/*
 * Converts a YUV 4:2:0 camera frame into an ARGB_8888 bitmap pixel by pixel. Each plane is read
 * through its own row and pixel strides, so padded rows and interleaved chroma are both addressed
 * correctly.
 */
package utils;

import android.graphics.Bitmap;
import android.media.Image;

import cameracore.AnalysisFrame;

import java.nio.ByteBuffer;

/**
 * Turns a YUV_420_888 camera frame into an ARGB bitmap.
 */
public final class BitmapConverter {
  private BitmapConverter() {
  }

  public static Bitmap toBitmap(AnalysisFrame frame) {
    Image image = frame.getImage();
    int width = image.getWidth();
    int height = image.getHeight();
    Image.Plane[] planes = image.getPlanes();
    ByteBuffer y = planes[0].getBuffer();
    ByteBuffer u = planes[1].getBuffer();
    ByteBuffer v = planes[2].getBuffer();
    int yRowStride = planes[0].getRowStride();
    int yPixelStride = planes[0].getPixelStride();
    int uvRowStride = planes[1].getRowStride();
    int uvPixelStride = planes[1].getPixelStride();
    int[] argb = new int[width * height];
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        // Reads by absolute index from the buffer's current position and masks to 0..255, since
        // Java bytes are signed.
        int luma = y.get(y.position() + row * yRowStride + col * yPixelStride) & 0xff;
        // Chroma is sampled once per 2x2 block.
        int uvIndex = (row / 2) * uvRowStride + (col / 2) * uvPixelStride;
        // Chroma is centred on zero: a stored 128 gives 0 and a stored 0 gives -128.
        int cb = (u.get(u.position() + uvIndex) & 0xff) - 128;
        int cr = (v.get(v.position() + uvIndex) & 0xff) - 128;
        // With luma 100 and cr 50, red is 100 + (int) 70.1 = 170 before clamping.
        int r = clamp(luma + (int) (1.402f * cr));
        int g = clamp(luma - (int) (0.344f * cb + 0.714f * cr));
        int b = clamp(luma + (int) (1.772f * cb));
        // Alpha is forced opaque and the channels are packed as 0xAARRGGBB.
        argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
  }

  /**
   * Keeps a channel within 0..255: 300 becomes 255 and -20 becomes 0.
   */
  private static int clamp(int value) {
    return value < 0 ? 0 : Math.min(value, 255);
  }
}
