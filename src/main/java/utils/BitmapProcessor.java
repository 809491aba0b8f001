package utils;

import android.graphics.Bitmap;

/**
 * Inverts a frame's colours into a new bitmap, so that light-on-dark codes decode. The caller
 * recycles the bitmap it passes in.
 */
public final class BitmapProcessor {
  private BitmapProcessor() {
  }

  public static Bitmap process(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] ^= 0x00ffffff;
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }
}
