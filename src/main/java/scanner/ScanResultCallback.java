package scanner;

import com.google.mlkit.vision.barcode.Barcode;

import java.util.List;

/**
 * Receives the barcodes found in one frame (possibly none) and the size of the scanned image.
 */
public interface ScanResultCallback {
  void invoke(List<Barcode> barcodes, int width, int height);
}
